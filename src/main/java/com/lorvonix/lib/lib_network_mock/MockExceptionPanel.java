/*
 * Scrollable settings panel for simulated network failures: a checkable list of named exceptions
 * plus fields for failure rate, delay, status code and timeout. A caller first passes a
 * name-to-exception map to setExceptionMap, which builds the list items and the adapter.
 * saveConfig then validates the fields, maps checked names back to exceptions and registers the
 * result with MockConfigRegistry. The timeout is applied to the shared ApiClient's builder and
 * stored in preferences, and a stored value is put back into its field when the panel is built.
 */
package com.lorvonix.lib.lib_network_mock;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.ApiClient;
import storage.PreferenceStore;

public class MockExceptionPanel extends ScrollView implements
    View.OnClickListener,
    AdapterView.OnItemClickListener {
    /**
     * Keyed by display name; getCheckedExceptions looks names up here, and its iteration order
     * decides the list order.
     */
    private Map<String, Throwable> exceptionMap = new LinkedHashMap<>();
    private EditText delayInput;
    private EditText failureRateInput;
    private EditText statusCodeInput;
    private EditText timeoutInput;

    private CheckList exceptionList;
    private ExceptionAdapter adapter;
    private PreferenceStore prefs;
    /**
     * Upper bound for the delay field: 60 * 1000 = 60000 ms.
     */
    private long maxDelayMillis = 60 * 1000L;

    private final static String TIMEOUT_KEY = "key_timeout";


    public MockExceptionPanel(Context context) {
        this(context, null);
    }

    public MockExceptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MockExceptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        prefs = new PreferenceStore(context, "mock_ex_sp");

        View.inflate(context, R.layout.pannel_mock_exception, this);
        failureRateInput = (EditText) findViewById(R.id.et_failure_rate);
        exceptionList = (CheckList) findViewById(R.id.list_check_list);
        exceptionList.setOnItemClickListener(this);
        delayInput = (EditText) findViewById(R.id.et_delay);
        statusCodeInput = (EditText) findViewById(R.id.et_status_code);
        timeoutInput = (EditText) findViewById(R.id.et_timeout);

        // Only restores the stored timeout into the field; it is applied to the client again only
        // when saveConfig runs.
        long timeout = prefs.getLong(TIMEOUT_KEY, 0L);
        if(timeout > 0) {
            timeoutInput.setText(String.valueOf(timeout));
        }

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Relies on setExceptionMap having run first, since that is where the adapter is created.
     */
    private List<Throwable> getCheckedExceptions() {
        List<Throwable> list = new ArrayList<>();
        for (ExceptionItem item : adapter.getCheckedItems()) {
            list.add(exceptionMap.get(item.exceptionName));
        }
        return list;
    }

    public void setExceptionMap(Map<String, Throwable> exceptionMap) {
        this.exceptionMap = exceptionMap;
        // Every entry starts unchecked, so passing a new map clears any previous selection.
        List<ExceptionItem> dataList = new ArrayList<>();
        for (Map.Entry<String, Throwable> entry : exceptionMap.entrySet()) {
            dataList.add(new ExceptionItem(false, entry.getKey()));
        }

        // The adapter is created once and reused; later maps only swap its items.
        if(adapter == null) {
            adapter = new ExceptionAdapter();
            exceptionList.setAdapter(adapter);
        }
        adapter.setItems(dataList);
    }

    @Override
    public void onClick(View view) {
        saveConfig();
    }

    /**
     * Shows a toast and returns false at the first invalid field, before anything is registered,
     * so the previous config stays active; true means the config was registered.
     */
    public boolean saveConfig() {
        MockConfig.MockConfigBuilder builder = new MockConfig.MockConfigBuilder();
        String rate = failureRateInput.getText().toString();
        if(TextUtils.isEmpty(rate)) {
            showFailureRateError();
            return false;
        }
        float rateFloat;
        try {
            rateFloat = Float.valueOf(rate);
        } catch (NumberFormatException e) {
            showFailureRateError();
            return false;
        }
        // The range is inclusive: 0 and 1 pass, while 1.5 or -0.1 shows the error.
        if(rateFloat > 1 || rateFloat < 0) {
            showFailureRateError();
            return false;
        }
        builder.setFailureRate(rateFloat);
        builder.setExceptions(getCheckedExceptions());

        String delayText = delayInput.getText().toString();
        if(!TextUtils.isEmpty(delayText)) {
            // Delay is optional and in milliseconds; 60000 is accepted, while 60001 or a negative
            // value is rejected.
            long delay = Long.valueOf(delayText);
            if(delay > maxDelayMillis || delay < 0) {
                showDelayError();
                return false;
            }
            builder.setDelay(delay);
        }

        String statusCodeText = statusCodeInput.getText().toString();
        if(!TextUtils.isEmpty(statusCodeText)) {
            builder.setStatusCode(Integer.parseInt(statusCodeText));
        }

        // Registered before the timeout is handled, so the mock config takes effect even when the
        // timeout field is empty.
        MockConfigRegistry.setConfig(builder.build());

        String timeoutText = timeoutInput.getText().toString().trim();
        if(!TextUtils.isEmpty(timeoutText)) {
            long timeout = Long.valueOf(timeoutText);
            // Sets connect, read and write timeouts to the same value, e.g. 5000 gives each a 5 s
            // limit.
            ApiClient.getInstance().getClientBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
            prefs.putLong(TIMEOUT_KEY, timeout);
        }
        showSaveSuccess();
        return true;
    }

    private void showFailureRateError() {
        Toast.makeText(getContext(), "出错概率应在0到1之间", Toast.LENGTH_SHORT).show();
    }

    private void showDelayError() {
        Toast.makeText(getContext(), "延迟时间应在0到60s之间", Toast.LENGTH_SHORT).show();
    }

    private void showSaveSuccess() {
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the panel's ExceptionItem objects themselves, so checkbox changes write straight into
     * the list that getCheckedItems reads.
     */
    private static class ExceptionAdapter extends BaseAdapter {

        List<ExceptionItem> items = new ArrayList<>();

        public void setItems(List<ExceptionItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<ExceptionItem> getCheckedItems() {
            List<ExceptionItem> checkedItems = new ArrayList<>();
            for (ExceptionItem item : items) {
                if(item.checked) {
                    checkedItems.add(item);
                }
            }
            return checkedItems;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder kept in the view's tag; new rows inflate the item
            // layout and store a fresh holder there.
            if(convertView != null) {
                ExceptionViewHolder holder = (ExceptionViewHolder) convertView.getTag();
                holder.bind(items.get(position));
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_exception, parent, false);
                ExceptionViewHolder holder = new ExceptionViewHolder(convertView);
                holder.bind(items.get(position));
                convertView.setTag(holder);
            }
            return convertView;
        }
    }

    public static class ExceptionItem {
        public boolean checked;
        public String exceptionName;

        public ExceptionItem(boolean checked, String exceptionName) {
            this.checked = checked;
            this.exceptionName = exceptionName;
        }
    }
    private static class ExceptionViewHolder {
        public CheckBox checkBox;
        public TextView nameView;

        public ExceptionViewHolder(View itemView) {
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        /**
         * The listener is replaced before setChecked so that, on a recycled row, the resulting
         * change event updates this item and not the item the checkbox showed before.
         */
        public void bind(final ExceptionItem item) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.checked = isChecked;
                }
            });
            checkBox.setChecked(item.checked);
            nameView.setText(item.exceptionName);
        }
    }

    /**
     * A row click toggles the flag and redraws the list so the checkbox matches it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ExceptionItem item = (ExceptionItem) adapter.getItem(i);
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();
    }
}
