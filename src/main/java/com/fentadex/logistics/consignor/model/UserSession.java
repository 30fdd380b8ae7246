package com.fentadex.logistics.consignor.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import app.model.AppPrefs;

/**
 * The logged-in user's session as the newer screens see it. Account, session and location live in
 * AppPrefs; the located city name and the per-chat flags live in prefs of their own.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_TRADE_CONFIRMED = "trade_confirmed_";

    private static SharedPreferences prefs() {
        return LogisticsConsignorApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn() {
        return AppPrefs.isLoggedIn();
    }

    public static long getUserId() {
        return AppPrefs.getUserId();
    }

    /**
     * Same as getUserId.
     */
    public static long current() {
        return getUserId();
    }

    /**
     * 登录手机号
     */
    public static String getPhone() {
        return AppPrefs.getAccount();
    }

    public static String getToken() {
        return AppPrefs.getCookieToken();
    }

    /**
     * location: {latitude, longitude}. AppPrefs keeps {longitude, latitude}.
     */
    public static void setLocation(double[] location) {
        AppPrefs.saveLocation(new double[]{location[1], location[0]});
    }

    /**
     * Returns {latitude, longitude}.
     */
    public static double[] getLocation() {
        double[] lonLat = AppPrefs.getLocation();
        return new double[]{lonLat[1], lonLat[0]};
    }

    public static void setCityName(String cityName) {
        prefs().edit().putString(KEY_CITY_NAME, cityName).commit();
    }

    /**
     * 定位城市编码
     */
    public static void setCityCode(int cityCode) {
        AppPrefs.setLastCityId(cityCode);
    }

    public static void saveLocatedCityCode(int cityCode) {
        setCityCode(cityCode);
    }

    public static int getLocatedCityCode() {
        return AppPrefs.getLastCityId();
    }

    public static void saveLastStartPlace(int cityId) {
        AppPrefs.setPublishStartCity(cityId);
    }

    public static int getLastStartPlace() {
        return AppPrefs.getPublishStartCity();
    }

    public static int getAuthenticateCount() {
        return AppPrefs.getAuthenticateCount();
    }

    public static void setSelectApplyVipCity(String cityId) {
        AppPrefs.setSelectApplyVipCity(cityId);
    }

    public static boolean isTradeConfirmed(String username) {
        return prefs().getBoolean(KEY_TRADE_CONFIRMED + username, false);
    }

    public static void markTradeConfirmed(String username) {
        prefs().edit().putBoolean(KEY_TRADE_CONFIRMED + username, true).commit();
    }

    /**
     * Logs out: clears the stored login and this session's own prefs.
     */
    public static void clear() {
        AppPrefs.clearLoginInfo(LogisticsConsignorApplication.getInstance());
        prefs().edit().clear().commit();
    }
}
