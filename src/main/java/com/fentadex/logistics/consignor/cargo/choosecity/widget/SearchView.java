/*
 * A search bar made of an EditText, a clear button and a cancel button, inflated from its own
 * layout. It reports events through an InputCallback set by the host. After every text change it
 * sends the trimmed text as a keyword change. A search action or Enter key sends a submit, but
 * only for non-blank text. Cancel sends onCancel. The callback can be null until setInputCallBack
 * is called, and each call checks for that.
 */
package com.fentadex.logistics.consignor.cargo.choosecity.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

/**
 * Description: 城市搜索界面
 */
public class SearchView extends RelativeLayout implements View.OnClickListener {

    private EditText searchInput;
    private View cancelButton;
    private View clearButton;
    private LayoutInflater inflater;
    private TextWatcher textWatcher;
    /**
     * Set after construction, so every use guards against null.
     */
    private InputCallback callback;

    public void setInputCallBack(InputCallback callback) {
        this.callback = callback;
    }

    public SearchView(Context context) {
        super(context);
        initView();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * All three constructors run this. Inflating with attachToRoot true puts the layout's views
     * inside this RelativeLayout before findViews looks them up.
     */
    private void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_search_place, this, true);
        findViews();
        bindListeners();
    }

    private void findViews() {
        searchInput = (EditText) findViewById(R.id.search_et);
        cancelButton = findViewById(R.id.search_cancel_btn);
        clearButton = findViewById(R.id.search_clear_btn);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Focus is requested at construction, so typing goes to this field when the host opens the
        // keyboard.
        searchInput.requestFocus();
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty. For "  " the clear button is hidden and
                // the callback receives "".
                if ("".equals(s.toString().trim())) {
                    clearButton.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
                if (callback != null) {
                    callback.onKeywordChanged(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an Enter key press as well as the keyboard's search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    // Blank text is not consumed, so the event returns false and takes its default
                    // handling.
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        searchInput.clearFocus();
                        submitSearch();
                        // Returning true consumes the action after focus is dropped and the submit
                        // is sent.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setEditTextHint(String hint) {
        searchInput.setHint(hint);
    }

    public String getKeyword() {
        return searchInput.getText().toString().trim();
    }

    private void submitSearch() {
        if (callback != null) {
            callback.onSearchSubmitted(searchInput.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear_btn:
                // Setting "" fires onTextChanged, so the callback receives an empty keyword. The
                // host uses this to clear its results.
                searchInput.setText("");
                break;
            case R.id.search_cancel_btn:
                // Focus is cleared before the callback runs, so the host may finish right away.
                searchInput.clearFocus();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            default:
                break;
        }
    }

    public interface InputCallback {
        void onKeywordChanged(String keyword);

        void onSearchSubmitted(String keyword);

        void onCancel();
    }
}
