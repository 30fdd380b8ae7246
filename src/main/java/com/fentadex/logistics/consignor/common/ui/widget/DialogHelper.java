/*
 * Builds one-off dialogs on the stored context. Each show method creates a new Dialog, drops the
 * title bar and sets a layout. It then fills in the texts and gives each button a listener that
 * holds this helper and the dialog, and finally shows it. Nothing is kept between calls, so every
 * call yields a fresh dialog. Subclasses supply onSelect and onConfirm.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public abstract class DialogHelper {

    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }


    /**
     * Needs a layout with dialog_message, ok and cancel views. The cancel button starts in its
     * pressed look.
     */
    public void showOkCancelDialog(String title, String message, String okText, String cancelText) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // This must come before setContentView, because the platform rejects window features
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.iphonestyle_okcanceldialogview);
        final TextView contentView = (TextView) dialog.findViewById(R.id.dialog_message);
        contentView.setText(message);
        ((Button) dialog.findViewById(R.id.ok)).setText(okText);
        ((Button) dialog.findViewById(R.id.cancel)).setText(cancelText);
        ((Button) dialog.findViewById(R.id.cancel)).setPressed(true);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new ChoiceZeroAltClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Shows a title, a message and a single OK button from the built-in OK layout.
     */
    public void showOkDialog(String title, String message, String okText) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.iphonestyle_okdialogview);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        final TextView contentView = (TextView) dialog.findViewById(R.id.dialog_message);
        contentView.setText(message);
        ((Button) dialog.findViewById(R.id.ok)).setText(okText);
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new ChoiceZeroThirdClickListener(this, dialog));
        // The back key cannot close this dialog, so only the OK button's listener can end it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showChoiceDialog(String first, String second, String third) {
        // Uses the app's NobackDialog style instead of the translucent theme used by the other
        // methods.
        final Dialog dialog = new Dialog(context, R.style.NobackDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.iphonestyle_choice);
        ((Button) dialog.findViewById(R.id.btn1)).setText(first);
        ((Button) dialog.findViewById(R.id.btn1)).setOnClickListener(new ChoiceZeroFourthClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn2)).setText(second);
        ((Button) dialog.findViewById(R.id.btn2)).setOnClickListener(new ActionThirdClickListener(this, dialog));
        // Both a tap outside and the back key close this one.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * 无头布局
     */
    public void showChoiceDialogNoTitle(String first, String second, String third) {
        // A null title leaves the title view as the layout defines it, because showQqStyleDialog
        // only touches that view for non-empty text.
        showQqStyleDialog(null, first, second, third);
    }

    //QQ空间退出样式对话框
    public void showQqStyleDialog(String title, String first, String second, String third) {
        // Shows three stacked buttons with an optional title. The third button's label comes from
        // third.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_qq_style_dialog);
        // TextUtils.isEmpty covers both null and "". The title view is set and made visible only
        // when there is real text.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            dialog.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        }
        ((Button) dialog.findViewById(R.id.btn_1)).setText(first);
        ((Button) dialog.findViewById(R.id.btn_1)).setOnClickListener(new ChoiceZeroFifthClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_2)).setText(second);
        ((Button) dialog.findViewById(R.id.btn_2)).setOnClickListener(new ChoiceOneAltClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_cancel)).setText(third);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ActionFourthClickListener(this, dialog));
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Set before show so the dialog opens with this animation.
        window.setWindowAnimations(R.style.StyleDialogAnim); //添加动画
        dialog.show();
    }

    //QQ空间退出样式对话框，无标题
    public void showQqStyleDialogNoTitle(String first, String second, String third) {
        // Uses the same layout as showQqStyleDialog, but never touches the title view and gives
        // each button a different listener class.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_qq_style_dialog);
        ((Button) dialog.findViewById(R.id.btn_1)).setText(first);
        ((Button) dialog.findViewById(R.id.btn_1)).setOnClickListener(new ChoiceZeroSixthClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_2)).setText(second);
        ((Button) dialog.findViewById(R.id.btn_2)).setOnClickListener(new ChoiceOneClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_cancel)).setText(third);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ActionClickListener(this, dialog));
        // The back key closes this dialog.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.StyleDialogAnim); //添加动画
        dialog.show();
    }

    /**
     * Supplied by subclasses. Nothing in this class calls it directly.
     */
    public abstract void onSelect(int idx);


    public abstract void onConfirm();


    /**
     * Uses layoutId when it is positive, otherwise the built-in OK layout. For example, 0 or -1
     * gives iphonestyle_okdialogview.
     */
    public void showCustomDialog(int layoutId, String title, String message, String first, String second) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (layoutId > 0) {
            dialog.setContentView(layoutId);
        } else {
            dialog.setContentView(R.layout.iphonestyle_okdialogview);
        }

        // A null title or message leaves that view's layout text in place. A non-null value needs
        // the matching id in the layout; otherwise findViewById returns null and setText throws.
        if (title != null) {
            final TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            titleView.setText(title);
        }
        if (message != null) {
            final TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
            messageView.setText(message);
        }

        ((Button) dialog.findViewById(R.id.ok)).setText(first);
        ((Button) dialog.findViewById(R.id.cancel)).setText(second);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new ActionAltClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new ChoiceZeroClickListener(this, dialog));
        // Both ok and cancel must exist in the chosen layout, since the button lines above cast
        // and use them without checks.
        dialog.show();
    }


}
