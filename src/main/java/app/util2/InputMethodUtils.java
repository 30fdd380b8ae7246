/*
 * Shows, hides, toggles and queries the soft keyboard through the system InputMethodManager. Each
 * method looks the manager up from the Context it is given. The show, hide and toggle methods
 * store the manager in a static field, while isInputMethodActive uses a local. hideSoftInput casts
 * the context to Activity and uses the decor view's window token. It does nothing when the window
 * has no decor view yet or the view is not attached.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodUtils {

	/**
	 * Overwritten on each show, hide or toggle call with the manager from that call's context.
	 */
	private static InputMethodManager inputMethodManager;

	/**
	 * 显示软键盘
	 * @param context
	 * @param focusedView 显示软键盘的焦点
	 */
	public static void showSoftInput(Context context, View focusedView) {
		// 初始化IMM
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 显示软键盘
		inputMethodManager.showSoftInput(focusedView, 0);
	}

	/**
	 * 隐藏软键盘
	 * @param context
	 */
	public static void hideSoftInput(Context context) {
		// 获取窗口根视图
		View focusView = ((Activity) context).getWindow()
				.peekDecorView();

		// 验证视图合法性
		if (focusView != null && focusView.getWindowToken() != null) {
			// 初始化IMM
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// 隐藏软键盘
			inputMethodManager.hideSoftInputFromWindow(
					focusView.getWindowToken(), 0);
		}
	}

	/**
	 * 切换软键盘的显示和隐藏
	 * @param context
	 */
	public static void toggleSoftInput(Context context) {
		// 初始化IMM
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 切换软键盘
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 检测软件盘是否激活可用
	 * @param context
	 * @param view
	 */
	@SuppressWarnings("static-access")
	public static boolean isInputMethodActive(Context context, View view) {
		//获取系统的输入法服务
		Object inputMethodObject =  context.getSystemService(context.INPUT_METHOD_SERVICE);
		// Prints the service object to standard output.
		System.out.println(inputMethodObject);//这就是输入法参数对象

		/**
		 * 创建输入法的管理对象
		 * InputMethodManager:输入法的管理
		 * 根据INPUT_METHOD_SERVICE输入法标示符获取输入法服务的控制权
		 */
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);

		//判断该视图是否为输入法当前激活的视图
		boolean active = inputMethodManager.isActive(view);

		// Compares the enabled input methods' IDs with the DEFAULT_INPUT_METHOD secure setting,
		// re-read on each pass, stopping at the first match. The returned value depends only on
		// isActive(view).
		List<InputMethodInfo> imes = inputMethodManager.getEnabledInputMethodList();
		int N = imes.size();

		// 查找系统默认输入法
		for (int i=0; i<N; i++) {
			if (imes.get(i).getId().equals(
					Settings.Secure.getString(
							context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
				break;
			}
		}
		//active是否激活显示true表示激活,false表示没有激活或不可见
		return active;
	}
}
