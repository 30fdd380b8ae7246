package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

/**
 * 裁剪图片：把 source 交给系统裁剪界面，裁剪结果写到 output。
 */
public class CropBuilder implements ResultPicker<Uri> {

    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    private Uri source;
    private Uri output;
    private int maxWidth;
    private int maxHeight;
    private boolean defaults;

    public CropBuilder setDefaults() {
        defaults = true;
        return this;
    }

    public CropBuilder setSource(Uri source) {
        this.source = source;
        return this;
    }

    public CropBuilder setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public CropBuilder setOutput(Uri output) {
        this.output = output;
        return this;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (defaults) {
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", "JPEG");
        }
        if (maxWidth > 0 && maxHeight > 0) {
            intent.putExtra("aspectX", maxWidth);
            intent.putExtra("aspectY", maxHeight);
            intent.putExtra("outputX", maxWidth);
            intent.putExtra("outputY", maxHeight);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    @Override
    public Uri parseResult(Pair<Integer, Intent> result) {
        if (result.first == null || result.first != Activity.RESULT_OK) {
            return null;
        }
        return output;
    }
}
