/*
 * Shows the member privilege description in a web view. It builds the URL from the member
 * description base URL with the current user id as the id query parameter, and wires the back
 * button to a close listener.
 */
package com.fentadex.logistics.consignor.uis;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

import api.UrlPaths;
import app.model.AppPrefs;

public class ViewPrivilegeActivity extends CommonActivity {
    private XWWebShow webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_privelege);
        webView = (XWWebShow) findViewById(R.id.webview);
        ((TextView) findViewById(R.id.tv_title)).setText("特权说明");
        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_img)
                .setOnClickListener(new ViewPrivilegeCloseListener(this));
        // For example, a base of /desc and user id 42 give /desc?id=42; the id is appended as it
        // is.
        String privilegeUrl = new StringBuilder()
            .append(UrlPaths.getMemberDescUrl())
            .append("?id=")
            .append(AppPrefs.getUserId())
            .toString();
        webView.loadUrl(privilegeUrl);
    }
}
