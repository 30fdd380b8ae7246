/*
 * Banner image view that loads its URL through ImageLoader. It shows a loading drawable when the
 * URL is empty and a default banner drawable as the broken image. Decoding asks BitmapUtils for a
 * bitmap scaled to the full screen width and a height of 140 dp.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.fentadex.logistics.consignor.R;
import app.util2.ScreenInfo;
import app.util4.BitmapUtils;
import image.ImageLoader;

public class ActivityBannerImageView extends LoadableImageView {

    public ActivityBannerImageView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActivityBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityBannerImageView(Context context) {
        super(context);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.ic_banner_loading;
    }

    @Override
    public int getBrokenImage() {
        return R.drawable.ic_profile_bannner_default;
    }

    @Override
    public Bitmap decodeBitmap(String url) throws Exception {
        // The WindowManager is needed only so ScreenInfo.dipToPx can turn 140 dp into pixels for
        // the target height.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        return BitmapUtils
                .loadScaledChecked(getContext(), Uri.parse(url), ScreenInfo
                                .getScreenWidth(getContext()),
                        ScreenInfo.dipToPx(wm, 140));
    }

    @Override
    public void setUrl(String url) {
        // exclude the same url
        if (url == null || !url.equals(currentUrl)) {
            currentUrl = url;
            if (TextUtils.isEmpty(url)) {
                setImageDrawable(loadDrawable(getDefaultImage()));
            } else {
                ImageLoader.getInstance(getContext()).display(url, this);
            }
        }
    }

}
