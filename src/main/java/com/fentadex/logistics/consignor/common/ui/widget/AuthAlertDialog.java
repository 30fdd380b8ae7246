/*
 * Shows a status dialog with a title, body text, icon and one button, themed by one of three style
 * constants. Constructor arguments are only stored; the layout is inflated and filled inside show,
 * so each show call rebuilds the content view from the current fields. The close button, back key
 * and outside touch are all enabled or disabled together by the cancelable flag. Clicks on the
 * button go through AuthAlertOkListener, which reads okListener when clicked.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class AuthAlertDialog extends Dialog {
    /**
     * Values accepted by the style argument; any other value behaves like STYLE_NORMAL, since the
     * switch has no case for it.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_FAIL = 1;
    public static final int STYLE_ONGOING = 2;

    private int style = STYLE_NORMAL;

    private String title, content;

    private int iconResId = 0;

    private boolean cancelable = true;

    private Context context;

    private String buttonText;

    private View contentView;

    /**
     * Package-private so AuthAlertOkListener can read it at click time; it may be set before or
     * after show.
     */
    View.OnClickListener okListener;

    public void setOkListener(View.OnClickListener l) {
        okListener = l;
    }

    public AuthAlertDialog(Context context, int style, String title, String content, int iconResId, boolean cancelable, String btnText) {
        super(context, R.style.NoFrameDialog);

        this.context = context;
        this.title = title;
        this.content = content;
        this.iconResId = iconResId;
        this.cancelable = cancelable;
        this.style = style;
        this.buttonText = btnText;
    }

    /**
     * Inflation happens here rather than in the constructor, so every call replaces the content
     * view with a fresh one.
     */
    @Override
    public void show() {
        inflateContent();
        super.show();
    }

    private void inflateContent() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_auth_alert_dialog, null);
        // A non-cancelable dialog keeps its close button INVISIBLE, not GONE, so the button still
        // takes up its layout space.
        if (cancelable) {
            contentView.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_close).setOnClickListener(new AuthAlertCloseListener(this));
        } else {
            contentView.findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
        }
        // Applies the same flag to the back key and to touches outside, so a non-cancelable dialog
        // can only close through the OK button.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new AuthAlertOkListener(this));
        // With 0 the icon view keeps the layout's drawable; STYLE_FAIL and STYLE_ONGOING overwrite
        // this icon below anyway.
        if (iconResId != 0) {
            ImageView icon = ((ImageView) contentView.findViewById(R.id.img_alert_icon));
            icon.setImageResource(iconResId);
        }
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(content);
        ((Button) contentView.findViewById(R.id.btn_ok)).setText(buttonText);

        // STYLE_NORMAL has no case and keeps the layout's default backgrounds; the other two
        // styles replace the button background and icon, and STYLE_ONGOING also restyles the top
        // and bottom sections.
        switch (style) {
            case STYLE_FAIL: {
                contentView.findViewById(R.id.btn_ok).setBackgroundResource(R.drawable.btn_auth_green);
                ImageView icon = ((ImageView) contentView.findViewById(R.id.img_alert_icon));
                icon.setImageResource(R.drawable.ic_auth_fail);
                break;
            }
            case STYLE_ONGOING: {
                contentView.findViewById(R.id.ll_top).setBackgroundResource(R.drawable.bkg_auth2_dialog_top);
                contentView.findViewById(R.id.ll_bottom).setBackgroundResource(R.drawable.bkg_auth2_dialog_bottom);
                contentView.findViewById(R.id.btn_ok).setBackgroundResource(R.drawable.btn_auth_light_green);
                ImageView icon = ((ImageView) contentView.findViewById(R.id.img_alert_icon));
                icon.setImageResource(R.drawable.ic_auth_ongoing);
                break;
            }
        }
        setContentView(contentView);
    }
}
