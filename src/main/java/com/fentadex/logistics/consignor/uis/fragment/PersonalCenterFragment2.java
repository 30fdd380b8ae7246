/*
 * Builds the consignor's personal center screen: a title bar, a grid of rows that open other
 * screens, a new-order dot, an auth badge and a child banner fragment. The screen's state comes
 * from three sources. Local loaders fill the user profile and the cached insurance app. Background
 * tasks sync the proxy list, account data and balance records. A broadcast receiver, active only
 * between onResume and onPause, refreshes the dot. Plugin rows open through the plugin manager
 * with per-plugin opener and listener objects. These read and write the package-visible fields
 * insuranceApp, proxyApp and rootView, so onCreateView must run before any callback touches views.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.AccountBalanceActivity;
import com.fentadex.logistics.consignor.common.ui.MyDealRecordsListActivity;
import com.fentadex.logistics.consignor.common.ui.ScoreMarketActivity;
import com.fentadex.logistics.consignor.common.ui.SettingsActivity;
import com.fentadex.logistics.consignor.uis.MileageActivity;
import com.fentadex.logistics.consignor.uis.MyTruckParkActivity;
import com.fentadex.logistics.consignor.uis.PersonalBaseInfoActivity;
import com.fentadex.logistics.consignor.uis.SearchActivity;
import com.fentadex.logistics.consignor.uis.VipPrivilegeActivity;

import app.auth.AuthSettings;
import app.model.AppPrefs;
import app.model.InnerApp;
import app.model.UserProfile;
import app.provider.OrderDao;
import app.util4.LoaderIds;
import app.util4.UiUtils;
import plugin.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own loader callback for the user profile and its own click listener for
 * every row.
 */
