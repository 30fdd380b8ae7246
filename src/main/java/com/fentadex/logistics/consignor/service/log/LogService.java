/*
 * Collects user event logs and uploads them in batches. Events arrive as broadcasts carrying a
 * JSON string; putEvent fills in missing user, device and location fields, stores the record in
 * the local "logs" FinalDb and starts a background upload pass. startSendOldData reads rows with
 * flag 0, sends them through sendData in pages of PAGE_ITEMS_COUNT and deletes only rows the
 * server accepted. init creates the database and registers the receiver; release removes both
 * registrations.
 */
package com.fentadex.logistics.consignor.service.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.config.ExtraSettings;
import app.config.NetworkClient;
import app.model.AppPrefs;
import device.DeviceInfo;
import app.util2.NetworkManager;
import app.util4.Logger;
import app.util4.NetworkMonitor;

import api.UrlPaths;
import api.VersionApi;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.log.model.LogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户日志事件上报服务
 */
public class LogService {
	/**
	 * 变形金刚类型，货主端为1，司机变形金刚为2，用于标示日志的产生端
	 */
	public static final int CLIENT_TYPE_CONSIGNOR = 1;
	public static final int CLIENT_TYPE_DRIVER = 2;

	public static final String ACTION_PUT_CALL_GOODS_EVENT = "com.fentadex.logistics.consignor.log.tap.call_good";// 打电话

	public static final String ACTION_PUT_SERACH_GOODS_EVENT = "com.fentadex.logistics.consignor.log.view.search_goods";// 搜索货源

	public static final String ACTION_PUT_VIEW_GOOD_INFO_EVENT = "com.fentadex.logistics.consignor.log.view.good_info";// 查看货源信息

	public static final String ACTION_MODULE_MY_PARK_EVENT = "com.fentadex.logistics.consignor.log.module.my_park";// 我的车场

	public static final String ACTION_MODULE_FIND_TRUCK_EVENT = "com.fentadex.logistics.consignor.log.module.find_truck";// 查找车源

	public static final String ACTION_MODULE_DRIVER_DETAIL_EVENT = "com.fentadex.logistics.consignor.log.module.truck_info";// 司机详情

	public static final String ACTION_MODULE_INSURANCE_EVENT = "com.fentadex.logistics.consignor.log.module.insurance";// 货源保险

	public static final String ACTION_MODULE_POINTS_EVENT = "com.fentadex.logistics.consignor.log.module.points";// 积分模块

	public static final String ACTION_MODULE_PUBLISH = "com.fentadex.logistics.consignor.log.module.publish";// 货源发布之后

	public static final String ACTION_MODULE_SUBSCRIBE = "com.fentadex.logistics.consignor.log.module.subscribe";// 添加订阅

	public static final String ACTION_MODULE_SUBSCRIBE_GOODS = "com.fentadex.logistics.consignor.log.module.subscribe.goods";// 订阅发货记录

	public static final String ACTION_MODULE_MY_ACCOUNT_EVENT = "com.fentadex.logistics.consignor.log.module.my_account";// 我的 钱包



	/**
	 * Created in init; startSendOldData does nothing while it is null.
	 */
	private FinalDb mDb;
	private static LogService mInstance = null;

