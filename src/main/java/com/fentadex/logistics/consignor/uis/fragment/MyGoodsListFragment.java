/*
 * Shows the current user's own goods, read by a CursorLoader from the Goods2 content provider and
 * drawn row by row in createItemView. Tapping a row goes through bindItem to toggleEditLayout,
 * which opens or closes that row's action panel and records it in expandedLayout and
 * selectedGoodsId. createItemView reads the same two fields, so recycled rows keep or drop the
 * panel. The panel's three actions (republish, contact list and assign) each broadcast a JSON log
 * intent, check the avatar authentication flag, open another screen or an authentication dialog,
 * and then collapse the panel. Edit mode replaces the row arrows with delete buttons and closes
 * any open panel.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddFriendActivity;
import com.fentadex.logistics.consignor.common.ui.fragment.BaseListFragment;
import com.fentadex.logistics.consignor.common.ui.widget.AuthAlertDialog;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.fentadex.logistics.consignor.uis.PublishGoodsToFriendActivity;
import com.fentadex.logistics.consignor.uis.ViewContactListActivity;
import app.auth.AuthSettings;
import app.auth.TruckTypeUtil;
import app.model.AppPrefs;
import app.model.Goods2;
import app.provider.GoodsDao;
import app.region.CityRepository;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;
import app.util4.UiUtils;
import app.util4.ValidationUtil;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGoodsListFragment extends BaseListFragment implements LoaderCallbacks<Cursor>,
        OnClickListener {

    /**
     * Used as page_name in the log broadcasts; two of the log methods write the same value as a
     * literal.
     */
    public static final String PAGE_BLACKBOARD = "blackboard";

    /**
     * Request code passed with the AddFriendActivity launch in the assign action.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * The action panel that is currently open, or null. Its tag holds the arrow ImageView of the
     * same row, so the arrow can be turned back when the panel closes.
     */
    View expandedLayout;
    private View emptyView;
    String[] truckTypes;
    /**
     * Id of the goods whose panel is open, 0 for none; createItemView shows the panel only on the
     * row with this id.
     */
    long selectedGoodsId = 0;
    /**
     * Natural height of the action panel, measured once in onActivityCreated and used by
     * scrollEditLayoutIntoView.
     */
    int editLayoutHeight = 0;
    LoadableListView listView;
    /**
     * When true, rows show delete buttons and no action panel; changed through setEditMode.
     */
    private boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Truck type names, indexed by each goods' truck type number in createItemView.
        this.truckTypes = getActivity().getResources().getStringArray(R.array.trucks_type_old);
        LoaderManager lm = getLoaderManager();
        lm.initLoader(LoaderIds.nextId(), null, this);
        // The panel layout is inflated without a parent and measured with UNSPECIFIED specs, which
        // gives its natural height before any row contains it.
        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_common_edit_layout, null);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        editLayoutHeight = v.getMeasuredHeight();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_goods_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        listView = (LoadableListView) rootView.findViewById(android.R.id.list);
        listView.setHeaderViewListener(new GoodsListRefreshListener(this));
        // All rows come from one cursor, so paging is switched off.
        listView.setCanLoadMore(false);
        // The layout's own empty view is toggled in bindCursor, which is why createEmptyView
        // returns null.
        emptyView = rootView.findViewById(R.id.layout_empty);
        return rootView;
    }

    @Override
    protected View createEmptyView() {
        return null;
    }

    /**
     * Reloads my goods.
     */
    final void reloadGoods() {
        // Reloading runs in RefreshGoodsListTask, which is given this fragment and its activity.
        new RefreshGoodsListTask(this, getActivity()).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows with _flag 1 that are owned by the user id in AppPrefs, newest update
        // first. The id is turned into a string by concatenation because selection arguments are
        // strings.
        String whereClaus = "_flag =? AND _owner_id=?";
        String[] selectionArgs = new String[] {
                "1",
                "" + AppPrefs.getUserId()
        };

        return new CursorLoader(getActivity(), Goods2.CONTENT_URI, null,
                whereClaus, selectionArgs, "_update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindCursor(cursor);
    }

    private void bindCursor(Cursor cursor) {
        // The page-view log is sent only for a real cursor, so onLoaderReset, which passes null,
        // logs nothing. A JSON failure is printed and does not stop the binding.
        if (cursor != null) {

            try {
                sendPageViewLog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<Goods2> goods = GoodsDao.getInstance().toGoodsList(cursor);
        // A null or empty list shows the empty view; setItems is called in both cases.
        if (goods != null && goods.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        setItems(goods);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        bindCursor(null);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void sendPageViewLog() throws JSONException {

        // Each log is a broadcast with the JSON record in the data extra; the request and referrer
        // fields are sent as empty strings.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.publish");

        JSONObject innerObj = new JSONObject();
        innerObj.put("page_name", PAGE_BLACKBOARD);
        innerObj.put("request_id", "");
        innerObj.put("refer_request_id", "");
        innerObj.put("refer_page_name", "");
        innerObj.put("element_id", "pageview");
        innerObj.put("event_type", "view");

        intent.putExtra("data", innerObj.toString());
        getActivity().sendBroadcast(intent);

    }

    /**
     * Package-private, unlike the other log senders; it records the goods id as message_id under
     * the cancel element.
     */
    void sendCancelLog(long goodsId) throws JSONException {

        // send log for delete goods
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.publish");

        JSONObject innerObj = new JSONObject();
        innerObj.put("page_name", PAGE_BLACKBOARD);
        innerObj.put("request_id", "");
        innerObj.put("refer_request_id", "");
        innerObj.put("refer_page_name", "");
        innerObj.put("element_id", "cancel");
        innerObj.put("event_type", "tap");
        innerObj.put("message_id", "" + goodsId);

        intent.putExtra("data", innerObj.toString());
        getActivity().sendBroadcast(intent);

    }

    private void sendContactListLog(long goodsId) throws JSONException {

        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.publish");

        JSONObject innerObj = new JSONObject();
        innerObj.put("page_name", "blackboard");
        innerObj.put("request_id", "");
        innerObj.put("refer_request_id", "");
        innerObj.put("refer_page_name", "");
        innerObj.put("element_id", "contact_list");
        innerObj.put("event_type", "tap");
        innerObj.put("message_id", "" + goodsId);

        intent.putExtra("data", innerObj.toString());
        getActivity().sendBroadcast(intent);

    }

    private void sendLocationLog(long goodsId) throws JSONException {

        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.publish");

        JSONObject innerObj = new JSONObject();
        innerObj.put("page_name", "blackboard");
        innerObj.put("request_id", "");
        innerObj.put("refer_request_id", "");
        innerObj.put("refer_page_name", "");
        innerObj.put("element_id", "location");
        innerObj.put("event_type", "tap");
        innerObj.put("message_id", "" + goodsId);

        intent.putExtra("data", innerObj.toString());
        getActivity().sendBroadcast(intent);

    }

    @Override
    protected View createItemView(Object item, View convertView) {
        Goods2 goods = (Goods2) item;
        // A null item yields a null view.
        if (goods == null) {
            return null;
        }

        View v = convertView;
        TextView startCity, endCity, updateTime, goodsLength, goodsWeight, truckTypeView;
        Button deleteBtn;
        // A recycled row is reused as it is, so every field below is set on each call, replacing
        // values left from the row's previous goods.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            v = inflater.inflate(R.layout.list_item_my_goods, null);
        }

        startCity = (TextView) v.findViewById(R.id.tv_start);
        endCity = (TextView) v.findViewById(R.id.tv_end);

        updateTime = (TextView) v.findViewById(R.id.tv_publish_time);
        goodsLength = (TextView) v.findViewById(R.id.tv_length);
        goodsWeight = (TextView) v.findViewById(R.id.tv_load);
        truckTypeView = (TextView) v.findViewById(R.id.tv_type);

        deleteBtn = (Button) v.findViewById(R.id.btn_delete);
        deleteBtn.setTag(goods);
        // In edit mode, the first row bound collapses any open panel, turns its arrow right and
        // clears the selection. expandedLayout is then null, so later rows skip this step.
        if (editMode) {
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new MyGoodsItemClickListener(this));
            if (expandedLayout != null) {
                // hide expansion panel
                expandedLayout.setVisibility(View.GONE);
                // change arrow to right
                ImageView arrowToDown = (ImageView) expandedLayout.getTag();
                arrowToDown.setImageResource(R.drawable.img_right_gray_arrow);
                expandedLayout = null;
                selectedGoodsId = 0;
            }
            // hide right arrow icon
            View rightArrowIcon = v.findViewById(R.id.img_arrow);
            rightArrowIcon.setVisibility(View.GONE);
        } else {
            deleteBtn.setVisibility(View.GONE);
            // show right arrow icon
            View rightArrowIcon = v.findViewById(R.id.img_arrow);
            rightArrowIcon.setVisibility(View.VISIBLE);
        }

        CityRepository cityRepo = CityRepository.getInstance(getActivity());

        // Start and end are stored as city numbers and shown through the repository's display
        // names.
        startCity.setText("" + cityRepo.queryCityByNumber(goods.getStart()).getDisplayName());
        endCity.setText("" + cityRepo.queryCityByNumber(goods.getEnd()).getDisplayName());

        long timeStamp = goods.getUpdateTime();
        updateTime.setText(DateTimeHelper.getInstance(getActivity()).formatDateTime(timeStamp));
        // A weight of 0 or below shows the unknown text.
        if (goods.getWeight() > 0) {
            goodsWeight.setText(ValidationUtil.formatFloat((float) goods.getWeight()) + "吨");
        } else {
            goodsWeight.setText(getString(R.string.unknow));
        }

        View llAssignOptLayout = v.findViewById(R.id.layout_edit);
        // The panel is restored only for the selected goods, and only when the auth status is
        // above 0; otherwise it stays hidden on reused rows.
        if (AuthSettings.getInstance().getAuthStatus() > 0) {
            if (goods.getGoodsId() == selectedGoodsId) {
                llAssignOptLayout.setVisibility(View.VISIBLE);
            } else {
                llAssignOptLayout.setVisibility(View.GONE);
            }
        } else {
            llAssignOptLayout.setVisibility(View.GONE);
        }

        ViewGroup sendPhoneRequestLayout = (ViewGroup) v.findViewById(R.id.layout_assign);
        // Each of the three action areas carries the goods as its tag, which onClick reads back to
        // know which row was tapped.
        sendPhoneRequestLayout.setTag(goods);
        sendPhoneRequestLayout.setOnClickListener(this);

        ViewGroup editContactListLayout = (ViewGroup) v.findViewById(R.id.layout_contact_list);
        editContactListLayout.setOnClickListener(this);
        editContactListLayout.setTag(goods);

        ViewGroup rebuildGoodsLayout = (ViewGroup) v.findViewById(R.id.layout_edit_republish);
        rebuildGoodsLayout.setOnClickListener(this);
        rebuildGoodsLayout.setTag(goods);

        // only the first of the comma-separated truck lengths is shown
        String lengths = goods.getTruckLengthSet();
        // For example, 9.6,13 becomes 9.6 with the metre suffix, and a first value of 0 shows the
        // other-type text.
        if (!TextUtils.isEmpty(lengths)) {
            if (lengths.indexOf(",") != -1) {
                lengths = lengths.substring(0, lengths.indexOf(","));
            }
            if (lengths.equals("0")) {
                lengths = "其他";
            } else {
                lengths += "米";
            }
            goodsLength.setText(lengths);
        } else {
            goodsLength.setText(getString(R.string.unknow));
        }

        // The truck type number indexes truckTypes only when isValidTruckType accepts it; any
        // other number shows the other-type text.
        if (TruckTypeUtil.isValidTruckType(goods.getTruckType())) {
            truckTypeView.setText(truckTypes[goods.getTruckType()]);
        } else {
            truckTypeView.setText("其他");
        }
        return v;
    }

    @Override
    protected void bindItem(Object item, View v) {
        Goods2 goods = (Goods2) item;
        toggleEditLayout(goods, v);

    }

    /**
     * Tapping the selected row clears selectedGoodsId and tapping another row selects it, whatever
     * the auth status; the panel itself changes only when the status is above 0. Example: with row
     * A open, a tap on row B hides A's panel and turns A's arrow right through the tag, then opens
     * B with a down arrow. A second tap on B finds the same panel and only closes it.
     */
    protected void toggleEditLayout(Goods2 goods, View v) {
        if (goods != null) {
            if (selectedGoodsId == goods.getGoodsId()) {
                selectedGoodsId = 0;
            } else {
                selectedGoodsId = goods.getGoodsId();
            }

            if (AuthSettings.getInstance().getAuthStatus() > 0) {
                View llAssignOptLayout = v.findViewById(R.id.layout_edit);
                if (expandedLayout != llAssignOptLayout) {
                    // selected item has changed
                    if (expandedLayout != null) {
                        expandedLayout.setVisibility(View.GONE);
                        ImageView arrowToDown = (ImageView) expandedLayout.getTag();
                        showRightArrow(arrowToDown);
                    }
                    // update currently-opened layout
                    expandedLayout = llAssignOptLayout;
                    // The arrow is stored as the panel's tag, so a later tap on another row, or an
                    // action in onClick, can turn it back.
                    expandedLayout.setTag(v.findViewById(R.id.img_arrow));
                    ImageView arrowToDown = (ImageView) v.findViewById(R.id.img_arrow);
                    showDownArrow(arrowToDown);
                    expandedLayout.setVisibility(View.VISIBLE);
                } else {
                    if (expandedLayout.getVisibility() == View.VISIBLE) {
                        expandedLayout.setVisibility(View.GONE);
                        ImageView arrowToDown = (ImageView) v.findViewById(R.id.img_arrow);
                        showRightArrow(arrowToDown);
                    } else {
                        expandedLayout.setVisibility(View.VISIBLE);
                        ImageView arrowToDown = (ImageView) v.findViewById(R.id.img_arrow);
                        showDownArrow(arrowToDown);
                    }
                }

            }

        }
    }

    private void showDownArrow(ImageView arrow) {
        arrow.setImageResource(R.drawable.img_down_gray_arrow);
    }

    private void showRightArrow(ImageView arrow) {
        arrow.setImageResource(R.drawable.img_right_gray_arrow);
    }

    /**
     * Scrolls the list just far enough to show the row together with its panel. Example: a row
     * height of 120 and a panel of 200 need 320 pixels. With the row top at 900 and the list
     * bottom at 1000, only 100 remain, so the list scrolls by 220.
     */
    private void scrollEditLayoutIntoView(View toBeToggled) {
        int requiredHeight = toBeToggled.getHeight() + editLayoutHeight;
        int topLine = toBeToggled.getTop();
        int remainder = getListView().getBottom() - topLine;
        if (remainder < requiredHeight) {
            getListView().scrollBy(0, requiredHeight - remainder);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click target set up in createItemView carries its goods as its tag.
        Goods2 goods = (Goods2) v.getTag();
        switch (v.getId()) {
            case R.id.layout_edit_republish: {
                try {
                    sendRepublishLog(goods.getGoodsId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An avatar authentication flag of 2 or -1 blocks the action with a dialog; the
                // log has already been sent in either case.
                if (AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 2
                        || AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == -1) {
                    showPublishAuthDialog(getActivity());
                } else {
                    MobclickAgent.onEvent(getActivity(), "republish");
                    openRepublish(goods);
                }

                // The panel is closed after every outcome. This reads expandedLayout, which
                // toggleEditLayout set when the panel was opened.
                expandedLayout.setVisibility(View.GONE);
                ImageView arrowToDown = (ImageView) expandedLayout.getTag();
                showRightArrow(arrowToDown);

                break;
            }
            case R.id.layout_contact_list:
                try {
                    sendContactListLog(goods.getGoodsId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 2
                        || AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == -1) {
                    showPublishAuthDialog(getActivity());
                } else {
                    openContactList(goods);
                }

                expandedLayout.setVisibility(View.GONE);
                ImageView arrowToDown = (ImageView) expandedLayout.getTag();
                showRightArrow(arrowToDown);

                break;
            case R.id.layout_assign:
                try {
                    sendLocationLog(goods.getGoodsId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 2
                        || AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == -1) {
                    showAssignAuthDialog(getActivity());
                } else {
                    // Goods with flag 4 get an alert instead of a new assignment. Otherwise
                    // assigning needs an auth status above 0, and without it the VIP upgrade page
                    // opens.
                    if (goods.getFlag() == 4) {
                        if (getActivity() != null) {
                            UiUtils.showAlertDialog("该货物已经被指定！", getActivity());
                        }
                    } else {
                        // open add friend activity
                        if (AuthSettings.getInstance().getAuthStatus() > 0) {
                            Intent addFriendIntent = new Intent(getActivity(), AddFriendActivity.class);
                            addFriendIntent.putExtra("message_id", goods.getGoodsId());
                            addFriendIntent.putExtra("requestForAddFriend", false);
                            addFriendIntent.putExtra("goods", goods);
                            startActivityForResult(addFriendIntent, REQUEST_CODE);
                        } else {
                            UiUtils.openVipUpgradePage(getActivity());
                        }
                    }
                }
                expandedLayout.setVisibility(View.GONE);
                // This arrowToDown is the variable declared in the contact-list case, since all
                // cases of a switch share one scope.
                arrowToDown = (ImageView) expandedLayout.getTag();
                showRightArrow(arrowToDown);

        }
    }

    private void sendRepublishLog(long goodsId) throws JSONException {

        // Unlike the other logs, this one uses its own broadcast action and a fresh random UUID as
        // request_id.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");

        JSONObject innerObj = new JSONObject();
        innerObj.put("page_name", PAGE_BLACKBOARD);
        innerObj.put("request_id", UUID.randomUUID().toString());
        innerObj.put("refer_request_id", "");
        innerObj.put("refer_page_name", "");
        innerObj.put("element_id", "republish");
        innerObj.put("event_type", "tap");
        innerObj.put("message_id", "" + goodsId);

        intent.putExtra("data", innerObj.toString());
        getActivity().sendBroadcast(intent);

    }

    private void openRepublish(Goods2 goods) {
        Intent intent = new Intent(getActivity(), PublishGoodsToFriendActivity.class);

        long goodID = goods.getGoodsId();
        intent.putExtra("id", goodID);
        intent.putExtra("isRepublish", true);
        startActivity(intent);
        // Clearing the selection and redrawing the list leaves no panel open when the user
        // returns.
        selectedGoodsId = 0;
        notifyDataChanged();
    }

    /**
     * Both auth dialogs use the same title, icon and button and differ only in their message and
     * OK listener.
     */
    private static void showPublishAuthDialog(Context context) {
        AuthAlertDialog dialog = new AuthAlertDialog(context, 2,
                context.getString(R.string.check_ongoing),
                context.getString(R.string.alert_authenticate_ongoing_for_publish_goods),
                R.drawable.ic_auth_ongoing, false, context.getString(R.string.ok));
        dialog.setOkListener(new NoOpClickListener());
        dialog.show();
    }

    private static void showAssignAuthDialog(Context context) {
        AuthAlertDialog dialog = new AuthAlertDialog(context, 2,
                context.getString(R.string.check_ongoing),
                context.getString(R.string.alert_authenticate_ongoing_for_assign_goods),
                R.drawable.ic_auth_ongoing, false, context.getString(R.string.ok));
        dialog.setOkListener(new NoOpItemClickListener());
        dialog.show();
    }

    private void openContactList(Goods2 goods) {
        Intent intent = new Intent(getActivity(), ViewContactListActivity.class);
        intent.putExtra("goods", goods);
        startActivity(intent);
        selectedGoodsId = 0;
        notifyDataChanged();
    }

    private void deleteGoods(Goods2 goods) {
        // Deletion runs in DeleteGoodsTask, which is given this fragment, the loading text and the
        // goods.
        new DeleteGoodsTask(this, getActivity(), R.string.loading, 0, false,
                true, false, goods).execute();
    }

    /**
     * Redrawing lets createItemView apply the new mode to every visible row, which includes
     * collapsing an open panel.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataChanged();
    }

    public void refresh() {
        reloadGoods();
    }

}
