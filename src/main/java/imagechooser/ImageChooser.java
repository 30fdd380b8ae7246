package imagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StorageUtil;

import java.io.File;

import imagepicker.ResultPicker;
import task.PickerTask;

/**
 * 选择图片来源（拍照或相册）。选好后回调拿到对应的 ResultPicker，由调用方启动并解析结果；
 * 取消时回调拿到 null。
 */
public class ImageChooser {

    public static class Factory {
        public static ImageChooser create(LayoutInflater inflater, CharSequence title) {
            return new ImageChooser(inflater.getContext(), title);
        }
    }

    private final Context context;
    private final CharSequence title;

    private ImageChooser(Context context, CharSequence title) {
        this.context = context;
        this.title = title;
    }

    public void pick(PickerTask.Callback<ResultPicker<Uri>> callback) {
        final PickerTask<ResultPicker<Uri>> task = new PickerTask<>(callback);
        String[] items = {context.getString(R.string.modify_phone_take_photo), context.getString(R.string.modify_phone_pick_photo)};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            File file = new File(StorageUtil.getImageDir() + "camera_" + System.currentTimeMillis() + ".jpg");
                            task.deliver(new CameraPicker(Uri.fromFile(file)));
                        } else {
                            task.deliver(new GalleryPicker());
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        task.deliver(null);
                    }
                })
                .show();
    }

    /**
     * 拍照，照片写到 output。
     */
    static class CameraPicker implements ResultPicker<Uri> {
        private final Uri output;

        CameraPicker(Uri output) {
            this.output = output;
        }

        @Override
        public Intent createIntent() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            return intent;
        }

        @Override
        public Uri parseResult(Pair<Integer, Intent> result) {
            return result.first != null && result.first == Activity.RESULT_OK ? output : null;
        }
    }

    /**
     * 从相册选一张图片。
     */
    static class GalleryPicker implements ResultPicker<Uri> {
        @Override
        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            return intent;
        }

        @Override
        public Uri parseResult(Pair<Integer, Intent> result) {
            if (result.first == null || result.first != Activity.RESULT_OK || result.second == null) {
                return null;
            }
            return result.second.getData();
        }
    }
}
