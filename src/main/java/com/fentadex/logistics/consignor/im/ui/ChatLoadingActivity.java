/*
 * Serves as a short loading screen that ChatActivity starts for a result, performing one task
 * chosen by the request-code extra: loading the chat session for the logged-in user, or looking up
 * a peer by user id. Each completed task sets RESULT_OK or RESULT_CANCELED and finishes, and enter
 * and exit animations are turned off so the screen does not flash.
 */
package com.fentadex.logistics.consignor.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.im.api.ChatApi;

import chat.ChatSessionHelper;

public class ChatLoadingActivity extends CommonActivity {

    public static final String EXTRA_REQUEST_CODE = "request_code";
    /**
     * These must equal ChatActivity's private request codes of the same names.
     */
    public static final int REQUEST_CHECK_LOGIN = 1;
    public static final int REQUEST_LOAD_USER = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_loading);

        // With a missing or unknown code neither branch runs, so no result is set here.
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (requestCode == REQUEST_CHECK_LOGIN) {
            checkLoginAndReturn();
        } else if (requestCode == REQUEST_LOAD_USER) {
            // Same key as ChatActivity.EXTRA_USERID.
            long userId = getIntent().getLongExtra("userid", 0L);
            loadUserAndReturn(userId);
        }
    }

    private void loadUserAndReturn(long userId) {
        ChatApi.getInstantMsg(userId, new ResponseCallback<ChatApi.InstantMsgResult>(getApplicationContext()) {
            @Override
            protected void onSuccessResponse(ChatApi.InstantMsgResult response) {
                handleInstantMsgResult(response);
            }

            protected void handleInstantMsgResult(ChatApi.InstantMsgResult instantMsgResult) {
                // A result of 1 means the lookup succeeded; the name, avatar and chat username go
                // back under the keys ChatActivity reads.
                if (instantMsgResult.getResult() == 1) {
                    Intent data = new Intent();
                    data.putExtra("name", instantMsgResult.userName);
                    data.putExtra("avatar", instantMsgResult.avatar);
                    data.putExtra("hxusername", instantMsgResult.imUsername);
                    ChatLoadingActivity.this.setResult(RESULT_OK, data);
                } else {
                    // A cancelled result makes ChatActivity finish as well.
                    ChatLoadingActivity.this.setResult(RESULT_CANCELED);
                }
                ChatLoadingActivity.this.finish();
            }
        });
    }

    private void checkLoginAndReturn() {
        ChatSessionHelper.load(getApplicationContext(), UserSession.getUserId(), new ChatSessionHelper.Callback() {
            @Override
            public void onError(String errMsg) {
                // The error text is only shown when the session helper supplies one.
                if (!TextUtils.isEmpty(errMsg)) {
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                }

                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancel() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Runs as the screen leaves, so the exit animation is suppressed along with the one
        // ChatActivity suppressed on launch.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Backing out of loading is reported as cancelled, which closes the waiting ChatActivity
        // too.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
