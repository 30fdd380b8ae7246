/*
 * An empty-state placeholder that inflates an image and three text lines and fills them from XML
 * attributes at construction. The image comes from a resource attribute unless a type attribute
 * overrides it. Each line takes its attribute text when that text is non-empty, and the first line
 * gets a default when all three are empty. Later setters and getters give direct access to the
 * inflated child views.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.loader.ImageLoader;

public class XwEmptyLayout extends RelativeLayout {

    private ImageView imageView;
    private TextView line1View;
    private TextView line2View;
    private TextView line3View;
    /**
     * Values accepted by the xwemptyType attribute; any other value leaves the image from
     * xwemptyImage.
     */
    public static final int TYPE_INFO = 1;
    public static final int TYPE_EMPTY = 2;

    public XwEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating first attaches the child views, so the findViewById calls below can find them.
        inflate(context, R.layout.layout_xwempty, this);

        TypedArray a = context.getResources().obtainAttributes(
                attrs, R.styleable.XwEmptyLayout);
        int srcId = a.getResourceId(R.styleable.XwEmptyLayout_xwemptyImage, R.drawable.ico_empty_image);
        // -1 means the attribute is absent, in which case the switch is skipped.
        int type = a.getInt(R.styleable.XwEmptyLayout_xwemptyType, -1);
        String text1 = a.getString(R.styleable.XwEmptyLayout_xwemptyText1);
        String text2 = a.getString(R.styleable.XwEmptyLayout_xwemptyText2);
        String text3 = a.getString(R.styleable.XwEmptyLayout_xwemptyText3);


        imageView = (ImageView) findViewById(R.id.iv_empty);
        line1View = (TextView) findViewById(R.id.tv_empty_line1);
        line2View = (TextView) findViewById(R.id.tv_empty_line2);
        line3View = (TextView) findViewById(R.id.tv_empty_line3);
        imageView.setImageResource(srcId);
        // The type image is set after srcId, so type 1 or 2 wins over any xwemptyImage value,
        // while type 3 keeps srcId.
        if (type != -1) {
            switch (type) {
                case TYPE_INFO:
                    imageView.setImageResource(R.drawable.icon_info_empty);
                    break;
                case TYPE_EMPTY:
                    imageView.setImageResource(R.drawable.ico_empty_image);

                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(text1))
            line1View.setText(text1);
        if (!TextUtils.isEmpty(text2))
            line2View.setText(text2);
        if (!TextUtils.isEmpty(text3))
            line3View.setText(text3);

        // The first line gets the default text only when all three attributes are empty. If only
        // the second or third line has text, line1View keeps whatever the layout gave it.
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && TextUtils.isEmpty(text3)) {
            line1View.setText("暂无数据");
        }

        // Recycled after all reads; the array must not be used afterwards.
        a.recycle();
    }

    public TextView getTextView1() {
        return line1View;
    }

    public TextView getTextView2() {
        return line2View;
    }

    public TextView getTextView3() {
        return line3View;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setText1(CharSequence text1) {
        line1View.setText(text1);
    }

    public void setText2(CharSequence text2) {
        line2View.setText(text2);

    }

    public void setText3(CharSequence text3) {
        line3View.setText(text3);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Hands loading of the URL into imageView to ImageLoader, replacing any resource image set
     * earlier.
     */
    public void setImage(String imgUrl) {
        ImageLoader.with(getContext()).load(imgUrl).into(imageView);
    }
}
