/*
 * Builds and shows a one- or two-button alert dialog from values collected on a fluent builder.
 * The builder stores title, icon, message, button labels and callbacks, and create inflates one
 * layout and fills it from them. It wires the OK and cancel views to listener objects that hold
 * the builder itself and read its callback fields only when clicked. show is a shortcut that
 * creates the dialog and displays it only when the context is a live Activity.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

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

public class AlertDialog2 extends Dialog {
    public AlertDialog2(Context context) {
        super(context);
    }

    public AlertDialog2(Context context, int resId) {
        super(context, resId);
    }

    public interface PositiveCallback {
        void onPositive();
    }

    public interface NegativeCallback {
        void onNegative();
    }

    /**
     * Every setter returns this, so calls chain; nothing is applied to a view until create runs.
     */
    public static class AlertDialogBuilder {
        private Context context;
        private int iconResId = 0;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText, negativeText;
        /**
         * Package-private because AlertDialogOkListener and AlertDialogCancelListener read these
         * from the builder at click time, so replacing a callback after create still changes what
         * a click does.
         */
        PositiveCallback positiveCallback;
        NegativeCallback negativeCallback;
        /**
         * Set only by setNegativeButton; it alone decides whether create shows the cancel button
         * and divider.
         */
        private boolean hasNegative = false;
        private DialogInterface.OnDismissListener dismissListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setIconResId(int resId) {
            this.iconResId = resId;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence title, PositiveCallback callback) {
            positiveText = title;
            positiveCallback = callback;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence title, NegativeCallback callback) {
            negativeText = title;
            negativeCallback = callback;
            hasNegative = true;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            dismissListener = onDismissListener;
            return this;
        }

        /**
         * Passes nulls through setNegativeButton, which still sets hasNegative to true, so create
         * shows the cancel button with the default label and no callback.
         */
        public AlertDialogBuilder clearNegativeButton() {
            return setNegativeButton(null, null);
        }

        public AlertDialog2 create() {
            // Each call builds a new dialog and a newly inflated view, so one builder can produce
            // several independent dialogs.
            final AlertDialog2 alert = new AlertDialog2(context, R.style.NobackDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_xw_alert_dialog, null);
            // Only a positive resource id reveals the icon; with the default 0 the icon view keeps
            // its layout visibility.
            if (iconResId > 0) {
                ImageView iv = (ImageView) view.findViewById(R.id.info_icon);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(iconResId);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            // A null title hides the title view; an empty but non-null title is still shown as
            // empty text.
            if (title != null) {
                tv.setText(title);
            } else {
                tv.setText("");
                tv.setVisibility(View.GONE);
            }
            // With no message the title gets fixed margins, 20 on top and 30 below, in raw pixels
            // rather than dp.
            if (TextUtils.isEmpty(message)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                layoutParams.bottomMargin = 30;
                layoutParams.topMargin = 20;
                tv.setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(message)) {
                tv = (TextView) view.findViewById(R.id.tv_msg);
                tv.setText(message);
                tv.setVisibility(View.VISIBLE);
            }
            // tv is reused here for the OK button; an empty or null positive label falls back to a
            // fixed default string.
            tv = (TextView) view.findViewById(R.id.btn_ok);
            if (!TextUtils.isEmpty(positiveText)) {
                tv.setText(positiveText);
            } else {
                tv.setText("确定");
            }

            tv.setOnClickListener(new AlertDialogOkListener(this, alert));

            // With a cancel button the OK button switches to a drawable rounded only on its
            // bottom-left corner, and the cancel label also falls back to a fixed default.
            if (hasNegative) {
                tv.setBackgroundResource(R.drawable.bkg_button_with_left_bottom_round);
                TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
                if (!TextUtils.isEmpty(negativeText)) {
                    cancel.setText(negativeText);
                } else {
                    cancel.setText("取消");
                }

                view.findViewById(R.id.img_split_line).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new AlertDialogCancelListener(this, alert));
            }
            alert.setContentView(view);
            // Without a listener set, the dialog keeps whatever dismiss listener it already had.
            if (dismissListener != null) {
                alert.setOnDismissListener(dismissListener);
            }
            return alert;
        }


        /**
         * 展示对话框
         */
        public void show() {
            AlertDialog2 alert = create();
            // If the context is not an Activity, or the Activity is finishing, the dialog is built
            // but silently never shown.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    alert.show();
                }
            }
        }
    }
}
