package com.fentadex.logistics.consignor.driverprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

/**
 * Asks for a new remark name for the driver. A confirmed, non-empty name is posted as a
 * ChangeEvent, which the driver profile screen receives and sends to the server.
 */
public class NickNameDialog {

    private final Context context;

    public NickNameDialog(Context context) {
        this.context = context;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(R.string.nick_name_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.nick_name_title)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            EventBus.getInstance().post(new ChangeEvent(name));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static class ChangeEvent {
        public final String nickName;

        public ChangeEvent(String nickName) {
            this.nickName = nickName;
        }
    }
}
