/*
 * An ImageGridView whose factory method supplies ImageAdapter instead of the default grid adapter,
 * and whose getImageAdapter returns that adapter typed as ImageAdapter.
 */
package com.fentadex.logistics.consignor.verify.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.fentadex.logistics.consignor.verify.ImageAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ImageGridView;

/**
 * 可以删除图片
 */
public class RemovableGridView extends ImageGridView {

    public RemovableGridView(Context context) {
        super(context);
    }

    public RemovableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemovableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected ImageGridView.ImageGridAdapter createImageAdapter() {
        return new ImageAdapter(getContext());
    }

    @Override
    public ImageAdapter getImageAdapter() {
        return (ImageAdapter) super.getImageAdapter();
    }
}
