/*
 * Shows the signed-in user's frequent goods and lets the caller pick one or learn which were
 * deleted. The list is fed from two sources: a network load through FrequentGoodsManager, and a
 * CursorLoader over the local content provider. Both paths end in displayGoods, which creates the
 * adapter on the first call and only swaps data after that. Tapping a row returns that item with
 * RESULT_OK. Going back, by the hardware key or the title bar, returns RESULT_CANCELED with the
 * adapter's deleted list. The manager is active only between onResume and onPause, and page views
 * and row taps are logged through broadcasts.
 */
package com.fentadex.logistics.consignor.uis.frequentgoods;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import com.fentadex.logistics.consignor.model.UserSession;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.NetworkCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequentGoodsActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    /**
     * Page name sent in both the page-view and the republish log events.
     */
    public static final String PAGE_RECENT_PUBLISH = "recent_publish";

    public static final String EXTRA_FREQUENT_GOODS = "frequent_goods";
    /**
     * Key for the list of deleted goods returned when the page is closed without a selection.
     */
    public static final String EXTRA_DELETED_LIST = "fq_del_list";

    public static void start(Activity activity) {
        // Request code 0, so the picked goods or the deleted list reaches the caller's
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, FrequentGoodsActivity.class), 0);
    }


    private ListView             listView;
    private FrequentGoodsAdapter adapter;
    /**
     * Created with the activity; displayGoods passes this same instance to the adapter.
     */
    private FrequentGoodsManager goodsManager = new FrequentGoodsManager();
    private XwEmptyLayout emptyLayout;
    private Button        actionButton;


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activate in onResume, so the manager is inactive whenever the page is
        // paused.
        goodsManager.inactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        goodsManager.activate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_goods);
        listView = (ListView) findViewById(R.id.list_fq_goods);
        emptyLayout = (XwEmptyLayout) findViewById(R.id.empty_fq);

        final XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("常发货物");
        titlebar.setLeftBackListen(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnDeletedList();
            }
        });
        // Edit toggles the adapter's edit mode and swaps the label; nothing happens while the
        // adapter is still null, before any data has arrived.
        titlebar.setRightText("编辑", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != adapter) {
                    if (adapter.isEditing()) {
                        adapter.exitEditMode();
                        listView.postInvalidate();
                        // The same listener is passed again, so the button keeps toggling between
                        // the two modes.
                        titlebar.setRightText("编辑", this);
                    } else {
                        adapter.enterEditMode();
                        titlebar.setRightText("完成", this);
                    }
                }
            }
        });
        listView.setOnItemClickListener(this);
        try {
            logPageView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callbacks' hash code serves as the loader id, so initLoader reuses an existing
        // loader. The network load starts right after, so local rows may appear before or after
        // the server result.
        getSupportLoaderManager().initLoader(loaderCallbacks.hashCode(), null, loaderCallbacks);
        loadGoods();
    }

    private void loadGoods() {
        // The dialog shown here is dismissed in goodsCallback.onFinish.
        showLoading(getString(R.string.loading));
        goodsManager.load(goodsCallback);
    }

    private void returnSelectedGoods(FrequentGoods goods) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FREQUENT_GOODS, goods);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void returnDeletedList() {
        Intent intent = new Intent();
        if (null != adapter) {
            // The deleted list is attached only once an adapter exists; if nothing was loaded, the
            // result intent carries no list.
            intent.putParcelableArrayListExtra(EXTRA_DELETED_LIST, adapter.getDeletedList());
        }
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; returnDeletedList sets the result and finishes the page itself.
        returnDeletedList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so they are subtracted to get the adapter index.
        // For example, with one header, position 1 maps to item 0.
        FrequentGoods goods = adapter.getItem(position - listView.getHeaderViewsCount());
        if (goods != null) {
            try {
                logRepublish(goods.publishId, position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            returnSelectedGoods(goods);
        }
    }


    private NetworkCallback<FrequentGoodsManager.FrequentGoodsResult> goodsCallback
            = new NetworkCallback<FrequentGoodsManager.FrequentGoodsResult>() {
        @Override
        public void onSuccess(FrequentGoodsManager.FrequentGoodsResult result) {
            // A null or empty server list leaves the current rows, such as those from the local
            // cursor, on screen.
            if (ListUtil.isNotEmpty(result.getList())) {
                displayGoods(result.getList());
            }
        }

        @Override
        public void onError(Throwable t) {
            ErrorReporter.of(FrequentGoodsActivity.this).report(t);
            // Attaching the empty view makes the empty layout show when the list holds no items.
            listView.setEmptyView(emptyLayout);
        }

        @Override
        public void onFinish() {
            hideLoading();
        }

    };

    private void displayCursor(Cursor cursor) {
        List<FrequentGoods> goodsList = FrequentGoodsCursorParser.parse(cursor);
        displayGoods(goodsList);
    }

    private void displayGoods(List<FrequentGoods> goodsList) {
        // A null list is turned into an empty one, so the adapter always receives a list.
        if (null == goodsList) {
            goodsList = new ArrayList<FrequentGoods>();
        }
        if (null == adapter) {
            // Built lazily on the first data from either the network or the cursor.
            adapter = new FrequentGoodsAdapter(this, goodsManager);
            adapter.setDatas(goodsList);
            listView.setAdapter(adapter);
        } else {
            adapter.setDatas(goodsList);
            adapter.notifyDataSetChanged();
        }
        listView.setEmptyView(emptyLayout);
    }

    // Loads the current user's locally stored goods, newest first
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The user id is turned into a String because CursorLoader selection arguments are
            // strings.
            CursorLoader loader
                    = new CursorLoader(FrequentGoodsActivity.this, FrequentGoods.CONTENT_URI, null,
                    "_owner_id=?",
                    new String[]{UserSession.getUserId() + ""},
                    "_update_time DESC");
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The cursor is shown only when FrequentGoodsActivityChecker.isValid accepts this
            // activity.
            if (FrequentGoodsActivityChecker.isValid(FrequentGoodsActivity.this)) {
                displayCursor(cursor);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            displayCursor(null);
        }
    };

    private void logPageView() throws JSONException {
        // The event goes out as a broadcast with the common log action, and its JSON is serialized
        // into the "data" extra. The request and refer fields are sent as empty strings.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_RECENT_PUBLISH);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "pageview");
        data.put("event_type", "view");
        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    private void logRepublish(String publishId, int index) throws JSONException {
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_RECENT_PUBLISH);
        data.put("publish_id", publishId);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        // index is the raw list position, header views included.
        data.put("index", index);
        data.put("element_id", "republish");
        data.put("event_type", "tap");
        intent.putExtra("data", data.toString());
        sendBroadcast(intent);
    }

    private com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog loadingDialog;

    public void showLoading(String msg) {
        // A new dialog is built on each call and overwrites the field, so hideLoading dismisses
        // only the latest one. It cannot be cancelled by the user.
        loadingDialog = new com.lorvonix.lib.commonbusiness.ymmbase.ui.LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The dialog is null until showLoading has run once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }
}
