package com.lorvonix.lib.inbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import message.MessageInfo;

/**
 * 一个分组里的消息：文字和时间；点一条打开消息详情。
 */
public class GroupDetailFragment extends Fragment {

    private GroupDetailPresenter presenter;
    private ArrayAdapter<MessageInfo> adapter;

    public void setPresenter(GroupDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<MessageInfo>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, new ArrayList<MessageInfo>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                MessageInfo message = getItem(position);
                ((TextView) item.findViewById(android.R.id.text1)).setText(message.getText());
                ((TextView) item.findViewById(android.R.id.text2)).setText(DateUtil.formatTime(message.getTime()));
                return item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(MessageActivity.newIntent(getActivity(), adapter.getItem(position)));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            getActivity().setTitle(presenter.getGroupName());
            presenter.loadMessages();
        }
    }

    void showMessages(List<MessageInfo> messages) {
        adapter.clear();
        if (messages != null) {
            adapter.addAll(messages);
        }
    }
}
