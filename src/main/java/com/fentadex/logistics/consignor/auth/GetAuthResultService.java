/*
 * Fetches the user's authentication result in the background and, when it is accepted, stores it
 * and pushes it to the user center screens. launch() starts the service from the application
 * context. onHandleIntent then makes a blocking request on the service's worker thread, so no
 * callback is needed. A result is kept only when the body is present, its result code is 1 and its
 * audit status is non-zero. Any exception, whether from starting the service or from the request,
 * is only printed.
 */
package com.fentadex.logistics.consignor.auth;

import android.app.IntentService;
import android.content.Intent;

import com.fentadex.commonbusiness.auth.AuthResult;
import com.fentadex.commonbusiness.auth.AuthManager;
import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.usercenter.ConsignorAuthFailFragment;
import com.fentadex.logistics.consignor.usercenter.UserCenterFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import request.EmptyRequest;
import network.ServiceFactory;
import retrofit2.Call;

/**
 * 拉取认证结果, 审核状态有效时缓存并通知用户中心页面
 */
public class GetAuthResultService extends IntentService {
    /**
     * Uses the application instance as the Context, so callers need none of their own; any
     * exception from startService is caught and printed, never thrown to the caller.
     */
    public static void launch() {
        try {
            LogisticsConsignorApplication.getInstance()
                    .startService(new Intent(LogisticsConsignorApplication.getInstance(), GetAuthResultService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name passed to the superclass names the worker thread that runs onHandleIntent.
     */
    public GetAuthResultService() {
        super(GetAuthResultService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Call<AuthResult> authResultCall = ServiceFactory.create(AuthApi.class).getAuthResult(new EmptyRequest());
        try {
            // execute() blocks until the response arrives, which is acceptable here because
            // onHandleIntent runs off the main thread.
            AuthResult authResult = authResultCall.execute().body();
            // For example, result 1 with audit status 0 is dropped: nothing is saved and nothing
            // is posted.
            if (authResult != null && authResult.getResult() == 1 && authResult.getAuditStatus() != 0) {
                AuthManager.getInstance().save(authResult);
                // Posted after saving, and delivered only to the two listed fragment classes.
                EventBus.getDefault()
                        .postTo(authResult,
                                UserCenterFragment.class,
                                ConsignorAuthFailFragment.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
