package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import com.fentadex.framework.imagecache.ImageDownloader;

import app.util4.CursorUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("FloatMath")
public class BitmapUtils {

  private static final String TAG = BitmapUtils.class.getSimpleName();

  /**
   * Filled in on the first decodeResource call and reused by every later call.
   */
  private static BitmapFactory.Options resourceOptions = null;

  /**
   * Used only by toBase64Png.
   */
  private static final int QUALITY = 70;

  /**
   * 
   * @param context
   *          Context
   * @param uri
   *          the URI to the uri
   * @param width
   * @param height
   * @return a scaled bitmap, or null if out of memory
   * @throws Exception 
   */
  public static Bitmap decodeCenterCrop(Context context, Uri uri, int width,
      int height) throws Exception {
    InputStream in = null;
    Bitmap decodedBitmap = null;
    Bitmap scaledBitmap = null;
    Bitmap result = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;

      in = context.getContentResolver().openInputStream(uri);
      // Decode bounds only
      BitmapFactory.decodeStream(in, null, options);
      // The bounds pass consumes the stream, so it is closed and the URI reopened for the real
      // decode.
      in.close();
      in = null;

      options.inSampleSize = calculateInSampleSize(options, width, height);
      options.inDither = false;
      options.inJustDecodeBounds = false;
      options.inPurgeable = true;
      options.inInputShareable = true;

      in = context.getContentResolver().openInputStream(uri);
      decodedBitmap = BitmapFactory.decodeStream(in, null, options);
      in.close();
      in = null;

      Matrix m = new Matrix();

      int actualWidth = decodedBitmap.getWidth();
      int acutalHeight = decodedBitmap.getHeight();

      float wratio = width / (float) actualWidth;
      float hratio = height / (float) acutalHeight;
      // The larger ratio makes the scaled image cover both target sides. Example: 400x300 into
      // 200x200 gives ratios 0.5 and 0.667, so it scales by 0.667 to 266x200.
      float curRatio = Math.max(wratio, hratio);

      m.postScale(curRatio, curRatio);

      scaledBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, actualWidth,
          acutalHeight, m, false);

      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);

      // Half-sizes of the scaled image and of the target center the source rectangle. With the
      // numbers above, what = 133, ahat = 100 and whow = ahow = 100, giving source (33,0,233,200).
      int what = ((int) (actualWidth * curRatio)) / 2;
      int ahat = ((int) (acutalHeight * curRatio)) / 2;
      int whow = width / 2;
      int ahow = height / 2;
      Rect sourceRect = new Rect(what - whow, ahat - ahow, what + whow, ahat
          + ahow);
      Rect destRect = new Rect(0, 0, width, height);
      canvas.drawBitmap(scaledBitmap, sourceRect, destRect, null);

      return result;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();
      return null;

    } 
    finally {
      if (in != null) {
        in.close();
        in = null;
      }
      // Intermediates are recycled in finally, after result has already been drawn. result itself
      // belongs to the caller.
      recycleBitmap(decodedBitmap);
      recycleBitmap(scaledBitmap);
    }
  }

  /**
   * 
   * @param context
   *          Context
   * @param uri
   *          the URI to the uri
   * @param width
   * @param height
   * @return a scaled bitmap, or null if the image can't be decoded or memory runs out
   * @throws Exception 
   */
  public static Bitmap decodeCenterCropOrNull(Context context, Uri uri,
      int width, int height) throws Exception {
    // A null context returns null without opening the URI.
    if (context == null) {
      return null;
    }
    Bitmap scaledBitmap = null;
    Bitmap result = null;
    Bitmap destBitmap = null;

    InputStream in = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;

      in = context.getContentResolver().openInputStream(uri);
      // Decode bounds only
      BitmapFactory.decodeStream(in, null, options);
      in.close();
      in = null;

      options.inSampleSize = calculateInSampleSize(options, width, height);
      options.inDither = false;
      options.inJustDecodeBounds = false;
      options.inPurgeable = true;
      options.inInputShareable = true;

      in = context.getContentResolver().openInputStream(uri);
      destBitmap = BitmapFactory.decodeStream(in, null, options);
      in.close();
      in = null;

      // When the second pass cannot decode the data, the file at the URI's path is deleted before
      // null is returned.
      if (destBitmap == null) {
        File file = new File(uri.getPath());
        file.delete();

        return null;
      }

      Matrix m = new Matrix();

      int actualWidth = destBitmap.getWidth();
      int acutalHeight = destBitmap.getHeight();

      float wratio = width / (float) actualWidth;
      float hratio = height / (float) acutalHeight;
      float curRatio = Math.max(wratio, hratio);

      m.postScale(curRatio, curRatio);

      scaledBitmap = Bitmap.createBitmap(destBitmap, 0, 0, actualWidth,
          acutalHeight, m, false);

      result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);

      int what = ((int) (actualWidth * curRatio)) / 2;
      int ahat = ((int) (acutalHeight * curRatio)) / 2;
      int whow = width / 2;
      int ahow = height / 2;
      Rect sourceRect = new Rect(what - whow, ahat - ahow, what + whow, ahat
          + ahow);
      Rect destRect = new Rect(0, 0, width, height);
      canvas.drawBitmap(scaledBitmap, sourceRect, destRect, null);

      return result;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();
      return null;
    } 
    finally {
      if (in != null) {
        in.close();
        in = null;
      }
      recycleBitmap(destBitmap);
      recycleBitmap(scaledBitmap);
    }
  }

  /**
   * 重新量化，即小图
   * 
   * @param context
   *          Context
   * @param uri
   *          the URI to the uri
   * @param maxSide
   * @return a scaled bitmap, or null if out of memory
   * @throws Exception 
   */
  public static Bitmap decodeScaled(Context context, Uri uri, int maxSide) throws Exception {
    return decodeScaledWithConfig(context, uri, maxSide, Bitmap.Config.ARGB_8888);
  }

  /**
   * 重新量化，即小图，根据参数来决定色彩 默认是 以前的 ARGB_8888,内存占用 过大，不建议，可传RGB_565以减少图片的内存大小
   * 
   * @param context
   *          Context
   * @param uri
   *          the URI to the uri
   * @param maxSide
   * @return a scaled bitmap, or null if out of memory
   * @throws Exception 
   */
  public static Bitmap decodeScaledWithConfig(Context context, Uri uri,
      int maxSide, Bitmap.Config inPreferredConfig) throws Exception {
    InputStream in = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      in = context.getContentResolver().openInputStream(uri);

      BitmapFactory.decodeStream(in, null, options);
      int width = options.outWidth;
      int height = options.outHeight;
      in.close();
      in = null;

      float ratio = width / (float) maxSide;
      float divisor = maxSide;

      // Each side's ratio is rounded up and the larger one is used. Example: 3000x2000 with
      // maxSide 1000 gives ceil(3) and ceil(2), so the sample size is 3.
      int scale = (int) Math.max(Math.ceil(ratio), Math.ceil(height / divisor));
      options.inDither = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = scale;
      options.inPreferredConfig = inPreferredConfig;
      options.inPurgeable = true;
      options.inInputShareable = true;

      in = context.getContentResolver().openInputStream(uri);
      return BitmapFactory.decodeStream(in, null, options);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();
      return null;
    } 
    finally {
      if (in != null) {
        in.close();
        in = null;
      }
    }
  }

  /**
   * 
   * @param context
   *          Context
   * @param uri
   *          the URI to the uri
   * @param maxSide
   * @return a scaled bitmap, or null if out of memory
   * @throws Exception 
   */
  public static Bitmap decodeToWidth(Context context, Uri uri, int maxSide) throws Exception {
    InputStream in = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      
      in = context.getContentResolver().openInputStream(uri);
      BitmapFactory.decodeStream(in, null, options);
      int width = options.outWidth;
      int height = options.outHeight;
      in.close();
      in = null;
       
      // Integer arithmetic keeps the aspect ratio. Example: 4000x3000 with maxSide 800 gives 600.
      // outWidth is 0 when bounds cannot be read, and the division then throws
      // ArithmeticException.
      int detailHeight = height * maxSide / width;
      
      options.inDither = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = calculateInSampleSize(options, maxSide, detailHeight);
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      options.inPurgeable = true;
      options.inInputShareable = true;
      
      in = context.getContentResolver().openInputStream(uri);
      return BitmapFactory.decodeStream(in, null, options);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();
      return null;
    } 
    finally {
      if (in != null) {
        in.close();
        in = null;
      }
    }

  }

  /**
   * 
   * @param context
   *          Context
   * @param uri
   *          The URI to the uri
   * @return decoded bitmap or null if something sad happens
   * @throws Exception 
   */
  public static Bitmap decodeUri(Context context, Uri uri) throws Exception {
    InputStream in = null;
    Bitmap bm = null;
    try {
      in = context.getContentResolver().openInputStream(uri);
      // Decodes at full resolution with default options and no subsampling.
      bm = BitmapFactory.decodeStream(in, null, null);
      return bm;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();
      return null;
    } 
    finally {
      if (in != null) {
        in.close();
        in = null;
      }
    }
  }

  /**
   * Decodes a uri into a rounded bitmap sampled down to fit the provided
   * maximum side
   * 
   * @param context
   *          Context
   * @param uri
   *          The URI to the image
   * @param maxSide
   *          The maximum length of either the width or height
   * @param cornerRadius
   * @return decoded bitmap or null if something sad happens
   * @throws Exception 
   */
  public static Bitmap decodeRounded(Context context, Uri uri, int maxSide,
      float cornerRadius) throws Exception {
    InputStream in = null;
    Bitmap bm = null;
    Bitmap result = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;

      in = context.getContentResolver().openInputStream(uri);
      // Decode bounds only
      BitmapFactory.decodeStream(in, null, options);
      in.close();
      in = null;

      options.inDither = false;
      options.inJustDecodeBounds = false;
      options.inSampleSize = calculateInSampleSize(options, maxSide, maxSide);
      options.inPurgeable = true;
      options.inInputShareable = true;

      in = context.getContentResolver().openInputStream(uri);
      bm = BitmapFactory.decodeStream(in, null, options);
      in.close();
      in = null;
      if (bm == null) {
        return null;
      }

      result = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      Paint paint = new Paint();
      Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
      RectF rectF = new RectF(rect);

      paint.setAntiAlias(true);
      // Clears the new bitmap to transparent so that only the rounded rectangle gets alpha.
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff424242);
      // Only this shape's alpha matters. Its color never reaches the output because of SRC_IN
      // below.
      canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

      // SRC_IN keeps the source pixels only where the rounded mask was drawn, which cuts the
      // corners.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bm, rect, rect, paint);

      return result;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();
      return null;
    } 
    finally {
      if (in != null) {
        in.close();
        in = null;
      }
      recycleBitmap(bm);
    }
  }

  /**
   * scale a given bitmap to the provided width and height
   * 
   * @param context
   * @param bitmap
   * @param wratio
   * @param hratio
   * @return the newly scaled bitmap
   */
  public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int wratio,
      int hratio) {
    Matrix m = new Matrix();
    Bitmap newBitmap = bitmap;
    try {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      // The output is exactly wratio x hratio pixels. For example, 200x100 with 100 and 100 scales
      // by 0.5 and 1.0. On OutOfMemoryError the input is returned unchanged.
      m.postScale(wratio / (float) width, hratio / (float) height);
      
      newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();

    }
    return newBitmap;
  }

  /**
   * @param drawable
   *          an android drawable resource
   * @return a bitmap created from the supplied drawable resource
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    // Drawables without an intrinsic size report -1 here, and createBitmap rejects that size.
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);

    return bitmap;
  }

  /**
   * converts the supplied bitmap into a bitmap that has a reflection of the
   * supplied bitmap drawn below it to give it a nice effect
   * 
   * @param originalBitmap
   *          the bitmap to apply reflection to.
   * @return a bitmap with the reflection map applied under the input bitmap
   */
  public static Bitmap addReflection(Bitmap originalBitmap) {
    Bitmap resultBitmap = originalBitmap;
    try {
      int width = originalBitmap.getWidth();
      int height = originalBitmap.getHeight();

      // 图片画布
      Matrix matrix = new Matrix();
      matrix.preScale(1, -1);
      // The preScale(1, -1) flips the bottom half of the original vertically to form the
      // reflection.
      Bitmap reflectionBitmap = Bitmap.createBitmap(originalBitmap, 0,
          height / 2, width, height / 2, matrix, false);

      // The result is 1.5 times the original height, e.g. 200 rows plus 100 for the reflection
      // area below a 4-pixel black gap.
      Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmapWithReflection);

      canvas.drawBitmap(originalBitmap, 0, 0, null);

      // --------------------------黑底色-----------------------
      Paint blackPaint = new Paint();
      canvas.drawRect(0, height, width, height + 4, blackPaint);

      // 添加图片
      canvas.drawBitmap(reflectionBitmap, 0, height + 4, null);

      // --------------------------遮罩-----------------------
      Paint paint = new Paint();
      LinearGradient shader = new LinearGradient(0, originalBitmap.getHeight(),
          0, bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,
          Shader.TileMode.CLAMP);
      paint.setShader(shader);
      // Set the Transfer mode to be porter duff and destination in
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      // Draw a rectangle using the paint with our linear gradient
      canvas.drawRect(0, height, width,
          bitmapWithReflection.getHeight() + 4, paint);
      // On OutOfMemoryError the original bitmap is returned instead.
      resultBitmap = bitmapWithReflection;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();

    }
    return resultBitmap;
  }

  /**
   * 将图片的旋转角度
   * 
   * @param bitmap
   *          图片
   * @param degrees
   *          角度
   * @return 旋转过后的图片
   */
  public static Bitmap rotateBitmap(Context context, Bitmap bitmap,
      int degrees) {
    Bitmap newBitmap = bitmap;
    try {
      // A zero angle or a null bitmap returns the input itself, not a copy.
      if (degrees != 0 && bitmap != null) {
        Matrix m = new Matrix();
        m.setRotate(degrees, (float) bitmap.getWidth() / 2,
            (float) bitmap.getHeight() / 2);
        // The output is sized to the rotated bounds, so 90 or 270 degrees swaps width and height.
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), m, true);
      }
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      ImageDownloader.getInstance(context).clearCache();
      System.gc();
      Runtime.getRuntime().gc();
      System.runFinalization();

    }

    return newBitmap;
  }

  public static void recycleBitmap(Bitmap bitmap) {
    // Null and already-recycled bitmaps are ignored, so this can be called unconditionally in
    // finally blocks.
    if (null != bitmap && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  /**
   * 
   * @param bitmap
   * @param pathName
   * @throws IOException
   */
  public static void saveAsJpeg(Bitmap bitmap, String pathName) throws IOException {
    File file = new File(pathName);
    OutputStream os;

    os = new FileOutputStream(file);
    // Writes at JPEG quality 100 and overwrites any existing file at pathName.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
    os.flush();
    os.close();
  }

  /**
   * 
   * @param source
   * @param pathName
   * @throws IOException
   */
  public static void saveFileAsJpeg(File source, String pathName) throws IOException {
    File file = new File(pathName);
    OutputStream os = new FileOutputStream(file);
    try {
      InputStream in = new FileInputStream(source);
      try {
        BitmapFactory.decodeStream(in).compress(
            Bitmap.CompressFormat.JPEG, 100, os);
      } finally {
        in.close();
      }
      os.flush();
    } finally {
      os.close();
    }
  }

  public static Bitmap addWatermark(Bitmap mBitmap, String text) {

    int length = mBitmap.getWidth();
    Bitmap bitmap = Bitmap.createBitmap(length, mBitmap.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    canvas.drawBitmap(mBitmap, 0, 0, null);
    Typeface font = Typeface.create("宋体", Typeface.NORMAL);

    Paint paint = new Paint();
    paint.setColor(Color.parseColor("#ffffff"));
    paint.setTypeface(font);
    paint.setTextSize(17);
    paint.setTextAlign(Paint.Align.RIGHT);
    // With RIGHT alignment, x is where the text ends: 5 pixels inside the right edge, with its
    // baseline at y = 20.
    canvas.drawText(text, length - 5, 20, paint);// 绘制上去字，开始未知x,y采用那只笔绘制

    canvas.save(Canvas.ALL_SAVE_FLAG);

    // 存储新合成的图片
    canvas.restore();
    return bitmap;
  }

  /**
   * 获得缩放的scale倍数
   * 
   * @param options
   * @param reqWidth
   * @param reqHeight
   * @return
   */
  public static int calculateInSampleSize(BitmapFactory.Options options,
      int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    // Returns 1 (no subsampling) when neither side exceeds its requested size.
    if (height > reqHeight || width > reqWidth) {
      // Calculate ratios of height and width to requested height and width
      if (width > height) {
        // The starting value divides the shorter side by its requested length, so the shorter side
        // lands near its target and the longer side can stay well above it until the pixel-cap
        // loop below raises the value.
        inSampleSize = Math.round((float) height / (float) reqHeight);
      } else {
        inSampleSize = Math.round((float) width / (float) reqWidth);
      }
      // This offers some additional logic in case the image has a strange
      // aspect ratio. For example, a panorama may have a much larger
      // width than height. In these cases the total pixels might still
      // end up being too large to fit into memory. So we should be more
      // aggressive with sample down the image (=larger inSampleSize)

      final float totalPixels = width * height;

      // Anything more than 2x the requested pixels we'll sample down further
      final float totalReqPixelsCap = reqWidth * reqHeight * 2;

      // Worked numbers: a 4000x3000 image with 800x600 requested gives round(3000/600) = 5, and
      // 12,000,000 / 25 = 480,000 is already under the 960,000 cap, so 5 stays. An 8000x1000
      // panorama with 500x500 requested starts at 2 and climbs to 4, the first value where
      // 8,000,000 / 16 is within the 500,000 cap.
      while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++;
      }
    }
    return inSampleSize;
  }

  /**
   * 将图片缩放并居中裁剪到指定大小
   * 
   * @param matrix
   *          scale的比例
   * @param bitmap
   * @param desWidth
   * @param desHeight
   * @return
   */
  public static Bitmap cropBitmap(Matrix matrix, Bitmap bitmap, int desWidth,
      int desHeight, boolean isCompressTo) {
    int acutalWidth = bitmap.getWidth();
    int acutalHeight = bitmap.getHeight();
    int diffWidth = acutalWidth - desWidth;
    int diffHeight = acutalHeight - desHeight;
    Bitmap scaledBitmap;
    // Only reached without isCompressTo when a side is smaller than the target. For a 100x300
    // bitmap and a 200x200 target, src is (0,50,100,250) and dst is (50,0,150,200), so the
    // oversized side is center-cropped and the short side is centered with transparent margins.
    if (!isCompressTo && (diffWidth < 0 || diffHeight < 0)) { // smaller than the target: draw centered
      scaledBitmap = Bitmap.createBitmap(desWidth, desHeight,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(scaledBitmap);

      int left = Math.max(0, diffWidth / 2);
      int top = Math.max(0, diffHeight / 2);
      int right = left + Math.min(desWidth, bitmap.getWidth());
      int bottom = top + Math.min(desHeight, bitmap.getHeight());
      Rect src = new Rect(left, top, right, bottom);

      int newLeft = (desWidth - src.width()) / 2;
      int newTop = (desHeight - src.height()) / 2;
      int newRight = desWidth - newLeft;
      int newBottom = desHeight - newTop;
      Rect dst = new Rect(newLeft, newTop, newRight, newBottom);
      canvas.drawBitmap(bitmap, src, dst, null);
    } else {
      //判断是长图还是宽图,是则重量化
      boolean bWideImage = false;
      float fImageratio = (float) acutalWidth / acutalHeight;
      float fratio = (float) desWidth / desHeight;
      // A wider-than-target aspect scales by height and a taller one by width, so the scaled image
      // covers the target and only the overflowing side is cropped. Example: 1000x500 into 200x200
      // scales by 0.4 to 400x200, then crops 200x200 starting at x = 100.
      if (fImageratio > fratio) {
        bWideImage = true;
      } else {
        bWideImage = false;
      }
      
      if (bWideImage) {
        float fHeightRatio = desHeight / (float) acutalHeight;
        // Scaling is skipped when the ratio is in [0.9, 1.0], so a source up to about 11% larger
        // is cropped directly. Either way the caller's matrix is overwritten by setScale, so its
        // incoming values are ignored.
        if(fHeightRatio < 0.9f || fHeightRatio > 1.f){
          matrix.setScale(fHeightRatio, fHeightRatio);
        }else {
          matrix = null;
        }
      } else {
        float fWidthRatio = desWidth / (float) acutalWidth;
        if(fWidthRatio < 0.9f || fWidthRatio > 1.f){
          matrix.setScale(fWidthRatio, fWidthRatio);
        }else {
          matrix = null;
        }
      }

      Bitmap matrixBitmap;
      if (null != matrix) {
        matrixBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true);
      } else {
        matrixBitmap = bitmap;
      }

      acutalWidth = matrixBitmap.getWidth();
      acutalHeight = matrixBitmap.getHeight();
      diffWidth = acutalWidth - desWidth;
      diffHeight = acutalHeight - desHeight;

      int cutX = Math.max(0, diffWidth);
      int cutY = Math.max(0, diffHeight);
      scaledBitmap = Bitmap.createBitmap(matrixBitmap, cutX / 2, cutY / 2,
          desWidth, desHeight);

      // 缩放后的中间图片不是原图，需要回收
      if(matrixBitmap != bitmap && matrixBitmap != scaledBitmap){
        matrixBitmap.recycle();
      }
      
    }

    return scaledBitmap;
  }

  public static byte[] toPngBytes(Bitmap bitmap, boolean bIsrecycle){
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument does not affect the output.
      bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
      // The bytes are already in baos at this point. When bIsrecycle is true, the caller must not
      // use the bitmap afterwards.
      if (bIsrecycle){
        bitmap.recycle();
      }
      
      byte[] bitmapBytes = baos.toByteArray();
      try {
        baos.close();
      } catch (Exception e) {
        e.printStackTrace();
      }  
      return bitmapBytes;
  }
  
  /**
   * 
   * @param res
   *          The resources object containing the image data
   * @param id
   *          The resource id of the image data
   * @return decoded bitmap or null if something sad happens
   */
  public static Bitmap decodeResource(Resources res, int id) {
    // The options are created once and shared by every later call. RGB_565 uses half the memory of
    // ARGB_8888 and has no alpha channel.
    if (resourceOptions == null) {
      resourceOptions = new BitmapFactory.Options();
      resourceOptions.inPreferredConfig = Bitmap.Config.RGB_565;
      resourceOptions.inPurgeable = true;
      resourceOptions.inInputShareable = true;
    }
    InputStream in = res.openRawResource(id);
    try {
      return BitmapFactory.decodeStream(in, null,
          resourceOptions);
    } finally {
      CursorUtils.closeQuietly(in);
    }
  }
  
  //把bmp 处理后转换成字符串
  public static String toBase64Png(Bitmap bitmap){
    String resultStr = "";
    try { 
      ByteArrayOutputStream baos = new ByteArrayOutputStream();  
      // QUALITY has no effect on PNG output.
      bitmap.compress(Bitmap.CompressFormat.PNG,QUALITY,baos);  
      byte[] bitmapBytes = baos.toByteArray();  
      // URL_SAFE uses '-' and '_' in place of '+' and '/'. Without NO_WRAP the encoder also
      // inserts line breaks.
      resultStr = Base64.encodeToString(bitmapBytes, Base64.URL_SAFE);
    }catch(Exception e) {
      e.printStackTrace();
    }
    // Returns an empty string when compression or encoding throws.
    return resultStr;
  }
  
}
