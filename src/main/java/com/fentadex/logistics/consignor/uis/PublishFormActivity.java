package com.fentadex.logistics.consignor.uis;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.common.ui.CommonActivity;
import com.fentadex.logistics.consignor.common.ui.widget.AutoResizeLayout;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import com.fentadex.logistics.consignor.common.ui.widget.TruckLengthPicker;

import app.confirm.City;
import app.model.Goods2;
import app.model.pair.CodedLabel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * The two publish forms, the older PublishGoodsActivity and PublishGoodsToFriendActivity: the
 * fields and calls that their split-out listeners, PublishTask and its success dialogs use.
 */
abstract class PublishFormActivity extends CommonActivity {

    /** The cargo that the form's check filled, as the publish request sends it. */
    Goods2 goods;
    CheckBox autoPublishCheckBox;
    /** Only PublishGoodsToFriendActivity has the insurance box; it stays null on the older form. */
    CheckBox buyEnsuranceCheckBox;

    /** 开始城市选择控件 */
    CityPicker startCityPicker;
    /** 目的城市选择控件 */
    CityPicker endCityPicker;
    TextView startCityView;
    TextView endCityView;
    View addOtherEndCityView = null;

    TextView truckTypeView;
    String[] truckTypes;
    int selectedTruckTypeIndex;
    TruckLengthPicker truckLengthPicker;
    AutoResizeLayout truckLengthsLayout;

    TextView goodsTypeView;
    ArrayList<CodedLabel> goodsTypes;
    /** -1 means no goods type has been chosen. */
    int goodsTypeId = -1;

    ImageView addHubsButton;
    AutoResizeLayout cityHubsLayout;
    CityPicker cityHubPicker;
    /** Holds the inflated hub views, and each tag carries its City. */
    ArrayList<View> selectedHubs = new ArrayList<View>();
    HashSet<String> hubCityIds = new HashSet<String>();
    /** 中转城市选择后暂存，选择控件回调时再加入 */
    City pendingCity = null;

    /** Shows the picked truck lengths as buttons, or the alert when there are none. */
    abstract void showTruckLengths(List<String> lengths);

    /** Opens the hub picker (at most 5 hubs). */
    abstract void addHub();

    /** The hub city ids that the form holds. */
    abstract HashSet getHubCityIds();

    /** Sends the form's page-view log for the published cargo ids. */
    abstract void sendPageViewBroadcast(String messageId, String requestId) throws JSONException;

    /** Opens the insurance offer after a publish; only the form with the insurance box has one. */
    void fetchPublishInfo() {
    }
}
