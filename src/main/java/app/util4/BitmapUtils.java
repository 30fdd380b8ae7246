/*
 * Decodes images from content URIs into bitmaps sized for display, and reshapes, rotates,
 * watermarks, encodes or saves existing bitmaps. Most URI loaders read the stream twice: a
 * bounds-only decode to learn the dimensions, then a real decode with a sample size, usually from
 * calculateInSampleSize. On OutOfMemoryError the URI loaders clear the shared ImageLoader cache,
 * request garbage collection and return null, while the transforming helpers return their input
 * unchanged. Intermediate bitmaps are released through recycleBitmap in finally blocks, so callers
 * own only the returned bitmap.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;

import image.ImageLoader;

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
	 * Built on the first decodeResource call and then reused for every later resource decode.
	 */
	private static BitmapFactory.Options resourceOptions = null;

	/**
	 * Returns a new width x height ARGB_8888 bitmap that fills the target: it scales uniformly by
	 * the larger of the two ratios and cuts the overflow evenly from both sides. It returns null
	 * for content that cannot be decoded or on OutOfMemoryError.
	 */
	public static Bitmap loadScaled(Context context, Uri uri, int width, int height)
			throws Exception {
		Bitmap bitmap = null;
		Bitmap cacheBmp = null;
		InputStream in = null;
		try {

			BitmapFactory.Options option = new BitmapFactory.Options();
			// This pass only fills outWidth and outHeight. The stream is consumed by it, so it is
			// closed and reopened for the real decode.
			option.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, option);
			in.close();
			in = null;

			// Sampling only brings the decoded size near the target; the matrix scale below makes
			// it exact.
			option.inSampleSize = calculateInSampleSize(option, width, height);

			option.inDither = false;
			option.inJustDecodeBounds = false;
			option.inPurgeable = true;
			option.inInputShareable = true;

			in = context.getContentResolver().openInputStream(uri);
			cacheBmp = BitmapFactory.decodeStream(in, null, option);
			in.close();
			in = null;
			// Content that cannot be decoded gives null.
			if (cacheBmp == null) {
				return null;
			}

			/** 画面上に表示するための画像を作成する **/

			Matrix mat = new Matrix();

			int oldWidth = cacheBmp.getWidth();
			int oldHeight = cacheBmp.getHeight();
			float scale;
			// Example: a 400x300 decode into 200x200 gives max(0.5, 0.667) = 0.667, so the scaled
			// copy is about 267x200. The height fits exactly and the width overflows.
			scale = Math.max(((float) width) / oldWidth, ((float) height) / oldHeight);

			// 拡大率
			mat.postScale(scale, scale);

			// リサイズ
			bitmap = Bitmap.createBitmap(cacheBmp, 0, 0, oldWidth, oldHeight, mat, false);

			Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);

			Canvas cacheUpCavans = new Canvas(output);
			// The source rect is a target-sized window centred in the scaled copy. For 266x200
			// into 200x200 it is left 33, top 0, right 233, bottom 200.
			Rect rectSrc = new Rect((int) (oldWidth * scale) / 2 - width / 2,
					(int) (oldHeight * scale) / 2 - height / 2, (int) (oldWidth * scale) / 2 + width / 2,
					(int) (oldHeight * scale) / 2 + height / 2);
			Rect rectDestUp = new Rect(0, 0, width, height);
			// Drawing copies the pixels into output, so bitmap and cacheBmp can be recycled in
			// finally even though output is returned.
			cacheUpCavans.drawBitmap(bitmap, rectSrc, rectDestUp, null);

			return output;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();

			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();

		} finally {
			// Runs on every exit. in is non-null only if an exception occurred between opening and
			// closing a stream.
			if (in != null) {
				in.close();
			}
			recycleBitmap(bitmap);
			recycleBitmap(cacheBmp);
		}
		return null;
	}

	/**
	 * Behaves like loadScaled, but returns null for a null context. When the content cannot be
	 * decoded it also deletes the file at uri's path before returning null.
	 */
	public static Bitmap loadScaledChecked(Context context, Uri uri, int width, int height)
			throws Exception {
		Bitmap bitmap = null;
		Bitmap cacheBmp = null;
		InputStream in = null;
		try {
			if (context == null) {
				return null;
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, option);
			in.close();
			in = null;

			option.inSampleSize = calculateInSampleSize(option, width, height);

			option.inDither = false;
			option.inJustDecodeBounds = false;
			option.inPurgeable = true;
			option.inInputShareable = true;

			in = context.getContentResolver().openInputStream(uri);
			cacheBmp = BitmapFactory.decodeStream(in, null, option);
			in.close();
			in = null;

			if (cacheBmp == null) {
				// The URI path is used directly as a filesystem path. File.delete simply returns
				// false if nothing exists there.
				File file = new File(uri.getPath());
				file.delete();
				return null;
			}

			/** 画面上に表示するための画像を作成する **/

			Matrix mat = new Matrix();

			int oldWidth = cacheBmp.getWidth();
			int oldHeight = cacheBmp.getHeight();
			float scale;
			scale = Math.max(((float) width) / oldWidth, ((float) height) / oldHeight);

			// 拡大率
			mat.postScale(scale, scale);

			// リサイズ
			bitmap = Bitmap.createBitmap(cacheBmp, 0, 0, oldWidth, oldHeight, mat, false);

			Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);

			Canvas cacheUpCavans = new Canvas(output);
			Rect rectSrc = new Rect((int) (oldWidth * scale) / 2 - width / 2,
					(int) (oldHeight * scale) / 2 - height / 2, (int) (oldWidth * scale) / 2 + width / 2,
					(int) (oldHeight * scale) / 2 + height / 2);
			Rect rectDestUp = new Rect(0, 0, width, height);
			cacheUpCavans.drawBitmap(bitmap, rectSrc, rectDestUp, null);

			return output;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();

			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();

		} finally {
			if (in != null) {
				in.close();
			}
			recycleBitmap(bitmap);
			recycleBitmap(cacheBmp);
		}
		return null;
	}

	/**
	 * Same as loadWithConfig with ARGB_8888 pixels.
	 */
	public static Bitmap loadSized(Context context, Uri uri, int size) throws Exception {
		return loadWithConfig(context, uri, size, Config.ARGB_8888);
	}

	/**
	 * Samples the image so that its longer side ends at or below roughly size, then decodes with
	 * the given pixel config. It returns null on OutOfMemoryError and may also return null for
	 * undecodable content.
	 */
	public static Bitmap loadWithConfig(Context context, Uri uri, int size, Config config)
			throws Exception {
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

			float displaySize = width > height ? size : size;
			displaySize = displaySize == size ? size : size;
			float scaleSize = width > height ? (float) width / displaySize
					: (float) height / displaySize;

			// Example: 3000x2000 with size 1000 gives scaleSize 3.0 and ceil(2000/1000) = 2, so
			// inSampleSize is 3.
			int inSampleSize = Math.max((int) Math.ceil(scaleSize),
					(int) Math.ceil(height / displaySize));
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			Logger.error("devlog", "inSampleSize=" + options.inSampleSize);

			// The config takes effect only in the second, real decode.
			options.inPreferredConfig = config;
			options.inPurgeable = true;
			options.inInputShareable = true;

			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;
			// This PNG-encodes the whole bitmap on every successful decode just to log its size in KB.
			if (bitmap != null) {
				Logger.error("devlog", BitmapUtils.toPngBytes(bitmap, false).length / 1024 + " k");
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return null;
	}

	/**
	 * Decodes a sampled bitmap whose aspect ratio matches the source. Its width is only brought
	 * near fitWidth by sampling and is not resized exactly.
	 */
	public static Bitmap loadFitWidth(Context context, Uri uri, int fitWidth)
			throws Exception {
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

			// Example: 1200x900 with fitWidth 600 gives fitHeight 450 by integer division. A zero
			// outWidth from a failed bounds decode throws ArithmeticException, which propagates
			// after finally closes the stream.
			int fitHeight = (fitWidth * height) / width;

			options.inDither = false;
			options.inJustDecodeBounds = false;
			// For that example calculateInSampleSize returns 2, so the decoded bitmap is 600x450.
			options.inSampleSize = calculateInSampleSize(options, fitWidth, fitHeight);

			options.inPreferredConfig = Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;

			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return null;
	}

	/**
	 * Full-resolution decode with default options. On OutOfMemoryError bitmap is still null, so
	 * null is returned.
	 */
	public static Bitmap loadUri(Context context, Uri uri) throws Exception {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, null);
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return bitmap;
	}

	/**
	 * Decodes a bitmap sampled toward size x size and rounds its corners with radius roundPx. The
	 * output keeps the decoded size rather than being forced to size x size. It returns null if
	 * decoding fails.
	 */
	public static Bitmap loadRounded(Context context, Uri uri, int size, float roundPx)
			throws Exception {
		InputStream in = null;
		Bitmap cacheBmp = null;
		Bitmap output = null;
		try {
			/** オリジナルイメージの　width, heightを取得する **/
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;

			in = context.getContentResolver().openInputStream(uri);

			BitmapFactory.decodeStream(in, null, option);
			in.close();
			in = null;

			option.inDither = false;
			option.inJustDecodeBounds = false;
			option.inSampleSize = calculateInSampleSize(option, size, size);
			option.inPurgeable = true;
			option.inInputShareable = true;

			in = context.getContentResolver().openInputStream(uri);

			cacheBmp = BitmapFactory.decodeStream(in, null, option);

			in.close();
			in = null;

			if (null != cacheBmp) {
				// create a bitmap for the result
				output = Bitmap.createBitmap(cacheBmp.getWidth(), cacheBmp.getHeight(),
						Config.ARGB_8888);
				// create a canvas for drawing
				Canvas canvas = new Canvas(output);

				// create a rectangle that matches the dimensions of the image
				Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, cacheBmp.getWidth(), cacheBmp.getHeight());
				final RectF rectF = new RectF(rect);

				// draw a rounded rectangle to "shape" the result
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

				// change paint mode so that all subsequent draws are
				// constrained by the shape
				paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
				// SRC_IN keeps bitmap pixels only where the rounded mask has alpha. The mask
				// colour is replaced and the corners stay transparent.
				canvas.drawBitmap(cacheBmp, rect, rect, paint);

				return output;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		} finally {
			if (in != null) {
				in.close();
			}
			// cacheBmp is recycled even on success because its pixels were already copied into
			// output.
			recycleBitmap(cacheBmp);
		}
		return null;
	}

	/**
	 * Stretches to exactly width x height with independent x and y factors, with filtering, so the
	 * aspect ratio may change. The input is never recycled, and on OutOfMemoryError it is returned
	 * unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		try {
			int oldWidth = bitmap.getWidth();
			int oldHeight = bitmap.getHeight();

			Matrix mat = new Matrix();
			float scaleWidth = ((float) width) / oldWidth;
			float scaleHeigth = ((float) height) / oldHeight;
			mat.postScale(scaleWidth, scaleHeigth);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, mat, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		}
		return bitmap;
	}

	/**
	 * Renders at the drawable's intrinsic size and leaves the drawable's bounds changed to match.
	 * Bitmap.createBitmap throws IllegalArgumentException for non-positive sizes, such as the -1
	 * reported by drawables without an intrinsic size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns a bitmap one and a half times as tall as the input. The original sits on top, then a
	 * 4px band, then the lower half mirrored vertically and faded out. Example: 200x100 gives
	 * 200x150. On OutOfMemoryError the input is returned unchanged and the ImageLoader cache is
	 * not cleared.
	 */
	public static Bitmap createReflection(Bitmap bitmap) {
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		Bitmap bmpFit = bitmap;
		try {
			final int reflectionGap = 4;

			// 首先新建一个Matrix对象
			final Matrix matrix = new Matrix();
			// 指定x坐标不变，y坐标翻转
			matrix.preScale(1, -1);
			// Takes rows height/2 to height and flips them, so the original bottom edge meets the
			// gap.
			final Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2, width,
					height / 2, matrix, false);
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 2),
					Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(bitmap, 0, 0, null);
			Paint deafaultPaint = new Paint();
			// A default Paint is opaque black, so the gap starts black before the fade pass below
			// covers it.
			canvas.drawRect(0, height, width, height + reflectionGap, deafaultPaint);
			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

			final Paint paint = new Paint();
			paint.setShader(new LinearGradient(0f, bitmap.getHeight(), 0f, bitmapWithReflection
					.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, TileMode.CLAMP));
			// DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient.
			// Alpha runs from 0x70 at the original's bottom edge down to zero.
			paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap,
					paint);
			bmpFit = bitmapWithReflection;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		}
		return bmpFit;
	}

	/**
	 * Rotates by offset degrees about the centre; the result takes the rotated bounding box, so 90
	 * degrees on 200x100 gives 100x200. For 0, null or OutOfMemoryError the input is returned, and
	 * it is never recycled.
	 */
	public static Bitmap rotateBitmap(Bitmap cacheBmp, int offset) {
		if (offset == 0 || cacheBmp == null) {
			return cacheBmp;
		}
		try {
			Matrix mat = new Matrix();
			mat.setRotate(offset, cacheBmp.getWidth() / 2f, cacheBmp.getHeight() / 2f);
			cacheBmp = Bitmap.createBitmap(cacheBmp, 0, 0, cacheBmp.getWidth(),
					cacheBmp.getHeight(), mat, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader imageLoader = ImageLoader
					.getInstance(LogisticsConsignorApplication.getInstance()
                            .getApplicationContext());
			imageLoader.clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
		}
		return cacheBmp;
	}

	/**
	 * Null-safe and idempotent, so finally blocks may pass bitmaps that were never assigned or
	 * were already released.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Creates or truncates filePath and writes the bitmap as JPEG at quality 100.
	 */
	public static void saveAsJpeg(Bitmap mutableBitmap, String filePath) throws IOException {
		File file = new File(filePath);
		OutputStream outStream = new FileOutputStream(file);

		mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		outStream.flush();
		outStream.close();
	}

	/**
	 * Re-encodes any decodable image file as JPEG at quality 100. The target is opened and
	 * truncated before the source is read. If the source cannot be decoded, decodeStream returns
	 * null and compress throws NullPointerException, which leaves the target empty.
	 */
	public static void saveFileAsJpeg(File sourceFile, String filePath) throws IOException {
		File file = new File(filePath);
		OutputStream outStream = new FileOutputStream(file);

		InputStream is = null;
		try {
			is = new FileInputStream(sourceFile);

			Bitmap bitmap = BitmapFactory.decodeStream(is);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
		} finally {
			// The nested finally closes the input stream even if closing the output throws.
			try {
				outStream.close();
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
	}

	/**
	 * Copies bmp into a new ARGB_8888 bitmap and draws white text on it, right-aligned 5px from
	 * the right edge with its baseline at y = 20. The text size of 17 is in raw pixels. The input
	 * bitmap is neither modified nor recycled.
	 */
	public static Bitmap addWatermark(Bitmap bmp, String watermark) {

		int w = bmp.getWidth();
		Bitmap mutableBitmap = Bitmap.createBitmap(w, bmp.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(mutableBitmap);

		canvas.drawBitmap(bmp, 0, 0, null);

		// 设置字体
		Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
		Paint textPaint = new Paint();// 画笔
		textPaint.setColor(LogisticsConsignorApplication.getInstance().getResources()
				.getColor(android.R.color.white));
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(17);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(watermark, w - 5, 20, textPaint);
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
		canvas.restore();
		return mutableBitmap;
	}

	/**
	 * Reads outWidth and outHeight from a bounds-only decode and returns 1 when the image already
	 * fits. Otherwise it starts from the shorter side divided by its requested dimension, rounded.
	 * It then increments until the sampled pixel count is at most twice the requested area.
	 * Example: 4000x3000 into 500x500 starts at round(3000/500) = 6. 12,000,000 / 36 = 333,333 is
	 * within the 500,000 cap, so the result is 6.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int doubleWidth,
			int doubleHeight) {

		int inSampleSize = 1;
		int reqWidth = doubleWidth;
		int reqHeight = doubleHeight;

		final int height = options.outHeight;
		final int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			final float totalPixels = width * height;

			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// A start of 0 can arise from rounding, as with 600x400 into 500x900. That makes the
			// quotient infinite, so the loop always lifts the result to at least 1.
			while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}

	/**
	 * 画面のサイズに合わせて、短い方に画像をフィットさせて、長い方をオーバーフローさせて 短い方を大きくオーバーフローしてる部分だけカットして、 指定の画面サイズを返す
	 * 
	 * @param httpMatrix
	 *            最小のResizeする時の範囲を0.9~1.0f 非常に余分のカットを防ぐため
	 * @param src
	 * @param dstWidth
	 * @param dstHeight
	 * @param isFillBackground
	 *            true の場合は常にリサイズして指定サイズを満たす。false の場合、元画像が指定サイズより小さければ
	 *            リサイズせずに中央に配置する
	 * @return
	 */
	public static Bitmap centerCrop(Matrix httpMatrix, Bitmap src, int dstWidth, int dstHeight,
			boolean isFillBackground) {
		// A negative difference means the source is smaller than the target in that dimension.
		int diffWidth = src.getWidth() - dstWidth;
		int diffHeight = src.getHeight() - dstHeight;

		/** 元画像のリサイズ **/
		if (!isFillBackground && (diffWidth < 0 || diffHeight < 0)) {

			// Example: a 100x300 source into 200x200 gives srcRect (0,50,100,250) and dstRect
			// (50,0,150,200). The source is centred unscaled on a transparent canvas, and the
			// taller side is cropped to a centred window. httpMatrix is left untouched on this
			// path.
			Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			int srcOffsetX = Math.max(0, diffWidth / 2);
			int srcOffsetY = Math.max(0, diffHeight / 2);
			// 小さい場合は、原長のまま、大きい場合は、指定のサイズまでカットする
			Rect srcRect = new Rect(srcOffsetX, srcOffsetY, srcOffsetX
					+ Math.min(dstWidth, src.getWidth()), srcOffsetY
					+ Math.min(dstHeight, src.getHeight()));
			int dstOffsetX = (dstWidth - srcRect.width()) / 2;
			int dstOffsetY = (dstHeight - srcRect.height()) / 2;
			Rect dstRect = new Rect(dstOffsetX, dstOffsetY, dstWidth - dstOffsetX, dstHeight
					- dstOffsetY);

			canvas.drawBitmap(src, srcRect, dstRect, null);
			return bitmap;

			// 原長からScaleの調整
		} else {
			// The side that would overflow less is matched exactly: a source wider in aspect
			// matches heights, otherwise widths. The caller's httpMatrix is mutated via setScale.
			// Scales from 0.9 to 1 skip resizing and leave the small excess to the crop. Example:
			// 1000x500 into 400x400 gives scale 0.8, then 800x400, cropped from x = 200.
			float srcAspect = (float) src.getWidth() / (float) src.getHeight();
			float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				float scale = (float) dstHeight / src.getHeight();
				if (scale < 0.9F || scale > 1F) {
					httpMatrix.setScale(scale, scale);
				} else {
					httpMatrix = null;
				}
			} else {
				float scale = (float) dstWidth / src.getWidth();
				if (scale < 0.9F || scale > 1F) {
					httpMatrix.setScale(scale, scale);
				} else {
					httpMatrix = null;
				}
			}
		}

		Bitmap resized;
		if (null != httpMatrix) {
			resized = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), httpMatrix,
					true);
		} else {
			resized = src;
		}

		// Excess is split evenly; for an odd excess the extra pixel comes off the right or bottom.
		int horizontalExcess = Math.max(0, resized.getWidth() - dstWidth);
		int verticalExcess = Math.max(0, resized.getHeight() - dstHeight);
		Bitmap centerCropped = Bitmap.createBitmap(resized, horizontalExcess / 2, verticalExcess / 2,
				dstWidth, dstHeight);

		// Recycle the intermediate bitmap (all of these bitmaps are internal to
		// this method)
		if (resized != src) {
			resized.recycle();
		}

		return centerCropped;
	}

	/**
	 * PNG is lossless, so the quality argument does not change the bytes. When isRecycle is true
	 * the bitmap is recycled after encoding and must not be used by the caller afterwards.
	 */
	public static byte[] toPngBytes(Bitmap bitmap, boolean isRecycle) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		if (isRecycle) {
			bitmap.recycle();
		}
		byte[] data = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Encodes the whole bitmap on each call and rounds the size down, so 5000 bytes gives 4.
	 */
	public static int pngSizeKb(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] data = stream.toByteArray();
		return data.length / 1024;
	}

	/**
	 * Decodes with RGB_565 at two bytes per pixel and no alpha channel, so transparent areas are
	 * not preserved. The raw resource stream is closed in finally via closeQuietly.
	 */
	public static Bitmap decodeResource(Resources res, int id) {
		if (resourceOptions == null) {
			resourceOptions = new BitmapFactory.Options();
			resourceOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			resourceOptions.inPurgeable = true;
			resourceOptions.inInputShareable = true;
		}
		InputStream is = res.openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is, null, resourceOptions);
		} finally {
			CursorUtils.closeQuietly(is);
		}
	}

	private static final int PNG_QUALITY = 70;

	/**
	 * Base64.DEFAULT wraps lines at 76 characters and ends with a newline, which matters if the
	 * string is compared or embedded elsewhere.
	 */
	public static String toBase64Png(Bitmap bmp) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, PNG_QUALITY, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

}
