package com.fentadex.logistics.consignor;

/**
 * Fixed build constants. DEBUG is false to match BUILD_TYPE "release".
 */
public final class BuildConfig {
  public static final String PACKAGE_NAME = "com.fentadex.logistics.consignor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appConsignor";
  public static final String VERSION_NAME = "1.5.2";
  public static final int VERSION_CODE = 152;

  public static final boolean DEBUG = false;
}
