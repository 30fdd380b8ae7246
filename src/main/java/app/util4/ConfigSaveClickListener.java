/*
 * Click handler for a settings dialog that reads two address inputs. When both are non-empty, it
 * stores them as the web server and file server URLs, closes the dialog and tells the user the
 * change takes effect after a restart. Otherwise it shows a toast and leaves the dialog open.
 */
package app.util4;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.model.AppPrefs;

final class ConfigSaveClickListener implements View.OnClickListener {
    final EditText webIpInput;
    final EditText imgIpInput;
    final Activity activity;
    final Dialog dialog;

    ConfigSaveClickListener(EditText webIpInput, EditText imgIpInput, Activity activity, Dialog dialog) {
        this.webIpInput = webIpInput;
        this.imgIpInput = imgIpInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    // 保存配置并关闭对话框
    @Override
    public void onClick(View v) {
        final String webIp = webIpInput.getText().toString();
        final String imgIp = imgIpInput.getText().toString();

        // 保存配置
        if (!TextUtils.isEmpty(webIp) && !TextUtils.isEmpty(imgIp)) {
            // Both values must be present, so one empty field saves neither URL and the two are
            // never changed separately here.
            AppPrefs.resetWebServerUrl(webIp);
            AppPrefs.resetFileServerUrl(imgIp);

            // 重新启动App生效
            dialog.dismiss();
            UiUtils.showAlertDialog("配置成功，重新启动软件生效！", activity);
        } else {
            UiUtils.showToast(activity, "Can't be null!");
        }
    }
}
