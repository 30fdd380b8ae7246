/*
 * Base activity that shows a web page under a native title bar. onCreate() reads the title and url
 * from the launching intent and wires the bar's left and right icon and text views to the
 * subclass's onLeftClick() and onRightClick(). It then applies optional styling from the
 * activity's manifest meta-data, and only after that registers a bridge module so page script can
 * change the bar through webHandler. readIntent() must run before initTitlebar(), which displays
 * the title it stored. leftAction and rightAction hold the action the page set most recently for
 * each side.
 */
package com.fentadex.web.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.lib.web.framework.WebHost;
import jsbridge.BridgeHandlerProvider;
import jsbridge.BridgeManager;
import logging.Logger;
import webdelegate.DelegateFactory;
import com.fentadex.logistics.consignor.R;

/**
 * web页Activity基类
 */
public abstract class BaseWebActivity extends AppCompatActivity implements TitleBridge.TitleCallback {
    public static final String KEY_TITLEBAR_BACK_ICON = "titlebar_back_icon";
    public static final String KEY_TITLEBAR_COLOR = "titlebar_color";
    public static final String KEY_TITLEBAR_TEXT_COLOR = "titlebar_text_color";
    public static final String KEY_TITLEBAR_VISIBLE = "titlebar_visible";

    protected String title; // 页面的标题
    protected String url; // 页面的网址
    protected XwTitlebar titlebar;
    protected View titleContainer;

    protected String rightAction;
    protected String leftAction;

    /**
     * Page-driven bar changes; every override except close() and setTitleBarVisible() returns true
     * after applying the change, and all rely on titlebar and titleContainer, which initTitlebar()
     * sets before the module is registered.
     */
    protected TitleBarModule.Handler webHandler = new TitleBarHandlerAdapter(this) {
        @Override
        public boolean setTitle(String title) {
            BaseWebActivity.this.titlebar.setTitle(title);
            return true;
        }

        @Override
        public boolean setSegments(String[] names, final String[] actions, int selectedIndex) {
            // The selection callback looks up names and actions at the same index, so both arrays
            // need an entry for every selectable segment.
            BaseWebActivity.this.titlebar.setSegments(names, selectedIndex, new XwTitlebar.SegmentSelectedListener() {
                @Override
                public void onSegmentSelected(int index) {
                    BaseWebActivity.this.onTitlebarItemSelected(names[index], actions[index]);
                }
            });
            return true;
        }

        @Override
        public boolean setRightText(String title, String action) {
            // setRightText and setRightImage share rightAction, so whichever the page called last
            // decides the right side's action.
            BaseWebActivity.this.rightAction = action;
            BaseWebActivity.this.titlebar.setRightText(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWebActivity.this.onRightClick();
                }
            });
            // Non-empty text hides the right icon so the two don't show together; empty text
            // leaves the icon as it was.
            if (!TextUtils.isEmpty(title)) {
                BaseWebActivity.this.titlebar.findViewById(R.id.iv_right).setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public boolean setLeftText(String title, String action) {
            BaseWebActivity.this.leftAction = action;
            BaseWebActivity.this.titlebar.setLeftText(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWebActivity.this.onLeftClick();
                }
            });
            if (!TextUtils.isEmpty(title)) {
                BaseWebActivity.this.titlebar.findViewById(R.id.iv_left).setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public boolean setRightImage(String url, String action) {
            BaseWebActivity.this.rightAction = action;
            BaseWebActivity.this.titlebar.setRightImageUrl(url, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWebActivity.this.onRightClick();
                }
            });
            if (!TextUtils.isEmpty(url)) {
                BaseWebActivity.this.titlebar.findViewById(R.id.tv_right).setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public boolean setLeftImage(String url, String action) {
            BaseWebActivity.this.leftAction = action;
            BaseWebActivity.this.titlebar.setLeftImageUrl(url, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseWebActivity.this.onLeftClick();
                }
            });
            if (!TextUtils.isEmpty(url)) {
                BaseWebActivity.this.titlebar.findViewById(R.id.tv_left).setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public boolean setTitleBarColor(String color) {
            BaseWebActivity.this.setTitleBarColor(color);
            return true;
        }

        @Override
        public void close() {
            BaseWebActivity.this.onCloseRequested();
        }

        @Override
        public void setTitleBarVisible(boolean visible) {
            // Toggles the whole container holding the bar, not only the bar itself.
            BaseWebActivity.this.titleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_activity);
        readIntent(savedInstanceState);
        initTitlebar(savedInstanceState);
        // Registered last, because webHandler calls straight into the title bar views found in
        // initTitlebar().
        BridgeManager.getInstance().register(TitleBarModule.create(webHandler));
    }

