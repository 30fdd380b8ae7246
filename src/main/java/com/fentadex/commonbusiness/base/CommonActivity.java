package com.fentadex.commonbusiness.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog;

/**
 * Base activity of the business screens: a loading dialog, an alive check and the manifest
 * meta-data of the application.
 */
public class CommonActivity extends FragmentActivity {

    private LoadingDialog loadingDialog;

    public CommonActivity getActivity() {
        return this;
    }

    /**
     * True while the activity is neither finishing nor destroyed, so callbacks may touch views.
     */
    public boolean isActive() {
        return !(isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()));
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        if (!isActive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The application's meta-data from the manifest, or null when there is none.
     */
    public Bundle getMetaData() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
