/*
 * Provides two small UI helpers: one copies text to the system clipboard and confirms it with a
 * toast, and the other opens the phone dialer for a given URI.
 */
package app.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ClipboardDialUtils {

	/**
	 * Posting to the main looper lets callers on any thread trigger the copy.
	 */
	public static void copyTextOnMainThread(Context context, String label){
		new Handler(Looper.getMainLooper()).post(new CopyTextRunnable(label, context));
    }
	
	public static void copyText(Context context, String xString) {
		String contentstring = null;
		// A null value or the literal text "null" is copied as empty text.
		if (xString == null || "null".equals(xString)) {
			contentstring = "";
		} else {
			contentstring = xString;
		}
		ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData.Item item = new ClipData.Item(contentstring);
		String[] mimeType = new String[]{"text"};
		ClipData cd = new ClipData("", mimeType, item);
		cbm.setPrimaryClip(cd);
		Toast.makeText(context, "文字已复制到剪贴板", Toast.LENGTH_LONG).show();
	}

	public static void dialPhone(Context context, String data) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// No scheme is added, so data must already be a complete URI; a null data becomes the text
		// "null".
		intent.setData(Uri.parse("" + data));
		context.startActivity(intent);
	}

}
