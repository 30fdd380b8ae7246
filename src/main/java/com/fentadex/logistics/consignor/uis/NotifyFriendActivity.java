/*
 * Opens a screen for choosing friends to notify about one goods record. It reads the goods id,
 * destination city and truck length from the intent and passes them to the FriendFragment declared
 * in the layout. The title reads "select friends", and the back button is hidden.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.uis.fragment.FriendFragment;

public class NotifyFriendActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_friends);
        // The fragment is looked up by id in the inflated layout, so this must come after
        // setContentView.
        initFriendFragment();
        initTitle();
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.select_friends_title));
        // With the back button hidden, the system back key is the remaining way out of this
        // screen.
        findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
    }

    private void initFriendFragment() {
        // An absent "goodId" extra reads as 0 and takes the finish branch below.
        long id = getIntent().getLongExtra("goodId", 0);
        String endCity = getIntent().getStringExtra("end_city");
        String mTruckLength = getIntent().getStringExtra("truck_length");

        if (id <= 0) {
            finish();
        }

        // The fragment comes from the layout, so the id must match a FriendFragment element in
        // activity_notify_friends.
        FriendFragment fragment = (FriendFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment_friends);
        fragment.setNotifyId(id);
        fragment.addAddressCode(endCity);
        fragment.setTruckLength(mTruckLength);
    }
}