    private void initTitlebar(Bundle args) {
        titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle(title);
        titlebar.setLeftBack(this);
        titleContainer = findViewById(R.id.title_container);
        // Both left views and both right views lead to the same abstract callback, so a subclass
        // handles each side once, whether the page put text or an image there.
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        // Applied last, so manifest styling overrides the defaults set above.
        applyMetaData();
    }

    private void applyMetaData() {
        // Values are read with getInt as resource ids, for example a color resource for
        // KEY_TITLEBAR_COLOR; KEY_TITLEBAR_VISIBLE set to 0 hides the container and any other
        // integer shows it.
        Bundle bundle = getMetaData();
        if (bundle != null) {
            if (bundle.containsKey(KEY_TITLEBAR_BACK_ICON)) {
                setLeftIcon(bundle.getInt(KEY_TITLEBAR_BACK_ICON));
            }
            if (bundle.containsKey(KEY_TITLEBAR_COLOR)) {
                setTitleBarColorRes(bundle.getInt(KEY_TITLEBAR_COLOR));
            }
            if (bundle.containsKey(KEY_TITLEBAR_TEXT_COLOR)) {
                setTitleTextColorRes(bundle.getInt(KEY_TITLEBAR_TEXT_COLOR));
            }
            if (bundle.containsKey(KEY_TITLEBAR_VISIBLE)) {
                setTitleContainerVisibility(bundle.getInt(KEY_TITLEBAR_VISIBLE) == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Returns null when the activity declares no meta-data or the package manager can't find this
     * component.
     */
    @Nullable
    public Bundle getMetaData() {
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            return activityInfo.metaData;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void setTitleContainerVisibility(int visible) {
        titleContainer.setVisibility(visible);
    }

    /**
     * Intent取参数
     */
    private void readIntent(Bundle args) {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // An empty url extra falls back to the url query parameter of the intent's data URI, so a
        // link ending in ?url=abc gives abc.
        if (TextUtils.isEmpty(url)) {
            //scheme
            url = getUrlFromIntent();
        }
        if (TextUtils.isEmpty(url)) {
            Logger.log("url==" + url, new Object[0]);
            finish();
        }
    }

    private String getUrlFromIntent() {
        if (getIntent() != null && getIntent().getData() != null) {
            return getIntent().getData().getQueryParameter("url");
        }
        // Empty string rather than null when there is no data URI; the caller's TextUtils.isEmpty
        // check treats both alike.
        return "";
    }

    protected void setTitleBarColor(String color) {
        // Only "#"-prefixed values are parsed, e.g. "#FF3366" or "#80FF3366". Other malformed
        // input, which Color.parseColor refuses, leaves the color as it is.
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            try {
                titlebar.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    protected void setTitleBarColorRes(int color) {
        titlebar.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    protected void setLeftIcon(int leftIcon) {
        titlebar.setLeftImage(leftIcon);
    }

    protected void setTitleTextColorRes(int color) {
        titlebar.setTitleTextColor(ContextCompat.getColor(this, color));
    }

    protected abstract void onCloseRequested();

    protected abstract void onLeftClick();

    protected abstract void onRightClick();

    /**
     * Called when the page's segmented control changes selection; does nothing unless overridden.
     */
    protected void onTitlebarItemSelected(String name, String action) {

    }

    /**
     * Creates a fresh bridge handler provider on each call.
     */
    protected WebHost.Delegate createWebDelegate() {
        return DelegateFactory.create(this, new BridgeHandlerProvider());
    }

    /**
     * TitleCallback entry point that replaces the title shown in the bar.
     */
    @Override
    public void updateTitle(String newTitle) {
        titlebar.setTitle(newTitle);
    }
}
