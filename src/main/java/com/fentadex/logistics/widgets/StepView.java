/*
 * Compound view that shows one step of a progress row: an icon, a title, and a connector bar on
 * each side. setStep picks a color from the step's state and applies it to the title and both
 * bars, and picks an icon from the step number and state. The bar setters let a caller hide or
 * recolor the connectors at the ends of the row.
 */
package com.fentadex.logistics.widgets;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class StepView extends RelativeLayout{

    View stepIndicator;
    View leftIndicator;
    View rightIndicator;
    ImageView stepIcon;
    TextView titleText;

    public StepView(Context context) {
        this(context,null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this view as its parent, so the child lookups below search the
        // inflated content.
        View.inflate(context, R.layout.layout_step_view,this);
        stepIndicator = findViewById(R.id.step_view_indicator);
        leftIndicator = findViewById(R.id.left_indicator);
        rightIndicator = findViewById(R.id.right_indicator);
        stepIcon = (ImageView) findViewById(R.id.icon_step);
        titleText = (TextView) findViewById(R.id.tv_step_title);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the icon and title stay in place when a
     * bar is hidden.
     */
    public void setLeftIndicatorVisibility(boolean visibility){
        leftIndicator.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightIndicatorVisibility(boolean visibility){
        rightIndicator.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes a color resource id and uses it as the background resource, not as a resolved color
     * value.
     */
    public void setLeftIndicatorColor(@ColorRes int color){
        leftIndicator.setBackgroundResource(color);
    }

    public void setRightIndicatorColor(@ColorRes int color){
        rightIndicator.setBackgroundResource(color);
    }

    public void hideRightIndicator(){
        setRightIndicatorVisibility(false);
    }

    public void hideLeftIndicator(){
        setLeftIndicatorVisibility(false);
    }

    /**
     * Step 1 hides its left bar, but no step shows it again, so a view reused for a later step
     * keeps that bar hidden unless setLeftIndicatorVisibility(true) is called.
     */
    public void setStep(int step, String stepTitle, StepState state){
        // All three states overwrite this, so it acts only as an initial value.
        int color = R.color.stepViewColorForward;

        if (step == 1) {
            hideLeftIndicator();
        }

        switch (state) {
            case PASSED:
                color = R.color.stepViewColorPassed;
                break;

            case CURRENT:
                color = R.color.stepViewColorCurrent;
                break;

            case FORWARD:
                color = R.color.stepViewColorForward;
                break;
        }

        // Combinations with no image call, such as step 1 FORWARD, step 3 PASSED or any step
        // outside 1 to 3, keep whatever icon the layout or an earlier call set.
        switch (step) {
            case 1:
                switch (state) {
                    case PASSED:
                        stepIcon.setImageResource(R.drawable.pic_step1_passed);
                        break;

                    case CURRENT:
                        stepIcon.setImageResource(R.drawable.pic_step1_current);
                        break;

                    case FORWARD:
                        break;
                }
                break;

            case 2:
                switch (state) {
                    case PASSED:
                        stepIcon.setImageResource(R.drawable.pic_step2_passed);
                        break;

                    case CURRENT:
                        stepIcon.setImageResource(R.drawable.pic_step2_current);
                        break;

                    case FORWARD:
                        stepIcon.setImageResource(R.drawable.pic_step2_forward);
                        break;
                }
                break;

            case 3:
                switch (state) {
                    case PASSED:
                        break;

                    case CURRENT:
                        stepIcon.setImageResource(R.drawable.pic_step3_current);
                        break;

                    case FORWARD:
                        stepIcon.setImageResource(R.drawable.pic_step3_forward);
                        break;
                }
                break;
        }

        titleText.setText(stepTitle);
        // The resource id is resolved to a color int for the text, while the bars take the id
        // directly as a background.
        titleText.setTextColor(ContextCompat.getColor(getContext(), color));

        setLeftIndicatorColor(color);
        setRightIndicatorColor(color);
    }

    public enum StepState {
        CURRENT,
        PASSED,
        FORWARD
    }
}
