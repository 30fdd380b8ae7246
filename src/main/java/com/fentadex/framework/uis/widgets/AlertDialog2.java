/*
 * A modal alert dialog assembled by a fluent Builder. The setters only record values, and nothing
 * is inflated until create() runs. create() inflates the alert layout, shows or hides its parts
 * from the recorded values, and attaches ConfirmClickListener and CancelClickListener, which keep
 * this builder and read its listener fields when clicked. show() builds a new dialog on every call
 * and displays it only for a live Activity context.
 */
package com.fentadex.framework.uis.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * 弹窗窗口
 */
public class AlertDialog2 extends Dialog {

    public AlertDialog2(Context context) {
        super(context);
    }

    public AlertDialog2(Context context, int theme) {
        super(context, theme);
    }

    public interface ConfirmListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }

    /**
     * Builder state is read twice: once by create() and again at click time, because the click
     * listeners hold this builder. A listener set after create() therefore still changes what a
     * click runs.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Zero means no icon; create() only reveals the icon view for values above zero.
         */
        private int iconRes = 0;
        ConfirmListener positiveListener;
        CancelListener negativeListener;
        /**
         * Set to true by setNegativeButton and showCancelButton; while false, create() never
         * touches the cancel button or the split line.
         */
        private boolean cancelButtonShown = false;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int res) {
            this.iconRes = res;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ConfirmListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, CancelListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            this.cancelButtonShown = true;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * 设置一个空的取消按钮，使取消按钮显示
         */
        public Builder showCancelButton() {
            // Passing nulls also wipes any text or listener from an earlier setNegativeButton
            // call, so the cancel button falls back to its default label and only dismisses.
            return setNegativeButton(null, null);
        }

        public AlertDialog2 create() {
            AlertDialog2 dialog = new AlertDialog2(context, R.style.NobackDialog);

            LayoutInflater inflater = LayoutInflater.from(this.context);
            View view = inflater.inflate(R.layout.layout_xw_alert_dialog, null);
            if (iconRes > 0) {
                ImageView icon = (ImageView) view.findViewById(R.id.info_icon);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconRes);
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            // Only null hides the title; an empty non-null title keeps the view visible with no
            // text.
            if (title != null) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText("");
                tvTitle.setVisibility(View.GONE);
            }
            // Without a message the title is the whole body, so its margins become 20 top and 30
            // bottom in pixels. The cast requires the title's parent to be a LinearLayout,
            // otherwise it throws ClassCastException.
            if (TextUtils.isEmpty(message)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
                layoutParams.bottomMargin = 30;
                layoutParams.topMargin = 20;
                tvTitle.setLayoutParams(layoutParams);
            }

            // setup message
            if (!TextUtils.isEmpty(message)) {
                TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                tvMsg.setText(message);
                tvMsg.setVisibility(View.VISIBLE);
            }

            TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
            // Null or empty text falls back to the built-in confirm label. The confirm listener is
            // attached either way, so this button always dismisses.
            if (!TextUtils.isEmpty(positiveText)) {
                btnOk.setText(positiveText);
            } else {
                btnOk.setText("确定");
            }
            btnOk.setOnClickListener(new ConfirmClickListener(this, dialog));

            // Two-button mode: the confirm button gets a background rounded on its bottom-left
            // corner, and the split line and cancel button are made visible beside it.
            if (cancelButtonShown) {
                View.OnClickListener listener = new CancelClickListener(this, dialog);
                btnOk.setBackgroundResource(R.drawable.bkg_button_with_left_bottom_round);
                TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
                if (!TextUtils.isEmpty(negativeText)) {
                    btnCancel.setText(negativeText);
                } else {
                    btnCancel.setText("取消");
                }
                view.findViewById(R.id.img_split_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(listener);
            }

            dialog.setContentView(view);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

        public void show() {
            AlertDialog2 dialog = create();
            // A non-Activity context, or an Activity that is finishing, gets nothing shown; the
            // dialog is built and then dropped.
            if (context instanceof Activity && !((Activity)context).isFinishing()) {
                dialog.show();
            }
        }
    }
}
