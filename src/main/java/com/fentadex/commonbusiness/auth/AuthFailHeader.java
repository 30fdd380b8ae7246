package com.fentadex.commonbusiness.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of the user center while the identity audit has not passed: the user, the audit state,
 * the reason, and one action (submit again, finish the audit, ...).
 */
public class AuthFailHeader extends LinearLayout {

    private TextView nameView;
    private TextView stateView;
    private TextView reasonView;
    private TextView actionView;

    public AuthFailHeader(Context context) {
        this(context, null);
    }

    public AuthFailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = addText(context);
        stateView = addText(context);
        reasonView = addText(context);
        actionView = addText(context);
        actionView.setClickable(true);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setAuthState(String state) {
        stateView.setText(state);
    }

    public void setAuthFailReason(String reason) {
        reasonView.setText(reason);
    }

    public void setAction(String text, OnClickListener listener) {
        actionView.setText(text);
        actionView.setOnClickListener(listener);
    }

    public void setActionVisible(boolean visible) {
        actionView.setVisibility(visible ? VISIBLE : GONE);
    }
}