	private LogService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * The first context passed in is kept; later arguments are ignored.
	 */
	public static LogService getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new LogService(ctx);
		}
		return mInstance;
	}

	/**
	 * Runs on the thread that delivers the broadcast: parses, enriches and saves the event, then
	 * hands the upload to a new thread. If data is not valid JSON nothing is saved; if enriching
	 * fails partway, the partly filled object is still saved.
	 */
	final void putEvent(String data) {
		JSONObject obj = null;
		try {
			obj=new JSONObject(data);
			appendContextData(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			LogItem item = new LogItem(obj.optString("log_id"),
					obj.toString(), 0);
			mDb.save(item);
			// Each event starts its own thread; concurrent passes are serialized by the
			// synchronized startSendOldData.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Logger.info("TAG",
								"sendLogData");
						startSendOldData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Only adds keys the event left out, so an event can supply its own value for any field, such
	 * as its timestamp.
	 */
	private void appendContextData(JSONObject obj) throws JSONException {
		if (obj == null) {
			return;
		}
		// log唯一标记符
		if (!obj.has("log_id")) {
			obj.put("log_id", UUID.randomUUID().toString());
		}
		// 时间戳 精确到毫秒
		if (!obj.has("timestamp")) {
			obj.put("timestamp", System.currentTimeMillis());
		}
		if (!obj.has("user_id")) {
			obj.put("user_id", AppPrefs.getUserId());
		}
		if (!obj.has("local_city_id")) {
			obj.put("local_city_id", AppPrefs.getLastCityId());
		}
		// getLocation() is read as [longitude, latitude]; coordinates are skipped only when both
		// are 0, so (0, 30) still records latitude 30 and longitude 0.
		if (AppPrefs.getLocation()[0] != 0
				|| AppPrefs.getLocation()[1] != 0) {
			if (!obj.has("latitude")) {
				obj.put("latitude", AppPrefs.getLocation()[1]);
			}
			if (!obj.has("longitude")) {
				obj.put("longitude", AppPrefs.getLocation()[0]);
			}
		}
		if (!obj.has("platform")) {
			obj.put("platform", "android");
		}
		if (!obj.has("platform_version")) {
			obj.put("platform_version", Build.VERSION.RELEASE);
		}
		if (!obj.has("device_type")) {
			obj.put("device_type", Build.BRAND);
		}
		if (!obj.has("device_model")) {
			obj.put("device_model", Build.MODEL);
		}
		if (!obj.has("network")) {
			obj.put("network", NetworkManager.getInstance(ctx)
					.getNetworkTypeName());
		}
		if (!obj.has("mac")) {
			obj.put("mac", DeviceInfo.getMacAddress(ctx));
		}
		if (!obj.has("android_id")) {
			obj.put("android_id", DeviceInfo.getAndroidId(ctx));
		}
		if (!obj.has("imei")) {
			obj.put("imei", DeviceInfo.getImei(ctx));
		}
		if (!obj.has("app_version")) {
			obj.put("app_version", VersionApi.getVersionName());
		}
		if (!obj.has("app_type")) {
			obj.put("app_type", CLIENT_TYPE_CONSIGNOR);

		}

	}

	/**
	 * Fire-and-forget upload pass; a JSONException is printed and the thread ends.
	 */
	final void sendOldDataInThread() {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					startSendOldData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * The database is created before the receivers are registered, so events delivered through the
	 * receiver find mDb set; rows left from earlier runs then get an immediate upload attempt.
	 */
	public void init() {
		String str = ctx.getString(R.string.debug_flag);
		// The third FinalDb.create argument is true only when the debug_flag resource is exactly
		// "1".
		if (str.equals("1")) {
			mDb = FinalDb.create(ctx, "logs", true);
		} else {
			mDb = FinalDb.create(ctx, "logs", false);
		}

		sendOldDataInThread();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LogService.ACTION_PUT_CALL_GOODS_EVENT);
		filter.addAction(LogService.ACTION_PUT_SERACH_GOODS_EVENT);
		filter.addAction(LogService.ACTION_PUT_VIEW_GOOD_INFO_EVENT);
		filter.addAction(LogService.ACTION_MODULE_MY_PARK_EVENT);
		filter.addAction(LogService.ACTION_MODULE_FIND_TRUCK_EVENT);
		filter.addAction(LogService.ACTION_MODULE_DRIVER_DETAIL_EVENT);
		filter.addAction(LogService.ACTION_MODULE_INSURANCE_EVENT);
		filter.addAction(LogService.ACTION_MODULE_POINTS_EVENT);
		filter.addAction(LogService.ACTION_MODULE_PUBLISH);
		filter.addAction(LogService.ACTION_MODULE_SUBSCRIBE);
		filter.addAction(LogService.ACTION_MODULE_SUBSCRIBE_GOODS);
		filter.addAction(LogService.ACTION_MODULE_MY_ACCOUNT_EVENT);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		LocalBroadcastManager.getInstance(ctx).registerReceiver(mBroadCastReceiver,
				filter);
		// Most screens send their events (and the system USER_PRESENT and connectivity changes) as
		// context broadcasts, so the same receiver is also registered on the context for them.
		IntentFilter systemFilter = new IntentFilter(filter);
		systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ctx.registerReceiver(mBroadCastReceiver, systemFilter);
	}

	/**
	 * Synchronized so the passes started from putEvent, sendOldDataInThread and the connectivity
	 * branch run one at a time, and one pass deletes its sent rows before the next queries.
	 */
	final synchronized void startSendOldData() throws JSONException {
		Logger.info("TAG", "startSendData");
		if (mDb != null) {
			List<LogItem> items = mDb
					.findAllByWhere(LogItem.class, "flag=0");
			if (items != null && items.size() > 0) {
				// More than 10 rows are sent in full pages at once, with no time-gap check: 25
				// rows make two pages of 10 and the last 5 wait for a later pass. The first failed
				// or empty page stops the loop, and the send time is stamped after every page
				// attempt, successful or not.
				if (items.size() > PAGE_ITEMS_COUNT) {
					for (int i = 0; i < items.size() / PAGE_ITEMS_COUNT; i++) {
						List<LogItem> tmpItems = sendData(items,
								i * PAGE_ITEMS_COUNT, (i + 1)
										* PAGE_ITEMS_COUNT);
						AppPrefs.setLastLogSendTime(System
								.currentTimeMillis());
						if (tmpItems != null && tmpItems.size() > 0) {
							for (LogItem item : tmpItems) {
								mDb.delete(item);
							}
						} else {
							break;
						}
					}
				} else {
					// With 1 to 10 rows the gap check applies, and the time is stamped only when
					// the server accepts the batch, so a failure is retried on the next trigger.
					if ((System.currentTimeMillis() - AppPrefs
							.getLastLogSendTime()) > SEND_TIME_SPAN) {
						// 当前时间距离上次发送时间间隔大于5分钟，发送log
						List<LogItem> tmpItems = sendData(items, 0,
								items.size());
						if (tmpItems != null && tmpItems.size() > 0) {
							AppPrefs.setLastLogSendTime(System
									.currentTimeMillis());
							for (LogItem item : tmpItems) {
								mDb.delete(item);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a JSON array from items[start, end), posts it uncompressed, unencrypted and with auth
	 * to the root URL, and returns the slice only when the response result is 1. An invalid range
	 * returns an empty list, a rejected or failed request returns null; callers treat both as
	 * nothing sent.
	 */
	public List sendData(List items, int start, int end) {
		List<LogItem> sentItems = new ArrayList<LogItem>();
		if (items == null || items.size() == 0 || start == end || start < 0
				|| end > items.size()) {
			return sentItems;
		}
		JSONArray array = new JSONArray();
		for (; start < end; start++) {
			LogItem item = (LogItem) items.get(start);
			if (item != null) {
				try {
					if (!TextUtils.isEmpty(item.getMeta())) {
						array.put(new JSONObject(item.getMeta()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Items with empty or unparseable meta are left out of the array but still returned,
			// so they are deleted with the batch.
			sentItems.add((LogItem) items.get(start));
		}
		try {
			ExtraSettings setting = new ExtraSettings();
			setting.setUrl(UrlPaths.getRootUrl());
			setting.setCompressed(false);
			setting.setBody(array.toString());
			setting.setEncrypted(false);
			setting.setAuth(true);
			JSONObject response = NetworkClient.getInstance()
					.sendRequest(setting);
			int result = response.optInt("result");
			// 如果上传成功，返回已上传的日志列表
			if (result == 1) {
				return sentItems;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Needs a prior init, since Context.unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	public void release() {
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(mBroadCastReceiver);
		ctx.unregisterReceiver(mBroadCastReceiver);
	}

	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long SEND_TIME_SPAN = 5*60*1000;// 消息发送的时间间隔
	Context ctx;
	/**
	 * Page size for startSendOldData and the threshold between its paging and timed branches.
	 */
	public static final int PAGE_ITEMS_COUNT = 10;


	BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(LogService.ACTION_PUT_CALL_GOODS_EVENT)
					|| action
							.equals(LogService.ACTION_PUT_SERACH_GOODS_EVENT)
					|| action
							.equals(LogService.ACTION_PUT_VIEW_GOOD_INFO_EVENT)
					|| action.equals(LogService.ACTION_MODULE_MY_PARK_EVENT)
					|| action.equals(LogService.ACTION_MODULE_FIND_TRUCK_EVENT)
					|| action
							.equals(LogService.ACTION_MODULE_DRIVER_DETAIL_EVENT)
					|| action.equals(LogService.ACTION_MODULE_INSURANCE_EVENT)
					|| action.equals(LogService.ACTION_MODULE_POINTS_EVENT)
					|| action.equals(LogService.ACTION_MODULE_PUBLISH)
					|| action.equals(LogService.ACTION_MODULE_SUBSCRIBE)
					|| action.equals(LogService.ACTION_MODULE_SUBSCRIBE_GOODS)
					|| action.equals(LogService.ACTION_MODULE_MY_ACCOUNT_EVENT)) {
				// Event actions must carry the event JSON as the "data" string extra.
				String data = intent.getStringExtra("data");
				putEvent(data);
			} else if (action.equals(Intent.ACTION_USER_PRESENT)) {//用户解锁屏幕时发送日志
				sendOldDataInThread();
			} else if (ConnectivityManager.CONNECTIVITY_ACTION
					.equals(action)) {
				// 其余注册的广播只有网络状态变化
				if (NetworkMonitor.getInstance(ctx).isNetworkConnected()) {
					Logger.info("TAG", "onNetStateChanged,NetWorkAvaible!");
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								startSendOldData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}

		}
	};
}
