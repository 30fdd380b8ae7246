package com.fentadex.logistics.consignor.driverchoose;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PhoneUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import truck.TruckTypes;

/**
 * 司机列表：联系过的司机或搜索到的司机。模式 1 可报价也可选择，模式 2 只能选择（选好司机后直接带回）。
 */
public class DriverListAdapter extends BaseAdapter {

    public interface SelectListener {
        void onPriceOffered(long messageId, double price, long driverId, boolean isCallPhone);

        void onDriverSelected(String truckTelephone, long messageId, long truckId, double price);
    }

    private final Context context;
    private final long messageId;
    private final List<DriverEntity> drivers = new ArrayList<>();
    private SelectListener selectListener;
    /**
     * 联系过的司机是打过电话的司机
     */
    private boolean contactedMode;
    private int mode = 1;

    public DriverListAdapter(Context context, long messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setContactedMode(boolean contactedMode) {
        this.contactedMode = contactedMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void updateData(List<DriverEntity> data) {
        setDatas(data);
    }

    public void setDatas(List<DriverEntity> data) {
        drivers.clear();
        if (data != null) {
            drivers.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        drivers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public DriverEntity getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choose_driver, parent, false);
        }
        final DriverEntity driver = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_driver_name)).setText(driver.name);
        ((TextView) convertView.findViewById(R.id.tv_driver_phone)).setText(PhoneUtil.format(driver.telephone));

        // 例如 "苏A12345 9.6米 厢式"
        StringBuilder truckInfo = new StringBuilder();
        if (!TextUtils.isEmpty(driver.truckNumber)) {
            truckInfo.append(driver.truckNumber).append(" ");
        }
        if (!TextUtils.isEmpty(driver.truckLength)) {
            truckInfo.append(driver.truckLength).append("米 ");
        }
        if (TruckTypes.isValidType(driver.truckType)) {
            truckInfo.append(TruckTypes.getName(driver.truckType));
        }
        ((TextView) convertView.findViewById(R.id.tv_truck_info)).setText(truckInfo.toString().trim());

        TextView priceView = (TextView) convertView.findViewById(R.id.tv_driver_price);
        if (driver.price > 0) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("报价：" + NumberFormatUtil.format(driver.price) + "元");
        } else {
            priceView.setVisibility(View.GONE);
        }

        Button offerButton = (Button) convertView.findViewById(R.id.bt_offer_price);
        offerButton.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferDialog(driver);
            }
        });

        convertView.findViewById(R.id.bt_choose_driver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onDriverSelected(driver.telephone, messageId, driver.id, driver.price);
                }
            }
        });
        return convertView;
    }

    private void showOfferDialog(final DriverEntity driver) {
        final EditText priceInput = new EditText(context);
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceInput.setHint("请输入运费（元）");
        // 先填上货源的运费
        if (driver.price > 0) {
            priceInput.setText(NumberFormatUtil.format(driver.price));
        } else if (context instanceof DriverChooseActivity && ((DriverChooseActivity) context).getFee() > 0) {
            priceInput.setText(String.valueOf(((DriverChooseActivity) context).getFee()));
        }
        new AlertDialog.Builder(context)
                .setTitle("给" + (TextUtils.isEmpty(driver.name) ? "司机" : driver.name) + "报价")
                .setView(priceInput)
                .setNegativeButton("取消", null)
                .setPositiveButton("报价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        double price;
                        try {
                            price = Double.parseDouble(priceInput.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            price = 0;
                        }
                        if (price <= 0) {
                            ToastUtil.showToast(context, "请输入运费");
                            return;
                        }
                        if (selectListener != null) {
                            selectListener.onPriceOffered(messageId, price, driver.id, contactedMode);
                        }
                    }
                })
                .show();
    }
}
