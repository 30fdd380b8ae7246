package com.lorvonix.lib.share.qqapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import share.ShareCallback;
import share.ShareConfig;
import share.ShareInfo;
import share.ShareManager;

/**
 * QQ 分享：注册 QQ 的 appId；一次分享存为一笔交易，由 {@link QQShareActivity} 取出发给 QQ。
 */
public class QQApi {

    private static QQApi instance;
    private Tencent tencent;
    private final Map<String, Pair<ShareInfo, ShareCallback>> transactions = new HashMap<>();

    public static synchronized QQApi getInstance() {
        if (instance == null) {
            instance = new QQApi();
        }
        return instance;
    }

    public boolean isRegistered() {
        return tencent != null;
    }

    public void register(Context context, String appId) {
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * 注册（分享配置里有 QQ appId 时）后打开 QQShareActivity；返回 false 表示 QQ 不可用。
     */
    public boolean share(Activity activity, ShareInfo info, ShareCallback callback) {
        if (!isRegistered()) {
            ShareConfig config = ShareManager.getInstance().getConfig();
            if (TextUtils.isEmpty(config.getQQAppId())) {
                return false;
            }
            register(activity, config.getQQAppId());
        }
        String id = UUID.randomUUID().toString();
        synchronized (transactions) {
            transactions.put(id, new Pair<>(info, callback));
        }
        activity.startActivity(new Intent(activity, QQShareActivity.class).putExtra(QQShareActivity.EXTRA_TRANSACTION, id));
        return true;
    }

    /**
     * 取出一笔交易（只能取一次）；没有时为 null。
     */
    public Pair<ShareInfo, ShareCallback> getTransaction(String id) {
        synchronized (transactions) {
            return id == null ? null : transactions.remove(id);
        }
    }
}
