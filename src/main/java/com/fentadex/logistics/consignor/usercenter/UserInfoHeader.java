/*
 * Header view for the personal-center tab. On creation it binds the cached profile for the current
 * user, if one exists, to show the avatar, name and auth badge. setUser fills the info line, the
 * balance and the points count, and updateDepositStatus sets the deposit badge. Balance is given
 * in fen and shown in yuan; points above a threshold are shortened with 万 or 亿.
 */
package com.fentadex.logistics.consignor.usercenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.ConsignorProfile;
import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.loader.ImageLoader;

import profile.ProfileManager;
import app.util4.AppDirs;

import java.text.NumberFormat;

public class UserInfoHeader extends LinearLayout {
    /**
     * 100,000 is the point where formatCount switches from plain digits to 万 units.
     */
    private static final int HUNDRED_MILLION = 100000000;
    private static final int TEN_THOUSAND = 10000;
    private static final int WAN_THRESHOLD = 10 * TEN_THOUSAND;

    private UserAuthAvatarView avatarView;
    private TextView authStatusView;
    private TextView nameView;
    private TextView infoView;
    private TextView balanceView;
    private TextView balanceLabelView;
    private TextView pointsView;
    private TextView pointsLabelView;
    private TextView depositStatusView;
    private ImageView pointTagView;

    /**
     * Data setUser needs; balance is in fen, so 100 fen is one yuan.
     */
    public interface UserSummary {
        CharSequence getInfoText();
        int getBalanceFen();
        int getPoints();
    }

    /**
     * Binds the cached profile for the current user at once, so the header shows name and avatar
     * before any network result.
     */
    public UserInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_user_info, this, true);
        avatarView = (UserAuthAvatarView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        infoView = (TextView) findViewById(R.id.tv_user_info);
        balanceView = (TextView) findViewById(R.id.tv_l_val);
        balanceLabelView = (TextView) findViewById(R.id.tv_l_key);
        pointsView = (TextView) findViewById(R.id.tv_r_val);
        pointsLabelView = (TextView) findViewById(R.id.tv_r_key);
        authStatusView = (TextView) findViewById(R.id.tv_auth_status);
        depositStatusView = (TextView) findViewById(R.id.tv_deposit_status);
        pointTagView = (ImageView) findViewById(R.id.iv_point_tag);


        ConsignorProfile profile = ProfileManager.getInstance().getProfile(context, UserSession.getUserId());
        if (profile != null) {
            bindProfile(profile);
        }
    }

    /**
     * A null profile only hides the auth badge; name, avatar and labels keep their earlier values.
     */
    public void bindProfile(ConsignorProfile profile) {
        if (profile == null) {
            authStatusView.setVisibility(GONE);
        } else {
            avatarView.roundAvatar(AppDirs.joinPath(profile.getPicture()));
            authStatusView.setText(getResources().getText(R.string.is_authenticated));
            authStatusView.setBackgroundResource(R.drawable.bkg_rectangle_round_f8be6c);
            authStatusView.setVisibility(VISIBLE);
            nameView.setText(profile.getUserName());
            balanceLabelView.setText("余额");
            pointsLabelView.setText("积分");
        }
    }

    public void setUser(UserSummary summary) {
        infoView.setText(summary.getInfoText());

        // Divides by 100.0 so fen becomes fractional yuan, e.g. 12345 fen is 123.45 passed to
        // NumberFormatUtil.format, with 元 appended.
        String balanceText = String.format("%s元", NumberFormatUtil.format(summary.getBalanceFen() / 100.));
        SpannableString spanned = new SpannableString(balanceText);
        // Shrinks only the last character, the 元 suffix, to half size.
        spanned.setSpan(new RelativeSizeSpan(0.5f), balanceText.length() - 1, balanceText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(spanned);
        pointsView.setText(formatCount(summary.getPoints()));
    }

    public void loadPointsIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(getContext()).load(iconUrl).into(pointTagView);
        }
    }

    /**
     * Shortens large counts. Below 100,000 the digits show as-is, negatives included. 123,456
     * gives "12.3万", and 150,000,000 gives "1.5亿". The formatter uses the default locale, so
     * grouping and decimal marks follow the device.
     */
    private String formatCount(int value) {
        String countStr;
        if (value < WAN_THRESHOLD) {
            countStr = String.valueOf(value);
        } else {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(1);

            // The lower bound always holds here; this splits 万 from 亿 at 100,000,000.
            if (value >= WAN_THRESHOLD && value < HUNDRED_MILLION) {
                countStr = formatter.format(value / (double) TEN_THOUSAND) + "万";
            } else {
                countStr = formatter.format(value / (double) HUNDRED_MILLION) + "亿";
            }
        }

        return countStr;
    }

    public void updateDepositStatus(int statusCode) {
        // Status 2 and status 1 each get their own text and background; any other code hides the
        // badge.
        if (statusCode == 2) {
            depositStatusView.setText(R.string.haveDeposit);
            depositStatusView.setBackgroundResource(R.drawable.bkg_rectangle_round_91c96f);
            depositStatusView.setVisibility(VISIBLE);
        } else if (statusCode == 1) {
            depositStatusView.setText(R.string.lackDeposit);
            depositStatusView.setBackgroundResource(R.drawable.bkg_rectangle_round_cecece);
            depositStatusView.setVisibility(VISIBLE);
        } else {
            depositStatusView.setVisibility(GONE);
        }
    }
}
