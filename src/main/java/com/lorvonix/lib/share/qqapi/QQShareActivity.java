/*
 * Runs one QQ share as a short-lived activity. The intent carries a transaction id, which QQApi
 * resolves to the ShareInfo and its callback. The activity builds share parameters, adds the app
 * label and calls shareToQQ. The result arrives in onActivityResult and is routed to the listener
 * before the activity finishes. The activity finishes at once if QQApi is not registered or the id
 * has no transaction.
 */
package com.lorvonix.lib.share.qqapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import share.ShareCallback;
import share.ShareError;
import share.ShareInfo;

public class QQShareActivity extends Activity {

    public static final String EXTRA_TRANSACTION = "arg_transaction";

    private ShareInfo transaction;
    private ShareCallback listener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!QQApi.getInstance().isRegistered()) {
            finish();
            return;
        }

        String id = getIntent().getStringExtra(EXTRA_TRANSACTION);
        Pair<ShareInfo, ShareCallback> pair = QQApi.getInstance().getTransaction(id);
        if (pair == null) {
            finish();
            return;
        }

        transaction = pair.first;
        listener = pair.second;

        Bundle params = buildParams(transaction);
        params.putString("appName", getAppName());
        QQApi.getInstance().getTencent().shareToQQ(this, params, callback);
    }

    /**
     * The same listener instance serves shareToQQ and onActivityResult. Completion reports
     * success, error reports code 202 and cancel reports 201, each with the transaction's channel
     * id.
     */
    private IUiListener callback = new IUiListener() {
        @Override
        public void onComplete(Object mResponse) {
            if (listener != null) {
                listener.onShared(transaction, transaction.getChannelId());
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (listener != null) {
                listener.onShareFailed(transaction, new ShareError(202, transaction.getChannelId()));
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onShareFailed(transaction, new ShareError(201, transaction.getChannelId()));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is dispatched to callback before the activity closes.
        Tencent.onActivityResultData(requestCode, resultCode, intent, callback);
        finish();
    }

    private Bundle buildParams(ShareInfo info) {
        Bundle params = new Bundle();
        // A web URL together with a title gives req_type 1 with link, title, summary and image
        // URL. Otherwise, a non-empty image URL gives req_type 5 with that URL as the local image.
        // If neither holds, the bundle carries only the app name added later.
        if (!TextUtils.isEmpty(info.getWebUrl()) && !TextUtils.isEmpty(info.getTitle())) {
            params.putInt("req_type", 1);
            params.putString("targetUrl", info.getWebUrl());
            params.putString("title", info.getTitle());
            params.putString("summary", info.getContent());
            params.putString("imageUrl", info.getImageUrl());
        } else if (!TextUtils.isEmpty(info.getImageUrl())) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", transaction.getImageUrl());
        }
        return params;
    }

    /**
     * Returns the application label, or null if the package lookup fails or the label is null.
     */
    public String getAppName() {
        String appName = null;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), 0);
            CharSequence cs = pm.getApplicationLabel(info);
            if (cs != null) {
                appName = cs.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }
}
