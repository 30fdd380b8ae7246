/*
 * Opens a one-to-one chat screen by hosting a chat fragment and answering its callbacks. Before
 * the chat is built, it may start ChatLoadingActivity for a result: first to load the chat session
 * when the user is not logged in, then to look up the peer's name, avatar and chat username when
 * it was started with only a user id. Each path ends in initChat, which reads the intent extras if
 * needed, adds the fragment, marks the inbox read and shows a one-time trade notice. The peer's
 * username is saved across recreation because on the user-id path it comes from a result, not from
 * the intent.
 */
package com.fentadex.logistics.consignor.im.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.commonbusiness.im.ChatEntrance;
import com.fentadex.commonbusiness.im.IChatData;
import com.fentadex.commonbusiness.im.IOrderChatData;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.inbox.InboxActivity;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.im.api.ChatApi;
import com.lorvonix.lib.inbox.InboxManager;

import java.util.List;

import chat.ChatSessionHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util4.AppDirs;
import profile.ProfileManager;
import truck.TruckTypes;

/**
 * Acts as the fragment's MessageListener, so order-detail jumps, message forwarding, history
 * paging and common-phrase logging all run through this activity.
 */
public class ChatActivity extends CommonActivity implements EaseChatFragment.MessageListener {

    private static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_DATA = "data";

    /**
     * These values must stay equal to ChatLoadingActivity.REQUEST_CHECK_LOGIN and
     * REQUEST_LOAD_USER, because that activity picks its task by comparing the extra against its
     * own constants.
     */
    private static final int REQUEST_CHECK_LOGIN = 1;
    private static final int REQUEST_LOAD_USER = 2;

    /**
     * Stays null on the user-id path, where readIntentExtras is never called; setupChatFragment
     * and markInboxRead branch on this.
     */
    private IChatData chatData;
    private String otherUsername;
    private String otherName;
    private String otherAvatar;
    /**
     * A nonzero value marks the user-id path; initChat then skips readIntentExtras so the username
     * from the loading result is kept.
     */
    private long otherUserId;
    private ChatEntrance entrance;
    FrameLayout containerLayout;

    private static final String EXTRA_ENTRANCE = "entrance";
    private static final String EXTRA_USERID = "userid";

