/*
 * Shows one order whose location check is overdue. It reads the order id from the launching intent
 * and fills route, cargo, driver, fee and time fields from its DealInfo row. A refresh task starts
 * in onCreate, and the delay button starts a confirm task; both tasks receive this activity. The
 * deliver button opens EvaluateActivity for a result, and an OK result there makes this screen
 * return code 10 and close. The right title button opens the complaint screen.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.ComplainActivity;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import app.model.DealInfo;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.DateTimeHelper;
import app.util4.UiUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单信息
 *
 */
public class ViewOrderTimeOutInfoActivity extends CommonFragmentActivity
        implements View.OnClickListener {
    /**
     * Request code used for EvaluateActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_EVALUATE = 0;
    @ViewInject(id = R.id.tv_content)
    private TextView contentText;
    @ViewInject(id = R.id.tv_title)
    private TextView titleText;
    @ViewInject(id = R.id.ll_devider)
    private TextView dividerText;
    @ViewInject(id = R.id.ll_deliver_time)
    private LinearLayout deliverTimeLayout;
    @ViewInject(id = R.id.ll_evaluate)
    private LinearLayout evaluateLayout;
    @ViewInject(id = R.id.btn_title_right_text)
    private Button rightTitleButton;
    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView leftTitleImage;
    @ViewInject(id = R.id.btn_delay)
    private Button delayButton;
    @ViewInject(id = R.id.btn_deliver)
    private Button deliverButton;
    @ViewInject(id = R.id.img_avatar)
    private UserAvatarImageView avatarView;
    /**
     * Comes from the "orderId" extra and is 0 when the extra is absent; the deliver button then
     * does nothing.
     */
    long orderId;
    /**
     * Obtained through managedQuery, so the activity manages the cursor's lifecycle.
     */
    private Cursor cursor;
    @ViewInject(id = R.id.tv_start)
    private TextView startText;
    @ViewInject(id = R.id.tv_end)
    private TextView endText;
    @ViewInject(id = R.id.tv_weight)
    private TextView weightText;
    @ViewInject(id = R.id.tv_length)
    private TextView lengthText;
    @ViewInject(id = R.id.tv_truck_name)
    private TextView truckNameText;
    @ViewInject(id = R.id.tv_cargo_name)
    private TextView cargoNameText;
    @ViewInject(id = R.id.tv_telephone)
    private TextView telephoneText;
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberText;
    @ViewInject(id = R.id.tv_money)
    private TextView moneyText;
    @ViewInject(id = R.id.tv_start_time)
    private TextView startTimeText;
    @ViewInject(id = R.id.tv_end_time)
    private TextView endTimeText;
    @ViewInject(id = R.id.tv_evaluate)
    private TextView evaluateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_time_out);
        // Injection has to follow setContentView, because the annotated fields are looked up in
        // the inflated layout. Every listener assignment below depends on it.
        FinalActivity.initInjectedView(this);

        // Read before the load task starts so the order id is already set.
        readIntentOrderId();

        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText("投诉");

        leftTitleImage.setOnClickListener(this);
        rightTitleButton.setOnClickListener(this);
        delayButton.setOnClickListener(this);
        deliverButton.setOnClickListener(this);
        startLoadTask();
    }

    /**
     * Package-visible. It reads only the first row whose _order_id matches. When there are no
     * rows, the views keep their layout defaults.
     */
    final void loadOrderInfo() {
        cursor = managedQuery(DealInfo.contentUri, null, "_order_id=?"
                , new String[]{orderId + ""}, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                DealInfo dealInfo = new DealInfo(cursor);
                titleText.setText("定位逾期");
                startText.setText(CityRepository.getInstance(this).getCityName(dealInfo.getStart()));
                endText.setText(CityRepository.getInstance(this).getCityName(dealInfo.getEnd()));
                // A weight or length of zero or less shows the unknown text; otherwise the value
                // gets a unit suffix, for example weight 12 shows as "12t".
                weightText.setText(dealInfo.getCargoWeight() > 0 ? dealInfo.getCargoWeight() + "t" : getString(R.string.unknow));
                lengthText.setText(dealInfo.getCargoLength() > 0 ? dealInfo.getCargoLength() + "米" : getString(R.string.unknow));
                cargoNameText.setText(dealInfo.getCargoName());
                truckNameText.setText(dealInfo.getDriverName());
                telephoneText.setText(dealInfo.getDriverPhone());
                truckNumberText.setText(dealInfo.getDriverTruckNumber());
                // The stored fee is divided by 100 before the currency suffix is appended.
                moneyText.setText(dealInfo.getCargoFee() / 100 + "元");
                // Only the start time is filled here, from the create time. The end time and
                // evaluation views are not set in this method.
                startTimeText.setText(DateTimeHelper.formatWithPattern(dealInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
                avatarView.setUrl(AppDirs.joinPath(dealInfo.getDriverPic()));
            }


        }
    }

    private void readIntentOrderId() {
        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", 0L);

    }

    //联系客服
    public void onContactServiceCenter(View v) {
        UiUtils.dialHotline(this);
    }

    private void startLoadTask() {
        // Passes the loading text as both title and message, with cancelable false, showDialog
        // true and autoDismiss false.
        new ViewOrderTimeOutRefreshTask(ViewOrderTimeOutInfoActivity.this,
                ViewOrderTimeOutInfoActivity.this,
                R.string.loading,
                R.string.loading,
                false,
                true,
                false).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right_text:
                startActivity(new Intent(getBaseContext(), ComplainActivity.class));
                break;
            case R.id.btn_delay:
                startDelayTask();
                break;
            case R.id.btn_deliver:
                // Without a positive order id the click does nothing.
                if (orderId > 0) {
                    Intent intent = new Intent(ViewOrderTimeOutInfoActivity.this, EvaluateActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivityForResult(intent, REQUEST_EVALUATE);
                }
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK evaluation closes this screen, and it passes result code 10 back to whoever
        // started it.
        if (requestCode == REQUEST_EVALUATE && resultCode == RESULT_OK) {
            setResult(10);
            finish();
        }
    }

    private void startDelayTask() {
        // Passes message resource 0, unlike the load task, which passes the loading text for both
        // title and message.
        new ViewOrderTimeOutConfirmTask(ViewOrderTimeOutInfoActivity.this,
                ViewOrderTimeOutInfoActivity.this,
                R.string.loading,
                0,
                false,
                true,
                false).execute();
    }

}
