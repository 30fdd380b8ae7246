package com.fentadex.logistics.consignor.calllist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentadex.logistics.consignor.model.ContactPhone;

import app.model.Goods2;
import app.region.CityRepository;

/**
 * Asks before calling a driver: shows the goods item's route and the driver's number; "拨打"
 * hands the number to the listener.
 */
public class CallDialog {

    public interface Listener {
        void makeCall(int position, ContactPhone phone, CallDialog dialog);
    }

    private final Context context;
    private Goods2 goods;
    private ContactPhone phone;
    private Listener listener;
    private AlertDialog dialog;

    public CallDialog(Context context) {
        this.context = context;
    }

    public CallDialog setData(Goods2 goods, ContactPhone phone) {
        this.goods = goods;
        this.phone = phone;
        return this;
    }

    public CallDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        StringBuilder message = new StringBuilder();
        if (goods != null) {
            CityRepository cities = CityRepository.getInstance(context);
            message.append(cities.getCityName(goods.getStart())).append("----").append(cities.getCityName(goods.getEnd())).append("\n");
        }
        message.append(phone.getName()).append(" ").append(phone.getTelephone());
        dialog = new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(message.toString())
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.makeCall(phone.getPosition(), phone, CallDialog.this);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
