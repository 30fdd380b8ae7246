/*
 * Shows a filterable, paged list of drivers (FriendInfo entries) and lets the user add or delete
 * them. Four header views open pop-up pickers for start city, end city, truck type and truck
 * length. Each choice updates a filter field and ends in updateSearchState, which starts the
 * list's refresh. reloadDrivers and loadMoreDrivers send those filters with a page number to the
 * driver query API and fill the drivers list that backs the adapter, and updateEmptyState toggles
 * the empty view after each response. Usage events are sent both as broadcast intents carrying
 * JSON and through the analytics agent.
 */
package com.fentadex.logistics.consignor.truckdepot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.DriverListAdapter;

import api.TruckFieldApi;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.commonbusiness.citychooser.CityPicker;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AddFriendActivity;
import com.fentadex.logistics.consignor.common.ui.widget.LengthInputDialog;
import com.fentadex.logistics.consignor.common.ui.widget.ListPickerWindow;
import com.fentadex.logistics.consignor.driverprofile.DriverApi;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;
import com.fentadex.logistics.consignor.model.FriendInfo;
import com.fentadex.logistics.ui.LoadingDialogHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.NetworkCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.LoadableListView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;

import driver.DeleteDriverResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import network.ServiceFactory;

import truckfield.TruckFieldRequest;
import truckfield.TruckFieldResponse;

import util.ToastUtil;

/**
 * Acts as the click listener for the four filter views and for the title's add button; onClick
 * dispatches on the view id.
 */
public class MyTruckFieldFragment extends Fragment implements View.OnClickListener {

    /**
     * These three views are changed only by updateEmptyState, which hides both tip images and
     * shows the no-selection layout when the adapter is empty.
     */
    private ImageView noFriendTipsImage;
    private ImageView addFriendTipsImage;
    private ViewGroup noSelectionLayout;

    /**
     * Each picker is created once in initViews and reused; onClick shows one and dismisses the
     * others.
     */
    private CityPicker startCityPicker;
    private CityPicker endCityPicker;

    private ListPickerWindow truckTypePicker;
    private ListPickerWindow truckLengthPicker;
    /**
     * Picker positions index straight into these arrays, so the resource order decides what each
     * position means; position 0 is treated as the no-filter choice in both pickers.
     */
    private String[] truckLengths;
    private String[] truckTypes;
    /**
     * City codes parsed from the picked CityInfo; they stay 0 until a city is chosen and are sent
     * as the route of every query.
     */
    private int startCode;
    private int endCode;

    private final String logTag = "MTDF";
    private TextView titleView;
    private LoadableListView listView;

    // filter data
    // truck length:
    // -1: not limited
    // 0: other
    // other length
    private String truckLengthFilter = "-1";
    /**
     * -1 means no type filter; otherwise it holds a code produced by convertTruckTypeIndex.
     */
    private int truckTypeFilter = -1;
    private View emptyView;
    /**
     * Backing list shared with driverAdapter: reloadDrivers clears and refills it, loadMoreDrivers
     * appends to it, and both hand it back through setData.
     */
    private List<FriendInfo> drivers = new ArrayList<>();
    private DriverListAdapter driverAdapter;

    /**
     * Created the first time the last length entry is chosen and reused afterwards, so its
     * listener is set only once.
     */
    LengthInputDialog customLengthDialog;

    View rootView;
    /**
     * One-based page index; reloadDrivers resets it to 1 and loadMoreDrivers moves it forward
     * before each request.
     */
    private int pageNo = 1;
    private boolean needRefresh = true;

