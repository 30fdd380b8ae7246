/*
 * Shows a comment summary: a positive rate, a total comment count, good, normal and bad counts
 * each with a rating bar, and a list of tags. The constructor inflates the layout and caches every
 * child view. setCmtInfo then fills all of them from a caller-supplied CommentSummary, and it also
 * calls the parent's hideLoading first. setFixFlowLines only forwards a line count to the tag
 * container, so it can be called before or after setCmtInfo.
 */
package com.fentadex.logistics.consignor.driverprofile;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.comment.CommentTag;
import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmRatingBar;

import java.util.List;

public class CommentInfoDiv extends LoadingFrameLayout {

    private TextView positiveRateView;
    private TextView commentCountView;

    private YmmRatingBar goodRateBar;
    private TextView goodCountView;

    private YmmRatingBar normalRateBar;
    private TextView normalCountView;

    private YmmRatingBar badRateBar;
    private TextView badCountView;

    private TagDisplayDiv tagsContainer;

    public CommentInfoDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_comment_info, this);

        positiveRateView = (TextView) findViewById(R.id.tv_positive_rate);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);

        goodRateBar = (YmmRatingBar) findViewById( R.id.rate_bar_good);
        normalRateBar = (YmmRatingBar) findViewById( R.id.rate_bar_normal);
        badRateBar = (YmmRatingBar) findViewById( R.id.rate_bar_bad);

        goodCountView = (TextView) findViewById( R.id.tv_good_comment_count);
        normalCountView = (TextView) findViewById( R.id.tv_normal_comment_count);
        badCountView = (TextView) findViewById( R.id.tv_bad_comment_count);

        tagsContainer = (TagDisplayDiv) findViewById(R.id.tags_container);

        initView(context, attrs);
    }

    /**
     * Every field is overwritten on each call, so calling it again with a new summary fully
     * replaces what is shown.
     */
    public void setCmtInfo(CommentSummary commentSummary) {
        hideLoading();
        String positiveRate = commentSummary.getPositiveRate();
        // A null rate short-circuits before endsWith and is set as is. An empty string does not
        // end with "%", so the span branch never sees a length below 1.
        if(commentSummary.getPositiveRate() == null || !positiveRate.endsWith("%")) {
            positiveRateView.setText(positiveRate);
        } else {
            // shrink the trailing percent sign
            SpannableString ss = new SpannableString(positiveRate);
            ss.setSpan(new RelativeSizeSpan(0.5f), positiveRate.length() - 1, positiveRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            positiveRateView.setText(ss);
        }
        // Shows the count followed by the 人评价 suffix, for example "12人评价".
        commentCountView.setText(String.format("%s人评价",commentSummary.getCommentCount()));

        goodCountView.setText(String.valueOf(commentSummary.getGoodCount()));
        normalCountView.setText(String.valueOf(commentSummary.getNormalCount()));
        badCountView.setText(String.valueOf(commentSummary.getBadCount()));

        // The three counts are summed so that each bar shows its share of the same total. For
        // example, good 8, normal 1 and bad 1 give a max of 10, and the good bar gets 8 of 10.
        int totalCount = commentSummary.getBadCount() + commentSummary.getNormalCount() + commentSummary.getGoodCount();
        goodRateBar.setMaxScore(totalCount);
        normalRateBar.setMaxScore(totalCount);
        badRateBar.setMaxScore(totalCount);

        goodRateBar.setScore(commentSummary.getGoodCount());
        normalRateBar.setScore(commentSummary.getNormalCount());
        badRateBar.setScore(commentSummary.getBadCount());

        List<CommentTag> tags = commentSummary.getTags();
        // A null or empty tag list hides the container with GONE, so it takes no layout space.
        if(tags != null && tags.size() > 0) {
            tagsContainer.setVisibility(View.VISIBLE);
            tagsContainer.setTags(tags);
        } else {
            tagsContainer.setVisibility(View.GONE);
        }
    }

    public void setFixFlowLines(int lineNum) {
        tagsContainer.setFixFlowLines(lineNum);
    }


    /**
     * Data contract that setCmtInfo reads from; any object supplying these values can be shown.
     */
    public interface CommentSummary {
        String getPositiveRate();

        int getCommentCount();

        int getGoodCount();

        int getNormalCount();

        int getBadCount();

        List<CommentTag> getTags();
    }
}
