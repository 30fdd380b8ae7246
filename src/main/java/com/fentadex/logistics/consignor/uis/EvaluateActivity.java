/*
 * Shows a screen for rating an order. onCreate reads the order id from the launching intent, then
 * setupViews looks up that order's row in the DealInfo content provider and fills the header from
 * either the cargo columns or the driver columns. The user type stored in AppPrefs decides both
 * which columns are read and whether a star bar or a three-choice radio group is shown.
 * submitEvaluate then stores the chosen score in a field and starts EvaluateSubmitTask with the
 * typed comment.
 */
package com.fentadex.logistics.consignor.uis;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.model.AppPrefs;
import app.model.DealInfo;
import app.util4.AppDirs;
import app.util4.CursorUtils;
import app.util4.DateTimeHelper;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluateActivity extends CommonActivity {

    @ViewInject(id = R.id.img_user_avatar) UserAvatarImageView avatarView;

    @ViewInject(id = R.id.tv_name) private TextView nameText;

    @ViewInject(id = R.id.tv_truck_number) private TextView truckNumberText;

    @ViewInject(id = R.id.tv_date) private TextView dateText;

    @ViewInject(id = R.id.rb_evaluate) private RatingBar ratingBar;

    @ViewInject(id = R.id.et_evalute) private EditText commentInput;

    @ViewInject(id = R.id.btn_commit) private Button commitButton;

    /**
     * Order being rated; it stays 0 when the intent carries no order_id extra.
     */
    long orderId;

    @ViewInject(id = R.id.tv_title) private TextView titleText;

    @ViewInject(id = R.id.btn_title_left_img) private ImageView backImage;

    @ViewInject(id = R.id.rg_evaluate_with_flower) private RadioGroup flowerRadioGroup;

    /**
     * Set in setupViews when AppPrefs reports user type 1 and read again by submitEvaluate, so
     * setupViews must run before any submit.
     */
    boolean isCargoMode = false;
    /**
     * Starts at 5, so a submit with no radio button checked keeps 5; after a submit it holds the
     * last chosen value.
     */
    int score = 5;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_evaluate);
        // Must follow setContentView, because the ViewInject fields are bound to the inflated
        // layout and stay null until this call.
        FinalActivity.initInjectedView(this);
        // A missing extra falls back to 0, which the check below treats as no order.
        orderId = getIntent().getLongExtra("order_id", 0);
        if (orderId == 0) {
            this.finish();
        }
        this.setupViews();
    }

    private void setupViews() {
        this.isCargoMode = AppPrefs.getUserType() == 1;
        this.titleText.setText("评价");
        this.backImage.setOnClickListener(new EvaluateCloseListener(this));
        if (isCargoMode) {
            // The order id is bound as a string argument, so an id of 42 is matched as "42"; only
            // the first matching row is read.
            Cursor cursor = getContentResolver().query(DealInfo.contentUri,
                    new String[]{
                            "_cargo_picture", "_cargo_name",
                            "_cargo_company_name", "_update_time"
                    }, "_order_id=?", new String[]{orderId+""}, null);
            // With no matching row, the header views keep their layout defaults.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String name =
                        cursor.getString(cursor.getColumnIndex("_cargo_name"));
                String truck_last_info =
                        cursor.getString(
                                cursor.getColumnIndex("_cargo_company_name"));
                long pubDate = cursor.getLong(cursor.getColumnIndex("_update_time"));
                String avatar =
                        cursor.getString(cursor.getColumnIndex("_cargo_picture"));
                nameText.setText(name);
                truckNumberText.setText(truck_last_info);
                // The stored update time is formatted by DateTimeHelper for display.
                dateText.setText(DateTimeHelper.getInstance(this).formatSmartDate(pubDate));
                if (!TextUtils.isEmpty(avatar)) {
                    avatarView.setUrl(AppDirs.joinPath(avatar));
                }
            }
            // The cursor is closed whether or not a row was found.
            CursorUtils.close(cursor);
        } else
        {
            // Same lookup as the cargo branch, but it reads the driver's picture, name and truck
            // number instead.
            Cursor cursor = getContentResolver().query(DealInfo.contentUri,
                    new String[]{
                            "_driver_pic", "_driver_name",
                            "_driver_truck_number", "_update_time"
                    }, "_order_id=?", new String[]{orderId+""}, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String name =
                        cursor.getString(cursor.getColumnIndex("_driver_name"));
                String truck_last_info =
                        cursor.getString(
                                cursor.getColumnIndex("_driver_truck_number"));
                long pubDate = cursor.getLong(cursor.getColumnIndex("_update_time"));
                String avatar =
                        cursor.getString(cursor.getColumnIndex("_driver_pic"));
                nameText.setText(name);
                truckNumberText.setText(truck_last_info);
                dateText.setText(DateTimeHelper.getInstance(this).formatSmartDate(pubDate));
                if (!TextUtils.isEmpty(avatar)) {
                    avatarView.setUrl(AppDirs.joinPath(avatar));
                }
            }
            CursorUtils.close(cursor);
        }
        this.commitButton.setOnClickListener(new EvaluateSubmitListener(this));
        // Cargo mode shows the star rating with an optional comment; the other mode shows the
        // radio group and asks for a comment that must not be empty.
        if (isCargoMode) {
            findViewById(R.id.ll_evaluate_with_star).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_evaluate_with_flower).setVisibility(View.GONE);
            commentInput.setHint("请在此输入您的评价（最多140字）");
        } else {
            findViewById(R.id.ll_evaluate_with_star).setVisibility(View.GONE);
            findViewById(R.id.ll_evaluate_with_flower).setVisibility(View.VISIBLE);
            commentInput.setHint("请在此输入您的评价（不能为空，最多140字）");
        }

    }

    final void submitEvaluate() {
        String comment = commentInput.getText().toString();
        if (isCargoMode) {
            // getRating returns a float, and the cast drops the fraction, so 3.5 stars gives a
            // score of 3.
            score = (int) ratingBar.getRating();
        } else {
            // The flower choices map to scores 5, 3 and 1
            switch (flowerRadioGroup.getCheckedRadioButtonId()) {
                case R.id.rb_one:
                    score = 5;
                    break;
                case R.id.rb_two:
                    score = 3;
                    break;
                case R.id.rb_three:
                    score = 1;
                    break;
            }
            // Only this mode requires a comment. An empty one shows a toast and returns before any
            // task starts, although score has already been updated.
            if (TextUtils.isEmpty(comment)) {
                UiUtils.showToast(getBaseContext(), "请填写评价内容！评价内容不能为空！");
                return;
            }
        }

        // A new task is created for each submit and gets the comment directly, while the score
        // stays in the field.
        new EvaluateSubmitTask(this, this, comment).execute();
    }
}
