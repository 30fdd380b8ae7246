/*
 * Shows the order's cargo fee and a refund or payment-status label in a vertical block. fillData
 * sets both from the model, and the host attaches the label's click action through
 * setOnClickDrawbackListener.
 */
package com.fentadex.logistics.consignor.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YMMKeyValueLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;

public class PayInfoBlock extends LinearLayout {

    private YMMKeyValueLayout kvlPayPrice;
    private TextView tvDrawback;

    public PayInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.block_pay_info, this);
        setOrientation(LinearLayout.VERTICAL);
        kvlPayPrice = (YMMKeyValueLayout) findViewById(R.id.kvl_pay_price);
        tvDrawback = (TextView) findViewById(R.id.tv_drawback);
    }

    public void fillData(OrderDetailModel model) {
        // The fee is stored in hundredths. For example, 12345 becomes 123.45 before NumberFormatUtil
        // formats it.
        kvlPayPrice.setValue(String.format("￥%s", NumberFormatUtil.format(model.orderCargoFee / 100f)));
        // Paid orders get an outlined refund button in the secondary text colour. Every other
        // status shows orderPayStatusDesc in amber with the background cleared, so rebinding from
        // paid to unpaid drops the outline.
        if (model.orderPayStatus == OrderPayStatus.PAYED) {
            tvDrawback.setBackgroundResource(R.drawable.shape_rect_stroke);
            tvDrawback.setText("退款");
            tvDrawback.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorSecondary));
        } else {
            tvDrawback.setText(model.orderPayStatusDesc);
            tvDrawback.setTextColor(Color.parseColor("#FAB31E"));
            tvDrawback.setBackgroundResource(0);
        }
    }

    /**
     * The listener stays on the label in both states; fillData changes only how the label looks.
     */
    public void setOnClickDrawbackListener(OnClickListener l) {
        tvDrawback.setOnClickListener(l);
    }
}
