/* Stand-in for the EaseUI chat screen of the Hyphenate IM SDK: EaseChatFragment. No IM server is
 * reached. The conversation with each peer (argument "otherusername") is kept in memory for the
 * life of the process: the screen lists it, sending a text adds it there (so it is there when the
 * chat is opened again), and on opening it asks the host's MessageListener.pullMessages for the
 * stored history and merges what comes back. With "has_order_info", an order bar shows
 * "route_info" and "goods_info"; a tap on it calls jump2OrderDetail("order_id"). The local side
 * has no IM login here, so it is named by its user id ("my_id"). Each sent text is also handed to
 * the host's send2MessageCenter (from "my_id" to "other_id", the sender's role being the "type"
 * argument), as the SDK does for the message centre. */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseChatFragment extends Fragment {

    /** What the chat screen asks of its host. */
    public interface MessageListener {

        interface PullMessagesListener {
            /** Null when nothing could be loaded. */
            void onPullMoreMessages(List<EMMessage> messages);
        }

        void jump2OrderDetail(long orderId);

        void send2MessageCenter(long fromId, long toId, String msgContent, String role, String destPhoneStr);

        void pullMessages(String myUsername, String peerUsername, String lastCursor,
                          PullMessagesListener listener);

        void sendCommonSentence(String content);
    }

    /** Conversations of this process, by peer username. */
    private static final Map<String, List<EMMessage>> conversations = new HashMap<>();

    private MessageListener messageListener;
    private List<EMMessage> conversation;
    private String myUsername;
    private String peerUsername;
    private String myName;
    private String otherName;
    private long myId;
    private long otherId;
    private String role;
    private MessageAdapter adapter;
    private ListView listView;

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    static synchronized List<EMMessage> conversationWith(String peer) {
        List<EMMessage> messages = conversations.get(peer);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(peer, messages);
        }
        return messages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Context context = inflater.getContext();
        peerUsername = args.getString("otherusername", args.getString("userId"));
        myUsername = String.valueOf(args.getLong("my_id"));
        myName = args.getString("my_name");
        otherName = args.getString("other_name");
        myId = args.getLong("my_id");
        otherId = args.getLong("other_id");
        role = String.valueOf(args.getInt("type"));
        conversation = conversationWith(peerUsername);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(otherName);
        title.setPadding(24, 16, 24, 16);
        root.addView(title);

        if (args.getBoolean("has_order_info")) {
            final long orderId = args.getLong("order_id");
            TextView orderBar = new TextView(context);
            orderBar.setText(args.getString("route_info") + "\n" + args.getString("goods_info"));
            orderBar.setPadding(24, 8, 24, 8);
            orderBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageListener != null) {
                        messageListener.jump2OrderDetail(orderId);
                    }
                }
            });
            root.addView(orderBar);
        }

        listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    sendText(text);
                    input.setText("");
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (messageListener != null) {
            messageListener.pullMessages(myUsername, peerUsername, null,
                    new MessageListener.PullMessagesListener() {
                        @Override
                        public void onPullMoreMessages(List<EMMessage> messages) {
                            merge(messages);
                        }
                    });
        }
    }

    private void sendText(String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, peerUsername);
        message.setFrom(myUsername);
        message.setStatus(EMMessage.Status.SUCCESS);
        synchronized (EaseChatFragment.class) {
            conversation.add(message);
        }
        refresh();
        if (messageListener != null) {
            messageListener.send2MessageCenter(myId, otherId, text, role, "");
        }
    }

    /** Adds the messages not yet in the conversation, in time order. */
    private void merge(List<EMMessage> messages) {
        if (messages == null) {
            return;
        }
        synchronized (EaseChatFragment.class) {
            for (EMMessage message : messages) {
                boolean known = false;
                for (EMMessage kept : conversation) {
                    if (kept.getMsgId() != null && kept.getMsgId().equals(message.getMsgId())) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    conversation.add(message);
                }
            }
            Collections.sort(conversation, new Comparator<EMMessage>() {
                @Override
                public int compare(EMMessage a, EMMessage b) {
                    return a.getMsgTime() < b.getMsgTime() ? -1 : a.getMsgTime() == b.getMsgTime() ? 0 : 1;
                }
            });
        }
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversation.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            row.setPadding(24, 8, 24, 8);
            EMMessage message = getItem(position);
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            String name = mine ? myName : otherName;
            if (TextUtils.isEmpty(name)) {
                name = mine ? "我" : "对方";
            }
            row.setText(name + ": " + message.getBody());
            return row;
        }
    }
}
