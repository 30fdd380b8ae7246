/*
 * Second page of a cargo insurance form. It reads the plate number, cargo name, packaging and
 * quantity, origin and destination, plus optional start and end dates picked in a date dialog.
 * When next is pressed, the policy item received under the "item" extra is filled from these
 * fields. The same item is then sent, under the same key, to the confirmation screen with request
 * code 1001. When that screen returns RESULT_OK, this one also returns RESULT_OK and closes, so a
 * success reaches whatever started this page.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.InsuranceInfoConfirmActivity;
import com.fentadex.logistics.consignor.common.ui.widget.TruckNumberPrefixPopup;
import app.model.InsurancePolicyItem;
import app.util4.DateTimeHelper;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class InsuranceInputSecondActivity extends CommonActivity implements View.OnClickListener{
EditText carNumberEdit;
EditText cargoNameEdit;
private EditText packageQuantityEdit;
EditText originEdit;
EditText destinationEdit;
private TextView startTimeView;
private TextView endTimeView;
private TextView remarkView;
/**
 * Read from the intent in setupViews and changed in place by submit; it has to be present by the
 * time next is pressed.
 */
private InsurancePolicyItem insuranceItem; 


TruckNumberPrefixPopup carNumberSuggester;


/**
 * Set to true only as the last step of setupViews.
 */
boolean initialized;
/**
 * The last date dialog built; it is checked so a second tap while it is still showing does not
 * open another.
 */
Dialog dateDialog;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_insurance_input_second);
	bindViews();
	// bindViews has to run first, because setupViews attaches listeners to the fields it looks up.
	setupViews();
}
private void bindViews() {
	carNumberEdit =(EditText) findViewById(R.id.et_car_number);
	cargoNameEdit=(EditText) findViewById(R.id.et_cargo_name);
	packageQuantityEdit=(EditText)findViewById(R.id.et_packageAndQuantity);
	originEdit =(EditText) findViewById(R.id.et_origin);
	destinationEdit =(EditText) findViewById(R.id.et_destination);
	startTimeView=(TextView) findViewById(R.id.tv_start_time);
	endTimeView=(TextView) findViewById(R.id.tv_end_time);
}
@Override
public void onClick(View v) {
	
	switch (v.getId()) {
	case R.id.btn_next:
		// A date text that DateTimeHelper cannot parse ends submit here with only a stack trace;
		// no alert is shown and the page stays open.
		try {
			submit();
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		break;
	case R.id.btn_title_left_img:
		finish();
		break;
	case R.id.tv_start_time:
		showDatePicker(startTimeView);
		break;
	case R.id.tv_end_time:
		showDatePicker(endTimeView);
	default:
		break;
	}
	
}

private void showDatePicker(final TextView dateView) {
	// A new dialog is built each time unless the previous one is still on screen, and it always
	// opens on today's date, not on the date already in the field.
	if(dateDialog == null || !dateDialog.isShowing()){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dateDialogView = View.inflate(this, R.layout.layout_date_dialog,null);
		final DatePicker datePicker = (DatePicker)dateDialogView.findViewById(R.id.date_picker);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		builder.setView(dateDialogView);
		builder.setTitle("请选择日期");
		// The confirm listener is given the picker and the target field, so the same code serves
		// both the start time and the end time.
		builder.setPositiveButton("确  定", new DatePickerConfirmListener(this, datePicker, dateView)).setNegativeButton("取  消", null);
		dateDialog = builder.create();
		dateDialog.show();
	}

}

private void submit() throws ParseException {
	// The plate is upper-cased with the Chinese locale and written back into the field at once.
	// The user therefore sees the value that is validated and stored, even when a later check
	// fails.
	String carNumber=carNumberEdit.getText().toString().trim().toUpperCase(Locale.CHINESE);
	String packageQuantity=packageQuantityEdit.getText().toString().trim();
	String origin=originEdit.getText().toString().trim();
	String destination=destinationEdit.getText().toString().trim();
	String cargoName=cargoNameEdit.getText().toString().trim();
	carNumberEdit.setText(carNumber);
	// The checks run in the form's order and stop at the first failure, showing one alert; the
	// item is changed only after all five pass.
	if(TextUtils.isEmpty(carNumber)||!ValidationUtil.isVehiclePlate(carNumber)){
		UiUtils.showAlertDialog("请输入正确车牌号", InsuranceInputSecondActivity.this);
	}else if(TextUtils.isEmpty(cargoName)){
		UiUtils.showAlertDialog("请输入货物名称",InsuranceInputSecondActivity.this );
	}else if(TextUtils.isEmpty(packageQuantity)){
		UiUtils.showAlertDialog("请输入包装及数量", InsuranceInputSecondActivity.this);
	}else if(TextUtils.isEmpty(origin)){
		UiUtils.showAlertDialog("请输入起运地", InsuranceInputSecondActivity.this);
	}else if(TextUtils.isEmpty(destination)){
		UiUtils.showAlertDialog("请输入目的地", InsuranceInputSecondActivity.this);
	}else {
		
		insuranceItem.setCargoName(cargoName);
		insuranceItem.setOrigin(origin);
		insuranceItem.setDestination(destination);	
		insuranceItem.setPlateNumber(carNumber);
		insuranceItem.setPackageAndQuantity(packageQuantity);
		// The days picked in the date dialogs; a day not picked is now.
		insuranceItem.setStartTime(TextUtils.isEmpty(startTimeView.getText()) ? System.currentTimeMillis() : DateTimeHelper.parseDate(startTimeView.getText().toString()));
		insuranceItem.setEndTime(TextUtils.isEmpty(endTimeView.getText()) ? System.currentTimeMillis() : DateTimeHelper.parseDate(endTimeView.getText().toString()));
		Intent intent=new Intent(this,InsuranceInfoConfirmActivity.class);
		intent.putExtra("item", insuranceItem);
		// onActivityResult does not look at this request code, so any RESULT_OK from a started
		// screen closes this page.
		startActivityForResult(intent, 1001);
	}
	
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// A cancel or back from the confirmation screen leaves this page open with the user's input
	// intact.
	if(resultCode == Activity.RESULT_OK){
		setResult(Activity.RESULT_OK);
		finish();
	}
}


private void setupViews() {
	((TextView)findViewById(R.id.tv_title)).setText("货运险-填写保单2");
	findViewById(R.id.btn_title_left_img).setOnClickListener(this);
	findViewById(R.id.btn_next).setOnClickListener(this);  
	findViewById(R.id.btn_title_right_text).setVisibility(View.GONE);
	insuranceItem=(InsurancePolicyItem) getIntent().getSerializableExtra("item");
	
	startTimeView.setOnClickListener(this);
	endTimeView.setOnClickListener(this);
	
	carNumberSuggester = new TruckNumberPrefixPopup(getBaseContext(), findViewById(R.id.et_car_number),
			new CarNumberPrefixCallback(this));
	// The plate field never takes keyboard focus, and a tap goes to ContentClickListener instead.
	// InputTextWatcher still sees every change, including the setText call in submit.
	carNumberEdit.setFocusable(false);
	carNumberEdit.setFocusableInTouchMode(false);
	carNumberEdit.setClickable(true);
	carNumberEdit.setOnClickListener(new ContentClickListener(this));
	carNumberEdit.addTextChangedListener(new InputTextWatcher(this));
	initialized = true;


}

}
