/*
 * Wraps InputMethodManager to show, hide and toggle the soft keyboard and to ask whether it is
 * active for a view. Each call fetches the manager again from the given context and stores it in a
 * shared static field, so no call depends on another having run first.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class InputMethodUtils {

    private static InputMethodManager inputMethodManager;

    /**
     * 显示输入法
     */
    public static void showSoftInput(Context context, View view) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Context context) {
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        // The context must be an Activity, or the cast throws ClassCastException.
        View focusedView = ((Activity) context).getWindow().peekDecorView();
        // Does nothing when the decor view has not been created yet or is not attached to a
        // window.
        if (focusedView != null && focusedView.getWindowToken() != null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘显示与隐藏
     */
    public static void toggleSoftInput(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard that was explicitly forced open is not hidden by this
        // toggle.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断软键盘是否开启
     */
    public static boolean isInputMethodActive(Context context, View view) {
    	Object obj = context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	System.out.println(obj);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result comes only from isActive(view). The loop below stops at the default input
        // method but does not change the result.
        boolean isOpen = imm.isActive(view);

        // 在已启用的输入法中查找当前默认输入法
        List<InputMethodInfo> inputmethod_list = imm.getEnabledInputMethodList();
        int list_items_cnt = inputmethod_list.size();

        for (int i = 0; i < list_items_cnt; i++) {
            InputMethodInfo inputmethod = inputmethod_list.get(i);
            String id = inputmethod.getId();
            String curInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (id.equals(curInputMethodId)) {
                break;
            }
        }

        return isOpen;
    }
}
