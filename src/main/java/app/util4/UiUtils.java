package app.util4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.common.ui.widget.compileImg.CropImageUI;
import com.fentadex.logistics.consignor.uis.VIPNoTimesActivity;
import com.fentadex.logistics.consignor.uis.VIPUpgradeActivity;

import app.auth.AuthStatusDialogs;
import app.model.AppPrefs;

import java.io.File;

public class UiUtils {


    /**
     * setBackground first exists at API 16, so older devices go through setBackgroundDrawable; the
     * suppressions cover that split. A null context does nothing.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setBackgroundCompat(Context context, View view, int id) {
        if (context != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(context.getResources().getDrawable(id));
            } else {
                view.setBackground(context.getResources().getDrawable(id));
            }
        }
    }


    /**
     * Blocks repeated taps for 300 ms.
     */
    public static void disableForDelay(View view) {
        disableForMillis(view, 300);
    }

    /**
     * Disables the view now and re-enables it after millis through a Handler bound to the calling
     * thread's Looper. Call it only from a Looper thread such as the UI thread. The handler keeps
     * the view referenced until the message runs.
     */
    public static void disableForMillis(View view, int millis) {
        view.setEnabled(false);
        ViewEnableHandler handler = new ViewEnableHandler(view);
        handler.sendEmptyMessageDelayed(0, millis);
    }


