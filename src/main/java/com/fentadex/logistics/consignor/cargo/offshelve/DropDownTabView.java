/*
 * A drop-down tab is a label plus an indicator image that turns half a circle each time it is
 * toggled. A tap on the whole view flips the indicator first and then forwards the click to an
 * optional listener, so callers that open a popup must call toggleRotation again when it closes to
 * turn the arrow back. The fields rotation and angle hold the state between toggles: angle changes
 * sign on each call and rotation accumulates the target.
 */
package com.fentadex.logistics.consignor.cargo.offshelve;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class DropDownTabView extends RelativeLayout {
    private View.OnClickListener tabClickListener;
    private TextView tabText;
    private ImageView indicator;

    /**
     * Accumulated target angle of the indicator in degrees; after an even number of toggles it is
     * back at 0.
     */
    private float rotation = 0;
    /**
     * Starts negative so the first toggle turns it to +180: the first call animates 0 to 180, and
     * the second animates 180 back to 0.
     */
    private int angle = -180;
    private ValueAnimator animator;
    private long duration = 400;

    public DropDownTabView(Context context) {
        this(context, null);
    }

    public DropDownTabView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownTabView);

        // Index 0 is the first attribute of the DropDownTabView styleable; it is null when the
        // layout does not set it, and the layout's own text is then kept.
        String tabName = typedArray.getString(0);

        // The name has already been copied out, so the array can be recycled before inflation.
        typedArray.recycle();

        // 初始化布局
        inflate(context, R.layout.view_drop_dow_tab, this);
        tabText = (TextView) findViewById(R.id.tab_text);
        if (!TextUtils.isEmpty(tabName)) {
            tabText.setText(tabName);
        }

        indicator = (ImageView) findViewById(R.id.tab_indicator);

        // The click listener is set on this view itself, so any tap inside the tab both turns the
        // arrow and reaches tabClickListener, with the view passed on.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRotation();

                if (tabClickListener != null) {
                    tabClickListener.onClick(v);
                }
            }
        });
    }

    public void toggleRotation() {
        // The sign flips even on the branch that skips the animation below, while rotation does
        // not change there.
        angle = -angle;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Animates from the stored target rather than from the indicator's current angle, so
            // each call starts where the last animation was headed.
            animator = ValueAnimator.ofFloat(rotation, rotation + angle);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // getAnimatedValue returns a boxed Float, which is unboxed for setRotation.
                    indicator.setRotation((float) animation.getAnimatedValue());
                }
            });
            animator.start();
            // Updated as soon as the animation starts, so the next toggle reverses from this end
            // value.
            rotation += angle;
        }
    }

    public void setOnTabClickListener(View.OnClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTabName(String name) {
        // Replaces any name taken from the layout attribute; used after a filter is chosen.
        tabText.setText(name);
    }
}
