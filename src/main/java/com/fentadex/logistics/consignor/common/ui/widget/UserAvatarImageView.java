/*
 * Avatar image view that uses one drawable both as the placeholder and on failure. Loaded images
 * are decoded through BitmapUtils.loadRounded.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.logistics.consignor.R;
import app.util4.BitmapUtils;
import image.ImageLoader;

public class UserAvatarImageView extends LoadableImageView {

    /**
     * Serves as both the placeholder and the broken image, so setDefaultImage changes both.
     */
    private int defaultImage = R.drawable.img_default_avatar;

    public UserAvatarImageView(Context context) {
        super(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getDefaultImage() {
        return defaultImage;
    }

    @Override
    public int getBrokenImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    @Override
    public void setUrl(String url) {
        // Repeating the current non-null URL does nothing, while null always re-applies the
        // default. For example, setUrl("a") twice loads only once, and setUrl("") shows the
        // default drawable without loading.
        if (url == null || !url.equals(currentUrl)) {
            this.currentUrl = url;
            if (TextUtils.isEmpty(url)) {
                this.setImageDrawable(loadDrawable(getDefaultImage()));
            } else {
                ImageLoader.getInstance(getContext()).display(url, this);
            }
        }
    }

    @Override
    public Bitmap decodeBitmap(String url) throws Exception {
        // The same fixed arguments, 128 and 5f, go to loadRounded for every URL.
        return BitmapUtils.loadRounded(getContext(), Uri.parse(url), 128, 5f);
    }
}
