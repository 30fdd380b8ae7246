package input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;

/**
 * Keeps what the user types into a plate number field a plate: no spaces, letters upper case.
 * Detach it while the field is set from code.
 */
public class PlateInputHelper {

    private final EditText editText;
    private boolean attached = false;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            String plate = text.replaceAll("\\s", "").toUpperCase();
            if (!plate.equals(text)) {
                detach();
                s.replace(0, s.length(), plate);
                attach();
            }
        }
    };

    public PlateInputHelper(YmmInputItemLayout inputItem) {
        this.editText = inputItem.getEditText();
        attach();
    }

    public void attach() {
        if (!attached) {
            editText.addTextChangedListener(watcher);
            attached = true;
        }
    }

    public void detach() {
        if (attached) {
            editText.removeTextChangedListener(watcher);
            attached = false;
        }
    }
}
