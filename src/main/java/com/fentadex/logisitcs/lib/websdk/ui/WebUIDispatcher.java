/*
 * Opens the web screen for a link and then closes itself. It reads the url query parameter from
 * the launching intent's data URI and starts the screen built by WebLauncher with an empty title,
 * then finishes at once.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fentadex.logisitcs.lib.websdk.WebLauncher;

public class WebUIDispatcher extends AppCompatActivity {
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(WebLauncher.buildIntent(new WebLauncher.LaunchBuilder(this).title("").url(getUrl())));
    finish();
  }

  private String getUrl() {
    // Stays empty when there is no data URI; getQueryParameter returns null when the uri parameter
    // is absent.
    String url = "";
    if (getIntent() != null) {
      Intent intent = getIntent();
      if (intent != null && intent.getData() != null) {
        Uri data = intent.getData();
        url = data.getQueryParameter("url");
      }
    }
    return url;
  }
}
