/*
 * Singleton that, once register is called, routes session-invalidation, auth-failure and
 * policy-change local broadcasts to a SessionReceiver, and that starts a SessionCheckThread
 * through checkSession. register and unregister use the same receiver object, so they pair up.
 */
package com.fentadex.logistics.consignor.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.solibs.Buddha;

/**
 * 安全管理器，处理登录态过期、认证失败、策略更新等事件
 */
public class SecurityManager {

	/**
	 * 登录态过期Action
	 */
	public static final String SESSION_INVALIDATE_ACTION = "com.fentadex.logistics.session_invalidate";

	/**
	 * 认证失败Action
	 */
	public static final String AUTH_FAIL_ACTION = "com.fentadex.logistics.auth_fail";

	/**
	 * 策略更新Action
	 */
	public static final String POLICY_NEED_CHANGE_ACTION = "com.fentadex.logistics.security.policy_need_change";

	/**
	 * 是否暂停处理事件
	 */
	boolean paused = false;

	/**
	 * 响应session过期的处理类
	 */
	private BroadcastReceiver receiver = new SessionReceiver(this);

	/**
	 * 单件
	 */
	private static SecurityManager instance;

	Context context;

	private Handler handler;

	private SecurityManager(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context argument and return the instance built with the first one.
	 */
	public static SecurityManager getInstance(Context context) {
		if (instance == null) {
			instance = new SecurityManager(context);
		}
		return instance;
	}

	/**
	 * A check starts only when events are not paused and serverVersion is negative or matches the
	 * local policy number: -1, or 3 against a local 3, starts one; 4 against 3 does nothing.
	 * Negative values skip the policy lookup.
	 */
	void checkSession(int serverVersion) {
		if (serverVersion < 0
				|| Buddha.getInstance(context).getPolicyNumber() == serverVersion) {
			if (!paused) {
				startCheckThread();
			}
		}
	}

	private void startCheckThread() {
		new SessionCheckThread(this).start();
	}

	@SuppressLint("HandlerLeak")
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SESSION_INVALIDATE_ACTION);
		filter.addAction(AUTH_FAIL_ACTION);
		filter.addAction(POLICY_NEED_CHANGE_ACTION);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				filter);
	}

	public void unregister() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
