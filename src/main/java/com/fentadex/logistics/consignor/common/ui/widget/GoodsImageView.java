/*
 * Image view for goods pictures that loads its URL through ImageLoader. It uses the same default
 * avatar drawable for both the empty and the broken image. Decoding goes through
 * BitmapUtils.loadRounded with the fixed arguments 128 and 10.0f.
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

public class GoodsImageView extends LoadableImageView {

    public GoodsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsImageView(Context context) {
        super(context);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.img_user_avatar_default;
    }

    @Override
    public int getBrokenImage() {
        return R.drawable.img_user_avatar_default;
    }

    @Override
    public void setUrl(String url) {
        // exclude the same url
        if (url == null || !url.equals(currentUrl)) {
            currentUrl = url;
            if (TextUtils.isEmpty(url)) {
                setImageDrawable(loadDrawable(getDefaultImage()));
            } else {
                ImageLoader.getInstance(getContext())
                        .display(url, this);
            }
        }
    }

    @Override
    public Bitmap decodeBitmap(String url) throws Exception {
        return BitmapUtils.loadRounded(getContext(), Uri.parse(url), 128, 10.0f);
    }
}
