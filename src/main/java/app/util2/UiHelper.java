/*
 * Static helpers for common screen tasks: setting backgrounds, briefly disabling views, toasts and
 * simple dialogs, showing and hiding the soft keyboard, dialing numbers, and building camera,
 * image-pick and crop intents. The class holds no state, and each method acts only on its
 * arguments. disableForMillis hands the view to a ViewReenabler message that re-enables it later,
 * and showImageDialog wires a DialogDismisser onto its image. The intent builders only fill in an
 * Intent; the caller starts it and handles any result.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.consignor.R;

import com.fentadex.logistics.consignor.common.ui.widget.compileImg.CropImageUI;
import app.util4.HelpClickListener;
import com.fentadex.framework.uis.widgets.AlertDialog2;

import java.io.File;

public class UiHelper {

    /**
     * Below API 16 (JELLY_BEAN) only setBackgroundDrawable exists; from 16 on, setBackground is
     * used. A null context makes this a no-op, but the view must not be null.
     */
    @SuppressLint("NewApi")
    public static void setViewBackground(Context context, View view, int id) {
        if (context != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                view.setBackgroundDrawable(context.getResources().getDrawable(id));
            } else {
                //noinspection deprecation
                view.setBackground(context.getResources().getDrawable(id));
            }
        }
    }

    public static void disableTemporarily(View view) {
        disableForMillis(view, 300);
    }

    public static void disableForMillis(View view, int millis) {
        // The view is disabled at once, and a message is posted with the given delay;
        // ViewReenabler turns the view back on when the message arrives. The handler binds to the
        // calling thread's looper, so this must run on a thread that has one, such as the main
        // thread.
        view.setEnabled(false);
        new ViewReenabler(view).sendEmptyMessageDelayed(0, millis);
    }

    public static void showToast(Context context, int id) {
        showToastWithDuration(context, id, Toast.LENGTH_SHORT);
    }

    public static void showToastText(Context context, String text) {
        showToastTextWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @see android.widget.Toast#show()
     */
    public static void showToastWithDuration(Context context, int id, int duration) {
        // A null context shows nothing. Any duration other than LENGTH_LONG, such as 5000, is
        // shown as LENGTH_SHORT.
        if (context != null) {
            Toast.makeText(context, id, duration != Toast.LENGTH_LONG
                    ? Toast.LENGTH_SHORT
                    : Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * @see android.widget.Toast#show()
     */
    public static void showToastTextWithDuration(Context context, String text, int duration) {
        // Maps the duration the same way as the resource-id variant: anything but LENGTH_LONG
        // becomes LENGTH_SHORT.
        Toast.makeText(context, text, duration != Toast.LENGTH_LONG
                ? Toast.LENGTH_SHORT
                : Toast.LENGTH_LONG).show();
    }

    public static void showMessageDialog(String text, Context context) {
        AlertDialog2.Builder builder = new AlertDialog2.Builder(context);
        // The text goes in the title rather than the message, and the confirm button has no
        // listener attached.
        builder.setTitle(text);
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    public static void showAlertDialog(int textId, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(textId));
        // With a null listener the platform dialog simply closes when the button is pressed.
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    public static void hideKeyboard(Context context, View viewId) {
        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while an input method is active. Without a view the activity's
        // window gives the token.
        if (inputMethod.isActive()) {
            if (viewId != null) {
                inputMethod.hideSoftInputFromWindow(viewId.getWindowToken(), 0);
            } else if (context instanceof Activity) {
                inputMethod.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
            inputMethod.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethod.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            // EditText text is normally Editable and therefore Spannable. Setting a single index
            // collapses the selection to a cursor after the last character; other text is left
            // untouched.
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    /**
     * 将手机或者固话转化成 号码去拨打，
     *
     * @param context 使用的context
     * @param phone   手机或者固话
     * @return 是否已发起拨号
     */
    public static boolean dialPhoneNumber(Context context, String phone) {
        // An empty or null number, or one that fails both Validator checks, shows a message dialog
        // and returns false. Only a passing number starts the dialer and returns true.
        boolean isOk = false;
        if (!TextUtils.isEmpty(phone)) {
            if (Validator.isValidMobile(phone) || Validator.isValidLandline(phone)) {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + phone));
                context.startActivity(intent);
                isOk = true;
            } else {
                UiHelper.showMessageDialog(context.getString(R.string.alert_contact_number_invalidate), context);
            }
        } else {
            UiHelper.showMessageDialog(context.getString(R.string.alert_contact_number_null_when_call),
                    context);
        }
        return isOk;
    }

    /**
     * 显示图片。
     *
     * @param context 当前上下文environment
     * @param resId   图片的resID
     */
    public static void showImageDialog(Activity context, int resId) {
        // 自定义对话框显示图片
        Dialog dialog = new Dialog(context, R.style.NoFrameDialog);
        // The title feature must be dropped before setContentView is called.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, since the image itself becomes the dialog's content view.
        ImageView image = (ImageView) inflater.inflate(R.layout.layout_image_view, null);
        image.setImageResource(resId);
        // Tapping the image dismisses the dialog, and tapping outside it cancels the dialog
        // through setCanceledOnTouchOutside.
        image.setOnClickListener(new DialogDismisser(dialog));
        dialog.setContentView(image);
        dialog.show();
    }

    public static void setupHelpLink(Activity context, View helpLink) {
        // Forces the view into a clickable, visible state and, for a TextView, overwrites its text
        // with a fixed label before attaching HelpClickListener.
        if (!helpLink.isClickable()) {
            helpLink.setClickable(true);
        }
        if (helpLink instanceof TextView) {
            ((TextView) helpLink).setText("帮助");
        }
        if (helpLink.getVisibility() == View.INVISIBLE || helpLink.getVisibility() == View.GONE) {
            helpLink.setVisibility(View.VISIBLE);
        }
        helpLink.setOnClickListener(new HelpClickListener(context));
    }

    /**
     * 创建相机intent。
     *
     * @param filepath 相片保存路径
     * @return 创建好的Intent
     */
    public static Intent createCameraIntent(String filepath) {
        Intent cameraIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uri.fromFile yields a file: URI for the given path, which is passed as EXTRA_OUTPUT for
        // the photo.
        Uri fileUri = Uri.fromFile(new File(filepath));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                fileUri);
        cameraIntent.putExtra("return-data", true);
        return cameraIntent;
    }

    public static void callHotline(Context context) {
        // Delegates to dialNumber with a fixed number, so no validation is applied.
        dialNumber(context, "4000000000");
    }

    /**
     * 拨打电话号码。
     *
     * @param context     当前上下文environment
     * @param phoneNumber 电话号码
     */
    public static void dialNumber(Context context, String phoneNumber) {
        // The number is not validated. FLAG_ACTIVITY_NEW_TASK lets this start from a context that
        // is not an Activity.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills the crop extras read by whichever activity handles the intent: output width from
     * maxSize, height from minSize, a 1:1 aspect ratio, scaling on, and the border flag from
     * showCrop. No component or action is set here, and the output file comes from
     * FileUtils.getUploadImagePath for the given path.
     */
    public static Intent createCropIntent(Context context, Uri uri, int maxSize, int minSize, boolean showCrop, String filePath) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setData(uri);
        intent.putExtra("outputX", maxSize);
        intent.putExtra("outputY", minSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("drawBorder", showCrop);
        intent.putExtra("output", Uri.fromFile(new File(FileUtils.getUploadImagePath(filePath))));

        return intent;
    }

    public static Intent createPickImageIntent() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        return pickIntent;
    }

    /**
     * Same crop extras as createCropIntent, but addressed explicitly to CropImageUI and writing to
     * the path from FileUtils.getTempFilePath.
     */
    public static Intent createCropIntentDefault(Context context, Uri uri, int maxSize, int minSize, boolean showCrop) {
        Intent intent = new Intent();
        intent.setClass(context, CropImageUI.class);
        intent.setType("image/*");
        intent.setData(uri);
        intent.putExtra("outputX", maxSize);
        intent.putExtra("outputY", minSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("drawBorder", showCrop);
        intent.putExtra("output", Uri.fromFile(new File(FileUtils.getTempFilePath())));

        return intent;
    }

    /**
     * Builds an intent identical to createCropIntentDefault, with the same target, extras and
     * temporary output path.
     */
    public static Intent createCropIntentDefaultPath(Context context, Uri uri, int maxSize, int minSize, boolean showCrop) {
        Intent intent = new Intent();
        intent.setClass(context, CropImageUI.class);
        intent.setType("image/*");
        intent.setData(uri);
        intent.putExtra("outputX", maxSize);
        intent.putExtra("outputY", minSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("drawBorder", showCrop);
        intent.putExtra("output", Uri.fromFile(new File(FileUtils.getTempFilePath())));

        return intent;
    }
}
