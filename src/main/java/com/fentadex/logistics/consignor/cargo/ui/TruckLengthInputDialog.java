package com.fentadex.logistics.consignor.cargo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.util.NumberUtil;

/**
 * 输入自定义车长（米）的对话框。
 */
public class TruckLengthInputDialog extends Dialog {

    public interface OnInputListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, float truckLength);
    }

    private OnInputListener listener;

    public TruckLengthInputDialog(Context context) {
        super(context, R.style.NoFrameDialog);
        setContentView(R.layout.dialog_truck_length_input);
        final EditText lengthEdit = (EditText) findViewById(R.id.et_truck_length);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(TruckLengthInputDialog.this);
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float length = (float) NumberUtil.parseDouble(lengthEdit.getText().toString());
                if (length <= 0) {
                    Toast.makeText(getContext(), "请输入车长", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    listener.onConfirm(TruckLengthInputDialog.this, length);
                }
            }
        });
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }
}
