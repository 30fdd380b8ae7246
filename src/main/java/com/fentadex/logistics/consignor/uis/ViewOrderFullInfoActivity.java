/*
 * Shows the full details of one deal, read from the local content provider by the order id in the
 * launching intent. onCreate injects views, reads the id, sets up the complaint and close buttons
 * and starts a detail task once. onStart registers a cursor loader on the deal row, and onResume
 * starts a simpler task each time. A delivered row becomes a DealInfo whose fields are formatted
 * into the views and whose type picks the title and whether the evaluation block is shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import app.model.DealInfo;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单完整信息
 */
public class ViewOrderFullInfoActivity extends CommonFragmentActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    @ViewInject(id = R.id.tv_content)
    private TextView contentText;

    @ViewInject(id = R.id.tv_title)
    private TextView titleText;

    @ViewInject(id = R.id.ll_devider)
    private TextView dividerView;

    @ViewInject(id = R.id.ll_deliver_time)
    private LinearLayout deliverTimeLayout;

    @ViewInject(id = R.id.ll_evaluate)
    private LinearLayout evaluateLayout;

    @ViewInject(id = R.id.btn_title_right_text)
    private Button rightButton;

    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView leftImage;

    @ViewInject(id = R.id.img_avatar)
    private UserAvatarImageView avatarView;


    /**
     * Read from the "orderId" extra in onCreate, which runs before onStart creates the loader, so
     * the query sees it; 0 when the extra is absent.
     */
    long orderId;

    /**
     * Holds the last row bound and is replaced on each loader delivery.
     */
    DealInfo order;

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

    @ViewInject(id = R.id.tv_cargo_address)
    private TextView cargoAddressText;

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
        setContentView(R.layout.activity_order_info_full);
        FinalActivity.initInjectedView(this);

        // Must run before onStart so onCreateLoader has the id.
        readOrderId();
        rightButton.setVisibility(View.VISIBLE);

        rightButton.setText("投诉");
        // The complaint button is shown in the title bar and its action lives in
        // ViewOrderComplainListener.
        rightButton.setOnClickListener(new ViewOrderComplainListener(this));
        leftImage.setOnClickListener(new ViewOrderFullInfoFinishListener(this));
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrder();
    }

    private void loadOrder() {
        new ViewOrderFullInfoSimpleTask(this, this).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(
            int arg0, Bundle arg1) {
        // Selects rows whose _order_id equals orderId.
        return new CursorLoader(getBaseContext(),
                DealInfo.contentUri,
                null, "_order_id=?", new String[]{orderId + ""}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindCursor(cursor);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        bindCursor(null);
    }

    /**
     * A null cursor, including the loader reset case, returns early and keeps the current views;
     * otherwise only the first row is bound.
     */
    private void bindCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        if (cursor == null) {
            return;
        }

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                order = new DealInfo(cursor);
                bindOrder();
            }
        }
    }

    private void bindOrder() {
        int state = order.getType();


        startText.setText(CityRepository.getInstance(this).getCityName(order.getStart()));
        endText.setText(CityRepository.getInstance(this).getCityName(order.getEnd()));

        // A weight or length that is not positive shows the unknown string instead of a number,
        // e.g. a weight of 0 reads as that string rather than "0t".
        weightText.setText(order.getCargoWeight().doubleValue() > 0 ? order.getCargoWeight() + "t" : getString(R.string.unknow));
        lengthText.setText(order.getCargoLength().doubleValue() > 0 ? order.getCargoLength() + "米" : getString(R.string.unknow));
        cargoNameText.setText(order.getCargoName());
        cargoAddressText.setText(order.getCompanyAddress());
        truckNameText.setText(order.getDriverName());
        telephoneText.setText(order.getDriverPhone());
        truckNumberText.setText(order.getDriverTruckNumber());
        // The fee is divided by 100 before the yuan unit is appended.
        moneyText.setText(order.getCargoFee() / 100 + "元");

        // Both times use the pattern year-month-day hour:minute.
        startTimeText.setText(DateTimeHelper.formatWithPattern(order.getCreateTime().longValue(), "yyyy-MM-dd HH:mm"));
        endTimeText.setText(DateTimeHelper.formatWithPattern(order.getDeliverTime().longValue(), "yyyy-MM-dd HH:mm"));

        avatarView.setUrl(AppDirs.joinPath(order.getDriverPic()));
        // Tapping the driver's phone number is handled by ViewOrderFullInfoCallListener.
        telephoneText.setOnClickListener(new ViewOrderFullInfoCallListener(this));
        // Type 2 titles the page as refunded and 3 as delivered; 4 and 6 also say delivered and
        // reveal the evaluation block; any other type leaves the title and evaluation untouched.
        switch (state) {
            case 2:
                titleText.setText("已退款");
                break;
            case 3:
                titleText.setText("货已送达");
                break;
            case 4:
            case 6:
                //evaluate
                titleText.setText("货已送达");
                int score = order.getCargoEvaluateScore();

                // Score 1 is a negative rating, 5 positive and 2 to 4 neutral, each with its own
                // icon; any other score leaves the evaluation text and icon as they were.
                if (score == 1) {
                    evaluateText.setText("差评");
                    evaluateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_chaping), null, null, null);
                } else if (score == 5) {
                    evaluateText.setText("好评");
                    evaluateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_haoping), null, null, null);
                } else if (score > 1 && score < 5) {
                    evaluateText.setText("中评");
                    evaluateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_zhongping), null, null, null);
                }


                // An empty comment is shown as the "none" placeholder.
                contentText.setText(TextUtils.isEmpty(order.getEvaluateComment()) ? "无" : order.getEvaluateComment());
                evaluateLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void readOrderId() {
        orderId = getIntent().getLongExtra("orderId", 0);
    }

    /**
     * Each instance takes a fresh id from LoaderIds, which initLoader reuses on later onStart
     * calls.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    protected void onStart() {
        super.onStart();
        getSupportLoaderManager().initLoader(loaderId, null,
                this);
    }

    /**
     * Runs once from onCreate, unlike loadOrder, which runs on every resume.
     */
    private void loadDetail() {
        new ViewOrderFullInfoTask(this, this, R.string.loading, R.string.loading, false,
                true, false).execute();
    }

}
