package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * Intent extra keys shared by the screens. The position keys are the ones FriendPositionActivity
 * reads (see app.util3.AppConstants).
 */
public class GlobalConsts {

    public static final String ID = "id";

    public static final String EXTRA_CARGO_ID = "cargo_id";

    public static final String KEY_USER_ID = "KEY_ID";
    public static final String KEY_NAME = "KEY_FRIEND_NAME";
    public static final String KEY_LOCATE_TIME = "KEY_LOCATE_TIME";
    public static final String KEY_LATITUDE = "KEY_POSITION_LATITUDE";
    public static final String KEY_LONGITUDE = "KEY_POSITION_LONGITUDE";
    public static final String KEY_CAR_NUMBER = "driver_number";
}
