/*
 * Collects a goods listing and publishes it. initData loads the truck-type and goods-type tables,
 * plus the stored goods record when the intent carries an "id". initViews builds the city, hub and
 * truck-length pickers, and fillFormFromExistingGoods prefills the form from the user profile, the
 * remembered start city and that record. Both publish buttons run validateAndFillGoods, which
 * rebuilds goods from the form. The plain button then starts PublishTask, while publish-and-notify
 * passes goods to AddFriendActivity. Contact and company fields read from the profile are kept in
 * fields and copied into every rebuilt goods.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddFriendActivity;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;
import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;
import com.fentadex.logistics.consignor.common.ui.widget.TruckLengthPicker;

import app.auth.AuthSettings;
import truck.TruckTypes;
import app.util4.LoaderIds;
import app.util4.UiUtils;
import app.provider.AccountStore;
import app.provider.GoodsDao;
import app.util3.DictionaryTables;
import app.confirm.City;
import app.model.AppPrefs;
import app.model.Goods2;
import app.model.InnerApp;
import app.model.UserProfile;
import plugin.PluginManager;
import app.region.CityRepository;
import app.util2.Validator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishGoodsToFriendActivity extends PublishFormActivity implements View.OnClickListener, CityPicker.CityHubPickerCallback {
    public static final String PAGE_NAME = "publish";
	private ImageView backImageView;
	private TextView titleView;
	private Button publishButton;

	private EditText instructionEdit;
	private EditText weightEdit;
	private EditText volumeEdit;
    private EditText conveyFeeEdit;
    private TextView truckLengthAlertView;
    private ViewGroup instructionLayout;

    private String companyName;
    private String companyAddress;
    private String landlines;
    private String contactName;
    private String contactMobile;



	private ViewGroup addCityHubsLayout;




	/**
	 * Same object as this, assigned first in onCreate; requestPublish uses it as the context for
	 * the plugin manager and progress dialog.
	 */
	PublishGoodsToFriendActivity activity;
	/**
	 * Labels indexed by a stored goods truck type, used only when prefilling an existing record.
	 */
	private String[] oldTruckTypes;

	private LoaderManager.LoaderCallbacks loaderCallbacks = new PublishLoaderCallbacks(this);




    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before fillFormFromExistingGoods because it loads goods and
		// oldTruckTypes. initViews must also run first because it creates the pickers and edits
		// that are filled; in another order the fill step would hit null views.
		activity = this;
		setContentView(R.layout.activity_publish_goods_to_friend);
		initData();
		initViews();
		fillFormFromExistingGoods();
		// A fresh loader id is taken on each creation, so these callbacks do not reuse the id of
		// another loader.
		getSupportLoaderManager().initLoader(LoaderIds.nextId(), null, loaderCallbacks);
	}

	private void fillFormFromExistingGoods() {
        // Profile values are kept in fields rather than shown, and validateAndFillGoods copies
        // them into each goods it builds.
        UserProfile userProfile = AccountStore.getInstance().queryById(this, AppPrefs.getUserId());
        if (userProfile != null) {
            contactName = userProfile.getUserName();
            contactMobile = userProfile.getTelephone();
            companyAddress = userProfile.getCompanyAddress();
            companyName = userProfile.getCompanyName();
            landlines = userProfile.getLandlines();
        }

        // Zero means no start city was saved; publishGoods stores the start city of each goods
        // that passes validation, so the next form opens with it.
        int startCityId = AppPrefs.getPublishStartCity();
        if (startCityId != 0) {
            CityRepository instance = CityRepository.getInstance(this);
            startCityPicker.setCity(instance.queryCityByNumber(startCityId));
        }
        // The start picker always begins hidden, even when a city was just set on it.
        startCityPicker.getContainer().setVisibility(View.GONE);

        // goods is non-null only when initData found a record for the intent id; its cities
        // replace the remembered start city.
        if (goods != null) {
			CityRepository instance = CityRepository.getInstance(this);
			City start = instance.queryCityByNumber(goods.getStart());
			City end = instance.queryCityByNumber(goods.getEnd());

            startCityPicker.setCity(start);
			endCityPicker.setCity(end);
			// Zero or negative weights and volumes leave the field empty rather than showing 0.
			if (goods.getWeight() > 0) {
				weightEdit.setText(Validator.floatToPlainString((float) goods.getWeight()));
			}
			if (goods.getVolume() > 0) {
				volumeEdit.setText(Validator.floatToPlainString((float) goods.getVolume()));
			}

            if (!TextUtils.isEmpty(goods.getTruckLengthSet())) {
                this.truckLengthPicker.setSelectedValues(goods.getTruckLengthSet());
            }
            if (goods.getConveyFee() > 0) {
                // The stored fee is in hundredths of the entered amount, the reverse of
                // validateAndFillGoods: a stored 12300 shows as 123.
                conveyFeeEdit.setText(Validator.floatToPlainString((float) (goods.getConveyFee() / 100)));
            }

			// Only a valid type is used as an index into oldTruckTypes; otherwise the index falls
			// back to 0 and placeholder text is shown.
			if (TruckTypes.isValidType(goods.getTruckType())) {
				this.selectedTruckTypeIndex = goods.getTruckType();
                truckTypeView.setText(oldTruckTypes[this.selectedTruckTypeIndex]);
			} else {
				this.selectedTruckTypeIndex = 0;
                truckTypeView.setText("选车长（可多选）");
			}

			// 货物类型
			goodsTypeId = goods.getDensityLevel();
			if (goodsTypeId > 0) {
				Map map = DictionaryTables.getFirstIntMap();
				// Ids of zero or below show no label; positive ids are looked up in the first int
				// dictionary map.
				this.goodsTypeView.setText((CharSequence) map.get(goodsTypeId));
			}
            // The record's landline replaces the one taken from the profile, even when the
            // record's value is empty.
            this.landlines = goods.getLandLines();
			if (goods.getDescription() != null && goods.getDescription().length() > 0) {
				// The fixed notice text is cut out of the stored description, so only the user's
				// own text returns to the edit box.
				String desc = goods.getDescription().replace("(联系时请说明消息来自示例平台)", "");
				this.instructionEdit.setText(desc);
			}
		}
	}

	/**
	 * Finds and wires every view; fields such as startCityPicker and truckLengthPicker are created
	 * here, so nothing may read them before this runs.
	 */
	private void initViews() {
	    addOtherEndCityView = findViewById(R.id.layout_add_other_end_city);
		this.titleView = ((TextView) this.findViewById(R.id.tv_title));
		this.titleView.setText(this.getString(R.string.publish_goods));
		this.backImageView = ((ImageView) this.findViewById(R.id.btn_title_left_img));
		this.backImageView.setOnClickListener(this);

        Button closeKeyboardButton = ((Button) this.findViewById(R.id.btn_title_right_text));
        closeKeyboardButton.setText("收起键盘");
        closeKeyboardButton.setVisibility(View.VISIBLE);
        closeKeyboardButton.setOnClickListener(this);
        closeKeyboardButton.setTextSize(12);
        findViewById(R.id.btn_publish_and_notify).setOnClickListener(this);

        // The initial focus goes to the focus_target view instead of one of the inputs.
        findViewById(R.id.focus_target).requestFocus();

		startCityView = ((TextView) this.findViewById(R.id.et_start_city));
        endCityView = ((TextView) this.findViewById(R.id.et_end_city));
        conveyFeeEdit = (EditText) this.findViewById(R.id.et_convey_fee);

		ViewGroup cityPickerHolder = (ViewGroup) this.findViewById(R.id.ll_start_city_picker_holder);
        // Each city picker is placed inside its holder layout, and a click on the matching text
        // view is handled by its own listener.
        startCityPicker = new CityPicker(this, new StartCityPickListener(this));
		cityPickerHolder.addView(startCityPicker.getContainer());
		startCityView.setOnClickListener(new StartCityClickListener(this));

		ViewGroup endCityPickerHolder = (ViewGroup) this.findViewById(R.id.ll_end_city_picker_holder);
        endCityPicker = new CityPicker(this, new EndCityPickListener(this));
		endCityPickerHolder.addView(endCityPicker.getContainer());
		this.endCityView.setOnClickListener(new EndCityClickListener(this));

        this.truckTypeView = ((TextView) this.findViewById(R.id.btn_trucks_type));
        this.truckTypeView.setText("请点击选择需求车型");
        this.truckTypeView.setOnClickListener(this);

		this.weightEdit = ((EditText) this.findViewById(R.id.et_weight));
		this.volumeEdit = ((EditText) this.findViewById(R.id.et_volume));
        this.publishButton = ((Button) this.findViewById(R.id.btn_publish));
		this.instructionEdit = (EditText) findViewById(R.id.et_instruction);
		this.publishButton.setOnClickListener(this);

        this.goodsTypeView = ((TextView) this.findViewById(R.id.btn_goods_type));
        this.goodsTypeView.setText("请点击选择货物类型");
        this.goodsTypeView.setOnClickListener(this);
        this.findViewById(R.id.layout_truck_length).setOnClickListener(new TruckLengthClickListener(this));

        ViewGroup truckLengthPickerHolder = (ViewGroup) this.findViewById(R.id.ll_truck_length_picker_holder);
        truckLengthPicker = new TruckLengthPicker(this, new TruckLengthPickListener(this));
        truckLengthPickerHolder.addView(truckLengthPicker.getRootView());
        truckLengthAlertView = (TextView) findViewById(R.id.tv_input_truck_length_alert);
        truckLengthsLayout = (AutoResizeLayout) findViewById(R.id.layout_truck_lengths);

        instructionLayout = (ViewGroup) findViewById(R.id.ll_instruction);
        // A positive auth status shows the instruction box and the publish-and-notify button;
        // otherwise they are hidden. onClick still checks the status again for that button.
        if (AuthSettings.getInstance().getAuthStatus() > 0) {
        	instructionLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_comment_split).setVisibility(View.VISIBLE);
        } else {
        	instructionLayout.setVisibility(View.GONE);
            findViewById(R.id.line_comment_split).setVisibility(View.GONE);
            findViewById(R.id.btn_publish_and_notify).setVisibility(View.GONE);
        }

		this.addHubsButton = (ImageView) this.findViewById(R.id.btn_add_hubs);
		this.addHubsButton.setOnClickListener(new AddHubClickListener(this));
		this.addCityHubsLayout = (ViewGroup) this.findViewById(R.id.ll_add_city_hubs);
        this.cityHubsLayout = (AutoResizeLayout) this.findViewById(R.id.layout_city_hubs);
		this.autoPublishCheckBox = (CheckBox) this.findViewById(R.id.cb_auto_publish);
		this.buyEnsuranceCheckBox = (CheckBox) this.findViewById(R.id.cb_buy_ensurance);

    }

    /**
     * An empty list shows the alert text in place of the buttons. A non-empty list clears the
     * layout before adding buttons, so repeated calls do not stack duplicates.
     */
    protected void showTruckLengths(List<String> truckLengthsArray) {
        if (truckLengthsArray.size() > 0) {
            truckLengthsLayout.setVisibility(View.VISIBLE);
            truckLengthAlertView.setVisibility(View.GONE);
            truckLengthsLayout.removeAllViews();
            this.addTruckLengthButtons(truckLengthsArray);
        } else {
            truckLengthAlertView.setVisibility(View.VISIBLE);
            truckLengthsLayout.setVisibility(View.GONE);
        }

    }

    private void addTruckLengthButtons(List<String> trucksLengthArray) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < trucksLengthArray.size(); i++) {
            String truckLength = trucksLengthArray.get(i);
            Button newButton = (Button)inflater.inflate(R.layout.btn_truck_length, null);
            // The value "0" is labelled "其他"; any other value gets the "米" suffix, so "9.6" shows
            // as "9.6米". The tag keeps the raw value for the removal listener.
            if ("0".equals(truckLength)) {
                newButton.setText("其他");
            } else {
                newButton.setText(truckLength + "米");
            }

            newButton.setTag(truckLength);
            newButton.setOnClickListener(new SelectedTagRemoveClickListener(this));
            truckLengthsLayout.addView(newButton);
        }
    }

	/**
	 * At most five hubs are allowed. The picker is created once, on first use, and reset to no
	 * city before each showing.
	 */
	protected void addHub() {
		if (selectedHubs.size() >= 5) {
			UiUtils.showAlertDialog(this.getString(R.string.alert_hubs_too_manay), this);
		} else {
			if (cityHubPicker == null) {
                cityHubPicker = new CityPicker(this, new HubPickListener(this));
                cityHubPicker.setHubCallback(this);
                addCityHubsLayout.addView(cityHubPicker.getContainer());
			}
            // Clearing the city makes each opening start empty instead of showing the previously
            // picked hub.
            cityHubPicker.setCity(null);
            cityHubPicker.show(true, false);
		}
	}




	@Override
	public void onBackPressed() {
		// Back never closes the page directly: the dialog's negative button leads to
		// PublishGoodsCloseListener, and the positive one keeps editing.
		new AlertDialog2.AlertDialogBuilder(this).setTitle(this.getString(R.string.abort_edit_prompt)).setPositiveButton(this.getString(R.string.continue_to_edit), new PublishGoodsEmptyListener(this)).setNegativeButton(this.getString(R.string.abort), new PublishGoodsCloseListener(this)).show();
	}

    private void initData() {
        oldTruckTypes = getResources().getStringArray(R.array.trucks_type_old);
        this.truckTypes = this.getResources().getStringArray(R.array.trucks_type);
		this.goodsTypes = DictionaryTables.getFirstIntEntries();
		// -1 is the marker for "no id extra", and in that case goods stays as it was.
		long goodsId = getIntent().getLongExtra("id", -1);
		if (goodsId != -1) {
			goods = GoodsDao.getInstance().getGoodsByGoodsId(this.getBaseContext(), goodsId);
		}

	}

    /**
     * publishInfo acts as a cache. When it is null, PublishInfoLoadTask runs; otherwise the plugin
     * is opened at once through requestPublish.
     */
    final void fetchPublishInfo() {
		if (publishInfo == null) {
			new PublishInfoLoadTask(this, this).execute(new Void[0]);
		} else {
			requestPublish();
		}

	}

	InnerApp publishInfo = null;


	/**
	 * Dereferences publishInfo, so it may only run once that field is set. The opener listener is
	 * installed before openPlugin, and pd is handed to the install listener.
	 */
	final void requestPublish() {
		PluginManager pm = PluginManager.getInstance(activity);
		pm.setOpener(new PublishGoodsPluginListener(this));
		final ProgressDialog pd = new ProgressDialog(activity);
		pm.openPlugin(publishInfo.toPluginConfig(), new PluginInstallListener(this, pd, pm));
	}

	protected void publishGoods() {
		// The start city is remembered only after validation passes, so rejected forms never
		// overwrite the saved preference.
		if (validateAndFillGoods()) {
            AppPrefs.setPublishStartCity(goods.getStart());
			new PublishTask(this, this, R.string.loading, 0, false, true, false).execute(new Void[0]);
		}
	}

    /** 发送本页面的浏览日志广播 */
    void sendPageViewBroadcast(String messageId, String requestId) throws JSONException {
        // Fills the standard log fields, leaving both refer fields empty, and sends them as a JSON
        // string in the "data" extra.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.publish");
        JSONObject jo  = new JSONObject();
        jo.put("page_name", PAGE_NAME);
        jo.put("request_id", requestId);
        jo.put("refer_request_id", "");
        jo.put("refer_page_name", "");
        jo.put("element_id", "pageview");
        jo.put("event_type", "view");
        jo.put("message_id", messageId);
        intent.putExtra("data", jo.toString());
        PublishGoodsToFriendActivity.this.sendBroadcast(intent);
    }

	/**
	 * Checks run in a fixed order, and only the first failing check's alert is shown: both cities
	 * set, neither city at deep "0" or "1", then at least one truck length. On success, goods is
	 * replaced by a new Goods2 filled from the form, and the method returns true.
	 */
	private boolean validateAndFillGoods() {
		if (startCityPicker.getSelectedCity() == null || endCityPicker.getSelectedCity() == null) {
			UiUtils.showAlertDialog(getString(R.string.info_not_complete), this);
		} else {
            City start = startCityPicker.getSelectedCity();
            City end = endCityPicker.getSelectedCity();
            if (start.getDeep().equals("1") || start.getDeep().equals("0")) {
                UiUtils.showAlertDialog(getString(R.string.alert_select_city_deep_start_city), this);
            } else if (end.getDeep().equals("1") || end.getDeep().equals("0")) {
                UiUtils.showAlertDialog(getString(R.string.alert_select_city_deep_end_city), this);
            } else if (TextUtils.isEmpty(getSelectedTruckLengths())) {
                UiUtils.showAlertDialog(getString(R.string.alert_select_truck_length_empty), this);
			} else {
                goods = new Goods2();
                // City ids are strings; Integer.valueOf throws if one is not numeric.
                int startCityId = Integer.valueOf(startCityPicker.getSelectedCity().getId());
                int endCityId = Integer.valueOf(endCityPicker.getSelectedCity().getId());

                goods.setStart(startCityId);
                goods.setEnd(endCityId);

                goods.setContactName(this.contactName);
                goods.setContactNumber(this.contactMobile);
                double w;
                // Empty weight or volume becomes 0. Non-empty text goes through Double.valueOf,
                // which throws on text that is not a number.
                if (!TextUtils.isEmpty(weightEdit.getText().toString())) {
                    w = Double.valueOf(weightEdit.getText().toString());
                } else {
                    w = 0;
                }
                goods.setWeight(w);
                double v;
                if (!TextUtils.isEmpty(volumeEdit.getText().toString())) {
                    v = Double.valueOf(volumeEdit.getText().toString());
                } else {
                    v = 0;
                }
                goods.setVolume(v);
                goods.setTruckType(this.selectedTruckTypeIndex);
                goods.setDescription(this.instructionEdit.getText().toString());

                String truckLengthsString = getSelectedTruckLengths();
                goods.setTruckLengthSet(truckLengthsString);

                goods.setCompanyAddress(companyAddress);
                goods.setLandLines(landlines);
                goods.setCompanyName(companyName);

                // 货物类型
                this.goods.setDensityLevel(goodsTypeId);
                // The fee is read as a whole number, and text that fails to parse leaves it at 0.
                // It is stored times 100, so "123" becomes 12300.
                String conveyFeeStr = this.conveyFeeEdit.getText().toString();
                int conveyFee = 0;
                if (!TextUtils.isEmpty(conveyFeeStr)) {
                    try {
                        conveyFee = Integer.parseInt(conveyFeeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                goods.setConveyFee(conveyFee * 100);

                return true;
			}
		}
        return false;
    }

    /**
     * Joins the non-empty selected values with commas and returns "" when none remain. For
     * example, ["4.2", "", "9.6"] gives "4.2,9.6".
     */
    private String getSelectedTruckLengths() {
        List<String> selectedValues = truckLengthPicker.getSelectedValues();
        int selectedCount = selectedValues.size();
        if (selectedCount == 0) {
            return "";
        } else {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < selectedValues.size(); i++) {
                if (!TextUtils.isEmpty(selectedValues.get(i))) {
                    buffer.append(selectedValues.get(i));
                    buffer.append(",");
                }
            }

            // Drops the trailing comma that follows the last appended value.
            return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
        }
    }


    /**
     * Needs an end city to be selected, because its id is read without a null check.
     */
    protected void openNotifyFriend(Long id) {
       Intent intent = new Intent();
       intent.setClass(this.getBaseContext(), NotifyFriendActivity.class);
       intent.putExtra("goodId", id);
       intent.putExtra("end_city", endCityPicker.getSelectedCity().getId());
       intent.putExtra("truck_length", getSelectedTruckLengths());
       startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                this.onBackPressed();
                break;
            case R.id.btn_title_right_text:
                if (startCityView != null) {
                    UiUtils.hideKeyboard(this.getBaseContext(), startCityView);
                }
                break;
            case R.id.btn_trucks_type:
                // Copies the truck type array into a list for the picker dialog.
                ArrayList trucksTypes = new ArrayList();
				for (String s : this.truckTypes) {
					trucksTypes.add(s);
				}

                new ListPickerDialog(this, "请选择车型", trucksTypes).show(new TruckTypeSelectListener(this), new TruckTypeCancelListener(this));
                break;
            case R.id.btn_goods_type:
                new GoodsTypeDialog(this, "请选择货物类型", this.goodsTypes).show(new GoodsTypeSelectListener(this), new GoodsTypeCancelListener(this), 4);
                break;
            case R.id.btn_publish:
                publishGoods();
                break;
            case R.id.btn_publish_and_notify:
                // Unauthorised users are sent to the upgrade page. Otherwise, once validated, the
                // rebuilt goods goes to AddFriendActivity and this page closes.
                if (AuthSettings.getInstance().getAuthStatus() > 0) {
                    if (validateAndFillGoods()) {
                        Intent intent = new Intent();
                        intent.setClass(PublishGoodsToFriendActivity.this, AddFriendActivity.class);
                        intent.putExtra("is_notify_and_publish", true);
                        intent.putExtra("requestForAddFriend", false);
                        intent.putExtra("goods", goods);
                        PublishGoodsToFriendActivity.this.startActivity(intent);
                        PublishGoodsToFriendActivity.this.finish();
                    }
                } else {
                UiUtils.openVipUpgradePage(this);
                }
                break;
        }
	}


    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng page session is opened here and closed in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCityPicked() {
        if (pendingCity != null) {
            addHubCity(pendingCity);
            pendingCity = null;
        }
    }

    /**
     * A city whose id is already present is ignored. Each added city gets a view tagged with the
     * City, and the add button hides once the fifth hub is added.
     */
    private void addHubCity(City city) {
        if (hubCityIds.contains(city.getId())) {
            return;
        }

        hubCityIds.add(city.getId());
        ViewGroup newTextView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_city_btn, null);
        TextView textView = (TextView) newTextView.findViewById(R.id.btn_add_city_hubs);
        textView.setText(city.getName());
        newTextView.setTag(city);
        newTextView.setOnClickListener(new TagRemoveClickListener(this));
        cityHubsLayout.addView(newTextView);
        cityHubsLayout.requestLayout();
        selectedHubs.add(newTextView);

        if (selectedHubs.size() == 5) {
            addHubsButton.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the distinct numeric ids of the tagged hub views and skips views without a tag;
     * Integer.parseInt throws on an id that is not numeric.
     */
    protected HashSet getHubCityIds() {
        HashSet c = new HashSet();
        Iterator iter = selectedHubs.iterator();

        while (iter.hasNext()) {
            View view = (View) iter.next();
            City city = (City) view.getTag();
            if (city != null) {
				c.add(Integer.parseInt(city.getId()));
            }
        }

        return c;
    }



}
