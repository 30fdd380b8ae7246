/*
 * Holds one entry of the InnerApp table and moves it between four forms: server JSON, a Cursor
 * row, ContentValues for writing, and a PluginConfig from the plugin library. The JSON constructor
 * never reads a category from the JSON. The caller passes it in, toContentValues stores it in its
 * own column, and the Cursor constructor restores it from there. toPluginConfig hands the entry to
 * the plugin library, turning the numeric id and version into strings and the 0/1 flags into
 * booleans.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.fentadex.lib.plugin.entity.PluginConfig;

import org.json.JSONObject;

/**
 * 内部应用table
 */

public class InnerApp {
    public static final String TABLE_NAME = "InnerApp";
    public static final String COLUMN_APP_ID = "_app_id";
    public static final String COLUMN_APP_NAME = "_app_name";
    public static final String COLUMN_APP_DESC = "_app_desc";
    public static final String COLUMN_APP_ICON_URL = "_app_icon_url";
    public static final String COLUMN_APP_INSTALL_TYPE = "_app_install_type";
    public static final String COLUMN_APP_IS_VISUAL = "_app_is_visual";
    public static final String COLUMN_APP_DISPLAY_NUMBER = "_app_display_number";
    public static final String COLUMN_APP_H5_URL = "_app_h5_url";
    public static final String COLUMN_APP_DOWNLOAD_URL = "_app_download_url";
    public static final String COLUMN_APP_VERSION = "_app_version";
    public static final String COLUMN_ENABLE_NATIVE_FLAG = "_enable_native_flag";
    public static final String COLUMN_APP_COMPONENT_NAME = "_app_component_name";
    public static final String COLUMN_APP_CLASS_NAME = "_app_class_name";
    public static final String COLUMN_APP_SHOW_RED_DOT = "_app_show_red_dot";
    public static final String COLUMN_INNER_LAUNCH_URL = "_inner_launch_url";
    public static final String COLUMN_UPDATE_TIME = "_update_time";
    public static final String COLUMN_BANNER_URL = "_banner_url";
    public static final String COLUMN_APP_CATEGORY_TYPE = "_app_category_type";

    /**
     * The app id is the INTEGER PRIMARY KEY, so each app id has at most one row. The columns here
     * are in a different order from the constants above. That has no effect, because every read
     * and write in this class goes by column name.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + COLUMN_APP_ID + " INTEGER PRIMARY KEY , "
            + COLUMN_APP_NAME + " TEXT,"
            + COLUMN_APP_DESC + " TEXT,"
            + COLUMN_APP_ICON_URL + " TEXT,"
            + COLUMN_APP_INSTALL_TYPE + " TEXT,"
            + COLUMN_APP_IS_VISUAL + " INTEGER,"
            + COLUMN_APP_DISPLAY_NUMBER + " INTEGER,"
            + COLUMN_APP_H5_URL + " TEXT,"
            + COLUMN_APP_DOWNLOAD_URL + " TEXT,"
            + COLUMN_APP_VERSION + " INTEGER,"
            + COLUMN_ENABLE_NATIVE_FLAG + " INTEGER,"
            + COLUMN_APP_COMPONENT_NAME + " TEXT,"
            + COLUMN_APP_CLASS_NAME + " TEXT,"
            + COLUMN_APP_CATEGORY_TYPE + " TEXT,"
            + COLUMN_APP_SHOW_RED_DOT + " INTEGER,"
            + COLUMN_INNER_LAUNCH_URL + " TEXT,"
            + COLUMN_BANNER_URL + " TEXT,"
            + COLUMN_UPDATE_TIME + " INTEGER"
            + ");";

    public static final String PROXY_TYPE = "proxy";
    public static final String INSURANCE_TYPE = "insurance";
    public static final String ACTIVITY_TYPE = "activity";
    /**
     * Uses the same provider authority as the other model tables in this package, with the table
     * name as the path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + "com.fentadex.logistics.consignor" + "/" + TABLE_NAME);

    /**
     * MIME types for a set of rows and a single row, ending in the class name app.model.InnerApp.
     */
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"
            + InnerApp.class.getName();

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"
            + InnerApp.class.getName();

    /**
     * Most fields are package-private, so other classes in app.model can reach them without the
     * getters. bannerUrl and categoryType are private and only reachable through their accessors.
     */
    int appId;
    String name;
    String desc;
    String iconUrl;
    String installType;
    /**
     * isVisual and isShowRedDot hold 1 for true; toPluginConfig treats every other value, 0 or 2
     * alike, as false.
     */
    int isVisual;
    int displayNumber;
    /**
     * Filled from the JSON key url and stored in the _app_h5_url column.
     */
    String h5Url;
    String downloadUrl;
    /**
     * An int here and in the table, but a decimal string once it is passed to PluginConfig.
     */
    int version;
    int enableNativeApi;
    String componentName;
    String className;
    int isShowRedDot;
    /**
     * Filled from the JSON key launchUrl and stored in the _inner_launch_url column.
     */
    String launchUrl;
    long updateTime;
    private String bannerUrl;
    private String categoryType;

