/*
 * LoadableImageView that only swaps its default and broken-image drawables for the score-goods
 * icon. URL handling and loading are the same as in the parent.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fentadex.logistics.consignor.R;

public class ScoreGoodsImageView extends LoadableImageView {
	
	 public ScoreGoodsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScoreGoodsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreGoodsImageView(Context context) {
        super(context);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.ic_default_score_goods;
    }

    @Override
    public int getBrokenImage() {
        return R.drawable.ic_default_score_goods;
    }
}
