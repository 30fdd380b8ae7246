package hint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.fentadex.logistics.consignor.R;

import app.auth.AuthStatusDialogs;

/**
 * 发货页的提示：消息框、Toast 和认证提示。
 */
public class DialogHelper {

    /**
     * 按当前的认证状态弹出对应的认证提示框。
     */
    public static void showAuthDialog(Activity activity) {
        new AuthStatusDialogs(activity).checkAuthentication();
    }

    public static void showMessage(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
