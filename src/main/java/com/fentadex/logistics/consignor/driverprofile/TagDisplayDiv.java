/*
 * Lays out comment tags as labels the user cannot tap, inside a FlowLayout. setTags rebuilds every
 * label from the list. Each label is a CheckBox with its check mark removed, holds its CommentTag
 * as the view tag and shows the tag's name and count.
 */
package com.fentadex.logistics.consignor.driverprofile;

import com.lorvonix.lib.util.DensityUtil;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.fentadex.commonbusiness.comment.CommentTag;
import com.lorvonix.lib.ui.flowlayout.FlowLayout;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.util.DensityUtil;

import java.util.List;

public class TagDisplayDiv extends RelativeLayout {

    private FlowLayout tagFlow;

    public TagDisplayDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_tag_display, this);
        tagFlow = (FlowLayout) findViewById(R.id.tag_display);
    }

    public void setTags(List<CommentTag> tags) {
        tagFlow.removeAllViews();
        // A null or empty list just leaves the flow empty, and the view's visibility is left
        // unchanged.
        if (tags == null || tags.size() <= 0) {
            return;
        }

        for (CommentTag tag : tags) {
            tagFlow.addView(createTagBox(tag));
        }
    }

    public void setFixFlowLines(int count) {
        tagFlow.setFixFlowLines(count);
    }

    private CheckBox createTagBox(CommentTag tag) {
        CheckBox checkBox = new CheckBox(getContext());
        // Keeps the CommentTag reachable from the view through getTag.
        checkBox.setTag(tag);
        // A tag named "Punctual" with count 3 reads "Punctual 3".
        checkBox.setText(tag.name + " " + tag.count);
        // An empty StateListDrawable removes the check mark, so only the sel_comment_tag
        // background frames the label.
        checkBox.setButtonDrawable(new StateListDrawable());
        checkBox.setBackgroundResource(R.drawable.sel_comment_tag);
        // Type 1 tags use the tertiary text colour, and every other type uses the secondary one.
        if (tag.type == 1) {
            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorThirdary));
        } else {
            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorSecondary));
        }
        // With clicks off, the boxes serve only as labels.
        checkBox.setClickable(false);
        // The single-argument setTextSize is in sp.
        checkBox.setTextSize(13);
        checkBox.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
        checkBox.setGravity(Gravity.CENTER);

        FlowLayout.LayoutParams layoutParams =
                new FlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, while the padding above goes through dpToPx.
        layoutParams.setMargins(8, 8, 8, 8);
        checkBox.setLayoutParams(layoutParams);

        return checkBox;
    }

    private int dpToPx(int dp) {
        return DensityUtil.dpToPx(getContext(), dp);
    }
}
