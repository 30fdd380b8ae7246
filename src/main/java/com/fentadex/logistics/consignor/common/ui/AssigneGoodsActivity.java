/*
 * Shows a goods order next to the owner found by the tel extra, so that the user can assign the
 * order to that owner. setContentView must run before initViews, because the injected fields are
 * bound to that layout. initViews starts a lookup task; bindData then fills the order details,
 * shows placeholder text when the friend is null, and wires up the phone and confirm listeners.
 * The assign, publish and check work runs in separate task classes started by the small helper
 * methods, and success ends in a dialog whose OK button receives the order and user ids.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.UserAvatarImageView;

import app.model.Friend;
import app.model.Goods2;
import app.region.CityRepository;
import app.util4.AppDirs;
import app.util4.DateTimeHelper;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AssigneGoodsActivity extends CommonActivity implements View.OnClickListener {

    @ViewInject(id = R.id.tv_start)
    private TextView startView;
    @ViewInject(id = R.id.tv_end)
    private TextView endView;
    @ViewInject(id = R.id.tv_weight)
    private TextView weightView;
    @ViewInject(id = R.id.tv_length)
    private TextView lengthView;
    @ViewInject(id = R.id.tv_truck_name)
    private TextView truckNameView;
    @ViewInject(id = R.id.tv_cargo_name)
    private TextView cargoNameView;
    @ViewInject(id = R.id.tv_telephone)
    private TextView telephoneView;
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberView;
    @ViewInject(id = R.id.tv_money)
    private TextView moneyView;
    @ViewInject(id = R.id.tv_start_time)
    private TextView startTimeView;
    @ViewInject(id = R.id.tv_end_time)
    private TextView endTimeView;
    @ViewInject(id = R.id.tv_content)
    private TextView contentView;
    @ViewInject(id = R.id.tv_title)
    private TextView titleView;
    @ViewInject(id = R.id.tv_cargo_address)
    private  TextView cargoAddressView;
    @ViewInject(id = R.id.btn_title_right_text)
    private TextView rightTextView;
    @ViewInject(id = R.id.ll_devider)
    private TextView dividerView;
    @ViewInject(id = R.id.ll_deliver_time)
    private LinearLayout deliverTimeLayout;
    /**
     * This is the same view id as rightTextView, injected a second time as a Button.
     */
    @ViewInject(id = R.id.btn_title_right_text)
    private Button rightButton;

    @ViewInject(id = R.id.btn_title_left_img)
    private ImageView leftImageView;
    @ViewInject(id = R.id.img_avatar)
    private UserAvatarImageView avatarView;

    private String[] truckTypes;
    Goods2 goods;
    String tel;
    long userId;

    private ProgressDialog progressDialog;

    Friend user;
    boolean isNotifyAndPublish = false;

    long messageId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_goods);
        readIntent();
        initViews();
    }

    private void initViews() {
        // The injection reads the views from the layout set in onCreate, so it must come after
        // setContentView.
        FinalActivity.initInjectedView(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("指定给车主");

		View leftAction = findViewById(R.id.btn_title_left_img);
		leftAction.setOnClickListener(this);
		if (!TextUtils.isEmpty(tel)) {
			loadUserByTel();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.notifying));
	}

	private void readIntent() {
		Intent intent = getIntent();
		tel = intent.getStringExtra("tel");
		isNotifyAndPublish = intent.getBooleanExtra("is_notify_and_publish",
				false);
		messageId = intent.getLongExtra("message_id", -1);
		truckTypes = getResources().getStringArray(R.array.trucks_type);
		goods = (Goods2) intent.getSerializableExtra("goods");

	}

	private String formatLengths() {
		String lengthSet = goods.getTruckLengthSet();
		// Empty pieces are skipped, so "4.2,,6.8" becomes "4.2米,6.8米"; when no piece is left, the
		// result is "未指定".
		String[] lengths = lengthSet.split(",");
		StringBuilder builder = new StringBuilder();
		for (String length : lengths) {
			if (length != null && length.length() > 0) {
				builder.append(length);
				builder.append("米");
				builder.append(",");
			}
		}
		return builder.length() > 0 ? builder.substring(0,
				builder.length() - 1) : "未指定";
	}

	/**
	 * friend may be null: userId then keeps its old value and the owner fields show the
	 * unregistered placeholders, but the goods fields are filled either way and need goods to be
	 * non-null.
	 */
	protected void bindData(Friend friend) {
		user = friend;

		if (friend != null) {
			userId = friend.getUserId();

		}

		startView.setText(CityRepository.getInstance(this).getCityName(goods.getStart()));
		endView.setText(CityRepository.getInstance(this).getCityName(goods.getEnd()));
		weightView.setText(goods.getWeight() > 0 ? goods.getWeight() + "t"
				: "未指定");
		lengthView
				.setText(goods.getTruckLengthSet() != null
						&& goods.getTruckLengthSet().length() > 0 ? "" + formatLengths()
						: getString(R.string.unknow));
		cargoNameView.setText(goods.getContactName());
		cargoAddressView.setText(goods.getCompanyName());
		truckNameView.setText(user == null ? "用户未注册" : user.getUserName());
		telephoneView.setText(tel);
		truckNumberView.setText(user == null ? "未注册" : user
				.getTruckNumber());
		// Fees of zero or less show "0元"; positive fees are divided by 100 before display.
		moneyView
				.setText(goods.getConveyFee() > 0 ? (goods.getConveyFee() / 100)
						+ "元" : "0元");
		// The start time shown is the goods update time, and a non-positive time shows "未开始".
		startTimeView
				.setText(goods.getUpdateTime() > 0 ? DateTimeHelper.formatWithPattern(
						goods.getUpdateTime(), "yyyy-MM-dd HH:mm") : "未开始");
		endTimeView.setText("未结束");
		if (user!=null) {
			avatarView.setUrl(AppDirs.joinPath(user.getPicture()));
		}

		titleView.setText("指定给车主");

		// The phone number becomes clickable only after the data is bound, and the bottom confirm
		// area is shown and wired at the same point.
		telephoneView.setOnClickListener(new AssignGoodsCallClickListener(this));

		findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.button)).setText("指定给车主");
		findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_confirm_deliver).setOnClickListener(
				new AssignGoodsSubmitClickListener(this));

	}

	protected void publishAssign() {
		new AssignGoodsAssignTask(this, this,
				R.string.loading, R.string.publish_fail, false, true, false).execute();
	}

	protected void refreshFriends() {
		new AssignGoodsCheckTask(this, this).execute();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; other clicks go through their own listeners.
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		}
	}

	final void assignByPhone() {
		new AssignGoodsDirectAssignTask(
				this, this).execute();
	}

	final void trackAssignEvent() {
		MobclickAgent.onEvent(this, "assign");
	}

	final void assignToUser() {
		new AssignGoodsToUserTask(this, this).execute();
	}

	protected void showAssignSuccess(final long orderId, long userId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(
						"指定车主成功！")
				.setPositiveButton(R.string.ok,
						new AssignGoodsOrderDialogListener(this, orderId, userId));
		builder.create();
		builder.show();
	}

	private void loadUserByTel() {
		new AssignGoodsFindFriendTask(
				this, this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
