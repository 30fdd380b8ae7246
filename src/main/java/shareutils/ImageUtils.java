package shareutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享用的图片：本地图片的缩略图字节，位图转字节。
 */
public class ImageUtils {

    private static final int THUMB_SIZE = 150;

    /**
     * 本地图片缩到 150 像素见方以内，按 JPEG 编码；不是本地文件或读不出时为 null。
     */
    public static byte[] loadThumbData(Context context, String imagePath) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        return bitmapToBytes(thumb, Bitmap.CompressFormat.JPEG, 85);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
