/*
 * A header inflated from a layout with a status hint and a commit label. Callers set the hint, and
 * they set the commit label together with its click handler in a single call.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class AuthStatusHeader extends LinearLayout {
    private TextView statusText;
    private TextView commitButton;

    public AuthStatusHeader(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.header_auth_status, this);
        statusText = (TextView) findViewById(R.id.tv_status_hint);
        commitButton = (TextView) findViewById(R.id.tv_commit);
    }

    public void setStatusHint(String text) {
        statusText.setText(text);
    }

    /**
     * Replaces any earlier listener. Passing null leaves the label with no click action.
     */
    public void setCommitAction(String text, OnClickListener onCommitListener) {
        commitButton.setText(text);
        commitButton.setOnClickListener(onCommitListener);
    }
}