    /**
     * Request code for AddFriendActivity; onActivityResult reloads the list for any result except
     * RESULT_CANCELED.
     */
    public static final int REQUEST_CODE_ADD = 101;
    /**
     * Results with this code carry a need_refresh extra, which onActivityResult copies into
     * needRefresh when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE_REFRESH = 103;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugUtil.d(logTag, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_my_truck_field, container, false);
        // The resource arrays must be loaded before initViews, because the type picker is built
        // from truckTypes.
        loadTruckArrays();
        initViews();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The page-view event is sent with an empty request id; a JSON error is only printed,
            // so attaching never fails because of logging.
            sendPageViewLog("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendPageViewLog(String requestId) throws JSONException {
        // The JSON travels as a string in the data extra of a broadcast with this action;
        // sendLookDriverLog and sendAddDriverLog use the same shape with other element ids.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject json = new JSONObject();
        json.put("page_name", "my_caryard");
        json.put("element_id", "pageview");
        json.put("event_type", "view");
        json.put("request_id", requestId);
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        intent.putExtra("data", json.toString());
        getActivity().sendBroadcast(intent);
    }

    private void loadTruckArrays() {
        truckLengths = getResources().getStringArray(R.array.truck_lengths_array_with_all);
        truckTypes = getResources().getStringArray(R.array.trucks_type_with_all);
    }

    @SuppressLint("HandlerLeak")
    private void initViews() {
        // Every filter view shares this fragment's onClick; the back arrow just finishes the host
        // activity.
        View startCityView = rootView.findViewById(R.id.tv_start);
        startCityView.setOnClickListener(this);
        View endCityView = rootView.findViewById(R.id.tv_end);
        endCityView.setOnClickListener(this);
        View truckLengthView = rootView.findViewById(R.id.tv_truck_length);
        truckLengthView.setOnClickListener(this);
        View truckTypeView = rootView.findViewById(R.id.tv_truck_type);
        truckTypeView.setOnClickListener(this);
        View titleLeftImg = rootView.findViewById(R.id.btn_title_left_img);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Only the last CityInfo in the selection is used: its code is parsed into startCode and
        // its short name is shown on the start view.
        startCityPicker = new CityPicker(getActivity(), new CityPicker.OnCitySelectedListener() {
            @Override
            public void onCitySelected(List<CityInfo> items) {
                // A null or empty selection leaves the code and label unchanged and starts no
                // refresh.
                if (items != null && items.size() > 0) {
                    CityInfo item = items.get(items.size() - 1);
                    startCode = Integer.parseInt(item.getCode());
                    updateSearchState();
                    TextView source = ((TextView) rootView.findViewById(R.id.tv_start));
                    source.setText(item.getShortName());
                }
            }
        }, rootView.findViewById(R.id.tv_start), new CityPicker.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the selected state on dismiss undoes the setSelected(true) done in
                // onClick.
                rootView.findViewById(R.id.tv_start).setSelected(false);
            }
        });
        startCityPicker.setMode((byte) 6);
        endCityPicker = new CityPicker(getActivity(), new CityPicker.OnCitySelectedListener() {
            @Override
            public void onCitySelected(List<CityInfo> items) {
                if (items != null && items.size() > 0) {
                    CityInfo item = items.get(items.size() - 1);
                    endCode = Integer.parseInt(item.getCode());
                    TextView source = ((TextView) rootView.findViewById(R.id.tv_end));
                    source.setText(item.getShortName());
                    updateSearchState();
                }
            }
        }, rootView.findViewById(R.id.tv_end), new CityPicker.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.findViewById(R.id.tv_end).setSelected(false);
            }
        });
        endCityPicker.setMode((byte) 14);
        truckTypePicker = new ListPickerWindow(getActivity(), new ListPickerWindow.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position >= 0) {
                    // A non-negative position sets the type filter through convertTruckTypeIndex;
                    // position 0 yields -1 and shows a fixed string resource instead of
                    // truckTypes[0].
                    truckTypeFilter = convertTruckTypeIndex(position);
                    TextView source =
                            ((TextView) rootView.findViewById(R.id.tv_truck_type));
                    source.setText(position == 0 ? getString(R.string.truck_type_3) : truckTypes[position]);
                    updateSearchState();
                }
            }
        }, rootView.findViewById(R.id.tv_truck_type), truckTypes, new ListPickerWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.findViewById(R.id.tv_truck_type).setSelected(false);
            }
        });
        truckLengths = getActivity().getResources().getStringArray(
                R.array.truck_lengths_array_with_all);
        // Labels are built index-for-index from truckLengths, so a picker position maps back to
        // the same array slot: "-1" shows the no-limit label, "0" the other label, and any other
        // value gets the meter suffix, so a value such as 6.8 is shown as 6.8米.
        List<String> lengths = new ArrayList<>();

        for (String length : truckLengths) {
            if ("-1".equals(length)) {
                lengths.add("不限");
            } else if ("0".equals(length)) {
                lengths.add("其他");
            } else {
                lengths.add(length + "米");
            }
        }

        truckLengthPicker =
                new ListPickerWindow(getActivity(), new ListPickerWindow.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (position >= 0) {
                            // Position 0 resets the label to the plain truck-length caption and
                            // the filter to "-1".
                            if (position == 0) {
                                TextView source = ((TextView) rootView.findViewById(R.id.tv_truck_length));
                                source.setText("车长");
                                truckLengthFilter = "-1";

                            } else if (position == truckLengths.length - 1) {
                                TextView source = ((TextView) rootView.findViewById(R.id.tv_truck_length));
                                source.setText("其他");
                                if (customLengthDialog == null) {
                                    customLengthDialog = new LengthInputDialog(getActivity(),
                                            new LengthInputDialog.OnLengthInputListener() {
                                        @Override
                                        public void onConfirm(String customLength) {
                                            // Empty input is handled like a cancel, leaving the
                                            // filter at "0".
                                            if (TextUtils.isEmpty(customLength)) {
                                                onCancel();
                                            } else {
                                                TextView reference = ((TextView) rootView.findViewById(R.id.tv_truck_length));
                                                reference.setText(customLength + "米");
                                                // Any other input is used as typed, so entering 12
                                                // shows 12米 and sends "12" as the length filter.
                                                truckLengthFilter = customLength;
                                            }
                                            updateSearchState();
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Cancelling keeps the other label and filters on "0".
                                            truckLengthFilter = "0";
                                            updateSearchState();
                                        }
                                    });

                                }
                                customLengthDialog.show();
                                return;
                            } else {
                                // Middle entries use the array value directly, as the label with
                                // the meter suffix and as the filter.
                                TextView reference =
                                        ((TextView) rootView.findViewById(R.id.tv_truck_length));
                                reference.setText(truckLengths[position] + "米");
                                truckLengthFilter = truckLengths[position];
                            }
                            updateSearchState();
                        }

                    }
                }, rootView.findViewById(R.id.tv_truck_length), lengths,
                        new ListPickerWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                rootView.findViewById(R.id.tv_truck_length).setSelected(false);
                            }
                        });

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // The title bar's right image is hidden and its text button is reused as the add button,
        // which is routed to onClick.
        rootView.findViewById(R.id.btn_title_right_img).setVisibility(View.INVISIBLE);
        Button titleRightButton = (Button) rootView.findViewById(R.id.btn_title_right_text);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText("添加");
        titleRightButton.setOnClickListener(this);
        listView = (LoadableListView) rootView.findViewById(R.id.list);
        driverAdapter =
                new DriverListAdapter(getActivity(), drivers);
        listView.setAdapter(driverAdapter);
        emptyView = rootView.findViewById(R.id.fl_empty);
        titleView.setText(R.string.locate_friend);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clicks on rows for which the adapter reports no item are ignored.
                if (parent.getAdapter() == null || parent.getAdapter().getItem(position) == null)
                    return;
                FriendInfo friendInfo = (FriendInfo) parent.getAdapter().getItem(position);
                // The tap is logged with the driver id and row position before the profile opens;
                // a JSON error only skips the log.
                try {
                    sendLookDriverLog(friendInfo.getId(), position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                long driverId = friendInfo.getId();
                DriverProfileActivity.launch(getActivity(), driverId, true, position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press offers deletion only for FriendInfo rows; returning true consumes the
                // event so the normal item click does not also fire.
                Object object = parent.getAdapter().getItem(position);
                if (object != null && object instanceof FriendInfo) {
                    FriendInfo friendInfo = (FriendInfo) object;
                    if (friendInfo != null) {
                        long driverId = friendInfo.getId();
                        confirmDelete(driverId);
                    }
                }
                return true;
            }
        });

        // Pull-to-refresh reloads from page 1, and reaching the footer requests the next page;
        // both read the current filter fields.
        listView.setHeaderViewListener(new LoadableListView.HeaderViewListener() {
            @Override
            public void onRefresh() {
                reloadDrivers();
            }
        });

        listView.setFootViewListener(new LoadableListView.FootViewListener() {
            @Override
            public void onLoadMore() {
                loadMoreDrivers();
            }
        });

        noFriendTipsImage = (ImageView) rootView.findViewById(R.id.img_no_friend_tips);
        addFriendTipsImage = (ImageView) rootView.findViewById(R.id.img_add_friend_tips);
        noSelectionLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_selection_friend);
    }


    private void loadMoreDrivers() {
        // The page is advanced before the request and rolled back in onFailure, so after a failed
        // page 3 request pageNo returns to 2 and the next load-more asks for page 3 again.
        pageNo++;
        TruckFieldRequest data = new TruckFieldRequest();
        data.setStart(startCode);
        data.setEnd(endCode);
        data.setTruckType(truckTypeFilter);
        data.setTruckLength(truckLengthFilter);
        // Pages hold 20 entries; reloadDrivers builds the same request shape.
        data.setCount(20);
        data.setPageNo(pageNo);
        ServiceFactory.create(TruckFieldApi.class)
                .queryDrivers(data)
                .enqueue(new NetworkCallback(getContext()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleResponse((TruckFieldResponse) response);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        listView.onRefreshComplete();
                        updateEmptyState();
                    }

                    protected void handleResponse(TruckFieldResponse data) {
                        // Results are appended to the existing rows; the footer is then hidden
                        // when the response's all value is 1 and otherwise set to load more.
                        drivers.addAll(data.getList());
                        driverAdapter.setData(drivers);
                        int all = data.getAll();
                        listView.onRefreshComplete();
                        if (all == 1) {
                            listView.setFootState(LoadableListView.STATE_HIDDEN);
                        } else {
                            listView.setFootState(LoadableListView.STATE_LOAD_MORE);
                        }
                        updateEmptyState();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // On failure the page number is rolled back, the error message is shown in
                        // a toast and the empty state is refreshed.
                        pageNo--;
                        ToastUtil.showToast(getActivity(), "刷新失败！[" + t.getMessage() + "]");
                        listView.onRefreshComplete();
                        updateEmptyState();
                    }
                })
        ;
    }

    private void updateSearchState() {
        // Both codes are resolved through CityManager; cities-specified mode is turned on for the
        // adapter only when both start and end have a depth of 2 or more, so depths 2 and 1 leave
        // it off.
        CityInfo startCity = CityManager.getInstance(getActivity()).getCity(startCode);
        CityInfo endCity = CityManager.getInstance(getActivity()).getCity(endCode);
        if (Integer.parseInt(startCity.getDeep()) >= 2 && Integer.parseInt(endCity.getDeep()) >= 2) {
            driverAdapter.setCitiesSpecified(true);
        } else {
            driverAdapter.setCitiesSpecified(false);
        }
        // Every filter change ends here, starting the list's refresh instead of querying directly.
        listView.startRefreshing();
    }

    public void sendLookDriverLog(long driverId, int position) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject json = new JSONObject();
        json.put("page_name", "my_caryard");
        json.put("element_id", "look_driver");
        json.put("event_type", "tap");
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        // Unlike the other events, this one also carries the driver id and the row index.
        json.put("driver_id", driverId);
        json.put("index", position);
        intent.putExtra("data", json.toString());
        getActivity().sendBroadcast(intent);
    }

    protected void confirmDelete(final long driverId) {
        // The negative button has no listener, so cancelling only dismisses the dialog; deletion
        // runs only from the positive button.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.confirm_to_delete_or_not)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDriver(driverId);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    protected void deleteDriver(long driverId) {
        requestDriverDelete(driverId);
    }

    public void requestDriverDelete(final long driverId) {
        // The request runs behind a loading dialog; on success the driver is removed from the
        // adapter by id without reloading the list.
        LoadingDialogHelper.create(getActivity(), "加载中...")
                .enqueue(DriverApi.deleteDriver(driverId), new NetworkCallback(getActivity()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleResponse((DeleteDriverResponse) response);
                    }

                    protected void handleResponse(DeleteDriverResponse data) {
                        driverAdapter.removeDriver(driverId);

                    }
                });

    }

    private void updateEmptyState() {
        // The refresh indicator is stopped first; the rest is skipped when the fragment is no
        // longer attached, since a network callback may arrive after the activity is gone.
        listView.onRefreshComplete();
        if (getActivity() == null) {
            return;
        }
        // A non-empty adapter hides the empty view; an empty one shows it with the no-selection
        // layout and hides both tip images.
        if (driverAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            addFriendTipsImage.setVisibility(View.GONE);
            noFriendTipsImage.setVisibility(View.GONE);
            noSelectionLayout.setVisibility(View.VISIBLE);
        }
    }

    private long getYesterdayMillis() {
        return System.currentTimeMillis() - 24 * 3600 * 1000;
    }

    private void reloadDrivers() {
        // A reload always restarts at page 1 and replaces the list contents, so rows from earlier
        // pages are dropped.
        pageNo = 1;
        TruckFieldRequest data = new TruckFieldRequest();
        data.setStart(startCode);
        data.setEnd(endCode);
        data.setTruckType(truckTypeFilter);
        data.setTruckLength(truckLengthFilter);
        data.setCount(20);
        data.setPageNo(pageNo);
        ServiceFactory.create(TruckFieldApi.class)
                .queryDrivers(data)
                .enqueue(new NetworkCallback(getContext()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleResponse((TruckFieldResponse) response);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }

                    protected void handleResponse(TruckFieldResponse data) {
                        // Clearing and refilling keeps the same list instance that the adapter
                        // holds.
                        drivers.clear();
                        drivers.addAll(data.getList());
                        driverAdapter.setData(drivers);
                        int all = data.getAll();
                        // An all value of 1 hides the footer; any other value enables load-more.
                        if (all != 1) {
                            listView.setFootState(LoadableListView.STATE_LOAD_MORE);
                        } else {
                            listView.setFootState(LoadableListView.STATE_HIDDEN);
                        }
                        updateEmptyState();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        super.onFailure(call, t);
                        // On failure the current rows are kept, the error text is shown in a toast
                        // and the empty state is refreshed.
                        ToastUtil.showToast(getActivity(), "刷新失败！[" + t.getMessage() + "]");
                        listView.onRefreshComplete();
                        updateEmptyState();
                    }
                })
        ;
    }

    private String getOwnerFilterClause() {
        return "_request_type not in(?,?) and _owner_id=? ";
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //生命周期

    /**
     * resume callback
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugUtil.d(logTag, "onResume");
        // Opens the analytics page session; the refresh started below re-queries the list every
        // time the fragment resumes.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
        listView.startRefreshing();
    }

    /**
     * pause callback
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugUtil.d(logTag, "onPause");
        // Page end is reported before the session pause, the reverse of the order used in
        // onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    /**
     * stop callback
     */
    @Override
    public void onStop() {
        DebugUtil.d(logTag, "onStop");
        super.onStop();
    }

