/*
 * Shows the push-notification switch for one subscription, identified by the sub_id extra, and
 * offers to delete it. A cursor loader reads the _push_flag column for that id and the current
 * user from the FocusLine provider. Each load updates pushEnabled and the switch image together
 * through setPushEnabled. The switch is drawn as on until the first load arrives. Tapping it goes
 * to SubscribeSettingSaveListener, and the delete button starts SubscribeSettingDeleteTask.
 */
package com.fentadex.logistics.consignor.uis;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;

import app.model.AppPrefs;
import app.model.FocusLine;
import app.util4.LoaderIds;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubscribeSettingActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    @ViewInject(id = R.id.cb_close_notification)
    private TextView pushSwitch;
    @ViewInject(id = R.id.btn_delete_subscribe)
    private Button deleteButton;
    String subId;
    boolean pushEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_setting);
        FinalActivity.initInjectedView(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.setting);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new SubscribeSettingCloseListener(this));
        loadSubId();
        setPushEnabled(true);
        pushSwitch.setOnClickListener(new SubscribeSettingSaveListener(this));
        deleteButton.setOnClickListener(this);

    }

    /**
     * Set when the activity object is built, so it is ready before onStart uses it.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    protected void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with this id, so repeated onStart calls do not
        // restart the query.
        getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    private void loadSubId() {
        subId = getIntent().getStringExtra("sub_id");
        // Without an id there is nothing to configure, so the screen closes; finish() does not
        // stop the rest of onCreate from running.
        if (TextUtils.isEmpty(subId)) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the delete button uses this listener, so every click here starts the delete task.
        new SubscribeSettingDeleteTask(this, this).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The user id is turned into text because selection arguments are strings; sorting by
        // _update_time DESC puts the newest row first.
        CursorLoader loader = new CursorLoader(getBaseContext(), FocusLine.CONTENT_URI,
                new String[]{"_push_flag"}, "_id=? AND _owner_id=?",
                new String[]{subId, "" + AppPrefs.getUserId()}, "_update_time DESC");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updatePushFlag(data);
    }

    private void updatePushFlag(Cursor data) {
        // Only the first row is used, and a null or empty cursor leaves the switch as it is. A
        // flag of 0 turns the switch off and any other value turns it on, so 1 and 2 both show it
        // open.
        if (data != null && data.getCount() > 0 && data.moveToFirst()) {
            int pushFlag = data.getInt(data.getColumnIndex("_push_flag"));
            if (pushFlag == 0) {
                setPushEnabled(false);
            } else {
                setPushEnabled(true);
            }
        }
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        if (this.pushEnabled) {
            this.pushSwitch.setBackgroundResource(R.drawable.img_switch_open);
        } else {
            this.pushSwitch.setBackgroundResource(R.drawable.img_switch_close);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the cursor is no longer valid; passing null keeps the last state shown.
        updatePushFlag(null);
    }
}
