package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.config.ServerUrlConfig;
import app.confirm.Settings2;
import app.crypto.Base64Coder;
import app.util4.DeviceInfo;
import app.util4.NetworkMonitor;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

/**
 * 用于存储用户登录信息.<br>
 * 获取服务器URL，版本号等信息。</br>
 */
public class AppPrefs {
	
	public static String loginPrefsName = "login_info";
	public static String serverPrefsName = "server_info";
	public static String trucksPrefsName = "trucks_info";
	public static String versionPrefsName = "version_info";

	public static boolean hasUserId() {
		long userId = getUserId();
		return userId != 0;
	}

	public static boolean isLoggedIn() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);	//获取登录信息的sharePreference存储对象
		return pref.getBoolean("login_flag", false);	//采用布尔型来存储用户的登录标志，默认为未登录（false）
	}

	public static void setLoggedIn(boolean loggedIn) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("login_flag", loggedIn);	
		editor.commit();
	}

	public static void saveAccount(String mobile, String pwd, long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("account", mobile);	//登录手机号码
		editor.putString("password", pwd);		//登录密码
		editor.putLong("userId", userId);		//用户ID
		editor.commit();
	}
	
	/**
	 * 保存位置（精确）.
	 * @param location,经度和纬度.
	 */
	public static void saveLocation(double[] location) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putFloat("lon", (float) location[0]);
		editor.putFloat("lat", (float) location[1]);
		editor.commit();
	}
	
	/**
	 * 获取位置（精确）.
	 */
	public static double[] getLocation() {
		SharedPreferences sp = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return new double[] {
				sp.getFloat("lon", 0),
				sp.getFloat("lat", 0)
		};
	}
	
	/**
	 * 保存上一次所在的城市ID.
	 */
	public static void setLastCityId(int cityId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("last_city_id", cityId);
		editor.commit();
	}
	
	/**
	 * 获取上一次所在的城市ID.
	 */
	public static int getLastCityId() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("last_city_id", 0);
	}
	
	/**
	 * 保存该城市的周边货单数量.
	 */
	public static void setNearbyCount(int nearbyCount, String cityName) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("nearbyCount_" + cityName, nearbyCount);
		editor.commit();
	}
	
	/**
	 * 获取该城市上一次的周边货单数量.
	 */
	public static int getNearbyCount(String cityName) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("nearbyCount_" + cityName, 0);
	}

	/**
	 * 保存已经使用标志，设置为true.<br>
	 */
	public static void setBeenUsed() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("is_been_used", true);
		editor.commit();
	}
	
	public static float getSpeedFee() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return pref.getFloat("speed_fee", 0f);
	}
	
	public static void setSpeedFee(float speedFee) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putFloat("speed_fee", speedFee);
		editor.commit();
	}

	/**
	 * 获取是否用过软件标志.<br>
	 * 
	 * @return 布尔型.
	 */
	public static boolean isBeenUsed() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getBoolean("is_been_used", false);
	}

	/**
	 * 获取当前调试的配置信息.<br>
	 * 
	 * @return 调试配置名.
	 */
	public static String getDebugConfig() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString("is_debug_config", "0");
	}

	/**
	 * 设置调试配置信息.<br>
	 * 
	 * @param config
	 *            ：配置名.
	 */
	public static void setDebugConfig( String config ) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("is_debug_config", config);
		editor.commit();
	}

	/**
	 * 设置心跳间隔.<br>
	 * 
	 * @param heartBeat
	 *            ：心跳间隔.
	 */
	public static void setHeartBeat(int heartBeat) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("heart_beat", heartBeat);
		editor.commit();
	}

	/**
	 * 获取设置心跳间隔.<br>
	 * 默认为300
	 * 
	 * @return 心跳间隔.
	 */
	public static int getHeartBeat() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("heart_beat", 300);
	}

	public static int getLastMsgType() {
		SharedPreferences sp = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return sp.getInt("last_msg_type", isDriverUser() ? 0 : 1);
	}
	
	public static void setLastMsgType(int msgType) {
		SharedPreferences sp = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("last_msg_type", msgType);
		editor.commit();
	}
	
	public static void clearLastMsgType(){
		SharedPreferences sp = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("last_msg_type");
		editor.commit();
	}

	/**
	 * 获取登录帐号.<br>
	 * 
	 * @return 手机号码.
	 */
	public static String getAccount() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString("account", "");
	}

	/**
	 * 获取登录密码.<br>
	 * 
	 * @return 密码.
	 */
	public static String getPassword() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString("password", "");
	}

	/**
	 * 保存用户ID.<br>
	 * 
	 * @param userId
	 */
	public static void setUserId(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong("userId", userId);
		editor.commit();
	}

	/**
	 * 获取用户ID.<br>
	 * 
	 * @return 用户ID.
	 */
	public static long getUserId() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getLong("userId", 0);
	}

	/**
	 * 保存用户类型.<br>
	 * 
	 * @param userType
	 */
	public static void setUserType(int userType) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("userType", userType);
		editor.commit();
	}

	/**
	 * 获取用户类型.<br>
	 * 
	 * @return 用户类型.
	 */
	public static int getUserType() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return pref.getInt("userType", 1);
	}

	/**
	 * 保存认证标志.<br>
	 * 
	 * @param flag
	 *            ：真假标志.
	 * @param userId
	 *            ：用户ID.
	 */
	public static void setAuthenticateFlag(int flag, long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("AuthenticateFlag" + userId, flag);
		editor.commit();
	}

	/**
	 * 获取认证标志.<br>
	 * 
	 * @param userId
	 *            ：用户ID.
	 * @return 认证标志真假.
	 */
	public static int getAuthenticateFlag(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("AuthenticateFlag" + userId, 0);
	}
	
	/**
	 * 保存手机认证标志.<br>
	 * 
	 * @param flag
	 *            ：真假标志.
	 * @param userId
	 *            ：用户ID.
	 */
	public static void setNumberAuthenticateFlag(int flag, long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("NumberAuthenticateFlag" + userId, flag);
		editor.commit();
	}

	/**
	 * 获取手机认证标志.<br>
	 * 
	 * @param userId
	 *            ：用户ID.
	 * @return 认证标志真假.
	 */
	public static int getNumberAuthenticateFlag(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("NumberAuthenticateFlag" + userId, 0);
	}
	
	/**
	 * 保存会员认证标志.<br>
	 * 
	 * @param flag
	 *            ：真假标志.
	 * @param userId
	 *            ：用户ID.
	 */
	public static void setMemberAuthenticateFlag(int flag, long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("MemberAuthenticateFlag" + userId, flag);
		editor.commit();
	}

	/**
	 * 获取会员认证标志.<br>
	 * 
	 * @param userId
	 *            ：用户ID.
	 * @return 认证标志真假.
	 */
	public static int getMemberAuthenticateFlag(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("MemberAuthenticateFlag" + userId, 0);
	}
	
	/**
	 * 保存实名认证标志.<br>
	 * 
	 * @param flag
	 *            ：真假标志.
	 * @param userId
	 *            ：用户ID.
	 */
	public static void setAvatarAuthenticateFlag(int flag, long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("AvatarAuthenticateFlag" + userId, flag);
		editor.commit();
	}

	/**
	 * 获取实名认证标志.<br>
	 * 
	 * @param userId
	 *            ：用户ID.
	 * @return 认证标志真假.
	 */
	public static int getAvatarAuthenticateFlag(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("AvatarAuthenticateFlag" + userId, 0);
	}

	/**
	 * 保存最后一次的循环值.<br>
	 * 
	 * @param sendIndex
	 *            ：最后一次的循环值.
	 */
	public static void setLastSendIndex(int sendIndex) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("last_send_index", sendIndex);
		editor.commit();
	}

	/**
	 * 获取最后一次的循环值.<br>
	 * 
	 * @return 循环值
	 */
	public static int getLastSendIndex() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("last_send_index", 0);
	}

	/**
	 * 设置最后一次的时间.<br>
	 * 
	 * @param sendDate
	 *            ：时间.
	 */
	public static void setLastSendDate(long sendDate) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong("last_send_date", sendDate);
		editor.commit();
	}

	/**
	 * 获取最后一次的时间.<br>
	 * 
	 * @return 时间.
	 */
	public static long getLastSendDate() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getLong("last_send_date", 0);
	}

	/**
	 * 保存搜索出发城市.<br>
	 * 
	 * @param startCityCode
	 *            ：城市代码.
	 */
	public static void setStartCityCode(int startCityCode) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("start_city_code", startCityCode);
		editor.commit();
	}

	/**
	 * 获取出发城市.<br>
	 * 
	 * @return 城市代码.
	 */
	public static int getStartCityCode() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("start_city_code", 0);
	}

	/**
	 * 保存搜索到达城市.<br>
	 * 
	 * @param endCityCode
	 *            ：城市代码.
	 */
	public static void setEndCityCode(int endCityCode) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("end_city_code", endCityCode);
		editor.commit();
	}

	/**
	 * 获取到达城市.<br>
	 * 
	 * @return 城市代码.
	 */
	public static int getEndCityCode() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("end_city_code", 0);
	}

	/**
	 * 最后一次登录的用户ID.
	 * 
	 * @param userId
	 */
	public static void setLastUserId(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong("lastUserId", userId);
		editor.commit();
	}

	/**
	 * 获取最后一次登录的用户ID.<br>
	 * 
	 * @return
	 */
	public static int getLastUserId() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		// 该值以long型保存
		return (int) pref.getLong("lastUserId", 0);
	}
	
	public static void clearLoginInfo(Context context) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong("userId", 0);
		editor.putString("password", "");
		editor.putBoolean("bindBlogSina", false);
		editor.putBoolean("bindBlogRenren", false);
		editor.commit();
	}
	
	public static void setPushEnabled(Context context, boolean enabled) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("pushEnable", enabled);
		editor.commit();
	}
	
	/**
	 * 获取推送消息启用标志.<br>
	 * 默认为启用
	 * @return 布尔型.
	 */
	public static boolean isPushEnabled() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getBoolean("pushEnable", true);
	}
	
	public static void setRegistered(Context context, boolean enabled) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean("register", enabled);
		editor.commit();
	}
	
	/**
	 * 获已发送注册标志.<br>
	 * 默认为未注册
	 * @return 布尔型.
	 */
	public static boolean isRegistered() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getBoolean("register", false);
	}
	
	public static String getWebServerUrl(){
		String url = "";
		if (DeviceInfo.isDebugBuild(LogisticsConsignorApplication.getInstance())){
			ServerUrlConfig urlConfig = ServerUrlConfig.
					getInstance(LogisticsConsignorApplication.getInstance());
			if (NetworkMonitor.isRemoteServerDebug(LogisticsConsignorApplication.getInstance())){ 
				url = getStoredWebServerUrl();
			}else{
				url = urlConfig.getLocalWebUrl();
			}
		}else{
			url = getStoredWebServerUrl();
		}
		return url;
	}
	
	/**
	 * 获取HTTP方式的文件下载地址. 
	 * @return 服务器地址.
	 */
	public static String getHttpWebUrl() {
		String url = "";
		if (DeviceInfo.isDebugBuild(LogisticsConsignorApplication.getInstance())){
			if (NetworkMonitor.isRemoteServerDebug(LogisticsConsignorApplication.getInstance())){ 
				url = getStoredFileServerUrl();
			}else{
				url = LogisticsConsignorApplication.getInstance().getString(R.string.web_server_url_use_http_local);
			}
		}else{
			url = getStoredFileServerUrl();
		}
		return url;
	}
	
	public static String getFileServerUrl(){
		String url = "";
		if (DeviceInfo.isDebugBuild(LogisticsConsignorApplication.getInstance())){ 
			ServerUrlConfig urlConfig = ServerUrlConfig.
					getInstance(LogisticsConsignorApplication.getInstance());
			if (NetworkMonitor.isRemoteServerDebug(LogisticsConsignorApplication.getInstance())){ 
				url = getStoredFileServerUrl();
			}else{
				url = urlConfig.getLocalFileUrl();
			}
		}else{
			url = getStoredFileServerUrl();
		}
		return url;
	}
	
	public static void setServerWebUrl(String url){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(serverPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("server_web_url", url); 
		editor.commit();
	}
	
	public static String getStoredWebServerUrl(){
		SharedPreferences pref = 
				LogisticsConsignorApplication.getInstance()
							.getSharedPreferences(serverPrefsName,
					Context.MODE_PRIVATE);
		return pref.getString("server_web_url", 
				LogisticsConsignorApplication.getInstance().getString(R.string.release_web_server_url));
	}

	public static void setServerFileUrl(String url){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(serverPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("server_file_url", url); 
		editor.commit();
	}

	public static String getStoredFileServerUrl(){
		SharedPreferences pref = 
				LogisticsConsignorApplication.getInstance()
							.getSharedPreferences(serverPrefsName,
					Context.MODE_PRIVATE);
		return pref.getString("server_file_url", 
				LogisticsConsignorApplication.getInstance().getString(R.string.release_file_server_url));
	}

	public static void setUserAvatar(String userAvatar) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString("user_avatar", userAvatar);
		editor.commit();
	}

	public static String getUserAvatar() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getString("user_avatar", "");
	}

	public static void setDriverTruckType(int truckType) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("driver_truck_type", truckType);
		editor.commit();
	}

	public static int getDriverTruckType() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getInt("driver_truck_type", 0);
	}
	
	public static void saveAddressIndexes(int[] indexes) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("index_prov", indexes[0]);
		editor.putInt("index_city", indexes[1]);
		editor.putInt("index_county", indexes[2]);
		editor.commit();
	}
	
	public static int[] getAddressIndexes() {
		SharedPreferences share = LogisticsConsignorApplication
				.getInstance().getSharedPreferences(
						loginPrefsName, Context.MODE_PRIVATE);
		return new int[] {
				share.getInt("index_prov", 0),
				share.getInt("index_city", 0),
				share.getInt("index_county", 0)};
	}
	
	public static void resetUserSession(){
		AppPrefs.setLastMsgType(0);
		AppPrefs.setStartCityCode(0);
		AppPrefs.setEndCityCode(0);
		AppPrefs.setUserAvatar(null);
		AppPrefs.clearLastMsgType();
	}
	
	private static Object cookieLock = new Object();
	
	public static String getCookieToken(){
		synchronized (cookieLock) {
			SharedPreferences share = LogisticsConsignorApplication.getInstance()
					.getSharedPreferences(loginPrefsName, 
							Context.MODE_PRIVATE);
			return share.getString("cookie_token", "");
		}
	}
	
	public static void setCookieToken(String cookieToken){
		synchronized (cookieLock) {
			SharedPreferences share = LogisticsConsignorApplication.getInstance()
					.getSharedPreferences(loginPrefsName, 
							Context.MODE_PRIVATE);
			Editor editor = share.edit();
			editor.putString("cookie_token", cookieToken);
			editor.commit();
		}
	}
	
	/**
	 * 获取用于邀请查询的偏移量.
	 */
	public static int getInviteOffset(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getInt("invite_offset", 0);
	}

	/**
	 * 设置用于邀请查询的偏移量.
	 */
	public static void setInviteOffset(int offset){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("invite_offset", offset);
		editor.commit();
	}
	
	/**
	 * 获取最近一次邀请的时间，是毫秒数.
	 */
	public static long getLatestInviteTime(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getLong("latest_invite_time", 0);
	}
	
	/**
	 * 设置最近一次邀请的时间，是毫秒数.
	 */
	public static void setLatestInviteTime(long inviteTime){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putLong("latest_invite_time", inviteTime);
		editor.commit();		
	}
	
	/**
	 * 获取邀请次数.
	 */
	public static int getInviteCount(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getInt("invite_count", 0);
	}
	
	/**
	 * 设置邀请次数.
	 */
	public static void setInviteCount(int inviteCount){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("invite_count", inviteCount);
		editor.commit();			
	}
	
	/**
	 * 设置货主邀请内容.
	 */
	public static void setInviteMsgSeller(String inviteMsg){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString("invite_msg_seller", inviteMsg);
		editor.commit();				
	}
	
	/**
	 * 获取货主邀请内容.
	 */
	public static String getInviteMsgSeller(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getString("invite_msg_seller", null);		
	}
	
	/**
	 * 设置司机邀请内容.
	 */
	public static void setInviteMsgDriver(String inviteMsg){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString("invite_msg_driver", inviteMsg);
		editor.commit();				
	}
	
	/**
	 * 获取司机邀请内容.
	 */
	public static String getInviteMsgDriver(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getString("invite_msg_driver", null);	
	}
	
	public static boolean isDriverUser(){
		return getUserType() == 1;
	}
	
	/**
	 * 是否接收发货通知.
	 */
	public static boolean isReceiveGoodsNotify(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getBoolean("receive_goods_notify", true);	
	}
	
	/**
	 * 设定是否接收发货通知.
	 */
	public static void setReceiveGoodsNotify(boolean receive){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putBoolean("receive_goods_notify", receive);
		editor.commit();			
	}

	/**
	 * 获取用户查询时间，该时间点之后的且符合满足条件的订单.
	 * @return 毫秒数.
	 */
	public static long getQueryTime() {
		SharedPreferences sp = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return sp.getLong(getUserId() + "_query_time", 0);
	}

	/**
	 * 设定用户查询时间.<br>
	 * @param time : 毫秒数
	 */
	public static void setQueryTime(long time) {
		SharedPreferences sp = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong(getUserId() + "_query_time", time);
		editor.commit();
	}

	/**
	 * 获取车架号.<br>
	 * 
	 * @param resTruckId
	 *            ：车源ID.
	 * @return 车架号.
	 */
	public static String getFrameNo(String resTruckId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(trucksPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString(resTruckId + "_frameno", "");
	}

	/**
	 * 设置车架号.<br>
	 * 
	 * @param resTruckId
	 *            ：车源ID.
	 * @param frameNo
	 *            ：车架号.
	 */
	public static void setFrameNo(String resTruckId, String frameNo) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(trucksPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(resTruckId + "_frameno", frameNo);
		editor.commit();
	}

	/**
	 * 获取发动机号.<br>
	 * 
	 * @param resTruckId
	 *            ：车源ID.
	 * @return 发动机号.
	 */
	public static String getEngineNo(String resTruckId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(trucksPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString(resTruckId + "_engineno", "");
	}

	/**
	 * 设置发动机号.<br>
	 * 
	 * @param resTruckId
	 *            ：车源ID.
	 * @param engineNo
	 *            ：发动机号.
	 */
	public static void setEngineNo(String resTruckId, String engineNo) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(trucksPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(resTruckId + "_engineno", engineNo);
		editor.commit();
	}
	
	/**
	 * 保存版本信息.<br>
	 * 
	 * @param version
	 *            ：版本实体.
	 */
	public static void saveVersionInfo(Settings2 version) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(versionPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("description", version.getTitle());
		editor.putString("down_url", version.getUrl());
		editor.putString("version_name", version.getSubtitle());
		editor.putInt("version_code", version.getPriority());
		editor.commit();
	}

	/**
	 * 获取版本信息，若VersionCode为0则为无版本信息.<br>
	 * 
	 * @return 版本实体.
	 */
	public static Settings2 getVersionInfo() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(versionPrefsName,
						Context.MODE_PRIVATE);
		int versionCode = pref.getInt("version_code", 0);
		if (versionCode <= 0) {
			return null;
		}
		Settings2 version = new Settings2();
		version.setPriority(versionCode);
		version.setUrl(pref.getString("down_url", ""));
		version.setTitle(pref.getString("description", ""));
		version.setSubtitle(pref.getString("version_name", ""));
		return version;
	}

	/**
	 * 获取找车输入号牌.<br>
	 * 
	 * @param userId
	 *            ：用户ID.
	 * @return 找车输入的号牌.
	 */
	public static String getSearchTruckNumber(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(trucksPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString(userId + "_search_truck_number", "");
	}

	/**
	 * 查车输入框中保存号牌，供下次使用.<br>
	 * 
	 * @param userId
	 *            ：用户ID.
	 * @param truckNo
	 *            ：输入号牌.
	 */
	public static void setSearchTruckNumber(long userId, String truckNo) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(trucksPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(userId + "_search_truck_number", truckNo);
		editor.commit();
	}
	
	public static String getServicePhone(){
		return "4000000000";
	}
	
	public static void setNewOrderInfoFlag(int newOrderInfoFlag) {
		getPrefs(loginPrefsName).edit()
			.putInt("new_order_info_flag", newOrderInfoFlag).commit();
	}

	public static int getNewOrderInfoFlag() {
		return getPrefs(loginPrefsName)
			.getInt("new_order_info_flag", 0);
	}

	private static SharedPreferences getPrefs(String prefsName) {
		return LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(prefsName,
						Context.MODE_PRIVATE);
	}
	
	public static boolean isNeedCopyPlaceDb(){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getBoolean("need_copy_place_db", true);
	}

	public static void setNeedCopyPlaceDb(boolean need){
		getPrefs(loginPrefsName).edit()
			.putBoolean("need_copy_place_db", need).commit();
	}
	
	public static boolean isNeedShowRechargePrompt(){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getBoolean("need_show_recharge_prompt", true);
	}
	
	public static void setNeedShowRechargePrompt(boolean need){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);		
		pref.edit().putBoolean("need_show_recharge_prompt", need).commit();
	}
	
	public static int getSmsLStatus(){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("sms_l_status", 0);		
	}
	
	public static void setSmsLStatus(int status){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		pref.edit().putInt("sms_l_status", status).commit();		
	}
	
	public static long getSmsLReplyInterval(){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getLong("sms_l_reply_interval", Long.MAX_VALUE);
	}
	
	public static void setSmsLReplyInterval(long interval){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);	
		pref.edit().putLong("sms_l_reply_interval", interval).commit();
	}
	
	public static String getSmsLReplyNumber(){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString("sms_l_reply_number", "");
	}
	
	public static void setSmsLReplyNumber(String number){
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		pref.edit().putString("sms_l_reply_number", number).commit();		
	}
	
	/**
	 * 设置SVIP等级.
	 *  
	 * @param svipLevel SVIP等级.
	 */
	public static void setVipLevel(int svipLevel) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		pref.edit().putInt("vip_level_" + getUserId(), svipLevel).commit();
	}
	
	/**
	 * 获取SVIP等级. 
	 * @return ：SVIP等级.
	 */
	public static int getVipLevel() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("vip_level_" + getUserId(), 0);
	}
	
	/**
	 * 获取货主定位总次数（当前用户）.<br>
	 * @return ：总次数.
	 */
	public static int getLocateCount() {
		return getLocateCountByUser( getUserId() );
	}

	/**
	 * 保存用户认证次数.<br>
	 * @param authenticateCount ：总次数.
	 */
	public static void setAuthenticateCount(int authenticateCount) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		pref.edit().putInt("authenticate_count_" + getUserId(), authenticateCount).commit();
	}
	
	/**
	 * 获取用户认证次数.<br>
	 * @return ：总次数.
	 */
	public static int getAuthenticateCount() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("authenticate_count_" + getUserId(), 0);
	}
	
	/**
	 * 保存货主定位总次数（当前用户）.<br>
	 * @param locateCount ：总次数.
	 */
	public static void setLocateCount( int locateCount ) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		pref.edit().putInt("locate_count_" + getUserId(), locateCount).commit();
	}
		
	/**
	 * 获取货主定位总次数.<br>
	 * @param userId ：用户ID.
	 * @return ：总次数.
	 */
	public static int getLocateCountByUser(long userId) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getInt("locate_count_" + userId, 0);
	}
	
	/**
	 * 查询当前用户的标志.<br>
	 * @return ：真假标志.
	 */
	public static boolean isFlaggedForUser() {
		long userId = getUserId();
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getBoolean(userId + "", false);
	}

	/**
	 * 设置当前用户的标志.<br>
	 * @param used ：设置标志.
	 */
	public static void setFlaggedForUser(boolean used) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(getUserId() + "", used);
		editor.commit();
	}
	
	public static void resetWebServerUrl(String serverUrl)
	{
		ServerUrlConfig urlConfig = ServerUrlConfig.getInstance(LogisticsConsignorApplication.getInstance());
		urlConfig.setLocalWebUrl("https", serverUrl, 8443);
		urlConfig.setRemoteWebUrl("https", serverUrl, 8443);
		urlConfig.saveUrls();
	}
	
	public static void resetFileServerUrl(String serverUrl)
	{
		ServerUrlConfig urlConfig = ServerUrlConfig.getInstance(LogisticsConsignorApplication.getInstance());
		urlConfig.setLocalFileUrl("http", serverUrl, 80);
		urlConfig.setRemoteFileUrl("http", serverUrl, 80);
		urlConfig.saveUrls();
	}
	
	public static void setOtherClientDownloadUrl(String otherClientDownloadUrl) {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		pref.edit().putString("other_client_download_url", otherClientDownloadUrl).commit();
	}
	
	public static String getOtherClientDownloadUrl() {
		SharedPreferences pref = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName,
						Context.MODE_PRIVATE);
		return pref.getString("other_client_download_url", "");
	}
	
	/**
	 * 获取当前登录用户是否下载过货单.
	 * @return 货单全部下载完（服务端无更多的货单满足用户条件），就返回true，否则就是false. 
	 */
	public static boolean isLoadOrdersOver(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);
		return share.getBoolean("is_load_orders_over", false);
	}
	
	/**
	 * 设置是否下载过货单.
	 * @param loadOrdersOver
	 */
	public static void setLoadOrdersOver(boolean loadOrdersOver){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, 
						Context.MODE_PRIVATE);	
		Editor editor = share.edit();
		editor.putBoolean("is_load_orders_over", loadOrdersOver);
		editor.commit();		
	}
	
	/**
	 * 获取企业货单以及报价同步时间.
	 * @return
	 */
	public static CountSummary getSyncState() {
		CountSummary syncState = new CountSummary();
		syncState.setCompanyCargoCount(getCompanyCargoCount());
		syncState.setCompanyCargoUpdateTime(getCompanyCargoUpdateTime());
		syncState.setQuoteCount(getQuoteCount());
		syncState.setQuoteUpdateTime(getQuoteUpdateTime());
		return syncState;
	}
	
	/**
	 * 保存同步时间信息.
	 * @param currentState
	 */
	public static void saveSyncState(CountSummary currentState) {
		saveQuoteCount(currentState.getQuoteCount());
		saveQuoteUpdateTime(currentState.getQuoteUpdateTime());
		saveCompanyCargoCount(currentState.getCompanyCargoCount());
		saveCompanyCargoUpdateTime(currentState.getCompanyCargoUpdateTime());
	}
	
	private static void saveCompanyCargoUpdateTime(long computime) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putLong("companyCargoUpdateTime", computime);
		editor.commit();
	}

	private static long getCompanyCargoUpdateTime() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getLong("companyCargoUpdateTime", -1L);
	}

	private static void saveQuoteUpdateTime(long computime) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putLong("quoteUpdateTime", computime);
		editor.commit();
	}

	private static long getQuoteUpdateTime() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getLong("quoteUpdateTime", -1L);
	}
	
	private static void saveCompanyCargoCount(int count) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("companyCargoCount", count);
		editor.commit();
	}

	private static int getCompanyCargoCount() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getInt("companyCargoCount", 0);
	}

	private static void saveQuoteCount(int count) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("quoteCount", count);
		editor.commit();
	}

	private static int getQuoteCount() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getInt("quoteCount", 0);
	}
	
	public static long getPlaceMaxUpdateTime(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getLong("place_max_update_time", 0);
	}
	
	public static void setPlaceMaxUpdateTime(long time){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);	
		Editor editor = share.edit();
		editor.putLong("place_max_update_time", time);
		editor.commit();
	}
	
	public static void setPublishStartCity(int cityId){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt("publish_start_city", cityId);
		editor.commit();
	}
	
	public static int getPublishStartCity(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getInt("publish_start_city", 0);
	}
	
	public static void setLastAddressInfo(String lastAddress) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString("last_address_info", lastAddress);
		editor.commit();		
	}

	public static String getLastAddressInfo() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getString("last_address_info", "");
	}
	
	/**
	 * 设置申请VIP的城市的id.<br>   
	 * @param cityId
	 */
	public static void setSelectApplyVipCity(String cityId) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putString("select_apply_vip_city", cityId);
		editor.commit();
	}
	
	/**
	 * 获取已经选中的申请VIP的城市id, 默认是"0".<br>
	 * @return
	 */
	public static String getSelectApplyVipCity(){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getString("select_apply_vip_city", "0");
	}
	
	public static void setKeyEImgUrl(String imgUrl){
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);		
		Editor editor = share.edit();
		editor.putString("key_e_img_url", imgUrl);
		editor.commit();
	}
	
	public static String getKeyEImgUrl() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		return share.getString("key_e_img_url", "");	
	}
	
	public static String getDebugLogServerUrl(){
		return getWebServerUrl() + "/logistics/log";
	}
	
	public static int getDefaultFirstUrlResId(){
		int resId = R.string.release_default_first_url;
		boolean isDebugBranch = LogisticsConsignorApplication.getInstance().getString(R.string.debug_flag).equals("1");
		boolean remoteServerFlag = LogisticsConsignorApplication.getInstance().getString(R.string.remote_server_flag_when_debug).equals("1");
		resId = isDebugBranch && !remoteServerFlag ?  R.string.debug_default_first_url : R.string.release_default_first_url;
		return resId;
	}
	
	public static int getDefaultSecondUrlResId(){
		int resId = R.string.release_default_second_url;
		boolean isDebugBranch = LogisticsConsignorApplication.getInstance().getString(R.string.debug_flag).equals("1");
		boolean remoteServerFlag = LogisticsConsignorApplication.getInstance().getString(R.string.remote_server_flag_when_debug).equals("1");
		resId = isDebugBranch && !remoteServerFlag ?  R.string.debug_default_second_url : R.string.release_default_second_url;
		return resId;
	}

	public static void setLastLogSendTime(long lastSendTime) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putLong("last_log_send_time", lastSendTime);
		editor.commit();
		
	}

	public static long getLastLogSendTime() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);		
		return share.getLong("last_log_send_time", 0);
	}

	public static void saveLastXShieldConfig(byte[] config) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
			.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);		
		Editor editor = share.edit();
		String enConfig = Base64Coder.base64Encode(config);
		editor.putString("last_x_shield_config", enConfig);
		editor.commit();		
	}

	public static byte[] getLastXShieldConfig() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);		
		return Base64Coder.base64Decode(share.getString("last_x_shield_config", ""));
	}
	
	public static void saveLastXShieldAddressConfig(byte[] config) {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
			.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);		
		Editor editor = share.edit();
		String enConfig = Base64Coder.base64Encode(config);
		editor.putString("last_x_shield_address_config", enConfig);
		editor.commit();		
	}

	public static byte[] getLastXShieldAddressConfig() {
		SharedPreferences share = LogisticsConsignorApplication.getInstance()
				.getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);		
		return Base64Coder.base64Decode(share.getString("last_x_shield_address_config", ""));
	}
}
