/*
 * Shows the comments the current user has received. onCreate binds the views, sets the title bar
 * and creates a CargoCommentPresenter, which loads the comments for UserSession's user id. The
 * presenter reports back through onCommentLoaded, which sets the rating text and fills the comment
 * div. Because the presenter is attached in onCreate and detached in onDestroy, its callbacks are
 * tied to this activity's lifetime.
 */
package com.fentadex.logistics.consignor.usercenter.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.driverprofile.CommentInfo;
import com.fentadex.logistics.consignor.driverprofile.CommentInfoDiv;
import com.fentadex.logistics.consignor.model.UserSession;

public class CargoCommentActivity extends CommonActivity
        implements CommentContract.CommentView {

    public static void start(final Context context) {
        Intent intent = new Intent(context, CargoCommentActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.div_comment_info)
    protected CommentInfoDiv cmtInfoDiv;
    @BindView(R.id.tv_comment)
    protected TextView tvComment;

    private CargoCommentPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cargo_comment);
        // Binding must come after setContentView, because it looks up cmtInfoDiv and tvComment in
        // the inflated layout.
        ButterKnife.bind(this);

        XwTitlebar titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle("我收到的评价");
        titleBar.setLeftBack(this);

        // The presenter is given the base context; it reaches the activity only as a view, through
        // attachView.
        presenter = new CargoCommentPresenter(getBaseContext());
        presenter.attachView(this);
        presenter.loadComments(UserSession.getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onCommentLoaded(CommentInfo cmtInfo) {
        // A result that is null, invalid, or arrives while isActive() reports false is ignored,
        // and the views stay as the layout defines them.
        if (cmtInfo != null && isActive()
                && cmtInfo.isValid()) {
            showRating(cmtInfo);
            cmtInfoDiv.setFixFlowLines(-1);
            cmtInfoDiv.setCmtInfo(cmtInfo);
            cmtInfoDiv.setVisibility(View.VISIBLE);
        }
    }

    // The rate is given as a percentage string such as "95%"
    private void showRating(CommentInfo cmtInfo) {
        // The rate is parsed only when it is non-empty and ends in '%'; otherwise tvComment keeps
        // its current text.
        if (!TextUtils.isEmpty(cmtInfo.favorableRate)
                && cmtInfo.favorableRate.endsWith("%")) {
            // The digits before the first '%' are parsed, so "95%" gives 95. Integer.parseInt
            // throws NumberFormatException when that part is not an integer, as with "%" alone.
            int rate = Integer.parseInt(cmtInfo.favorableRate.substring(0, cmtInfo.favorableRate.indexOf("%")));
            // 90 and above picks the good text, below 70 the bad text, and 70 through 89 the
            // middle text; for example, "80%" shows the middle one.
            if (rate >= 90) {
                tvComment.setText(R.string.cargo_comment_good);
            } else if (rate < 70) {
                tvComment.setText(R.string.cargo_comment_bad);
            } else {
                tvComment.setText(R.string.cargo_comment_middle);
            }
        }
    }


}
