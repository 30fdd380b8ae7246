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

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分组列表：名称、未读数和最近一条消息；点一个分组打开它的消息。
 */
public class GroupListFragment extends Fragment {

    private GroupListPresenter presenter;
    private ArrayAdapter<InboxService.GroupInfo> adapter;

    public void setPresenter(GroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<InboxService.GroupInfo>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, new ArrayList<InboxService.GroupInfo>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                InboxService.GroupInfo group = getItem(position);
                String unread = group.unreadCount > 0 ? "（" + new UnreadFormatter().format(group.unreadCount) + "）" : "";
                ((TextView) item.findViewById(android.R.id.text1)).setText(group.name + unread);
                ((TextView) item.findViewById(android.R.id.text2)).setText(group.lastMessage);
                return item;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InboxService.GroupInfo group = adapter.getItem(position);
                startActivity(InboxActivity.newIntentWithGroup(getActivity(), group.group, group.name));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadGroups();
        }
    }

    void showGroups(List<InboxService.GroupInfo> groups) {
        adapter.clear();
        if (groups != null) {
            adapter.addAll(groups);
        }
    }
}