    private boolean hasOrderInfo = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        if (savedInstanceState != null) {
            // The fragment manager restores the chat; a pending loading result still calls initChat.
            otherUserId = getIntent().getLongExtra(EXTRA_USERID, 0L);
            readIntentExtras();
            otherUsername = savedInstanceState.getString(EXTRA_USERNAME, otherUsername);
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (restored instanceof EaseChatFragment) {
                ((EaseChatFragment) restored).setMessageListener(this);
            }
            return;
        }
        // When a login is needed the rest of the setup is deferred to onActivityResult, so
        // onCreate must stop here.
        if (ensureLoggedIn()) {
            return;
        }
        // Checked after login so that the user lookup only starts once a session exists.
        if (handleUserIdEntrance()) {
            return;
        }
        initChat();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_USERNAME, otherUsername);
    }

    public String getUsername() {
        return otherUsername;
    }

    private void initChat() {
        // On the default path handleUserIdEntrance has left otherUserId at 0, so chat data,
        // entrance and username come from the intent, replacing the ENTRANCE_OTHER set there.
        if (otherUserId == 0) {
            readIntentExtras();
        }

        setupChatFragment();

        markInboxRead();

        // Runs after the fragment is added, so the notice appears over the chat.
        showTradeConfirmDialog();
    }

    private void showTradeConfirmDialog() {
        // The notice appears once per peer username; it is marked confirmed as soon as it is
        // shown, not when the button is pressed.
        if (!UserSession.isTradeConfirmed(otherUsername)) {
            new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml("请确认交易约定信息，聊天记录可作交易凭证"))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
            UserSession.markTradeConfirmed(otherUsername);
        }
    }

    private void markInboxRead() {
        // On the user-id path chatData is null, so the user id from the intent is passed.
        InboxManager.markRead(chatData == null ? otherUserId : chatData.getOtherId());
    }

    private boolean ensureLoggedIn() {
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, ChatLoadingActivity.class);
            intent.putExtra(ChatLoadingActivity.EXTRA_REQUEST_CODE, REQUEST_CHECK_LOGIN);
            startActivityForResult(intent, REQUEST_CHECK_LOGIN);
            overridePendingTransition(0, 0);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or user lookup closes the chat, since there is nothing to show without
        // a session or a peer.
        switch (requestCode) {
            case REQUEST_CHECK_LOGIN:
                // After a successful login the user-id check runs again, because onCreate returned
                // before reaching it.
                if (resultCode == RESULT_OK) {
                    if (!handleUserIdEntrance()) {
                        initChat();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            case REQUEST_LOAD_USER:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        otherName = data.getStringExtra("name");
                        otherAvatar = data.getStringExtra("avatar");
                        // These keys must match the ones ChatLoadingActivity puts into its result
                        // intent.
                        otherUsername = data.getStringExtra("hxusername");
                        initChat();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
        }
    }

    private void setupChatFragment() {
        containerLayout = (FrameLayout) findViewById(R.id.framelayout);

        EaseChatFragment chat = new EaseChatFragment();
        Bundle argument = new Bundle();
        argument.putInt("chatType", 1);
        argument.putInt("type", 2);

        // Order data is only available when the activity was started with chat data; the user-id
        // path uses the fields filled from the loading result instead.
        if (chatData != null) {
            argument.putBoolean("has_order_info", hasOrderInfo);
            // True only for IOrderChatData with a nonzero order id; for example, order id 0 leaves
            // route, goods and order id out of the arguments, and the put below records false.
            hasOrderInfo = chatData instanceof IOrderChatData
                    && ((IOrderChatData) chatData).getOrderId() != 0;
            if (hasOrderInfo) {
                IOrderChatData orderChatData = (IOrderChatData) chatData;
                argument.putString("route_info", buildRouteInfo(orderChatData));
                argument.putString("goods_info", buildGoodsInfo(orderChatData));
                argument.putLong("order_id", ((IOrderChatData) chatData).getOrderId());
            }

            argument.putBoolean("has_order_info", hasOrderInfo);
            argument.putString("other_name", chatData.getOtherName());
            argument.putLong("other_id", chatData.getOtherId());
            argument.putString("otherusername", otherUsername);

            // Caches the peer avatar under its username before the fragment is created.
            ChatSessionHelper.cacheAvatar(otherUsername, chatData.getOtherAvatar());
        } else {
            argument.putString("other_name", otherName);
            argument.putLong("other_id", otherUserId);
            argument.putString("otherusername", otherUsername);
            ChatSessionHelper.cacheAvatar(otherUsername, otherAvatar);
        }

        // "userId" carries the peer's chat username, not a numeric id.
        argument.putSerializable("entrance", entrance);
        argument.putString("userId", otherUsername);

        argument.putLong("my_id", UserSession.getUserId());

        // The signed-in user's own name and avatar are looked up by the session user id; the
        // avatar value is the profile picture passed through AppDirs.joinPath.
        ConsignorProfile profile = ProfileManager.getInstance().getProfile(getApplicationContext(), UserSession.getUserId());
        argument.putString("my_name", profile.getUserName());
        argument.putString("my_avatar", AppDirs.joinPath(profile.getPicture()));

        // Initialised before the fragment is committed.
        ChatSessionHelper.init(getApplicationContext());

        chat.setArguments(argument);
        chat.setMessageListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.framelayout, chat).commit();

        // entrance is dereferenced here, so every path into initChat must have set it:
        // readIntentExtras on the default path, handleUserIdEntrance on the user-id path. The
        // order id is sent as an empty string when the chat has no order data.
        LogHelper.getInstance().reportIMEntrance(entrance.getKey() + "",
                chatData instanceof IOrderChatData ? ((IOrderChatData) chatData).getOrderId() + "" : "",
                "1", null);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        chatData = intent.getParcelableExtra(EXTRA_DATA);
        // Overwrites the entrance that handleUserIdEntrance set to ENTRANCE_OTHER.
        entrance = (ChatEntrance) intent.getSerializableExtra(EXTRA_ENTRANCE);
        otherUsername = intent.getStringExtra(EXTRA_USERNAME);
    }

    private boolean handleUserIdEntrance() {
        // Also sets the entrance in every case, so a chat started by user id is always reported as
        // ENTRANCE_OTHER.
        otherUserId = getIntent().getLongExtra(EXTRA_USERID, 0L);
        entrance = ChatEntrance.ENTRANCE_OTHER;
        // A zero or missing user id means the intent carries the chat data itself and no lookup is
        // needed.
        if (otherUserId != 0) {
            Intent intent = new Intent(this, ChatLoadingActivity.class);
            intent.putExtra(ChatLoadingActivity.EXTRA_REQUEST_CODE, REQUEST_LOAD_USER);
            intent.putExtra(EXTRA_USERID, otherUserId);
            startActivityForResult(intent, REQUEST_LOAD_USER);
            overridePendingTransition(0, 0);
            return true;
        }

        return false;
    }

    /**
     * Builds the default-path intent: chat data, entrance and peer username are all read back by
     * readIntentExtras.
     */
    public static Intent createIntent(Context context, IChatData chatData, String username, ChatEntrance entrance) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_DATA, chatData);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_USERNAME, username);
        return intent;
    }


    /**
     * 从其他方启动私聊
     */
    public static Intent createIntentWithData(Context context, IChatData chatData, String username) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_DATA, chatData);
        intent.putExtra(EXTRA_ENTRANCE, ChatEntrance.ENTRANCE_OTHER);
        intent.putExtra(EXTRA_USERNAME, username);
        return intent;
    }

    /**
     * 从其他方启动私聊
     */
    public static Intent createIntentByUserId(Context context, long userId) {
        // Carries no username or chat data; ChatActivity detects the nonzero user id and fetches
        // both through ChatLoadingActivity.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USERID, userId);
        intent.putExtra(EXTRA_ENTRANCE, ChatEntrance.ENTRANCE_OTHER);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // A chat opened from a notification starts the inbox before finishing, so going back lands
        // on the message list rather than leaving the app.
        if (entrance == ChatEntrance.ENTRANCE_NOTIFYCATION) {
            Intent intent = InboxActivity.newIntent(this);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    private String buildRouteInfo(IOrderChatData orderChatData) {
        // City codes from the order are turned into names through CityManager.
        String start = CityManager.getInstance(getApplicationContext()).getCityName(orderChatData.getStart());
        String end = CityManager.getInstance(getApplicationContext()).getCityName(orderChatData.getEnd());
        // Example: "A — B", with both cities formatted by CityManager.
        return start + " — " + end;
    }

    /**
     * Builds lengths, truck type and load. For lengths "9.6", type 0, weight 10 and capacity 0 the
     * result is "9.6米车型不限/" followed by the formatted weight and "吨". With no lengths, weight or
     * capacity it is just "车型不限/", since the type and the slash are always appended.
     */
    private String buildGoodsInfo(IOrderChatData orderChatData) {
        String truckLengths = orderChatData.getTruckLengths();
        int truckType = orderChatData.getTruckType();
        double weight = orderChatData.getWeight();
        double capacity = orderChatData.getCapacity();

        StringBuilder infoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(truckLengths)) {
            infoBuilder
                    .append(truckLengths)
                    .append("米");
        }

        // A type of 0 or less means any truck type; positive values are named by TruckTypes.
        infoBuilder.append(truckType <= 0 ? "车型不限" : TruckTypes.getName(truckType))
                .append("/");

        // Zero weight or capacity is left out instead of printed as 0.
        if (weight != 0) {
            infoBuilder.append(NumberFormatUtil.format(weight))
                    .append("吨");
        }

        if (capacity != 0) {
            infoBuilder.append(NumberFormatUtil.format(capacity))
                    .append("方");
        }

        return infoBuilder.toString();
    }

    @Override
    public void jump2OrderDetail(long orderId) {
        // Called by the fragment when the user taps the order card.
        startActivity(OrderDetailActivity.buildIntent(this, orderId));
    }

    @Override
    public void send2MessageCenter(long fromId, long toId, String msgContent,
                                   String role, String destPhoneStr) {
        // The sender's role goes as the message type, the text as its content. The result is
        // ignored both on success and on failure.
        ChatApi.sendMsg(fromId, toId, role, msgContent, destPhoneStr, new ResponseCallback<ChatApi.SendMsgResult>() {
            @Override
            public void onResponse(Call<ChatApi.SendMsgResult> call, Response<ChatApi.SendMsgResult> response) {

            }

            @Override
            public void onFailure(Call<ChatApi.SendMsgResult> call, Throwable e) {

            }
        });
    }

    @Override
    public void pullMessages(final String myUsername, final String peerUsername,
                             String lastCursor, final PullMessagesListener listener) {
        // Fetches older messages for this pair of usernames starting from the fragment's cursor;
        // the listener receives the converted messages, or null on a failed request.
        ChatApi.getChatMessages(myUsername, peerUsername, lastCursor,
                new com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback<ChatApi.ChatMessageResult>(this) {
                    @Override
                    protected void onSuccessResponse(ChatApi.ChatMessageResult response) {
                        handleMessageResult(response);
                    }

                    protected void handleMessageResult(final ChatApi.ChatMessageResult result) {
                        // A null result returns without calling the listener.
                        if (result == null) {
                            return;
                        }

                        // A result of 1 is success; conversion to EMMessage runs on a background
                        // thread, and the listener is called on the main thread from
                        // onPostExecute.
                        if (result.getResult() == 1) {
                            new AsyncTask<String, Integer, List<EMMessage>>() {

                                @Override
                                protected void onPostExecute(List<EMMessage> emMessages) {
                                    super.onPostExecute(emMessages);
                                    if (listener != null) {
                                        listener.onPullMoreMessages(emMessages);
                                    }
                                }

                                @Override
                                protected List<EMMessage> doInBackground(String... params) {
                                    return ChatApi.convertToEMMessages(ChatActivity.this.getApplicationContext(),
                                            result, myUsername, peerUsername);
                                }
                            }.execute();
                        } else {
                            // On failure the server's error text is shown, and the listener gets
                            // null so the fragment can stop its loading state.
                            Toast.makeText(ChatActivity.this.getApplicationContext(), result.getErrorMsg(),
                                    Toast.LENGTH_SHORT).show();

                            if (listener != null) {
                                listener.onPullMoreMessages(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void sendCommonSentence(String content) {
        // Records a tap event with the chosen phrase; sending the phrase itself is left to the
        // fragment.
        LogHelper.commonLog().tap()
                .elementId("common_sentence")
                .page("im")
                .param("sentence", content)
                .enqueue();
    }
}
