/*
 * Inflates a label, an edit field and a clear icon into this layout, then sets them up from XML
 * attributes. The clear icon empties the field. A text watcher shows the icon only while the field
 * has text and clearable is true; before the first edit, the icon keeps the visibility set in the
 * inflated layout. One string attribute picks input limits by its ending: phone, name or id.
 * getInput returns the trimmed text, and getEditText exposes the field.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class ModifyPhoneItem extends RelativeLayout {
    private TextView label;
    private EditText editText;
    private boolean clearable = true;

    public ModifyPhoneItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, since the attributes write into the label and field it looks
        // up.
        initView(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ModifyPhoneItem);
        // Only attributes present in the XML are visited, so a missing clearable attribute keeps
        // the default of true.
        for (int i = 0; i < typedArray.length(); i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    String labelText = typedArray.getString(index);
                    label.setText(labelText);
                    break;
                case 1:
                    String editTextHint = typedArray.getString(index);
                    editText.setHint(editTextHint);
                    break;
                case 3:
                    clearable = typedArray.getBoolean(index, true);
                    break;
                case 2:
                    String inputType = typedArray.getString(index);

                    // Matching uses only the suffix, so any value ending in "phone" gets the
                    // 11-character limit and a numeric keyboard.
                    if (inputType.endsWith("phone")) {
                        editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11) });//限制长度为11

                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (inputType.endsWith("name")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (inputType.endsWith("id")) {
                        // The id case allows at most 18 characters, limited to digits and
                        // uppercase X, while the keyboard reports a text input type.
                        editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(18) });
                        editText.setKeyListener(new NumberKeyListener() {
                            @Override
                            protected char[] getAcceptedChars() {
                                return new char[]{ 'X', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
                            }

                            @Override
                            public int getInputType() {
                                return InputType.TYPE_CLASS_TEXT;
                            }
                        });
                    }
                    break;

            }
        }

        typedArray.recycle();
    }

    private void initView(Context context) {
        // With this view as the root, the inflated children are attached directly to this layout
        // before they are looked up.
        inflate(context, R.layout.layout_modify_phone_item, this);
        label = (TextView) findViewById(R.id.textview);
        editText = (EditText) findViewById(R.id.edittext);
        final ImageView img = (ImageView) findViewById(R.id.imageview);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads clearable on each change, so its value from the attributes
                // applies to every edit after construction.
                if (editText.getText().toString().length() > 0 && clearable) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);

                }
            }
        });
    }

    public String getInput() {
        // Leading and trailing spaces are removed, so input that is only spaces returns an empty
        // string.
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }
}