    /**
     * destroy callback
     */
    @Override
    public void onDestroy() {
        DebugUtil.d(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each filter view opens its own picker, marks itself selected and dismisses the other
        // three pickers, so these clicks leave only one picker open.
        switch (v.getId()) {
            case R.id.tv_truck_type:
                truckTypePicker.show(true);
                v.setSelected(true);
                startCityPicker.dismiss();
                endCityPicker.dismiss();
                truckLengthPicker.dismiss();
                break;
            case R.id.tv_start:
                startCityPicker.show(true, false);
                v.setSelected(true);
                endCityPicker.dismiss();
                truckLengthPicker.dismiss();
                truckTypePicker.dismiss();
                break;
            case R.id.tv_end:
                endCityPicker.show(true, false);
                v.setSelected(true);
                startCityPicker.dismiss();
                truckLengthPicker.dismiss();
                truckTypePicker.dismiss();
                break;
            case R.id.tv_truck_length:
                truckLengthPicker.show(true);
                v.setSelected(true);
                startCityPicker.dismiss();
                endCityPicker.dismiss();
                truckTypePicker.dismiss();
                break;
            case R.id.btn_title_right_text:
                try {
                    // The add button is logged twice, as a broadcast and as an analytics event,
                    // before the add screen opens.
                    sendAddDriverLog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logEvent("add_park");
                openAddFlow();
                break;
            default:
                break;
        }
    }

    public void sendAddDriverLog() throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject json = new JSONObject();
        json.put("page_name", "my_caryard");
        json.put("element_id", "add_driver");
        json.put("event_type", "tap");
        json.put("request_id", "");
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        intent.putExtra("data", json.toString());
        getActivity().sendBroadcast(intent);
    }

    private void logEvent(String EVENT_NAME) {
        // Sends a named analytics event with the host activity as context.
        MobclickAgent.onEvent(getActivity(), EVENT_NAME);
    }

    /**
     * open add flow
     */
    private void openAddFlow() {
        openAddFriend();
    }

    public void openAddFriend() {
        Intent intent = new Intent().setClass(getActivity(),
                AddFriendActivity.class);
        // Started for a result so that onActivityResult can reload the list when the add screen
        // returns.
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugUtil.d(logTag, "onActvityResult");
        if (requestCode == REQUEST_CODE_ADD) {
            // A cancelled add shows a message only when the result carries user_type_error; any
            // other result, including RESULT_OK, reloads from page 1.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    if (data.getBooleanExtra("user_type_error", false)) {
                        ToastUtil.showMessage(getActivity().getString(R.string.alert_can_only_add_car_owner), getActivity());
                    }
                }
            } else {
                reloadDrivers();
            }
        } else if (requestCode == REQUEST_CODE_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                boolean need_refresh = data.getBooleanExtra("need_refresh", false);
                DebugUtil.d(logTag, "need_refresh:" + need_refresh);
                setNeedRefresh(need_refresh);
            }
        }

    }

    public void setNeedRefresh(boolean need_refresh) {
        this.needRefresh = need_refresh;
    }

    /**
     * Maps a truck-type picker position to the type code sent in queries: positions 1, 2 and 3
     * keep their value, 4 becomes 12, 5 becomes 9 and 6 becomes 7, while position 0 or any other
     * index gives -1, the no-filter value.
     */
    public int convertTruckTypeIndex(int index) {
        int type = -1;
        switch (index) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 12;
                break;
            case 5:
                type = 9;
                break;
            case 6:
                type = 7;
                break;
            default:
                break;
        }
        return type;
    }
}
