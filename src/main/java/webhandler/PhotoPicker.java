package webhandler;

import android.app.Activity;

import com.fentadex.logistics.pic.PickCallback;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logistics.pic.PickPic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 给网页选图、拍照（PickPic），把选中的图片作为路径交给 OnPickListener；取消则不通知。
 */
public class PhotoPicker {

    public interface OnPickListener {
        void onPicked(List<String> photos);
    }

    private OnPickListener listener;

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void pick(Activity activity, PickParam param) {
        new PickPic(new PickCallback() {
            @Override
            public void onPicked(int from, List files) {
                List<String> photos = new ArrayList<>();
                for (Object file : files) {
                    photos.add(file instanceof File ? ((File) file).getAbsolutePath() : String.valueOf(file));
                }
                if (listener != null) {
                    listener.onPicked(photos);
                }
            }

            @Override
            public void onCancel() {
            }
        }).launch(activity, param);
    }
}
