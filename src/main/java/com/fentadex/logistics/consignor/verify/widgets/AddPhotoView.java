/*
 * A clickable tile that inflates layout_add_photo and shows a photo, with an optional hint text,
 * over an add-photo background. Each setter that takes a string saves that path in photoUrl before
 * it loads the image through ImageLoader or sets a bitmap. needsUpload then reads that path to
 * tell a local picture from one already addressed over http.
 */
package com.fentadex.logistics.consignor.verify.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.loader.ImageLoadListener;
import com.lorvonix.lib.loader.ImageLoader;

public class AddPhotoView extends RelativeLayout {

    public String photoUrl = "";
    public ImageView photoView;
    View addPhotoBg;
    TextView hintView;

    public AddPhotoView(Context context) {
        this(context, null);
    }

    public AddPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById lookups below can find them.
        inflate(context, R.layout.layout_add_photo, this);
        setClickable(true);

        addPhotoBg = findViewById(R.id.bg_add_photo);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        hintView = (TextView) findViewById(R.id.txt_upload_hint);
    }

    /**
     * Sets the text and also makes the hint visible, whatever visibility it had before.
     */
    public void setHint(String hint) {
        hintView.setText(hint);
        setHintVisibility(VISIBLE);
    }

    public void setHintVisibility(int visibility) {
        hintView.setVisibility(visibility);
    }

    /**
     * Loads a drawable resource but leaves photoUrl unchanged, so needsUpload still reflects the
     * last path that was set.
     */
    public void setPhotoImage(@DrawableRes int res) {
        ImageLoader.with(getContext())
                .loadResource(res)
                .into(photoView);
    }

    public void setPhotoImage(String filePath) {
        photoUrl = filePath;
        ImageLoader.with(getContext())
                .load(filePath)
                .into(photoView);
    }

    public void setPhotoImageWithListener(String filePath, ImageLoadListener listener) {
        photoUrl = filePath;
        ImageLoader.with(getContext())
                .load(filePath)
                .listener(listener)
                .into(photoView);
    }

    /**
     * The bitmap is shown as given; filePath is only saved for needsUpload.
     */
    public void setPhotoBitmap(String filePath, Bitmap bitmap) {
        photoUrl = filePath;
        photoView.setImageBitmap(bitmap);
    }

    /**
     * True when photoUrl is empty or does not start with http. For example, a local path such as
     * /storage/a.jpg gives true, while a path starting with https gives false.
     */
    public boolean needsUpload() {
        return TextUtils.isEmpty(photoUrl)
                || !(photoUrl.startsWith("http") || photoUrl.startsWith("https"));
    }
}
