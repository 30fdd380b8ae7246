package com.fentadex.logistics.consignor.cargo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * 发货成功的提示框；得到积分时另外显示积分和一句提示。
 */
public class PublishSuccessDialog extends Dialog {

    private PublishSuccessDialog(Context context) {
        super(context, R.style.NoFrameDialog);
        setContentView(R.layout.dialog_publish_success);
    }

    public static class Builder {
        private final Context context;
        private int points;
        private String hint;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPoints(int points) {
            this.points = points;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public PublishSuccessDialog build() {
            PublishSuccessDialog dialog = new PublishSuccessDialog(context);
            TextView pointsView = (TextView) dialog.findViewById(R.id.tv_points);
            TextView hintView = (TextView) dialog.findViewById(R.id.tv_hint);
            if (points > 0) {
                pointsView.setText(String.format("获得%s积分", points));
            } else {
                pointsView.setVisibility(View.GONE);
            }
            if (hint != null) {
                hintView.setText(hint);
            } else {
                hintView.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
