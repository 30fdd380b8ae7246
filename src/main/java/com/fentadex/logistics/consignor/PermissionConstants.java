package com.fentadex.logistics.consignor;

public final class PermissionConstants {

    /**
     * The permission name starts with the package name given in BuildConfig.PACKAGE_NAME.
     */
    public static final class JPushPermission {
        public static final String JPUSH_MESSAGE = "com.fentadex.logistics.consignor.permission.JPUSH_MESSAGE";
    }
}
