/*
 * Refund screen for one deal. It reads the order id from the intent and loads that deal's row from
 * the DealInfo content provider. It then shows the driver's name, phone and cargo fee with a
 * refund button, and finishes when no row is found. The activity registers itself with
 * LogisticsConsignorApplication in onCreate and removes itself in onDestroy.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import app.model.DealInfo;
import app.util4.CursorUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 退款界面
 * 
 */
public class RefundActivity extends FinalActivity {
	
	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView backButton; // 返回按钮
	@ViewInject(id = R.id.tv_title)
	private TextView titleView;
	@ViewInject(id = R.id.tv_receiver_name)
	private TextView receiverNameView;
	@ViewInject(id = R.id.tv_telephone)
	private TextView telephoneView;
	@ViewInject(id = R.id.tv_refund_fee)
	private TextView refundFeeView;
	@ViewInject(id = R.id.btn_refund)
	private Button refundButton;
	
	
	long orderId;
	private DealInfo refundOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		// readOrder has to come first, because bindViews decides from refundOrder whether to fill
		// the views or finish.
		readOrder();
		bindViews();
		LogisticsConsignorApplication.getInstance().pushActivity(this);
	}
	private void bindViews() {
		titleView.setText(R.string.refund);
		backButton.setOnClickListener(new RefundCloseListener(this));
		if(refundOrder != null){
			receiverNameView.setText(refundOrder.getDriverName());
			telephoneView.setText(refundOrder.getDriverPhone());
			// The stored cargo fee is divided by 100 before it is shown.
			refundFeeView.setText(refundOrder.getCargoFee()/100 + "" );
			// The refund click is wired only when an order row was found.
			refundButton.setOnClickListener(new RefundSubmitListener(this));
		}else {
			finish();
		}
	}
	protected void requestRefund() {
		new RefundTask(this, this).execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogisticsConsignorApplication.getInstance().removeActivity(this);
	}
	private void readOrder() {
		orderId = getIntent().getLongExtra("orderId",0);
		// finish only marks the activity to close, so the query below still runs with id 0.
		if(orderId==0){
			finish();
		}
		// Matches _order_id against the id as a string and keeps only the first row; the cursor is
		// passed to CursorUtils.close on every path.
		Cursor cursor = getContentResolver().query(DealInfo.contentUri,
				null, "_order_id=?",
				new String[] { ""+orderId }, null);
		if(cursor!=null && cursor.getCount()>0){
			if (cursor.moveToFirst()) {
				refundOrder = new DealInfo(cursor);
			}
		}
		CursorUtils.close(cursor);
	}
}
