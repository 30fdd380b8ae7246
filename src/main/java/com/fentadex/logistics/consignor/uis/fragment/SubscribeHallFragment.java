/*
 * Shows the user's subscribed routes as a list backed by a cursor loader over the FocusLine
 * provider, filtered to the current user. A server reload through LoadSubscribeTask is triggered
 * by returning from the add screen, a completed delete, the goods-publish broadcast or the
 * embedded add fragment's change callback. Each cursor goes to bindCursor, which replaces the
 * subscriptions list that drives the ten-line cap, the title buttons, the start button and edit
 * mode. Edit mode swaps each row's status area for a delete button. Taps are sent as JSON log
 * broadcasts, and the mute switch reports back to the hosting panel.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.fragment.BaseListFragment;
import com.fentadex.logistics.consignor.uis.AddSubscribeActivity;
import com.fentadex.logistics.consignor.uis.ViewGoodsActivity;
import com.fentadex.logistics.consignor.uis.ViewGoodsNearByActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.confirm.City;
import app.model.AppPrefs;
import app.model.FocusLine;
import app.region.CityRepository;
import app.provider.SearchSubscribeStore;
import app.util4.LoaderIds;
import app.util4.UiUtils;

public class SubscribeHallFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AddSubscribeFragment.ChangeListener {

    /**
     * Both request codes lead to the same action: reload on RESULT_OK.
     */
    private static final int REQUEST_RELOAD = 0;
    /**
     * 0x10 is 16, which keeps it apart from REQUEST_RELOAD (0) in onActivityResult.
     */
    private static final int REQUEST_ADD_SUBSCRIBE = 0x10;
    public static final String PAGE_NAME = "subscribe_hall";

    /**
     * Package-visible so the click listeners can read it; true while rows show delete buttons.
     * toggleEditMode keeps it in step with the edit button's label.
     */
    boolean editMode;
    private Button editButton;
    private Button addButton;

    protected Button startButton;

    private View rootView;


    /**
     * Set by the hosting panel via setPanel; ModifySwitchTask dereferences it after a successful
     * switch.
     */
    SubscribePanelFragment panel;

    private AddSubscribeFragment addFragment;


    private ImageView icon;

    /**
     * Raw list of FocusLine items read from the cursor. bindCursor replaces it whole, and its size
     * drives the ten-line cap and every visibility rule here.
     */
    private ArrayList subscriptions = new ArrayList();

    /**
     * Casts the item and routes it to handleItemClick, where a null item leads to the add screen
     * instead of a route page.
     */
    @Override
    protected void bindItem(Object data, View view) {
        handleItemClick((FocusLine) data, view);
    }

    @Override
    protected View createItemView(Object dataItem, View convertView) {
        // Casts the item for bindItemView; a null item or a detached fragment makes that method
        // return null.
        return bindItemView((FocusLine) dataItem, convertView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds a fresh add fragment as a route picker that reports back to this fragment. If the
        // child manager already holds a restored one, onActivityCreated puts that in its place.
        if (addFragment == null) {
            addFragment = new AddSubscribeFragment();
            addFragment.setRouteMode(true);
            addFragment.setChangeListener(this);
        }

    }



    /**
     * Registered on the activity in onStart and unregistered in onStop, so broadcasts reach it
     * only while the fragment is started.
     */
    private BroadcastReceiver goodsPublishReceiver = new GoodsPublishReceiver(this);

    /**
     * Taken once per instance, so two hall fragments never share a loader id.
     */
    private final int loaderId = LoaderIds.nextId();

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("com.fentadex.logistics.consignor.broadcast.goods_publish");
        getActivity().registerReceiver(goodsPublishReceiver, filter);
        // initLoader reuses an existing loader with this id after a restart, so the cursor is not
        // re-queried from scratch each time.
        getLoaderManager().initLoader(loaderId, null, this);
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("com.fentadex.logistics.consignor.action.welcome"));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(goodsPublishReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(goodsPublishReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is still empty here, so the edit and add buttons start hidden until the first
        // cursor arrives.
        updateEditButtons();

        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fl_add_fragment_container);
        // After recreation the child manager restores the old add fragment; it is rebound here
        // instead of adding a second copy to the container.
        if (existing instanceof AddSubscribeFragment) {
            addFragment = (AddSubscribeFragment) existing;
            addFragment.setRouteMode(true);
            addFragment.setChangeListener(this);
        } else {
            // commitAllowingStateLoss lets the add go through even after the state has been saved;
            // a lost add is simply repeated on the next onActivityCreated.
            getChildFragmentManager().beginTransaction().
                    add(R.id.fl_add_fragment_container, addFragment)
                    .show(addFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked separately in each branch; any other request code is ignored
        // here.
        if (requestCode == REQUEST_RELOAD) {
            if (resultCode == Activity.RESULT_OK)
                loadData();
        } else if (requestCode == REQUEST_ADD_SUBSCRIBE) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }


    public void setPanel(SubscribePanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not applied.
        rootView = inflater.inflate(R.layout.fragment_subscribe, null);
        TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        title.setText("配货大厅");

        editButton = (Button) rootView.findViewById(R.id.btn_title_right_text);
        addButton = (Button) rootView.findViewById(R.id.btn_title_left_text);

        // Made visible here, but updateEditButtons hides it again while the list is empty.
        addButton.setVisibility(View.VISIBLE);
        View view = rootView.findViewById(R.id.btn_title_left_img);
        view.setVisibility(View.INVISIBLE);
        editButton.setText(R.string.delete2);
        editButton.setOnClickListener(new EditToggleClickListener(this));

        addButton.setText(R.string.add2);
        addButton.setOnClickListener(new AddSubscribeClickListener(this));
        initStartButton();
        rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        return rootView;
    }

    /**
     * Logs the tap first; a JSON failure is only printed. It then checks the ten-line cap before
     * opening the add screen for a result, and that result's RESULT_OK reloads the list.
     */
    final void onAddClicked() {
        try {
            logAddClick();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With 10 stored routes, size() >= 10 shows the limit alert; with 9, the add screen opens.
        if (subscriptions.size() >= 10) {
            UiUtils.showAlertDialog("最多关注10条线路,请删除后再添加", getActivity());
        } else {
            Intent intent = new Intent(getActivity(), AddSubscribeActivity.class);
            startActivityForResult(intent, REQUEST_ADD_SUBSCRIBE);
        }
    }

    private void initStartButton() {

        startButton = (Button) rootView.findViewById(R.id.btn_start_sub);
        startButton.setOnClickListener(new ReminderClickListener(this));
        updateStartButtonVisibility();
    }

    /**
     * Sends a look_line tap event as a global broadcast whose "data" extra holds the JSON text.
     * Callers must handle JSONException.
     */
    private void logLookLine(String requestId, long subscribeId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.subscribe");

        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", requestId);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "look_line");
        data.put("event_type", "tap");
        data.put("subscribe_id", subscribeId);

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }

    protected  void showMuteDialog() {
        // Builds the mute-reminder dialog from a custom layout. Cancel only closes it. Confirm
        // leaves edit mode, logs the tap and starts the switch-off request, which closes the
        // dialog on success.
        final Dialog dialog = new Dialog(getActivity());
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_close_good_distribute, null);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("静音提醒");
        view.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmClickListener(this, dialog));
        dialog.setContentView(view);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        dialog.show();

    }


    /**
     * Runs ModifySwitchTask; the success path dismisses dlg and switches the panel out of list
     * mode.
     */
    protected void updateSwitch(boolean receiveGoodsNotify, final Dialog dlg) {
        new ModifySwitchTask(this, getActivity(), receiveGoodsNotify, dlg).execute();

    }

    /**
     * INVISIBLE instead of GONE keeps the button's space in the layout when the list is empty.
     */
    protected void updateStartButtonVisibility() {
        if (subscriptions.size() > 0) {
            startButton.setVisibility(View.VISIBLE);

        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the add_line tap event; the request id is always empty.
     */
    private void logAddClick() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.subscribe");

        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "add_line");
        data.put("event_type", "tap");

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Flips the flag and the button label together, then hands the same list back to the base so
     * the rows rebind and bindItemView picks up the new mode.
     */
    protected void toggleEditMode() {
        if (!editMode) {
            editButton.setText(R.string.cancel);
            editMode = true;
        } else {
            editButton.setText(R.string.delete2);
            editMode = false;
        }
        setItems(subscriptions);
    }


    /**
     * With at least one route both title buttons show and the title text is reset; with none both
     * are hidden, so an empty list offers neither delete nor the title-bar add.
     */
    private void updateEditButtons() {
        if (subscriptions.size() > 0) {
            editButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            TextView title = (TextView) rootView.findViewById(R.id.tv_title);
            title.setText("配货大厅");
        } else {
            editButton.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    final void loadData() {

        // Uses the loading and load-fail strings, with all three base flags false.
        new LoadSubscribeTask(this, getActivity(), R.string.loading, R.string.load_fail, false, false, false).execute();
    }

    @Override
    public View createEmptyView() {
        return null;
    }


    /**
     * Called by the embedded add fragment; a false value means nothing was saved, so no reload is
     * needed.
     */
    @Override
    public void onChanged(boolean changed) {
        if (changed)
            this.loadData();
    }

    /**
     * Sends a switch_control tap with turn_flag "off"; ConfirmClickListener calls it with an empty
     * request id.
     */
    public void logSwitchOff(String requestId) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.subscribe");

        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", requestId);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "switch_control");
        data.put("event_type", "tap");
        data.put("turn_flag", "off");
        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }

    public void refresh() {
        loadData();
    }

    /**
     * Uses the holder pattern: a recycled row whose tag holds a holder is reused, otherwise a new
     * row is inflated and tagged. Returns null when the fragment is detached or the item is null.
     */
    protected View bindItemView(FocusLine dataItem, View convertView) {
        View rtv = null;
        if (getActivity() != null && dataItem != null) {
            final SubscribeViewHolder viewHolder;
            rtv = convertView;
            // A convertView without a tag is treated as unusable and replaced with a new
            // inflation.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new SubscribeViewHolder();
                rtv = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_subscribe, null);
                viewHolder.startText = (TextView) rtv.findViewById(R.id.tv_start);
                viewHolder.endText = (TextView) rtv.findViewById(R.id.tv_end);
                viewHolder.typeIcon = (ImageView) rtv.findViewById(R.id.img_type);
                viewHolder.newTip = (TextView) rtv.findViewById(R.id.tv_new_tip);
                viewHolder.deleteButton = (Button) rtv.findViewById(R.id.btn_delete);
                viewHolder.flagIcon = (ImageView) rtv.findViewById(R.id.tv_flag);
                viewHolder.statusLayout = (ViewGroup) rtv.findViewById(R.id.ll_status);
                rtv.setTag(viewHolder);
            } else {
                viewHolder = (SubscribeViewHolder) convertView.getTag();
            }

            String key = dataItem.getKey();
            int startCityCode = dataItem.getStartCity();
            int endCityCode = dataItem.getEndCity();
            int amount = dataItem.getNewCount();
            int flag = dataItem.getPushFlag();
            // A push flag of 1 hides the flag icon; any other value shows it.
            if (flag == 1)
                viewHolder.flagIcon.setVisibility(View.GONE);
            else
                viewHolder.flagIcon.setVisibility(View.VISIBLE);

            // Reset first, because a recycled row may still show the previous item's badge.
            viewHolder.newTip.setVisibility(View.INVISIBLE);
            if (amount > 0) {

                viewHolder.newTip.setVisibility(View.VISIBLE);
                // 150 new items shows "99+", 7 shows "7", and 0 leaves the badge hidden.
                if (amount > 99) {
                    viewHolder.newTip.setText("99+");
                } else {
                    viewHolder.newTip.setText("" + amount);
                }
            }

            viewHolder.typeIcon.setImageResource(R.drawable.img_goods_subscriptions);

            // City codes are mapped to names through the city repository.
            City start = CityRepository.getInstance(getActivity()).queryCityByNumber(startCityCode);
            City end = CityRepository.getInstance(getActivity()).queryCityByNumber(endCityCode);
            if (start != null) {
                viewHolder.startText.setText(start.getName());
            }
            if (end != null) {
                viewHolder.endText.setText(end.getName());
            }

            if (editMode) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.statusLayout.setVisibility(View.GONE);
                // A new listener is attached on every bind so the button always deletes the key of
                // the item now in this row.
                viewHolder.deleteButton.setOnClickListener(new DeleteSubscribeClickListener(this, key));
            } else {
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
            }

        }
        return rtv;
    }

    /**
     * Looks up the search id for the key so the log matches the look_line events, then runs the
     * delete with showErrorToast set to true. A JSON error only skips the log.
     */
    protected void deleteSubscribe(String key) {
        try {

            logDeleteLine("", SearchSubscribeStore.getInstance().querySearchId(getActivity(), key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new DeleteSubscribeTask(this, getActivity(), R.string.loading, R.string.fail_refresh, false, true, false, key).execute();
    }

    private void logDeleteLine(String requestId, long key) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.subscribe");

        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", requestId);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "del_line");
        data.put("event_type", "tap");
        data.put("subscribe_id", key);

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }

    /**
     * A null item leaves edit mode and opens the add screen without asking for a result, so
     * returning from it does not reload here. A real item is logged, then opens a goods page
     * chosen by the start city's depth.
     */
    protected void handleItemClick(FocusLine data, View view) {
        City city;
        if (data == null) {
            if (this.editMode == true) {
                toggleEditMode();
            }
            Intent intent = new Intent(getActivity(), AddSubscribeActivity.class);
            startActivity(intent);

        } else {
            try {
                logLookLine("", data.getSearchId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            city = CityRepository.getInstance(getActivity()).queryCityByNumber(data.getStartCity());
            // A start city of depth "2" opens the nearby view; any other depth, or an unknown
            // city, opens the plain goods view. Both get the same extras.
            if (city != null && "2".equals(city.getDeep())) {
                Intent intent = new Intent();
                intent.putExtra("start", data.getStartCity());
                intent.putExtra("end", data.getEndCity());
                intent.putExtra("sub_id", data.getKey());
                intent.setClass(getActivity(), ViewGoodsNearByActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("start", data.getStartCity());
                intent.putExtra("end", data.getEndCity());
                intent.putExtra("sub_id", data.getKey());
                intent.setClass(getActivity(), ViewGoodsActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Keeps rows owned by the current user with flag at least 1, newest update first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String selection = "_owner_id=? AND _flag>=?";
        String[] selectionArgs = {"" + AppPrefs.getUserId(), "1"};
        return new CursorLoader(getActivity(), FocusLine.CONTENT_URI, null,
                selection, selectionArgs,
                "_update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        bindCursor(cursor);
    }

    /**
     * A null cursor, as from onLoaderReset, is ignored and the current list is kept. Otherwise the
     * old list is emptied and pushed to the base before the new one is read, so no stale rows stay
     * bound.
     */
    private void bindCursor(Cursor cursor) {

        if (cursor != null) {
            subscriptions.clear();
            setItems(subscriptions);
            subscriptions = SearchSubscribeStore.getInstance().readSearches(cursor);
            // Once the last route is gone, edit mode is turned off; toggleEditMode rebinds with
            // the new list before the second setItems.
            if (subscriptions.size() == 0 && editMode) {
                toggleEditMode();
            }
            setItems(subscriptions);
            updateEditButtons();

            updateStartButtonVisibility();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        bindCursor(null);
    }

    /**
     * Caches one row's child views in its tag so bindItemView skips findViewById on reuse.
     */
    private class SubscribeViewHolder {
        TextView startText;
        TextView endText;
        ImageView typeIcon;
        TextView newTip;
        ImageView flagIcon;
        Button deleteButton;
        ViewGroup statusLayout;
    }
}
