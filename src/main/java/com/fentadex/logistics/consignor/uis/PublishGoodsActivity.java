/*
 * Form screen for publishing a goods listing. onCreate loads the truck and goods type options,
 * binds the views and pickers, presets the publisher and start city from stored data, and shows a
 * one-time guide after a 300 ms delay. validateAndFill turns the form into a new Goods2 and is
 * shared by two buttons. Publish optionally runs SaveFrequentTask and then PublishTask.
 * Publish-and-notify hands the goods to AddFriendActivity and closes this screen. A chosen
 * frequent entry comes back through onActivityResult and prefills the form. Fields such as the
 * pickers, selectedHubs, goods and the type arrays are not declared here, so they come from the
 * PublishFormActivity base; they are shared with the listener and task objects that receive this
 * activity.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddFriendActivity;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.common.ui.widget.GoodsTypeDialog;
import com.fentadex.logistics.consignor.common.ui.widget.ListPickerDialog;
import com.fentadex.logistics.consignor.common.ui.widget.TruckLengthPicker;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.fentadex.logistics.consignor.uis.frequentgoods.FrequentGoodsActivity;

import app.util2.Validator;
import app.util3.DictionaryTables;
import app.provider.AccountStore;
import app.confirm.City;
import app.region.CityRepository;
import app.model.AppPrefs;
import app.model.Goods2;
import app.model.UserProfile;
import app.util4.UiUtils;
import util.PrefUtils;
import helper.FriendManager;
import truck.TruckTypes;
import watcher.InputTextWatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishGoodsActivity extends PublishFormActivity implements View.OnClickListener, CityPicker.CityHubPickerCallback {
    /**
     * Sent as page_name in both the page-view and tap log broadcasts.
     */
    public static final String PAGE_PUBLISH = "publish";
    private TextView titleView;
    private ImageView backButton;
    private Button publishButton;
    private EditText weightInput;
    private EditText volumeInput;
    private EditText instructionInput;
    private EditText conveyFeeInput;
    private TextView truckLengthAlert;

    /**
     * When checked at publish time, the form is also saved as frequent goods. While a frequent
     * entry is selected, it is hidden and kept checked.
     */
    CheckBox saveFrequent;
    private ViewGroup instructionHolder;

    /**
     * These publisher fields are copied from the stored profile in initData and written into every
     * Goods2. If no profile is found, they stay 0 or null.
     */
    private long publisherId;
    private String publisherName;
    private String publisherPhone;
    private String publisherAddress;
    private String publisherCompany;

    CityRepository dictionary;


    private ViewGroup addCityHubsHolder;
    /**
     * The frequent entry last applied to the form. onActivityResult compares deleted entries
     * against it.
     */
    FrequentGoods frequentGoods;

    /**
     * Used as the Context inside onClick.
     */
    PublishGoodsActivity self;
    ScrollView contentScroll;
    /**
     * True only while a frequent entry fills the form. A deletion of that entry resets it.
     */
    boolean frequentSelected = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PublishGoodsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.activity_publish_goods_new);
        dictionary = CityRepository.getInstance(this);

        // initViews must run before initData, because initData uses startCityPicker, which
        // initViews creates.
        loadOptions();
        initViews();
        initData();

        // The flag is cleared before the guide is posted, so the guide appears on the first visit
        // only.
        if (isGuideNeeded()) {
            markGuideShown();
            Handler handler = new Handler();
            handler.postDelayed(new GuideRunnable(this), 300);
        }
    }

    private void initData() {

        // 加载发布人信息
        UserProfile publisher = AccountStore.getInstance().queryById(PublishGoodsActivity.this, AppPrefs.getUserId());


        // Without a stored profile, publisher id, name, address, company and phone keep their
        // defaults.
        if (publisher != null) {
            publisherId = publisher.getUserId();
            publisherName = publisher.getUserName();

            publisherAddress = publisher.getCompanyAddress();
            publisherCompany = publisher.getCompanyName();
            publisherPhone = publisher.getTelephone();
        }
        int startCityId = AppPrefs.getPublishStartCity();

        // A nonzero start city saved by the last publish presets the start city. Either way, the
        // start picker is hidden afterwards.
        if (startCityId != 0) {
            CityRepository cityDictionary = CityRepository.getInstance(this);
            City city = cityDictionary.queryCityByNumber(startCityId);
            startCityPicker.setCity(city);
        } else {
            startCityPicker.setCity(null);
        }
        startCityPicker.getContainer().setVisibility(View.GONE);

    }


    /**
     * A null entry is ignored. Otherwise the checkbox is forced on and hidden, so the same entry
     * is not offered for saving again.
     */
    private void fillFromFrequent(FrequentGoods frequent) {
        if(frequent != null) {
            frequentGoods = frequent;
            saveFrequent.setChecked(true);
            saveFrequent.setVisibility(View.GONE);
            frequentSelected = true;
            // A start of 0 means no start city, so the picker is cleared instead of looked up.
            if (frequent.start != 0) {
                startCityPicker.setCity(dictionary.queryCityByNumber(frequent.start));
            } else {
                startCityPicker.setCity(null);
            }
            endCityPicker.setCity(dictionary.queryCityByNumber(frequent.end));
            // Weight and volume are only written when positive. A zero value leaves whatever text
            // the input already held.
            if (frequent.goodsWeight > 0) {
                weightInput.setText(Validator.floatToPlainString((float) frequent.goodsWeight));
            }
            if (frequent.goodsCapacity > 0) {
                volumeInput.setText(Validator.floatToPlainString((float) frequent.goodsCapacity));
            }
            if (!TextUtils.isEmpty(frequent.truckLengths)) {
                truckLengthPicker.setSelectedValues(frequent.truckLengths);
            }
            // The truck type is applied without a validity check; validateAndFill rejects an
            // invalid index later.
            selectedTruckTypeIndex = frequent.truckType;
            truckTypeView.setText(TruckTypes.getName(frequent.truckType));
            goodsTypeId = frequent.goodsType;
            // A goods type of 0 or below keeps the current label. A positive id shows its name
            // from the first-level dictionary map.
            if (goodsTypeId > 0) {
                Map<Integer, String> typeNames = DictionaryTables.getFirstIntMap();
                goodsTypeView.setText(typeNames.get(goodsTypeId));
            }
        }
    }

    private void initViews() {
        addOtherEndCityView = findViewById(R.id.layout_add_other_end_city);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.publish_goods));
        backButton = (ImageView) findViewById(R.id.btn_title_left_img);
        contentScroll = (ScrollView) findViewById(R.id.sv_publish_content);
        backButton.setOnClickListener(this);

        Button frequentButton = (Button) findViewById(R.id.btn_title_right_text);
        frequentButton.setText("常发货物");
        frequentButton.setVisibility(View.VISIBLE);
        frequentButton.setOnClickListener(this);
        frequentButton.setTextSize(12);

        findViewById(R.id.btn_publish_and_notify).setOnClickListener(this);

        // Moves initial focus to focus_target, so the page does not open with a text field
        // focused.
        findViewById(R.id.focus_target).requestFocus();

        startCityView = (TextView) findViewById(R.id.et_start_city);
        endCityView = (TextView) findViewById(R.id.et_end_city);
        conveyFeeInput = (EditText) findViewById(R.id.et_convey_fee);
        // Each city picker's container is added to its holder view, and tapping the matching text
        // view drives that picker through its click listener.
        startCityPicker = new CityPicker(this, new StartCityPickListener(this));
        ((ViewGroup) findViewById(R.id.ll_start_city_picker_holder)).addView(startCityPicker.getContainer());
        startCityView.setOnClickListener(new StartCityClickListener(this));

        endCityPicker = new CityPicker(this, new EndCityPickListener(this));
        ((ViewGroup) findViewById(R.id.ll_end_city_picker_holder)).addView(endCityPicker.getContainer());
        endCityView.setOnClickListener(new EndCityClickListener(this));


        truckTypeView = (TextView) findViewById(R.id.btn_trucks_type);
        truckTypeView.setText("不限");
        truckTypeView.setOnClickListener(this);
        weightInput = (EditText) findViewById(R.id.et_weight);
        volumeInput = (EditText) findViewById(R.id.et_volume);
        publishButton = (Button) findViewById(R.id.btn_publish);
        instructionInput = (EditText) findViewById(R.id.et_instruction);
        publishButton.setOnClickListener(this);

        goodsTypeView = (TextView) findViewById(R.id.btn_goods_type);
        goodsTypeView.setText("请点击选择货物类型");
        goodsTypeView.setOnClickListener(this);

        weightInput.addTextChangedListener(new InputTextWatcher(1));
        volumeInput.addTextChangedListener(new InputTextWatcher(1));
        findViewById(R.id.layout_truck_length).setOnClickListener(new TruckLengthClickListener(this));

        truckLengthPicker = new TruckLengthPicker(this, new TruckLengthPickListener(this));
        ((ViewGroup) findViewById(R.id.ll_truck_length_picker_holder)).addView(truckLengthPicker.getRootView());
        truckLengthAlert = (TextView) findViewById(R.id.tv_input_truck_length_alert);
        truckLengthsLayout = (AutoResizeLayout) findViewById(R.id.layout_truck_lengths);
        instructionHolder = (ViewGroup) findViewById(R.id.ll_instruction);

        // With zero friends, the instruction field, its divider and the publish-and-notify button
        // are hidden together. With friends, only the first two are made visible.
        if (FriendManager.getInstance().getCount() > 0) {
            instructionHolder.setVisibility(View.VISIBLE);
            findViewById(R.id.line_comment_split).setVisibility(View.VISIBLE);
        } else {
            instructionHolder.setVisibility(View.GONE);
            findViewById(R.id.line_comment_split).setVisibility(View.GONE);
            findViewById(R.id.btn_publish_and_notify).setVisibility(View.GONE);
        }

        addHubsButton = (ImageView) findViewById(R.id.btn_add_hubs);
        addHubsButton.setOnClickListener(new AddHubClickListener(this));
        addCityHubsHolder = (ViewGroup) findViewById(R.id.ll_add_city_hubs);
        cityHubsLayout = (AutoResizeLayout) findViewById(R.id.layout_city_hubs);

        autoPublishCheckBox = (CheckBox) findViewById(R.id.cb_auto_publish);
        saveFrequent = (CheckBox) findViewById(R.id.cb_save_frequent_goods);

    }

    /**
     * An empty old string counts as 0; for example, current 3.0 with old "3" gives true.
     * Non-numeric old text makes Double.valueOf throw.
     */
    private boolean isSameAmount(double current, String old) {
        double oldAmount = 0d;
        if(!TextUtils.isEmpty(old)) {
            oldAmount = Double.valueOf(old);
        }
        return current - oldAmount == 0;
    }


    /**
     * A non-empty selection rebuilds all chips from scratch and hides the alert. An empty one
     * shows the alert and hides the chip row.
     */
    protected void showTruckLengths(List<String> selectedList) {
        if (selectedList.size() > 0) {
            truckLengthsLayout.setVisibility(View.VISIBLE);
            truckLengthAlert.setVisibility(View.GONE);
            truckLengthsLayout.removeAllViews();
            addTruckLengthButtons(selectedList);
        } else {
            truckLengthAlert.setVisibility(View.VISIBLE);
            truckLengthsLayout.setVisibility(View.GONE);
        }
    }

    private void addTruckLengthButtons(List<String> selectedList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < selectedList.size(); i++) {
            String text = selectedList.get(i);
            Button b = (Button) inflater.inflate(R.layout.btn_truck_length, null);

            // The value "0" is labeled "其他" and any other value gets a metre suffix, so "4.2"
            // shows as "4.2米". The raw value stays in the tag for the remove listener.
            if ("0".equals(text)) {
                b.setText("其他");
            } else {
                b.setText(String.format("%s米", text));
            }
            b.setTag(text);
            b.setOnClickListener(new SelectedTagRemoveClickListener(this));
            truckLengthsLayout.addView(b);
        }
    }

    void addHub() {
        // At most five hubs are allowed; a sixth attempt only shows a toast.
        if (selectedHubs.size() >= 5) {
            UiUtils.showToast(this, getString(R.string.alert_hubs_too_manay));
        } else {
            // The hub picker is created once and reused. Its city is reset before each show, so an
            // earlier pick does not carry over.
            if (cityHubPicker == null) {
                cityHubPicker = new CityPicker(this, new HubPickListener(this));
                cityHubPicker.setHubCallback(this);
                addCityHubsHolder.addView(cityHubPicker.getContainer());
            }
            cityHubPicker.setCity(null);
            cityHubPicker.show(true, false);
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The screen stays open unless one of the dialog
        // listeners closes it.
        new AlertDialog2.AlertDialogBuilder(this)
                .setMessage(getString(R.string.abort_edit_prompt))
                .setPositiveButton(getString(R.string.continue_to_edit), new PublishGoodsEmptyListener(this))
                .setNegativeButton(getString(R.string.abort), new PublishGoodsCloseListener(this)).show();
    }

    private void loadOptions() {
        truckTypes = getResources().getStringArray(R.array.trucks_type);
        goodsTypes = DictionaryTables.getFirstIntEntries();
    }

    private void saveFrequentGoods(FrequentGoods frequentGoods) {
        new SaveFrequentTask(this, this, R.string.loading, 0, false, false, false, frequentGoods).execute();
    }

    protected void publish() {
        // Nothing is saved or sent unless validateAndFill succeeds and has built goods.
        if (validateAndFill()) {
            if (saveFrequent.isChecked()) {
                // The frequent entry is built from the freshly filled goods and its save task
                // starts before the publish task.
                saveFrequentGoods(new FrequentGoods(goods));
            }
            // Storing the start city lets initData preset it on the next visit.
            AppPrefs.setPublishStartCity(goods.getStart());
            new PublishTask(this, this, R.string.loading, 0, false, true, false).execute();

        }

    }

    /**
     * The JSON payload travels as a string extra named "data". The refer fields are empty, and
     * goodsId goes in message_id.
     */
    void sendPageViewBroadcast(String goodsId, String requestId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.publish");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_PUBLISH);
        data.put("request_id", requestId);

        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "pageview");
        data.put("event_type", "view");
        data.put("message_id", goodsId);
        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    private boolean validateAndFill() {
        // Checks run in order and the first failure shows its toast and returns false.
        if(startCityPicker.getSelectedCity()  == null || endCityPicker.getSelectedCity() == null) {
            UiUtils.showToast(this, getString(R.string.info_not_complete));
            return false;

        }

        City start = startCityPicker.getSelectedCity();
        City end = endCityPicker.getSelectedCity();
        // A start or end city whose getDeep() is "0" or "1" is rejected, each with its own toast.
        if(start.getDeep().equals("1") || start.getDeep().equals("0")) {
            UiUtils.showToast(this, getString(R.string.alert_select_city_deep_start_city));
            return false;
        }
        if(end.getDeep().equals("1") || end.getDeep().equals("0")) {
            UiUtils.showToast(this, getString(R.string.alert_select_city_deep_end_city));
            return false;
        }


        // With no truck length selected, a toast is shown and control falls through to the final
        // return false.
        if (TextUtils.isEmpty(getTruckLengthsText())) {
            UiUtils.showToast(this, getString(R.string.alert_select_truck_length_empty));
        } else {
            // goods is replaced before the remaining checks. After a later false return, the field
            // therefore holds a partly filled object.
            goods = new Goods2();

            // City ids are strings; a non-numeric id makes Integer.valueOf throw.
            int startId = Integer.valueOf(startCityPicker.getSelectedCity().getId());
            int endId = Integer.valueOf(endCityPicker.getSelectedCity().getId());

            goods.setStart(startId);
            goods.setEnd(endId);
            goods.setOwnerId(publisherId);
            goods.setContactName(publisherName);

            if (!TruckTypes.isValidType(selectedTruckTypeIndex)) {
                UiUtils.showToast(this, "请选择车型");
                return false;
            }

            goods.setTruckType(selectedTruckTypeIndex);

            // An empty input counts as 0. Non-numeric text makes Double.valueOf throw, and nothing
            // here catches it.
            double w = 0.0, v = 0.0;
            if (TextUtils.isEmpty(weightInput.getText().toString())) {

            } else {
                w = Double.valueOf(weightInput.getText().toString());
            }
            if (TextUtils.isEmpty(volumeInput.getText().toString())) {

            } else {
                v = Double.valueOf(volumeInput.getText().toString());
            }

            // At least one of weight and volume must be nonzero; for example, an empty weight with
            // volume "3" passes.
            if (w == 0.0 && v == 0.0) {
                UiUtils.showToast(this, "货物的重量/体积至少必填一项");
                return false;
            }
            goods.setWeight(w);
            goods.setVolume(v);

            goods.setDescription(instructionInput.getText().toString());
            goods.setTruckLengthSet(getTruckLengthsText());
            goods.setCompanyAddress(publisherAddress);
            goods.setContactNumber(publisherPhone);
            goods.setCompanyName(publisherCompany);
            goods.setDensityLevel(goodsTypeId);

            // The fee is read as whole yuan and stored multiplied by 100, so "150" becomes 15000.
            // Text that parseInt rejects, such as "12.5", is logged and treated as 0.
            String feeStr = conveyFeeInput.getText().toString();
            int feeYuan = 0;
            if (!TextUtils.isEmpty(feeStr)) {
                try {
                    feeYuan = Integer.parseInt(feeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            goods.setConveyFee(feeYuan * 100);
            return true;
        }
        return false;
    }

    /**
     * Joins the non-empty selected values with commas and drops the trailing comma, so ["4.2", "",
     * "6.8"] gives "4.2,6.8". An empty list, or one with only empty values, gives "".
     */
    final String getTruckLengthsText() {
        List<String> lengths = truckLengthPicker.getSelectedValues();
        if (lengths.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lengths.size(); i++) {
                if (!TextUtils.isEmpty(lengths.get(i))) {
                    sb.append(lengths.get(i));
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
            return "";
        }
    }

    private void openFrequentGoods() {
        FrequentGoodsActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; requestCode is not used to tell results apart.
        switch (resultCode) {
            case RESULT_OK:
                //页面返回的数据,某个常发数据被选中了,要填充常发货物的数据到每个控件上
                FrequentGoods frequentGoods = data.getParcelableExtra("frequent_goods");
                fillFromFrequent(frequentGoods);
                break;
            case RESULT_CANCELED:
                //页面返回的数据,某些常发货物被删除了,需要检查删除List中有没有被选择的常发货物,有则取消选择。
                final ArrayList<FrequentGoods> deletedFrequentGoodsList = data.getParcelableArrayListExtra("fq_del_list");
                // Deletions only matter while a frequent entry is currently applied. A match
                // re-shows the checkbox unchecked, so the form can be saved as a new entry.
                if (deletedFrequentGoodsList != null && deletedFrequentGoodsList.size() > 0 && this.frequentGoods != null && frequentSelected) {
                    for (FrequentGoods fq : deletedFrequentGoodsList) {
                        if (fq.isSameTo(this.frequentGoods)) {
                            frequentSelected = false;
                            saveFrequent.setVisibility(View.VISIBLE);
                            saveFrequent.setChecked(false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img:
                onBackPressed();
                break;
            case R.id.btn_title_right_text:
                openFrequentGoods();
                break;
            case R.id.btn_trucks_type:
                // The string array is copied into an ArrayList for the picker dialog.
                ArrayList<String> trucks = new ArrayList<String>();
                for (String truck : truckTypes) {
                    trucks.add(truck);
                }
                new ListPickerDialog(this, "请选择车型", trucks)
                        .show(new TruckTypeSelectListener(this), new TruckTypeCancelListener(this));
                break;
            case R.id.btn_goods_type:
                new GoodsTypeDialog(this, "请选择货物类型", goodsTypes)
                        .show(new GoodsTypeSelectListener(this), new GoodsTypeCancelListener(this), 4);
                break;
            case R.id.btn_publish:
                publish();
                break;
            case R.id.btn_publish_and_notify:
                // A failure to send the tap log is only printed and does not stop the action.
                try {
                    sendTapLog();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                // With friends and a valid form, the goods and two flags go to AddFriendActivity
                // and this screen finishes; no publish task is started on this path. Without
                // friends, an alert is shown instead.
                if (FriendManager.getInstance().getCount() > 0) {
                    if (validateAndFill()) {
                        Intent intent = new Intent();
                        intent.setClass(self, AddFriendActivity.class);
                        intent.putExtra("is_notify_and_publish", true);
                        intent.putExtra("requestForAddFriend", false);
                        intent.putExtra("goods", goods);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    UiUtils.showAlertMessage(R.string.publish_notify_no_friend, self);
                }
                break;
        }
    }

    /**
     * Goes out on the common log action and, unlike the page view, carries no request_id or
     * message_id.
     */
    private void sendTapLog() throws Exception{
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_PUBLISH);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "location");
        data.put("event_type", "tap");

        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume and onPause calls are paired, so the analytics SDK can time this page's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCityPicked() {
        // pendingCity is consumed and cleared, so a repeated callback adds nothing.
        if (pendingCity != null) {
            addHubCity(pendingCity);
            pendingCity = null;
        }
    }

    private void addHubCity(City hubCity) {
        // A hub whose id is already present is skipped, so each city appears at most once.
        if (!hubCityIds.contains(hubCity.getId())) {
            hubCityIds.add(hubCity.getId());
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup cityView = (ViewGroup) inflater.inflate(R.layout.layout_city_btn, null);
            TextView cityButton = (TextView) cityView.findViewById(R.id.btn_add_city_hubs);
            cityButton.setText(hubCity.getName());
            // The tag holds the City, and getHubCityIds and the remove listener rely on it.
            cityView.setTag(hubCity);
            cityView.setOnClickListener(new TagRemoveClickListener(this));
            cityHubsLayout.addView(cityView);
            cityHubsLayout.requestLayout();
            selectedHubs.add(cityView);
            // The add button is hidden once the fifth hub is added.
            if (selectedHubs.size() == 5) {
                addHubsButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Rebuilds the id set from the tags of the selected hub views, skipping any view without a
     * City tag.
     */
    protected HashSet<Integer> getHubCityIds() {
        HashSet<Integer> ids = new HashSet<Integer>();
        for (View v : selectedHubs) {
            City hub = (City) v.getTag();
            if (hub != null) {
                ids.add(Integer.parseInt(hub.getId()));
            }
        }
        return ids;
    }
    /**
     * Defaults to true when the preference has never been written, so a first visit shows the
     * guide.
     */
    public boolean isGuideNeeded() {
        return PrefUtils.getBoolean(this, "shouldShowGuide", true);
    }

    public void markGuideShown() {
        PrefUtils.putBoolean(this, "shouldShowGuide", false);
    }


    public void showGuide() {
        View guideView = findViewById(R.id.rl_guide);
        ImageView iKnow = (ImageView) guideView.findViewById(R.id.iv_known);
        // The listener receives the guide view so it can act on that view.
        iKnow.setOnClickListener(new GuideKnownListener(this, guideView));
        guideView.setVisibility(View.VISIBLE);
    }
}
