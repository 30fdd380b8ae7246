/*
 * Shows the user's truck depot as a list, backed by depotList through MyFriendAdapter, with four
 * filter popups: start city, end city, truck type and truck length. Listener and task classes are
 * built with this fragment. It exposes package-visible state to them (city codes, selected
 * filters, pageNo, depotList) and methods such as refreshList, reloadDepot and updateEmptyView.
 * onCreateView loads the string arrays before building views, and every onResume starts the list's
 * refresh. Adding a driver goes through AddFriendActivity with a request code, and
 * onActivityResult either reloads the depot or shows an alert; deletions go through a confirm
 * dialog to DeleteTruckTask. Tap and page-view events go out as broadcasts with a JSON "data"
 * extra.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddFriendActivity;
import com.fentadex.logistics.consignor.common.ui.widget.InputDialog;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;
import com.fentadex.logistics.consignor.common.ui.widget.SelectionPopup;
import app.adapter.MyFriendAdapter;
import app.confirm.City;
import app.model.AppPrefs;
import app.region.CityRepository;
import app.util4.Logger;
import app.util4.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTruckDepotFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult tells apart. openAddFriendPage passes
     * REQUEST_ADD_FRIEND.
     */
    public static final int REQUEST_ADD_FRIEND = 101;
    public static final int REQUEST_REFRESH = 103;
    private final String logTag = "MTDF";
    View rootView;
    LoadableListView listView;
    MyFriendAdapter depotAdapter;
    InputDialog lengthInputDialog;
    String[] truckLengthItems;
    String[] truckTypeItems;
    /**
     * City numbers that refreshList resolves through CityRepository; both must match a city there.
     */
    int startCode;
    int endCode;
    /**
     * Both filters default to -1. "-1" is also the length value that initViews maps to the first
     * of its fixed labels.
     */
    String selectedLength = "-1";
    int selectedType = -1;
    List depotList = new ArrayList();
    int pageNo = 1;
    private PlacePickerPopup startFilter;
    private PlacePickerPopup endFilter;
    private SelectionPopup truckTypeFilter;
    private SelectionPopup truckLengthFilter;
    private View emptyView;
    private TextView titleView;
    private ImageView noFriendTipsView;
    private ImageView addFriendTipsView;
    private ViewGroup noSelectionLayout;
    /**
     * Starts true and is set through setNeedRefresh from a REQUEST_REFRESH result.
     */
    private boolean needRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.info(logTag, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_my_truck_depot, container,
                false);
        // Must run before initViews, which hands truckTypeItems to the type popup; swapping the
        // two calls would pass null.
        loadTruckArrays();
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach runs first, so getActivity() is set when logPageView broadcasts.
        super.onAttach(activity);

        try {
            logPageView("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument fills request_id and the referrer fields stay empty. The empty argument from
     * onAttach logs a view with no request id.
     */
    public void logPageView(String refer_request_id) throws JSONException {
        String action = "com.fentadex.logistics.consignor.log.module.my_park";
        Intent intent = new Intent(action);
        JSONObject data = new JSONObject();
        data.put("page_name", "my_caryard");
        data.put("element_id", "pageview");
        data.put("event_type", "view");
        data.put("request_id", refer_request_id);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }

    private void loadTruckArrays() {
        truckLengthItems = getResources().getStringArray(
                R.array.truck_lengths_array_with_all);
        truckTypeItems = getResources().getStringArray(
                R.array.trucks_type_with_all);
    }

    @SuppressLint("HandlerLeak")
    private void initViews() {
        rootView.findViewById(R.id.tv_start).setOnClickListener(this);

        rootView.findViewById(R.id.tv_end).setOnClickListener(this);

        rootView.findViewById(R.id.tv_truck_length).setOnClickListener(this);

        rootView.findViewById(R.id.tv_truck_type).setOnClickListener(this);

        rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(
                new TruckDepotBackClickListener(this));
        startFilter = new PlacePickerPopup(this.getActivity(),
                new StartCitySelectListener(this), rootView.findViewById(R.id
                .tv_start), new StartCityClearListener(this));
        startFilter.setLevel((byte) 6);
        endFilter = new PlacePickerPopup(this.getActivity(),
                new EndCitySelectListener(
                        this), rootView.findViewById(R.id.tv_end),
                new EndCityClearListener(this));
        endFilter.setLevel((byte) 14);
        // The type popup shows truckTypeItems as they are, while the length popup below gets
        // labels built from the raw values.
        truckTypeFilter = new SelectionPopup(getActivity(),
                new TruckTypeSelectListener(this), rootView.findViewById(R.id
                .tv_truck_type), truckTypeItems, new TruckTypeClearListener(this));

        truckLengthItems = getActivity().getResources().getStringArray(R.array
                .truck_lengths_array_with_all);
        ArrayList<String> values = new ArrayList<String>();
        // Maps each raw length to a label: "-1" and "0" each get a fixed word, and any other value
        // gets the unit character appended, so "9.6" becomes "9.6米".
        for (String length : truckLengthItems) {
            if ("-1".equals(length)) {
                values.add("不限");
            } else if ("0".equals(length)) {
                values.add("其他");
            } else {
                values.add(length + "米");
            }
        }
        truckLengthFilter = new SelectionPopup(getActivity(), new TruckLengthSelectListener(this),
                rootView.findViewById(R.id.tv_truck_length), values, new TruckLengthClearListener
                (this));


        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rootView.findViewById(R.id.btn_title_right_img).setVisibility(View.INVISIBLE);
        Button rightTextButton = ((Button) rootView.findViewById(R.id.btn_title_right_text));
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText("添加");
        rightTextButton.setOnClickListener(this);
        listView = (LoadableListView) rootView.findViewById(R.id.list);
        depotAdapter = new MyFriendAdapter(this.getActivity(), depotList);
        listView.setAdapter(depotAdapter);
        emptyView = rootView.findViewById(R.id.fl_empty);
        titleView.setText(R.string.locate_friend);
        // Tap, long-press, pull-down and load-more handlers are separate classes built with this
        // fragment. Load-more is enabled from the start.
        listView.setOnItemClickListener(new TruckDepotItemClickListener(this));

        listView.setOnItemLongClickListener(new TruckDepotItemLongClickListener(
                this));
        listView.setHeaderViewListener(new TruckDepotRefreshListener(this));
        listView.setFootViewListener(new TruckDepotLoadMoreListener(this));
        listView.setCanLoadMore(true);
        noFriendTipsView = (ImageView) rootView.findViewById(R.id.img_no_friend_tips);
        addFriendTipsView = (ImageView) rootView.findViewById(R.id.img_add_friend_tips);
        noSelectionLayout = (ViewGroup) rootView.findViewById(R.id
                .layout_no_selection_friend);
    }

    /**
     * Runs LoadMoreTruckDepotTask, built with this fragment and the activity.
     */
    final void loadDepotData() {
        new LoadMoreTruckDepotTask(this, getActivity()).execute();

    }

    /**
     * Turns quotes on in the adapter only when both the start and end cities have a depth of at
     * least 2, then starts the list refresh. Depths "3" and "1" hide quotes. Both codes must
     * resolve to cities with numeric depths; a missing city or a non-numeric depth throws.
     */
    final void refreshList() {

        City start = CityRepository.getInstance(getActivity())
                .queryCityByNumber(startCode);
        City dest = CityRepository.getInstance(getActivity())
                .queryCityByNumber(endCode);

        if (Integer.parseInt(start.getDeep()) >= 2
                && Integer.parseInt(dest.getDeep()) >= 2) {
            depotAdapter.setShowQuote(true);
        } else {
            depotAdapter.setShowQuote(false);
        }

        listView.startRefreshing();
    }


    /**
     * Logs a tap on a driver, adding driver_id and the list index to the common fields.
     */
    public void logLookDriver(long driver_id, int position) throws JSONException {
        String action = "com.fentadex.logistics.consignor.log.module.my_park";
        Intent intent = new Intent(action);
        JSONObject data = new JSONObject();
        data.put("page_name", "my_caryard");
        data.put("element_id", "look_driver");
        data.put("event_type", "tap");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("driver_id", driver_id);
        data.put("index", position);

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }

    /**
     * The positive button runs DeleteTruckConfirmListener for userId. The negative button has no
     * listener, so it only closes the dialog.
     */
    protected void showDeleteConfirm(final long userId) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_to_delete_or_not)
                .setPositiveButton(R.string.ok, new DeleteTruckConfirmListener(this,
                        userId))
                .setNegativeButton(R.string.cancel, null).show();

    }

    protected void onDelete(long userId) {
        deleteDriver(userId);
    }

    /**
     * Starts DeleteTruckTask for userId with this fragment and the activity.
     */
    public void deleteDriver(long userId) {
        new DeleteTruckTask(this, getActivity(), userId)
                .execute();
    }

    /**
     * Does nothing while the fragment is detached, because getActivity() is then null. With rows
     * it hides the empty view; with none it shows the empty view in its no-selection form, with
     * both tip images hidden.
     */
    final void updateEmptyView() {
        if (getActivity() != null) {
            if (depotAdapter.getCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                addFriendTipsView.setVisibility(View.GONE);
                noFriendTipsView.setVisibility(View.GONE);
                noSelectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Orders by _request_type ascending, then by distance of _address_city from the stored last
     * city id when that id is not 0, then newest _position_time first. A city id of 5 gives
     * "_request_type ASC,abs(_address_city-5) ASC,_position_time DESC"; an id of 0 leaves out the
     * middle term.
     */
    private String buildSortOrder() {
        int cityCode = AppPrefs.getLastCityId();
        StringBuilder result = new StringBuilder();
        result.append("_request_type").append(" ASC,");
        if (cityCode != 0) {
            result.append("abs(_address_city-").append(cityCode).append(") ASC").append(",");
        }
        result.append("_position_time").append(" DESC");
        return result.toString();
    }

    /**
     * Has three placeholders in order: two excluded request types, then the owner id. The caller
     * must bind exactly three arguments.
     */
    private String buildSelection() {
        return "_request_type not in(?,?) and _owner_id=? ";
    }

    private long oneDayAgoMillis() {
        // 24*60*60*1000 is 86,400,000, which is within int range, so the int product does not
        // overflow before the long subtraction.
        return System.currentTimeMillis() - 24 * 60 * 60 * 1000;
    }

    final void reloadDepot() {
        new RefreshTruckDepotTask(this, getActivity())
                .execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(logTag, "onResume");
        // Paired with the calls in onPause, using the same class-name page key.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Refreshes on every resume, so coming back from another screen reloads the list.
        listView.startRefreshing();

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(logTag, "onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        Logger.info(logTag, "onStop");
        super.onStop();

    }

    @Override
    public void onDestroy() {

        Logger.info(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each filter tap opens its popup, marks the tapped view selected and dismisses the other
        // three, so at most one popup is open.
        switch (v.getId()) {
            case R.id.tv_truck_type:

                truckTypeFilter.setShowing(true);
                v.setSelected(true);
                startFilter.dismiss();
                endFilter.dismiss();
                truckLengthFilter.dismiss();
                break;
            case R.id.tv_start:
                startFilter.setVisible(true, false);
                v.setSelected(true);
                endFilter.dismiss();
                truckLengthFilter.dismiss();
                truckTypeFilter.dismiss();
                break;
            case R.id.tv_end:
                endFilter.setVisible(true, false);
                v.setSelected(true);
                startFilter.dismiss();
                truckLengthFilter.dismiss();
                truckTypeFilter.dismiss();
                break;
            case R.id.tv_truck_length:
                truckLengthFilter.setShowing(true);
                v.setSelected(true);
                startFilter.dismiss();
                endFilter.dismiss();
                truckTypeFilter.dismiss();
                break;
            case R.id.btn_title_right_text:
                try {
                    // A logging failure is only printed; the Umeng event and the add-friend screen
                    // still follow.
                    logAddDriverTap();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                logEvent("add_park");
                startAddFriend();
                break;
            default:
                break;
        }
    }

    public void logAddDriverTap() throws JSONException {
        String action = "com.fentadex.logistics.consignor.log.module.my_park";
        Intent intent = new Intent(action);
        JSONObject data = new JSONObject();
        data.put("page_name", "my_caryard");
        data.put("element_id", "add_driver");
        data.put("event_type", "tap");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");

        intent.putExtra("data", data.toString());
        getActivity().sendBroadcast(intent);
    }


    private void logEvent(String eventName) {
        MobclickAgent.onEvent(getActivity(), eventName);
    }

    private void startAddFriend() {
        openAddFriendPage();
    }

    public void openAddFriendPage() {
        Intent intent = new Intent().setClass(getActivity(),
                AddFriendActivity.class);
        // The request code routes the result to the REQUEST_ADD_FRIEND branch of onActivityResult.
        startActivityForResult(intent, REQUEST_ADD_FRIEND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(logTag, "onActvityResult");
        if (requestCode == REQUEST_ADD_FRIEND) {
            // A cancelled add shows an alert only when the result carries user_type_error set to
            // true. Any other result code reloads the depot.
            if (resultCode == Activity.RESULT_CANCELED) {

                if (data != null) {

                    if (data.getBooleanExtra(
                            "user_type_error", false)) {
                        UiUtils.showAlertDialog(
                                getActivity().getString(
                                        R.string.alert_can_only_add_car_owner),
                                getActivity());
                    }
                }
            } else {
                reloadDepot();
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                // data is dereferenced here, so an OK result for REQUEST_REFRESH must carry an
                // intent. A missing extra reads as false.
                boolean needRefresh = data.getBooleanExtra("need_refresh", false);
                Logger.info(logTag, "need_refresh" + ":" + needRefresh);
                setNeedRefresh(needRefresh);
            }

        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Codes 1 to 3 map to themselves, 4 maps to 12, 5 to 9 and 6 to 7, and any other input gives
     * -1. For example, mapTruckTypeCode(5) returns 9.
     */
    public int mapTruckTypeCode(int type) {
        int code = -1;

        switch (type) {
            case 1:
                code = 1;
                break;
            case 2:
                code = 2;
                break;
            case 3:
                code = 3;
                break;

            case 4:
                code = 12;
                break;
            case 5:
                code = 9;
                break;
            case 6:
                code = 7;
                break;

        }
        return code;
    }


}
