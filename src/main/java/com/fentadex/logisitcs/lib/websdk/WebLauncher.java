package com.fentadex.logisitcs.lib.websdk;

import android.content.Context;
import android.content.Intent;

import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;

/**
 * Opens a web page in the app's web screen, with a title over it.
 */
public class WebLauncher {

    public static class LaunchBuilder {
        private final Context context;
        private String title;
        private String url;

        public LaunchBuilder(Context context) {
            this.context = context;
        }

        public LaunchBuilder title(String title) {
            this.title = title;
            return this;
        }

        public LaunchBuilder url(String url) {
            this.url = url;
            return this;
        }
    }

    public static Intent buildIntent(LaunchBuilder builder) {
        Intent intent = new Intent(builder.context, XWWebContentActivity.class);
        intent.putExtra("url", builder.url);
        intent.putExtra("title", builder.title);
        return intent;
    }
}
