package com.fentadex.logistics.consignor.cargo.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货表单的输入框：一个输入框和可点选的常用项，点“确定”或输入法的完成键后把文字交给
 * OnInputListener。
 */
public class InputDialog extends Dialog {

    public interface OnInputListener {
        void onInput(String text);
    }

    private EditText editText;
    private OnInputListener onInputListener;

    private InputDialog(Context context) {
        super(context, R.style.NoFrameDialog);
        setContentView(R.layout.dialog_cargo_input);
        editText = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirm();
                    return true;
                }
                return false;
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void confirm() {
        dismiss();
        if (onInputListener != null) {
            onInputListener.onInput(editText.getText().toString().trim());
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int imeOptions = EditorInfo.IME_ACTION_DONE;
        private int inputType = EditorInfo.TYPE_CLASS_TEXT;
        private String text;
        private List<String> options = new ArrayList<>();
        private int maxLength;
        private OnInputListener onInputListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImeOptions(int imeOptions) {
            this.imeOptions = imeOptions;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setOptions(List<String> options) {
            this.options = options;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder setOnInputListener(OnInputListener onInputListener) {
            this.onInputListener = onInputListener;
            return this;
        }

        public InputDialog build() {
            final InputDialog dialog = new InputDialog(context);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
            dialog.editText.setImeOptions(imeOptions);
            dialog.editText.setInputType(inputType);
            if (maxLength > 0) {
                dialog.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (text != null) {
                dialog.editText.setText(text);
                dialog.editText.setSelection(dialog.editText.length());
            }
            dialog.onInputListener = onInputListener;
            ListView optionList = (ListView) dialog.findViewById(R.id.lv_options);
            optionList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An option replaces the text; it still has to be confirmed.
                    dialog.editText.setText((String) parent.getItemAtPosition(position));
                    dialog.editText.setSelection(dialog.editText.length());
                }
            });
            return dialog;
        }
    }
}