public class PersonalCenterFragment2 extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private BannerFragment childFragment;
    /**
     * Static, so it is shared by all instances. Once created it is never set back to null, so
     * showUpdatingToast shows a toast at most once per process.
     */
    private static Toast toast = null;
    public final static String PAGE_NAME = "user_center";
    private ImageView newOrderDot;

    /**
     * Cached plugin apps. The loader callbacks and the load and status tasks fill them in. While
     * one is null, a click syncs from the server before opening the plugin.
     */
    InnerApp insuranceApp = null;
    InnerApp proxyApp = null;

    boolean insuranceLoading = false;

    /**
     * Kept so that tasks finishing after onCreateView, and updateAuthFlag, can find views in the
     * inflated layout.
     */
    View rootView;
    /**
     * A separate callback object per loader lets each loader id use its own query, apart from the
     * user profile loader handled by the fragment itself.
     */
    private LoaderManager.LoaderCallbacks<Cursor> insuranceLoaderCallbacks = new InsuranceLoaderCallbacks(PersonalCenterFragment2.this);

    private LoaderManager.LoaderCallbacks<Cursor> proxyLoaderCallbacks = new ProxyLoaderCallbacks(PersonalCenterFragment2.this);

    /**
     * Shows the dot when the stored new-order flag is 1 or the order store has an active order.
     * INVISIBLE keeps the dot's space in the layout. newOrderDot is only assigned in onCreateView,
     * so this method needs the view to exist.
     */
    void updateNewOrderDot() {
        if (AppPrefs.getNewOrderInfoFlag() == 1 || OrderDao.getInstance().hasActiveOrder(getActivity())) {
            newOrderDot.setVisibility(View.VISIBLE);
        } else {
            newOrderDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created once per fragment, so the same instance is registered in onResume and unregistered
     * in onPause.
     */
    private BroadcastReceiver orderReceiver = new OrderBroadcastReceiver(PersonalCenterFragment2.this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts two loaders, each with an id from LoaderIds.nextId. The user profile loader
        // reports to this fragment, and the insurance loader reports to insuranceLoaderCallbacks.
        getLoaderManager().initLoader(LoaderIds.nextId(), null, this);
        getLoaderManager().initLoader(LoaderIds.nextId(), null, insuranceLoaderCallbacks);
        loadInviteMessage();
    }


    private void loadInviteMessage() {
        new InviteMessageFetchTask(PersonalCenterFragment2.this, getActivity()).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Registering here, paired with the unregister in onPause, keeps the dot updating only
        // while the screen is in front. The direct update afterwards picks up any order change
        // missed while paused.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fentadex.logistics.consignor.broadcast.new_order_info_comming");
        getActivity().registerReceiver(orderReceiver, filter);
        updateNewOrderDot();
    }

    /**
     * Broadcasts an analytics event as a JSON string in the "data" extra, with event type "view"
     * and element "pageView". trackClick builds the same record with the tapped element and event
     * type "tap". The JSON library can throw JSONException, which callers catch and print.
     */
    public void trackPageView() throws JSONException {
        Intent bintent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject data = new JSONObject();
        data.put("page_name", "user_center");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "pageView");
        data.put("event_type", "view");
        bintent.putExtra("data", data.toString());
        getActivity().sendBroadcast(bintent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        getActivity().unregisterReceiver(orderReceiver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the layout_ parameters on the layout's root element are
        // not applied.
        rootView = inflater.inflate(R.layout.fragment_personal_center_for_seller, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.tab_center_personal));
        rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.GONE);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.btn_title_right_img);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.ic_my_personal_info);
        imageView.setOnClickListener(this);
        newOrderDot = (ImageView) rootView.findViewById(R.id.img_new_order_info);
        ViewGroup myInfoLayout = (ViewGroup) rootView.findViewById(R.id.layout_my_info);
        myInfoLayout.setOnClickListener(this);
        ViewGroup systemLayout = (ViewGroup) rootView.findViewById(R.id.layout_system);
        systemLayout.setOnClickListener(this);
        rootView.findViewById(R.id.layout_search).setOnClickListener(this);
        rootView.findViewById(R.id.layout_my_truck_park).setOnClickListener(this);
        rootView.findViewById(R.id.layout_vip_own).setOnClickListener(this);
        rootView.findViewById(R.id.layout_mileage).setOnClickListener(this);
        rootView.findViewById(R.id.layout_score_market).setOnClickListener(this);
        rootView.findViewById(R.id.layout_buy_insurance).setOnClickListener(this);

        rootView.findViewById(R.id.layout_proxy).setOnClickListener(this);

        // The orders and account rows get click listeners only when the current user's avatar
        // authenticate flag is 1. Otherwise the whole account info block is hidden and those rows
        // cannot be clicked.
        if (AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 1) {
            rootView.findViewById(R.id.layout_my_orders).setOnClickListener(this);
            rootView.findViewById(R.id.layout_my_account).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.ll_my_account_info).setVisibility(View.GONE);
        }
        // Runs after newOrderDot is found above. fetchProxyStatus starts the task that may make
        // the proxy row visible once the proxy list is synced.
        updateNewOrderDot();
        fetchProxyStatus();
        // A banner already restored in the container is reused; otherwise a new one is made. refresh
        // reaches it through childFragment.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (existing instanceof BannerFragment) {
            childFragment = (BannerFragment) existing;
        } else {
            childFragment = new BannerFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_fragment_container, childFragment).show(childFragment).commit();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Most branches log a click first, then navigate. A JSONException from logging is printed
        // and does not stop the navigation.
        switch (v.getId()) {
            case R.id.layout_my_info: {
                try {
                    trackClick("profile");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), PersonalBaseInfoActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_vip_own: {
                // An auth status above 0 is needed for the VIP, search and score market screens.
                // Any other status opens the VIP upgrade page instead.
                if (AuthSettings.getInstance().getAuthStatus() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), VipPrivilegeActivity.class);
                    startActivity(intent);
                } else {
                    UiUtils.openVipUpgradePage(getActivity());
                }
            }
            break;
            case R.id.layout_buy_insurance: {
                try {
                    trackClick("insurance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                openInsurance();
            }
            break;
            case R.id.layout_my_truck_park: {
                try {
                    trackClick("my_caryard");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyTruckParkActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_search: {
                try {
                    trackClick("find_driver");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (AuthSettings.getInstance().getAuthStatus() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SearchActivity.class);
                    startActivity(intent);
                } else {
                    UiUtils.openVipUpgradePage(getActivity());
                }
            }
            break;
            case R.id.btn_title_right_img: {
                try {
                    trackClick("profile");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), PersonalBaseInfoActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_my_account: {
                try {
                    trackClick("my_account");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), AccountBalanceActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_my_orders: {
                try {
                    trackClick("deal_list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyDealRecordsListActivity.class);
                startActivity(intent);
                // The new-order flag is cleared once the records screen opens. The dot can still
                // stay visible if the order store reports an active order.
                AppPrefs.setNewOrderInfoFlag(0);
                updateNewOrderDot();
            }
            break;
            case R.id.layout_score_market: {
                try {
                    trackClick("my_points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (AuthSettings.getInstance().getAuthStatus() > 0) {
                    Intent intent = new Intent(getActivity(), ScoreMarketActivity.class);
                    startActivity(intent);
                } else {
                    UiUtils.openVipUpgradePage(getActivity());
                }
            }
            break;
            case R.id.layout_mileage: {
                try {
                    trackClick("calc_distance");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(new Intent().setClass(getActivity(), MileageActivity.class));
            }
            break;
            case R.id.layout_proxy: {
                // The proxy row logs no click and goes straight to openProxy.
                openProxy();
            }
            break;
            case R.id.layout_system: {
                try {
                    trackClick("more");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettingsActivity.class);
                // Started from the activity, so the result with request code 0 goes to the
                // activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 0);
            }
            break;
            default: {

            }
            break;
        }
    }

    private void fetchProxyStatus() {
        new ProxyStatusTask(PersonalCenterFragment2.this, getActivity()).execute();
    }

    /**
     * A cached proxy app opens at once. Otherwise ProxyLoadTask syncs from the server, rereads the
     * category and then calls showProxyPlugin itself.
     */
    private void openProxy() {
        if (proxyApp == null) {
            new ProxyLoadTask(PersonalCenterFragment2.this, getActivity()).execute();
        } else {
            showProxyPlugin();
        }
    }

    /**
     * Works like openProxy, using InsuranceLoadTask and insuranceApp.
     */
    private void openInsurance() {
        if (insuranceApp == null) {
            new InsuranceLoadTask(PersonalCenterFragment2.this, getActivity()).execute();
        } else {
            showInsurancePlugin();
        }
    }

    /**
     * The opener is set before openPlugin so that this launch uses the proxy opener. The dialog is
     * created but not shown; the listener shows and dismisses it. proxyApp must be non-null here.
     */
    void showProxyPlugin() {
        PluginManager launcher = PluginManager.getInstance(getActivity());
        launcher.setOpener(new ProxyPluginCallback(PersonalCenterFragment2.this));
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        launcher.openPlugin(proxyApp.toPluginConfig(), new PluginLoadCallback(PersonalCenterFragment2.this, dialog, launcher));
    }

    /**
     * Same sequence as showProxyPlugin, using the insurance opener, the insurance listener and
     * insuranceApp.
     */
    void showInsurancePlugin() {
        PluginManager launcher = PluginManager.getInstance(getActivity());
        launcher.setOpener(new InsurancePluginCallback(PersonalCenterFragment2.this));
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        launcher.openPlugin(insuranceApp.toPluginConfig(), new InsurancePluginLoadListener(PersonalCenterFragment2.this, dialog, launcher));
    }

    private void showUpdatingToast() {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), "正在更新保险数据...", Toast.LENGTH_LONG);
            toast.show();
        }
    }

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Loads the single user profile row whose _id equals the stored user id, passed as a
		// string argument. For example, user id 42 gives the selection argument "42".
		long userId = AppPrefs.getUserId();
		return new CursorLoader(getActivity(), UserProfile.CONTENT_URI, null, BaseColumns._ID + "=?", new String[] {
				userId + ""
		}, null);
	}

    /**
     * For example, trackClick("profile") broadcasts data whose element_id is "profile" and
     * event_type is "tap", with page_name "user_center" and empty request fields.
     */
    public void trackClick(String element) throws JSONException {
        Intent bintent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject data = new JSONObject();
        data.put("page_name", "user_center");
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", element);
        data.put("event_type", "tap");
        bintent.putExtra("data", data.toString());
        getActivity().sendBroadcast(bintent);
    }

	@Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		bindUser(cursor);
	}

    private void bindUser(Cursor cursor) {
        // Returns without changes on a null or empty cursor, or when it cannot move to the first
        // row. This is why onLoaderReset can pass null safely.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return;
        }
        UserProfile user = new UserProfile(cursor);

        updateAuthFlag(user);
    }

    private void updateAuthFlag(UserProfile profile) {
        // The auth badge shows only when the avatar authenticate flag is 1 and the auth status is
        // above 0. Visibility comes from these stored values.
        if (AppPrefs.getAvatarAuthenticateFlag(AppPrefs.getUserId()) == 1 && AuthSettings.getInstance().getAuthStatus() > 0) {
            rootView.findViewById(R.id.img_auth_flag).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.img_auth_flag).setVisibility(View.GONE);
        }
    }

	@Override
    public void onLoaderReset(Loader<Cursor> loader) {
        bindUser((Cursor) null);
	}

    /**
     * Logs a page view, refreshes the banner if onCreateView has already set childFragment, then
     * starts the session restore and the balance sync. The balance sync refreshes the new-order
     * dot when it finishes.
     */
    public void refresh(){
        try {
            trackPageView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(childFragment!=null)
            childFragment.refreshBanner();
        new AccountSyncTask(PersonalCenterFragment2.this,getActivity()).execute();
        new SyncAndRefreshTask(PersonalCenterFragment2.this,getActivity()).execute();
    }
}
