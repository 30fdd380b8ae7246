/*
 * Wraps Android logging with a static on/off flag per level and caps message length. All flags
 * start true. init turns every level off unless the debug_flag resource is "1", so logging is on
 * until init runs, and init can only turn it off. Most levels have both a String-tag and a
 * Class-tag form; the Class form uses the simple class name. Every method except logVerbose passes
 * its text through truncateMessage.
 */
package app.util2;

import com.fentadex.logistics.consignor.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
	
	private static boolean errorEnabled = true;
	private static boolean debugEnabled = true;
	private static boolean warnEnabled = true;
	private static boolean infoEnabled = true;
	private static boolean verboseEnabled = true;

	// 日志文本最大显示长度
	private final static int MaxLogTextLength = 3000;

	/**
	 * 初始化日志记录功能
	 * @param context
	 */
	public static void init(Context context) {
		String isLoggingEnabled = context.getString(R.string.debug_flag);
		// Any value other than exactly "1", including "0", disables all five levels together.
		if (!isLoggingEnabled.equals("1")) {
			errorEnabled = false;
			debugEnabled = false;
			warnEnabled = false;
			verboseEnabled = false;
			infoEnabled = false;
		}
	}

	/**
	 * 记录Debug日志
	 * 
	 * @param tag
	 * @param text
	 */
	public static void logDebug(String tag, String text) {
		if (debugEnabled) {
			// The text is truncated before Log.d sees it, so a null message reaches it as "".
			text = truncateMessage(text);
			Log.d(tag, text);
		}
	}
	
	/**
	 * 记录Debug日志
	 * 
	 * @param text
	 */
	public static void logDebug(Class clsType, String text) {
		if (debugEnabled) {
			// Anonymous classes have an empty simple name, so they log with an empty tag.
			String simpleClass = clsType.getSimpleName();
			text = truncateMessage(text);
			Log.d(simpleClass, text);
		}
	}
	
	/**
	 * 记录Info日志
	 * 
	 * @param tag
	 * @param text
	 */
	public static void logInfo(String tag, String text) {
		if (infoEnabled) {
			text = truncateMessage(text);
			Log.i(tag, text);
		}
	}

	/**
	 * 记录Info日志
	 * 
	 * @param text
	 */
	public static void logInfo(Class clsType, String text) {
		if (infoEnabled) {
			String simpleClass = clsType.getSimpleName();
			text = truncateMessage(text);
			Log.i(simpleClass, text);
		}
	}
	
	/**
	 * 记录Warn日志
	 * 
	 * @param tag
	 * @param text
	 */
	public static void logWarn(String tag, String text) {
		if (warnEnabled) {
			text = truncateMessage(text);
			Log.w(tag, text);
		}
	}

	/**
	 * 记录Error日志
	 * 
	 * @param tag
	 * @param text
	 */
	public static void logError(String tag, String text) {
		if (errorEnabled) {
			text = truncateMessage(text);
			Log.e(tag, text);
		}
	}
	
	/**
	 * 记录Error日志
	 * 
	 * @param tag
	 * @param text
	 * @param e
	 */
	public static void logError(String tag, String text, Throwable e) {
		if (errorEnabled) {
			text = truncateMessage(text);
			Log.e(tag, text, e);
		}
	}
	

	/**
	 * 记录Warn日志
	 * 
	 * @param text
	 */
	public static void logWarn(Class clsType, String text) {
		if (warnEnabled) {
			String simpleClass = clsType.getSimpleName();
			text = truncateMessage(text);
			Log.w(simpleClass, text);
		}
	}

	/**
	 * 记录Error日志
	 * 
	 * @param text
	 */
	public static void logError(Class clsType, String text) {
		if (errorEnabled) {
			String simpleClass = clsType.getSimpleName();
			text = truncateMessage(text);
			Log.e(simpleClass, text);
		}
	}
	
	/**
	 * 记录Error日志
	 */
	public static void logError(Class clsType, String text, Throwable e) {
		if (errorEnabled) {
			String simpleClass = clsType.getSimpleName();
			text = truncateMessage(text);
			Log.e(simpleClass, text, e);
		}
	}
	
	/**
	 * 记录Verbose日志
	 * 
	 * @param tag
	 * @param text
	 */
	public static void logVerbose(String tag, String text) {
		// Unlike the other levels, the text goes through without truncation or null replacement.
		if (LogUtils.verboseEnabled) {
			Log.v(tag, text);
		}
	}
	
	/**
	 * 对日志文本进行截断处理
	 * @param text
	 */
	private static String truncateMessage(String text) {
		
		if(TextUtils.isEmpty(text))
		{
			text=""; // to prevent 'msg' is null or ""
		}
		else if (text.length() > MaxLogTextLength){
			// Keeps the first 3000 UTF-16 units, e.g. a 5000-unit message is cut to 3000.
			text = text.substring(0, MaxLogTextLength);
		}
		return text;
	}
}
