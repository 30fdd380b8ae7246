package com.fentadex.commonbusiness.comment;

import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * Shows a comment score as its label and icon: 0 and 1 are bad, 2 to 4 normal, 5 good. Any other
 * score leaves both views as they are.
 */
public class CommentScoreHelper {

    public static void showScore(int score, TextView textView, ImageView imageView) {
        switch (score) {
            case 0:
            case 1:
                textView.setText("差评");
                imageView.setImageResource(R.drawable.ic_evaluate_bad);
                break;
            case 2:
            case 3:
            case 4:
                textView.setText("中评");
                imageView.setImageResource(R.drawable.ic_evaluate_normal);
                break;
            case 5:
                textView.setText("好评");
                imageView.setImageResource(R.drawable.ic_evaluate_good);
                break;
            default:
                break;
        }
    }
}
