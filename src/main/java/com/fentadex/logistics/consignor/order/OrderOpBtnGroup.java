/*
 * Shows a row of three order-action buttons (cancel, buy insurance, mark delivered), inflated from
 * a layout into this LinearLayout. fillData stores the order and wires the buttons to this view's
 * click handler. onClick then forwards each tap to whichever OnClickOrderOpListener is set at that
 * moment. The listener may be set before or after fillData, but taps do nothing until fillData has
 * run.
 */
package com.fentadex.logistics.consignor.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

public class OrderOpBtnGroup extends LinearLayout implements View.OnClickListener{

    private TextView tvCancel;
    private TextView tvInsurance;
    private TextView tvDelivered;

    private OrderDetailModel mModel;

    private OnClickOrderOpListener mListener;


    public OrderOpBtnGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout's views under this group, so the findViewById calls below
        // search those inflated children.
        inflate(context, R.layout.block_order_op, this);

        tvCancel = (TextView) findViewById(R.id.tv_cancel_order);
        tvInsurance = (TextView) findViewById(R.id.tv_buy_insurance);
        tvDelivered = (TextView) findViewById(R.id.tv_delivered);
    }

    public void fillData(OrderDetailModel model) {
        mModel = model;

        tvCancel.setOnClickListener(this);
        tvInsurance.setOnClickListener(this);
        tvDelivered.setOnClickListener(this);
    }



    public void setInsuranceBtnEnable(boolean enable) {
        // A disabled TextView does not fire onClick, so this is how callers block the insurance
        // action.
        tvInsurance.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_order:
                // With no listener set, the tap is ignored rather than failing.
                if (mListener != null) {
                    mListener.cancelOrder();
                }
                break;
            case R.id.tv_buy_insurance:
                if (mListener != null) {
                    mListener.buyInsurance();
                }
                break;
            case R.id.tv_delivered:
                if (mListener != null) {
                    mListener.markDelivered();
                }
                break;
        }
    }

    public void setOrderOpListener(OnClickOrderOpListener listener) {
        mListener = listener;
    }

    public interface OnClickOrderOpListener{
        void cancelOrder();
        void markDelivered();
        void buyInsurance();
    }
}
