/*
 * Shows the authentication status of one user whose id comes from the intent extra "userId", and
 * finishes at once when that id is negative. onCreate injects the views, reads the extras and
 * starts ViewAuthStatusTask. onStart registers a CursorLoader for the AuthenticateModel row whose
 * _id is that user id. Each cursor it delivers goes to bindData, which shows or hides sections by
 * the authentication flags and the user type, then fills the text, avatar and rating views. userId
 * is the state shared by these steps, so it must be read in onCreate before onStart starts the
 * loader.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import app.model.AuthenticateModel;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import app.util4.AppDirs;
import app.util4.LoaderIds;

/**
 * 查看车辆认证状态.
 */

public class ViewAuthStatusActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    // 基本信息
    @ViewInject(id = R.id.tv_name)
    private TextView name;

    // 车辆信息
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumber;

    @ViewInject(id = R.id.user_avatar)
    private UserAvatarImageView avatar;

    @ViewInject(id = R.id.tv_id_number)
    private TextView idNumber;

    @ViewInject(id = R.id.tv_order_count)
    private TextView orderCount;

    @ViewInject(id = R.id.rb_total_rating)
    private RatingBar ratingBar;

    @ViewInject(id = R.id.layout_rating)
    private ViewGroup ratingLayout;
    /**
     * Injected from the same view id as companyName, so this field and companyName refer to one
     * TextView, and the later of the two setText calls in bindData decides its text.
     */
    @ViewInject(id = R.id.tv_company_name)
    private TextView companyNameBottom;
    // 公司信息
    @ViewInject(id = R.id.layout_company_name)
    private ViewGroup companyNameLayout;
    @ViewInject(id = R.id.layout_company_address)
    private ViewGroup companyAddressLayout;
    @ViewInject(id = R.id.tv_company_name)
    private TextView companyName;
    @ViewInject(id = R.id.tv_company_address)
    private TextView companyAddress;
    /**
     * Shares its view id with companyAddress in the same way, so both fields write to one
     * TextView.
     */
    @ViewInject(id = R.id.tv_company_address)
    private TextView companyAddressBottom;

    @ViewInject(id = R.id.img_tag_line_0)
    private ImageView tagLine0;
    @ViewInject(id = R.id.img_tag_line_1)
    private ImageView tagLine1;
    @ViewInject(id = R.id.img_tag_line_2)
    private ImageView tagLine2;

    /**
     * -1 marks "no user". readIntentExtras keeps it only when it is 0 or more, and onCreateLoader
     * turns it into the selection argument.
     */
    long userId = -1;
    boolean isCarrier = false;

    /**
     * Taken once per activity instance, so every onStart passes the same id and initLoader
     * reconnects to the existing loader instead of building a new one.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_auth_status);
        // Must run before any @ViewInject field is used; until then those fields are null.
        FinalActivity.initInjectedView(this);

        readIntentExtras();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_title_left_img).setOnClickListener(
                new ViewAuthStatusCloseListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.authen_status2);
    }

    private void readIntentExtras() {
        userId = getIntent().getLongExtra("userId", -1);
        isCarrier = getIntent().getBooleanExtra("is_carrier", true);

        // A missing extra yields the default -1, so the activity closes without starting the task
        // or using the id.
        if (userId >= 0)
            loadUserData();
        else
            finish();
    }

    private void loadUserData() {
        new ViewAuthStatusTask(ViewAuthStatusActivity.this, ViewAuthStatusActivity.this,
                R.string.loading, 0, false, true, false).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start with the same id from LoaderIds.nextId(), with this activity as the
        // callbacks.
        getSupportLoaderManager().initLoader(loaderId, null, this);
    }

    // implements LoaderManager.LoaderCallbacks<Cursor>
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection argument is the user id as a string, so at most the rows the provider
        // holds under that _id come back, and only the first is used.
        return new CursorLoader(this, AuthenticateModel.CONTENT_URI, null, "_id=?",
                new String[] { "" + userId }, null);
    }

    // implements LoaderManager.LoaderCallbacks<Cursor>
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindData(data);
    }

    private void bindData(Cursor data) {
        if (data == null)
            return;

        // An empty cursor leaves the layout exactly as inflated or as last bound.
        if (!data.moveToFirst())
            return;

        AuthenticateModel model = new AuthenticateModel(data);

        if (model == null)
            return;
        //司机认证状态
        if (model.getAuthenticated() == 1L) {
            findViewById(R.id.ll_id_auth).setVisibility(View.VISIBLE);
            // 如果是个体司机

            if (model.getUserType() == 1) {
                // 个体司机
                tagLine1.setVisibility(View.GONE);
                tagLine2.setVisibility(View.GONE);
                companyAddressLayout.setVisibility(View.GONE);
                companyNameLayout.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.GONE);
                tagLine0.setVisibility(View.GONE);
            } else {
                tagLine1.setVisibility(View.VISIBLE);
                tagLine2.setVisibility(View.VISIBLE);
                companyAddressLayout.setVisibility(View.VISIBLE);
                companyNameLayout.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.VISIBLE);
                tagLine0.setVisibility(View.VISIBLE);
            }
        }
        // The driving-licence section needs both a number authentication of 1 and userType 1.
        if (model.getNumberAuthenticated() == 1L) {
            // 如果是个体司机
            if (model.getUserType() == 1) {
                // 个体司机
                findViewById(R.id.ll_driving_license_auth).setVisibility(View.VISIBLE);
            }
        }
        // Which flag counts depends on the type. Type 1 uses the number flag and other types use
        // the licence flag. Example: userType 2 with licence flag 0 and authenticated 0 shows
        // ll_check_ok_not_authen. Setting either of those flags to 1 keeps it hidden.
        if(model.getUserType()==1){
            if (model.getNumberAuthenticated() != 1L && model.getAuthenticated() != 1L) {
                // 身份认证成功，但未认证
                findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
            }
        }else {
            if (model.getLicenseAuthenticated() != 1L && model.getAuthenticated() != 1L) {
                // 身份认证成功，但未认证
                findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
            }
        }

        name.setText(model.getUserName());
        // 车牌号
        truckNumber.setText(model.getTruckNumber());
        // 公司
        companyName.setText(model.getCompanyName());
        // 公司地址
        companyAddress.setText(model.getCompanyAddress());

        // 设置基本信息
        if (!TextUtils.isEmpty(model.getAvatarUrl())) {
            // Only a non-empty avatar URL is applied, so an empty one leaves whatever image the
            // view already had.
            avatar.setUrl(AppDirs.joinPath(model.getAvatarUrl()));
        }
        name.setText(model.getUserName());
        idNumber.setText(model.getIdNumber());
        // 订单数量
        orderCount.setText(getString(R.string.hitstory_order_format, model.getOrderCount()));
        // 评价
        if (model.getUserType() == 1) {
            // 个体司机
            ratingBar.setRating((float) model.getScore());
        } else if (model.getUserType() == 2) {
            // 车队
            ratingBar.setRating((float) model.getScore());
        }
        // 公司
        companyNameBottom.setText(model.getCompanyName());
        // 公司地址
        companyAddressBottom.setText(model.getCompanyAddress());

        // A new listener replaces the old one on every bind, so a click always uses the model from
        // the latest load.
        ratingLayout.setOnClickListener(new OpenCommentHistoryListener(this, model));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // bindData returns at once on null, so a reset leaves the last bound values on screen.
        bindData(null);
    }
}
