/*
 * A search bar with a phone input and one action button that toggles between search and cancel.
 * Typing puts the bar in search mode. A valid search switches it to cancel mode and queries
 * DriverApi with the phone and the message id from setMessageId. The answer reaches the
 * SearchResultListener as a found driver, or as null for an unregistered number. A cancel tap
 * clears the input and notifies the listener. The action button is visible only while the input
 * has focus.
 */
package com.fentadex.logistics.consignor.driverchoose;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

public class DriverSearchBar extends LinearLayout {

    private EditText inputView;
    private TextView actionView;

    private long messageId;
    /**
     * When true, the button shows and runs search; when false, it shows and runs cancel.
     * updateActionLabel must follow each change.
     */
    private boolean searchMode = true;
    private SearchResultListener resultListener;

    public DriverSearchBar(Context context) {
        this(context, null);
    }

    public DriverSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_driver_search_bar, this);
        inputView = (EditText) findViewById(R.id.et_driver);
        actionView = (TextView) findViewById(R.id.tv_action);

        // The field starts unfocused, so the action button stays hidden until the user taps into
        // it.
        inputView.clearFocus();
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //当焦点不在输入框的时候，隐藏按钮
                if (hasFocus) {
                    actionView.setVisibility(VISIBLE);
                } else {
                    actionView.setVisibility(GONE);
                }
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入变化时按钮还原为搜索
                searchMode = true;
                // The setText in clearInput also passes through here, so after a cancel tap the
                // button is labelled for search again.
                updateActionLabel();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchMode) {
                    // 搜索状态下，点击搜索按钮
                    if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
                        ToastUtil.showToast(getContext(), "请输入手机号");
                        return;
                    } else if (inputView.getText().toString().trim().length() < 11) {
                        ToastUtil.showToast(getContext(), "请输入11位手机号");
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                    search();
                } else {
                    // 点击取消按钮，还原
                    clearInput();
                    if (resultListener != null) {
                        resultListener.onSearchCancelled();
                    }
                }
            }
        });
    }

    /**
     * Must be set before search, since the request uses the stored id; it is 0 until set.
     */
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void updateActionLabel() {
        //搜索模式下显示搜索，其余显示取消
        if (searchMode) {
            actionView.setText("搜索");
        } else {
            actionView.setText("取消");
        }
    }

    public void focusInput() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void clearInput() {
        inputView.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /**
     * Reads the current trimmed text, so refreshResults repeats the search for whatever is in the
     * field now. Cancel mode is set before the request, so the button offers cancel while the
     * request is pending and after it fails.
     */
    public void search() {
        final String phone = inputView.getText().toString().trim();
        searchMode = false;
        updateActionLabel();
        final LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.show();

        DriverApi.searchDriver(phone, messageId).enqueue(new ResponseCallback<DriverEntity>(getContext()) {
            @Override
            protected void onSuccessResponse(DriverEntity response) {
                showEntity(response);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The loading dialog is dismissed only while the context is still alive.
                if (ContextUtil.isAlive(getContext())) {
                    dialog.dismiss();
                }
            }

            protected void showEntity(DriverEntity response) {
                // A null response or a missing listener drops the result without any callback.
                if (ContextUtil.isAlive(getContext())
                        && resultListener != null
                        && response != null) {
                    // An id of 0 is reported as null, which the fragment shows as an unregistered
                    // phone.
                    if (response.id != 0) {
                        resultListener.onSearchResult(response, phone);
                    } else {
                        resultListener.onSearchResult(null, phone);
                    }
                }
            }
        });
    }

    public void setSearchResultListener(SearchResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface SearchResultListener {
        void onSearchResult(DriverEntity result, String phone);

        void onSearchCancelled();
    }

}
