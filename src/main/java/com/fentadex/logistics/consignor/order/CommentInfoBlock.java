package com.fentadex.logistics.consignor.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.comment.CommentScoreHelper;
import com.fentadex.commonbusiness.im.ChatEntrance;
import com.lorvonix.lib.ui.flowlayout.FlowLayout;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.im.ui.ChatActivity;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PhoneUtil;
import com.lorvonix.lib.im.api.ChatApi;
import com.lorvonix.lib.im.widget.ImageWithNumberBadgerView;
import com.lorvonix.lib.util.DensityUtil;

import app.util4.AppDirs;
import app.util4.UiUtils;

import java.util.List;

import imbadge.ImUnreadCounter;

/**
 * 订单详情卡片
 * 承运人信息块
 */

public class CommentInfoBlock extends LinearLayout {

    /**
     * Null until fillData runs. The IM click handlers check it and skip dialing, reporting and
     * chat until then.
     */
    private OrderDetailModel mDetail;
    private TextView tvCommentPic;
    private TextView tvComment;
    private FlowLayout tagContainer;
    private ImageView ivComment;

    private UserAuthAvatarView avatarView;
    private TextView tvDriverName;
    private TextView tvDriverInfo;

    private ImageView ivCall;
    private ImageWithNumberBadgerView ivIm;

    public CommentInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.block_comment_info, this);
        setOrientation(VERTICAL);
        tvCommentPic = findViewById(R.id.tv_comment_pic);
        tvComment = findViewById(R.id.tv_comment);
        tagContainer = findViewById(R.id.fl_tag_container);
        ivComment = findViewById(R.id.iv_comment);

        avatarView = findViewById(R.id.iv_driver_avatar);
        tvDriverName = findViewById(R.id.tv_driver_name);
        tvDriverInfo = findViewById(R.id.tv_driver_info);

        ivCall = findViewById(R.id.iv_call);
        ivIm = findViewById(R.id.iv_im);

    }

    /**
     * Icon visibility follows getImEnable, but the click branches on instantMsgFlag. When that
     * flag is false, an alert offers to call the driver; otherwise the click opens the chat.
     */
    public void setImInfo(final ChatApi.InstantMsgResult instantMsgResult) {
        if (instantMsgResult.getImEnable()) {
            ivIm.setVisibility(VISIBLE);
        } else {
            ivIm.setVisibility(GONE);
        }
        ivIm.setBadgerNumber(ImUnreadCounter.getUnreadCount(instantMsgResult.getImUsername()));

        ivIm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!instantMsgResult.instantMsgFlag) {
                    Intent imDisable = new Intent(getContext(), AlertDialogActivity.class);
                    imDisable.putExtra("title", "提示");
                    imDisable.putExtra("msg", instantMsgResult.getImDisableReason());
                    imDisable.putExtra("okMsg", "拨打电话");
                    imDisable.putExtra("can_cancel", true);
                    // Needed because the view's context is not guaranteed to be an Activity.
                    imDisable.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(imDisable);
                    // Registered through a static setter right after launching the alert. onOk
                    // dials the telephone from mDetail.
                    AlertDialogActivity.setCallback(new AlertDialogActivity.ActionCallback() {
                        @Override
                        public void onOk() {
                            if (mDetail != null) {
                                UiUtils.dialPhone(getContext(), mDetail.driverTelephone);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    if (mDetail != null) {
                        // Reports the blocked IM entry together with its disable reason. It is
                        // skipped when no detail is loaded.
                        LogHelper.getInstance().reportIMEntrance("" + ChatEntrance.ENTRANCE_ORDER_LIST, "" + mDetail.orderId, "2", instantMsgResult.getImDisableReason());
                    }

                } else {
                    if (mDetail != null) {
                        getContext().startActivity(ChatActivity.createIntent(getContext(), mDetail, instantMsgResult.getImUsername(), ChatEntrance.ENTRANCE_ORDER_DETAIL));
                    }
                }
            }
        });
    }


    /**
     * Can be called again: tags are cleared, the comment text is reset and the dial listener is
     * replaced with this model.
     */
    public void fillData(final OrderDetailModel model) {
        mDetail = model;

        avatarView.roundAvatar(AppDirs.joinPath(model.getAvatarUrl()));
        avatarView.setAuthVisible(model.isPictureAuth > 0);
        tvDriverName.setText(model.driverName);
        tvDriverInfo.setText(composeDriverInfo(PhoneUtil.formatPhone(model.driverTelephone), model.driverTrucknumber));
        setVip(model.isVip > 0, tvDriverName);

        // A driverId of 0 marks an unregistered driver and overrides the name set above.
        if (model.driverId == 0)  {
            tvDriverName.setText("未注册司机");
        }


        CommentScoreHelper.showScore(model.commentScore, tvCommentPic, ivComment);
        List<String> tags = model.getTags();
        // Cleared first so that repeated calls do not duplicate tags. A null tag list leaves the
        // container empty.
        tagContainer.removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                tagContainer.addView(createTag(tag));
            }
        }
        if (!TextUtils.isEmpty(model.commentDes)) {
            tvComment.setText(model.commentDes);
        } else {
            // Reset explicitly so that a previous model's comment does not remain.
            tvComment.setText("");
        }

        ivCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.dialPhone(getContext(), model.driverTelephone);
            }
        });
    }

    /**
     * Refreshes only the unread count. Visibility and the click handling stay as setImInfo left
     * them.
     */
    public void updateImNumBadger(ChatApi.InstantMsgResult instantMsgResult) {
        if (ivIm != null) {
            ivIm.setBadgerNumber(ImUnreadCounter.getUnreadCount(instantMsgResult.getImUsername()));
        }
    }

    private View createTag(String tag) {
        TextView tv = new TextView(getContext());
        tv.setText(tag);
        tv.setBackgroundResource(R.drawable.shape_detail_tag_bg);
        tv.setTextSize(13);
        tv.setPadding(dp(8), dp(4), dp(8), dp(4));
        tv.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, while the padding above is converted from dp.
        params.setMargins(8, 8, 8, 8);
        tv.setLayoutParams(params);
        return tv;
    }

    private int dp(int dpValue) {
        return DensityUtil.dp2px(getContext(), dpValue);
    }

    /**
     * When a truck number exists, the result is "phone / truck" with the first '/' tinted in the
     * divider colour. Otherwise the phone is shown alone.
     */
    private SpannableString composeDriverInfo(String phone, String truckNo) {
        if (!TextUtils.isEmpty(truckNo))
            phone = phone.concat(" / ").concat(truckNo);
        SpannableString txt = new SpannableString(phone);
        if (!TextUtils.isEmpty(truckNo)) {
            int index = phone.indexOf("/");
            txt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorDivider)), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return txt;
    }

    private void setVip(boolean isVip, TextView tvName) {
        if (isVip) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_driver_member, 0);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