    /**
     * Restores every field, categoryType included, from the row the cursor is on. The cursor must
     * already be on a row, and its projection must hold all eighteen columns. A NULL text column
     * gives null here rather than an empty string.
     */
    public InnerApp(Cursor cursor) {
        appId = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_ID));
        name = cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
        desc = cursor.getString(cursor.getColumnIndex(COLUMN_APP_DESC));
        iconUrl = cursor.getString(cursor.getColumnIndex(COLUMN_APP_ICON_URL));
        installType = cursor.getString(cursor.getColumnIndex(COLUMN_APP_INSTALL_TYPE));
        isVisual = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_IS_VISUAL));
        displayNumber = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_DISPLAY_NUMBER));
        h5Url = cursor.getString(cursor.getColumnIndex(COLUMN_APP_H5_URL));
        downloadUrl = cursor.getString(cursor.getColumnIndex(COLUMN_APP_DOWNLOAD_URL));
        version = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_VERSION));
        enableNativeApi = cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE_NATIVE_FLAG));
        componentName = cursor.getString(cursor.getColumnIndex(COLUMN_APP_COMPONENT_NAME));
        className = cursor.getString(cursor.getColumnIndex(COLUMN_APP_CLASS_NAME));
        isShowRedDot = cursor.getInt(cursor.getColumnIndex(COLUMN_APP_SHOW_RED_DOT));
        launchUrl = cursor.getString(cursor.getColumnIndex(COLUMN_INNER_LAUNCH_URL));
        updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        bannerUrl = cursor.getString(cursor.getColumnIndex(COLUMN_BANNER_URL));
        categoryType = cursor.getString(cursor.getColumnIndex(COLUMN_APP_CATEGORY_TYPE));
    }

    /**
     * Missing keys give 0 for numbers and an empty string for text, never null. Two keys differ
     * from the field names: iconURL feeds iconUrl and url feeds h5Url. categoryType comes from the
     * argument, so every item parsed with the same argument is stored under the same category.
     */
    public InnerApp(JSONObject jsonObject, String categoryType) {
        appId = jsonObject.optInt("appId");
        name = jsonObject.optString("name");
        desc = jsonObject.optString("desc");
        iconUrl = jsonObject.optString("iconURL");
        installType = jsonObject.optString("installType");
        isVisual = jsonObject.optInt("isVisual");
        displayNumber = jsonObject.optInt("displayNumber");
        h5Url = jsonObject.optString("url");
        downloadUrl = jsonObject.optString("downloadUrl");
        version = jsonObject.optInt("version");
        enableNativeApi = jsonObject.optInt("enableNativeApi");
        componentName = jsonObject.optString("componentName");
        className = jsonObject.optString("className");
        isShowRedDot = jsonObject.optInt("isShowRedDot");
        launchUrl = jsonObject.optString("launchUrl");
        updateTime = jsonObject.optLong("updateTime");
        bannerUrl = jsonObject.optString("bannerUrl");
        this.categoryType = categoryType;
    }

    /**
     * Writes all eighteen columns, the primary key and the category included. A row written here
     * and read back through the Cursor constructor therefore gives the same field values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_ID, appId);
        values.put(COLUMN_APP_NAME, name);
        values.put(COLUMN_APP_DESC, desc);
        values.put(COLUMN_APP_ICON_URL, iconUrl);
        values.put(COLUMN_APP_INSTALL_TYPE, installType);
        values.put(COLUMN_APP_IS_VISUAL, isVisual);
        values.put(COLUMN_APP_DISPLAY_NUMBER, displayNumber);
        values.put(COLUMN_APP_H5_URL, h5Url);
        values.put(COLUMN_APP_DOWNLOAD_URL, downloadUrl);
        values.put(COLUMN_APP_VERSION, version);
        values.put(COLUMN_ENABLE_NATIVE_FLAG, enableNativeApi);
        values.put(COLUMN_APP_COMPONENT_NAME, componentName);
        values.put(COLUMN_APP_CLASS_NAME, className);
        values.put(COLUMN_APP_SHOW_RED_DOT, isShowRedDot);
        values.put(COLUMN_INNER_LAUNCH_URL, launchUrl);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_BANNER_URL, bannerUrl);
        values.put(COLUMN_APP_CATEGORY_TYPE, categoryType);

        return values;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public int getIsVisual() {
        return isVisual;
    }

    public void setIsVisual(int isVisual) {
        this.isVisual = isVisual;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEnableNativeApi() {
        return enableNativeApi;
    }

    public void setEnableNativeApi(int enableNativeApi) {
        this.enableNativeApi = enableNativeApi;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getIsShowRedDot() {
        return isShowRedDot;
    }

    public void setIsShowRedDot(int isShowRedDot) {
        this.isShowRedDot = isShowRedDot;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Builds the library's config from positional arguments, so this order must match the
     * PluginConfig constructor's parameters. The app id and version become decimal strings, so
     * appId 12 and version 3 give "12" and "3". isVisual and isShowRedDot become true only when
     * they equal 1. enableNativeApi, updateTime, bannerUrl and categoryType are not passed on.
     */
    public PluginConfig toPluginConfig() {
        return new PluginConfig(getAppId() + "", getName(), getDesc(), getInstallType(), getVersion() + "", getIsVisual() == 1, getIconUrl(), getDownloadUrl(), getDisplayNumber(), getComponentName(), getClassName(), getLaunchUrl(), getH5Url(), getIsShowRedDot() == 1);
    }
}
