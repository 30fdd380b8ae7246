/*
 * Composite view that inflates a layout holding an image and a number badge, then configures both
 * from XML attributes in the constructor. Afterwards the setters forward straight to the two child
 * views, and setBadgerNumber also shows or hides the badge from the count.
 */
package com.lorvonix.lib.im.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentadex.logistics.consignor.R;
import com.fentadex.ymm.widget.NumberBadger;

public class ImageWithNumberBadgerView extends RelativeLayout {
    private ImageView picView;
    private NumberBadger badgerView;
    /**
     * Codes of the numberBadgerVisibility XML attribute; they differ from View's own constants,
     * where 0 means VISIBLE.
     */
    private static final int VISIBILITY_GONE = 0;
    private static final int VISIBILITY_VISIBLE = 1;
    private static final int VISIBILITY_INVISIBLE = 2;

    public ImageWithNumberBadgerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_image_with_number_badger, this, true);
        picView = findViewById(R.id.iv_pic);
        badgerView = findViewById(R.id.num_badge);

        Resources resources = context.getResources();

        TypedArray typedArray = resources.obtainAttributes(attrs,
            R.styleable.ImageWithNumberBadgerView);
        // -1 marks a missing image attribute, so the check below keeps the layout's own image.
        int imageRes = typedArray.getResourceId(R.styleable.ImageWithNumberBadgerView_imageResource, -1);
        int visibility = typedArray.getInt(R.styleable.ImageWithNumberBadgerView_numberBadgerVisibility, VISIBILITY_VISIBLE);
        int number = typedArray.getInt(R.styleable.ImageWithNumberBadgerView_numberBadgerNumber, 0);
        int numberTextColor = typedArray.getColor(R.styleable.ImageWithNumberBadgerView_numberBadgerTextColor, Color.WHITE);
        int numberBadgerBackgorundColor = typedArray.getColor(R.styleable.ImageWithNumberBadgerView_numberBadgerBgColor, 0XFFE55858);
        // Recycling here is fine because every attribute has already been copied into a local.
        typedArray.recycle();
        if (imageRes != -1) {
            picView.setImageResource(imageRes);
        }
        // Unlike setBadgerNumber below, the constructor does not hide the badge on zero; its
        // visibility comes only from the attribute.
        badgerView.setBadgerNumber(number);
        badgerView.setNumberTextColor(numberTextColor);
        badgerView.setBadgerBackgroundColor(numberBadgerBackgorundColor);
        // An attribute value other than 0, 1 or 2 matches no case and leaves the badge as the
        // layout declares it.
        switch (visibility) {
            case VISIBILITY_GONE:
                badgerView.setVisibility(GONE);
                break;
            case VISIBILITY_VISIBLE:
                badgerView.setVisibility(VISIBLE);
                break;
            case VISIBILITY_INVISIBLE:
                badgerView.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setImageViewResId(int resId) {
        picView.setImageResource(resId);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, not the attribute codes above.
     */
    public void setBadgerVisibility(int visibility) {
        badgerView.setVisibility(visibility);
    }

    /**
     * Zero hides the badge with GONE; any other value, negative included, shows it, e.g. 3 makes
     * it VISIBLE showing 3.
     */
    public void setBadgerNumber(final int number) {
        if (number == 0) {
            badgerView.setVisibility(GONE);
        } else {
            badgerView.setVisibility(VISIBLE);
        }
        badgerView.setBadgerNumber(number);

    }

    public void setBadgerBackgroundColor(int backgroundColor) {
        badgerView.setBadgerBackgroundColor(backgroundColor);
    }

}
