/*
 * LoadableImageView that shows the default drawable for a null or empty URL. For any other new URL
 * it asks the loader to display it at once, without waiting for a width, and it decodes with a
 * rounded-bitmap helper at fixed arguments.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.util4.BitmapUtils;
import com.fentadex.logistics.consignor.R;
import image.ImageLoader;

public class RoundCornerImageView extends LoadableImageView {
	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context) {
		super(context);
	}

	@Override
	public int getDefaultImage() {
		return R.drawable.img_default_goods;
	}

	@Override
	public int getBrokenImage() {
		return R.drawable.img_default_goods;
	}

	@Override
	public void setUrl(String url) {
		if (url == null || !url.equals(currentUrl)) {
			currentUrl = url;
			// A null or empty URL shows the placeholder instead of making a request.
			if (TextUtils.isEmpty(url)) {
				setImageDrawable(loadDrawable(getDefaultImage()));
			}else{
				// Unlike the parent, this does not check the width first, so the request can go
				// out before layout.
				ImageLoader.getInstance(getContext()).display(url, this);
			}
		}
		
	}

	@Override
    public Bitmap decodeBitmap(String loadUrl) throws Exception {
        // The fixed arguments 128 and 10.0F mean the result does not depend on the view's size,
        // unlike the parent's decode.
        return BitmapUtils.loadRounded(getContext(),
                Uri.parse(loadUrl), 128, 10.0F);
    }
}
