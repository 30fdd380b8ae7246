package watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 数字输入框的监听：小数点后最多保留 maxLength 位，多输入的位数被删掉。
 */
public class InputTextWatcher implements TextWatcher {

    private final int maxLength;

    public InputTextWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > maxLength) {
            s.delete(dot + 1 + maxLength, s.length());
        }
    }
}
