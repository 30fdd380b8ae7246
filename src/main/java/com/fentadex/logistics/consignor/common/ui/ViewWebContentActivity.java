/*
 * Shows a web page inside the app: the intent's "title" extra fills the title bar, its "url" extra
 * is loaded into the web view, and the left title button is made visible and wired to
 * WebContentCloseClick.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.consignor.R;

public class ViewWebContentActivity extends CommonActivity {

    private XWWebShow webShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_web_content);
        webShow=(XWWebShow)findViewById(R.id.webview);
        String title=getIntent().getStringExtra("title");
        String url=getIntent().getStringExtra("url");
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new WebContentCloseClick(this));
        // The URL comes straight from the intent extra; if that extra is absent, getStringExtra
        // yields null and that null is passed here.
        webShow.loadUrl(url);
    }
}
