/*
 * Shows the drivers who were contacted about one goods listing and lets the user call them back.
 * start() passes the goods as the "goods" extra. onCreate reads it, wires the title bar, list and
 * adapter, and then runs LoadContactsTask, which reports back through showContacts. Tapping a
 * phone in the adapter reaches showCallDialog, which opens a CallDialog filled with the goods and
 * that phone. The dialog's makeCall callback then runs MakeCallTask with the same position and
 * phone.
 */
package com.fentadex.logistics.consignor.calllist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.model.ContactPhone;
import app.model.Goods2;
import app.model.GoodsCallContact;

import java.util.List;

public class CallListActivity extends CommonFragmentActivity implements CallDialog.Listener, ContactAdapter.Listener {
    /**
     * 货源信息, 前一个页面传递过来, 用于填充打电话时的货源信息
     */
    Goods2 goods;
    private XwEmptyLayout emptyLayout;
    private ListView contactList;
    ContactAdapter adapter;
    List<GoodsCallContact> contacts;
    CallDialog dialog;

    /**
     * The "goods" key must match the one onCreate reads with getSerializableExtra, or goods will
     * be null.
     */
    public static void start(Activity activity, Goods2 goods) {
        Intent intent = new Intent(activity, CallListActivity.class);
        intent.putExtra("goods", goods);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllist_new);
        goods = (Goods2) getIntent().getSerializableExtra("goods");

        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setLeftBack(this);
        titlebar.setTitle("联系的司机");

        contactList = (ListView) findViewById(R.id.list_contactlist);
        emptyLayout = (XwEmptyLayout) findViewById(R.id.empty_contactlist);

        // The adapter is attached before loadContacts starts, so the task's result always has a
        // list to fill.
        adapter = new ContactAdapter(this);
        adapter.setListener(this);
        contactList.setAdapter(adapter);
        loadContacts();
    }

    private void loadContacts() {
        new LoadContactsTask(this, this).execute();
    }

    public void showContacts(List<GoodsCallContact> contacts) {
        this.contacts = contacts;
        // For a null or empty result, only the empty view is registered; the adapter keeps
        // whatever contacts it already had.
        if (contacts == null || contacts.size() == 0) {
            contactList.setEmptyView(emptyLayout);
        }else {
            adapter.setContacts(this.contacts);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCallDialog(int position, ContactPhone phone) {
        // A new dialog is created on each tap and replaces the previous one in the field.
        dialog = new CallDialog(this);
        dialog.setData(goods, phone).setListener(this).show();
    }

    @Override
    public void makeCall(int position, ContactPhone phone, CallDialog dialog) {
        new MakeCallTask(this, this, position, phone).execute();
    }
}
