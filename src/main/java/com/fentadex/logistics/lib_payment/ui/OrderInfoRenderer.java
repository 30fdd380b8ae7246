package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.lib_payment.model.OrderInfo;

/**
 * The cash desk's order block: what is paid for (subject and subtitle) and the order number.
 */
class OrderInfoRenderer {

    private final View view;

    private OrderInfoRenderer(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_pay_order_info, null, false);
    }

    static OrderInfoRenderer create(Context context) {
        return new OrderInfoRenderer(context);
    }

    void bind(OrderInfo orderInfo) {
        ((TextView) view.findViewById(R.id.pay_subject)).setText(orderInfo.getPaySubject());
        TextView subtitle = (TextView) view.findViewById(R.id.pay_subtitle);
        subtitle.setText(orderInfo.getPaySubtitle());
        subtitle.setVisibility(TextUtils.isEmpty(orderInfo.getPaySubtitle()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.pay_order_no)).setText(orderInfo.getOrderNo());
    }

    void attachTo(ViewGroup container) {
        container.addView(view);
    }
}
