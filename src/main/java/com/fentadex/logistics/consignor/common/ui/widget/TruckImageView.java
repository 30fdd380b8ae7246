/*
 * LoadableImageView that uses the default user avatar as both the default and broken-image
 * drawable. It decodes rounded bitmaps at fixed arguments instead of at the view's size.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import app.util4.BitmapUtils;
import com.fentadex.logistics.consignor.R;

public class TruckImageView extends LoadableImageView {
    public TruckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TruckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TruckImageView(Context context) {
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
    public Bitmap decodeBitmap(String loadUrl) throws Exception {
        // Rounded decode with the fixed arguments 128 and 5.0F. The corner argument is half the
        // one RoundCornerImageView passes, and the view's size is not used.
        return BitmapUtils.loadRounded(getContext(),
                Uri.parse(loadUrl), 128, 5.0F);
    }
}
