package app.util4;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.model.AppPrefs;

/**
 * Both inputs must be non-empty before anything is stored.
 */
final class ConfigSaveClickListener implements View.OnClickListener {
    final EditText hostInput;
    final EditText portInput;
    final Activity activity;
    final Dialog dialog;

    ConfigSaveClickListener(EditText hostInput, EditText portInput, Activity activity, Dialog dialog) {
        this.hostInput = hostInput;
        this.portInput = portInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    // 保存配置并关闭对话框
    @Override
    public void onClick(View v) {
        final String url = hostInput.getText().toString();
        final String port = portInput.getText().toString();

        // 保存配置
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(port)) {
            // The host text goes to resetWebServerUrl and the port text goes to resetFileServerUrl.
            AppPrefs.resetWebServerUrl(url);
            AppPrefs.resetFileServerUrl(port);

            // 重新启动App生效
            dialog.dismiss();
            // Stored values take effect only after the app restarts.
            UiUtils.showAlertDialog("配置成功，重新启动软件生效！", activity);
        } else {
            UiUtils.showToast(activity, "Can't be null!");
        }
    }
}