    public static void showToast(Context context, int textId) {
        showToast(context, textId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            showToast(context, text, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Only Toast.LENGTH_LONG gives a long toast; any other value, including the LENGTH_SHORT
     * passed by the shorter overloads, gives a short one.
     */
    public static void showToast(Context context, int textId, int duration) {
        if (context != null) {
            Toast.makeText(context, textId, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This overload does not check context; the two-argument String overload filters out null
     * before calling it.
     */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a long, centered toast built from a custom layout inflated without a parent.
     */
    public static void showCustomToast(Context context, String text) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void showCustomToast(Context context, String text, int resId) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(text);
        // A resId of 0 or less keeps the layout's own image.
        if (resId > 0) {
            ((ImageView) view.findViewById(R.id.img)).setImageResource(resId);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void showAlertDialog(String message, Context context) {
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.show();
    }

    /**
     * A null listener on the positive button only dismisses the dialog.
     */
    public static void showAlertMessage(int messageId, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(messageId));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden while no view is active in the input method.
        if (manager.isActive()) {
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                if (context instanceof Activity) {
                    manager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
    }


    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            manager.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * An EditText's text is an Editable, which is Spannable, so the cursor normally ends up after
     * the last char.
     */
    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    /**
     * Returns true only once a dial intent has been started. A failed authentication check, an
     * empty number or an invalid number all give false, and the last two also show an alert.
     */
    public static boolean callContact(Context context, String mobile, long goodsId, int flag) {
        boolean result = false;

        AuthStatusDialogs dialogs = new AuthStatusDialogs(context);
        if (!dialogs.checkAuthentication()) {
            return result;
        }

        // For flag 2 the analytics event and the statistics intent are sent before the number is
        // checked, so empty and invalid numbers are counted too.
        switch (flag) {
            case 2:
                MobclickAgent.onEvent(context, "callGoods");
                break;
        }

        if (flag == 2) {
            Intent intent = new Intent("com.fentadex.logistics.statistics.put.call_goods");
            intent.setAction("com.fentadex.logistics.statistics.put.call_goods");
            // goodsId travels as a decimal string under "data".
            intent.putExtra("data", "" + goodsId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        // The empty check runs first so an empty number gets its own message instead of the
        // invalid-number one.
        if (!TextUtils.isEmpty(mobile)) {
            if (ValidationUtil.isMobileNumber(mobile)
                    || ValidationUtil.isLandlineNumber(mobile)) {

                // The number goes to whichever activity handles VIEW on a tel: URI. Starting it
                // from a non-Activity context without FLAG_ACTIVITY_NEW_TASK fails.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + mobile));
                context.startActivity(intent);

                result = true;
            } else {
                showAlertDialog(context.getString(R.string.alert_contact_number_invalidate), context);
            }
        } else {
            showAlertDialog(context.getString(R.string.alert_contact_number_null_when_call), context);
        }

        return result;
    }


    public static void startVoipCall(Activity activity, long userId, final ResultCallback callback) {
        VoipCallTask voipCallTask = new VoipCallTask(activity, activity, userId, callback);
        voipCallTask.execute();
    }


    /**
     * Uses the same checks, messages and dial intent as callContact, without the authentication
     * check or statistics.
     */
    public static boolean dialPhone(Context context, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            showAlertDialog(context.getString(R.string.alert_contact_number_null_when_call), context);
            return false;
        }

        if (!ValidationUtil.isMobileNumber(phone) && !ValidationUtil.isLandlineNumber(phone)) {
            showAlertDialog(context.getString(R.string.alert_contact_number_invalidate), context);
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);

        return true;
    }


    public static void dialHotline(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The service phone from AppPrefs is used without validation.
        intent.setData(Uri.parse("tel:" + AppPrefs.getServicePhone()));
        context.startActivity(intent);
    }


    public static void showSampleImageDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.NoFrameDialog);
        Window window = dialog.getWindow();
        // Lets the lock screen come on as usual while this dialog is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.setCanceledOnTouchOutside(true);
        ImageView dialogView = (ImageView) LayoutInflater.from(activity).
                inflate(R.layout.layout_image_view, null);
        dialogView.setImageResource(R.drawable.img_travel_card_sample);
        // Taps outside cancel the dialog; taps on the image go to DismissOnClickListener with this
        // dialog.
        dialogView.setOnClickListener(new DismissOnClickListener(dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }


    /**
     * Forces the view clickable and visible, labels TextViews (including buttons) "帮助", and
     * replaces any click listener already set.
     */
    public static void setupHelpButton(Activity activity, View helpView) {
        if (!helpView.isClickable()) {
            helpView.setClickable(true);
        }
        if (helpView instanceof TextView) {
            ((TextView) helpView).setText("帮助");
        }
        if (helpView.getVisibility() == View.INVISIBLE || helpView.getVisibility() == View.GONE) {
            helpView.setVisibility(View.VISIBLE);
        }
        helpView.setOnClickListener(new HelpClickListener(activity));
    }


    public static Intent createCameraIntent(String path) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to the file at path.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        cameraIntent.putExtra("return-data", true);

        return cameraIntent;
    }


    public static Intent createPickImageIntent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");

        return i;
    }


    public static Intent createCropImageIntent(Context context, Uri data, int width, int height,
                                               boolean isShowRule) {
        Intent cropIntent = new Intent();
        cropIntent.setClass(context, CropImageUI.class);
        cropIntent.setType("image/*");
        cropIntent.setData(data);
        cropIntent.putExtra("outputX", width);
        cropIntent.putExtra("outputY", height);
        // The aspect is fixed at 1:1 whatever width and height are passed.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("drawBorder", isShowRule);
        cropIntent.putExtra("output", Uri.fromFile(new File(FileUtils.getTempDir())));
        return cropIntent;
    }

    public static void openVipNoTimesPage(Activity activity) {
        activity.startActivity(new Intent(activity, VIPNoTimesActivity.class));
        Logger.info("TAG", "ShowNotEnoughVipCountActivity");
    }

    public static void openVipUpgradePage(Activity activity) {
        activity.startActivity(new Intent(activity, VIPUpgradeActivity.class));
    }


    public static void showServerConfigDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_config_server_ip, null);
        final EditText webIpInput = (EditText) view.findViewById(R.id.et_web_ip);
        final EditText imgIpInput = (EditText) view.findViewById(R.id.et_img_ip);
        Button btnConfig = (Button) view.findViewById(R.id.btn_config);
        // This method stores nothing itself; the inputs and the dialog are handed to the listener.
        btnConfig.setOnClickListener(new ConfigSaveClickListener(webIpInput, imgIpInput, activity, dialog));
        dialog.setContentView(view);
        dialog.show();
    }


    public interface ResultCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
