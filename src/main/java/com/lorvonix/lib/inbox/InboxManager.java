package com.lorvonix.lib.inbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import model.BaseResponse;
import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 消息中心的未读数：内存里一份，save() 时写入本地；markRead 告诉服务器与某人的消息已读。
 */
public class InboxManager {

    private static final String PREFS_NAME = "inbox";
    private static final String KEY_UNREAD_COUNT = "unread_count";

    private static Integer unreadCount;

    public static void setUnreadCount(int count) {
        unreadCount = count;
    }

    /**
     * Before any count has been set, the one saved last time.
     */
    public static int getUnreadCount() {
        if (unreadCount == null) {
            unreadCount = prefs().getInt(KEY_UNREAD_COUNT, 0);
        }
        return unreadCount;
    }

    public static void save() {
        prefs().edit().putInt(KEY_UNREAD_COUNT, getUnreadCount()).apply();
    }

    /**
     * 0 (no known user) sends nothing.
     */
    public static void markRead(long otherUserId) {
        if (otherUserId == 0) {
            return;
        }
        ServiceFactory.create(InboxReadApi.class).markRead(new MarkReadRequest(otherUserId))
                .enqueue(new SimpleResponseCallback<BaseResponse>());
    }

    private static SharedPreferences prefs() {
        return ContextUtil.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    interface InboxReadApi {
        @POST("/ymm-basicbusiness-app/inbox/markRead")
        Call<BaseResponse> markRead(@Body MarkReadRequest request);
    }

    static class MarkReadRequest {
        long otherUserId;

        MarkReadRequest(long otherUserId) {
            this.otherUserId = otherUserId;
        }
    }
}
