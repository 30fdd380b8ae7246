package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

import com.fentadex.logistics.consignor.R;

/**
 * 实名认证用户头像控件
 *
 */

public class UserAuthAvatarView extends RelativeLayout {

    private ImageView authImage;
    private RoundImageView avatarImage;

    public UserAuthAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_auth_avatar, this);
        authImage = (ImageView) findViewById(R.id.iv_auth);
        avatarImage = (RoundImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The badge is half the shorter side. A 96x80 view gives a 40x40 badge. The existing
        // layout params are changed in place and set again, so a new layout is requested.
        int size = Math.min(w, h);
        ViewGroup.LayoutParams layoutParams = authImage.getLayoutParams();
        layoutParams.width = size / 2;
        layoutParams.height = size / 2;
        authImage.setLayoutParams(layoutParams);
    }

    /**
     * 加载用户头像
     *
     * @param avatarUrl 头像图片资源路径
     * @param shape     头像图片显示形状，圆形or圆角方形
     */
    public UserAuthAvatarView loadAvatar(String avatarUrl, AvatarShape shape) {
        ImageRequest.Builder builder = ImageLoader.with(getContext()).loadUrl(avatarUrl).requestBuilder();
        // shape must not be null, because a switch on a null enum throws NullPointerException.
        switch (shape) {
            case ROUND:
                avatarImage.setType(RoundImageView.TYPE_ROUND_RECT);
                avatarImage.setBorderRadius(4);
                break;
            case CIRCLE:
                avatarImage.setType(RoundImageView.TYPE_CIRCLE);
                break;
            // RECT sets the type to a rounded rectangle with a radius of 0 px.
            default:
                avatarImage.setType(RoundImageView.TYPE_ROUND_RECT);
                avatarImage.setBorderRadius(0);
                break;
        }
        // Type and radius are set before the request is built into avatarImage, with
        // icon_avatar_default as its default image.
        builder.defaultImage(R.drawable.icon_avatar_default).into(avatarImage);
        return this;
    }

    /**
     * 加载用户头像
     *
     * @param resId 头像图片资源ID
     * @param shape 头像图片显示形状，圆形or圆角方形
     */
    public UserAuthAvatarView loadAvatarRes(int resId, AvatarShape shape) {
        ImageRequest.Builder builder = ImageLoader.with(getContext()).loadResource(resId).requestBuilder();
        // RECT sets the type to a rounded rectangle with a radius of 0 px.
        switch (shape) {
            case ROUND:
                avatarImage.setType(RoundImageView.TYPE_ROUND_RECT);
                avatarImage.setBorderRadius(4);
                break;
            case CIRCLE:
                avatarImage.setType(RoundImageView.TYPE_CIRCLE);
                break;
            default:
                avatarImage.setType(RoundImageView.TYPE_ROUND_RECT);
                avatarImage.setBorderRadius(0);
                break;
        }
        builder.defaultImage(R.drawable.icon_avatar_default).into(avatarImage);
        return this;
    }

    /**
     * 加载圆角方形用户头像
     *
     * @param resId 头像图片名称ID
     */
    public UserAuthAvatarView roundAvatarRes(int resId) {
        return loadAvatarRes(resId, AvatarShape.ROUND);
    }

    /**
     * 加载方形用户头像
     *
     * @param resId 头像图片名称ID
     */
    public UserAuthAvatarView rectAvatarRes(int resId) {
        return loadAvatarRes(resId, AvatarShape.RECT);
    }

    /**
     * 加载圆形用户头像
     *
     * @param resId 头像图片名称ID
     */
    public UserAuthAvatarView circleAvatarRes(int resId) {
        return loadAvatarRes(resId, AvatarShape.CIRCLE);
    }

    /**
     * 加载圆角方形用户头像
     *
     * @param avatarUrl 头像图片路径
     */
    public UserAuthAvatarView roundAvatar(String avatarUrl) {
        return loadAvatar(avatarUrl, AvatarShape.ROUND);
    }


    /**
     * 加载圆形用户头像
     *
     * @param avatarUrl 头像图片路径
     */
    public UserAuthAvatarView circleAvatar(String avatarUrl) {
        return loadAvatar(avatarUrl, AvatarShape.CIRCLE);
    }

    /**
     * 加载方形用户头像
     *
     * @param avatarUrl 头像图片路径
     */
    public UserAuthAvatarView rectAvatar(String avatarUrl) {
        return loadAvatar(avatarUrl, AvatarShape.RECT);
    }

    /**
     * 设置是否显示实名认证标识的logo
     *
     * @param visible 是否进行实名认证过
     */
    public UserAuthAvatarView setAuthVisible(boolean visible) {
        if (visible) {
            authImage.setVisibility(View.VISIBLE);
        } else {
            // GONE is used so the badge takes no layout space.
            authImage.setVisibility(View.GONE);
        }
        return this;
    }

    public enum AvatarShape {
        ROUND,  // 圆角方形头像
        CIRCLE, // 圆形头像
        RECT    // 方形头像
    }
}
