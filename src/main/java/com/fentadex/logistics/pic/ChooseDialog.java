package com.fentadex.logistics.pic;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.fentadex.logistics.consignor.R;

/**
 * Take a photo, pick from the album, or cancel. The back key counts as cancel.
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

    public interface ChooseDialogListener {
        void onCameraSelected(Dialog dialog);

        void onAlbumSelected(Dialog dialog);

        void onDialogCancelled(Dialog dialog);
    }

    private ChooseDialogListener listener;

    public ChooseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.layout_qq_style_dialog);
        ((Button) findViewById(R.id.btn_1)).setText(R.string.pick_from_camera);
        ((Button) findViewById(R.id.btn_2)).setText(R.string.pick_from_file);
        ((Button) findViewById(R.id.btn_cancel)).setText(R.string.cancel);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setListener(ChooseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_1) {
            listener.onCameraSelected(this);
        } else if (id == R.id.btn_2) {
            listener.onAlbumSelected(this);
        } else {
            listener.onDialogCancelled(this);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (listener != null) {
            listener.onDialogCancelled(this);
        }
    }
}
