/*
 * Shows the signed-in user's score exchange history. A CursorLoader on
 * ScoreGoodsBought.CONTENT_URI, filtered to _flag 1 and the current user id and sorted by bought
 * time newest first, feeds RecordBatchStore.readPurchases and then setItems. The base class builds
 * the root view, and onCreateView then sets the title text and the back button listener on it. The
 * loader lives from onStart to onStop under one id per instance, and onResume starts a
 * ScoreGoodsBoughtTask each time. Each row shows a picture, the title, the score price without its
 * sign and the formatted purchase time.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableImageView;

import java.util.List;

import app.model.AppPrefs;
import app.model.ScoreGoodsBought;
import app.provider.RecordBatchStore;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

public class ScoreGoodsBoughtFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }

    @Override
    protected void bindItem(Object item, View view) {
        onRecordClick((ScoreGoodsBought) item, view);
    }

    @Override
    protected View createItemView(Object item, View view) {
        return fillRecordView((ScoreGoodsBought) item, view);
    }

    @Override
    protected int getLayoutId() {
        // Supplies this fragment's layout in place of the base one; onCreateView looks up the
        // title and back button in the root that super.onCreateView returns.
        return R.layout.fragment_score_bought_record;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText("兑换记录");

        View backBtn = rootView.findViewById(R.id.btn_title_left_img);
        backBtn.setOnClickListener(new ScoreGoodsBoughtBackListener(this));
        // No list header is added here, unlike in the gain detail list.
        return rootView;
    }


    /**
     * create the view when the dataset is empty.
     * You can override this method to create your preferred empty view or return null for no data view
     * Note: For 'ScoreGoodsBought' is no need. so here i override it,then just return null
     *
     * @return an empty view or null
     */
    @Override
    public View createEmptyView() {
        return null;
    }

    /**
     * Cached in each row's tag, so a reused row skips the findViewById lookups.
     */
    class GoodsBoughtViewHolder {
        TextView nameView;
        TextView scoreView;
        LoadableImageView imageView;
        Button buyButton;
        TextView timeView;
    }

    private final int mLoaderId = LoaderIds.nextId();

    @Override
    public void onStart() {
        super.onStart();
        // The loader destroyed at stop is created again under the same id.
        getActivity().getSupportLoaderManager().initLoader(mLoaderId, null, this);
    }

    @Override
    public void onStop() {
        // The loader is destroyed before super.onStop, so the next onStart creates a new loader
        // and the query runs again.
        getActivity().getSupportLoaderManager().destroyLoader(mLoaderId);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    /**
     * Each onResume starts a new task, alongside the loader that onStart set up.
     */
    private void loadRecords() {
        new ScoreGoodsBoughtTask(this, getActivity()).execute();
    }

    protected View fillRecordView(ScoreGoodsBought record, View view) {
        GoodsBoughtViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            holder = new GoodsBoughtViewHolder();
            view = inflater.inflate(R.layout.list_item_score_goods_bought, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.scoreView = (TextView) view.findViewById(R.id.tv_score_price);
            holder.imageView = (LoadableImageView) view.findViewById(R.id.img_goods);
            holder.buyButton = (Button) view.findViewById(R.id.btn_buy);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (GoodsBoughtViewHolder) view.getTag();
        }
        // The picture path is appended to the file server base URL. When there is no picture,
        // setUrl is not called for this row.
        if (!TextUtils.isEmpty(record.getPicture())) {
            holder.imageView.setUrl(AppPrefs.getFileServerUrl() + record.getPicture());
        }
        holder.nameView.setText(record.getTitle());
        // Math.abs drops the sign, so a price of -200 is shown as "200分".
        holder.scoreView.setText(Math.abs(record.getScorePrice()) + "分");
        holder.timeView.setText(DateTimeHelper.getInstance(getActivity()).formatDateTime(record.getBoughtTime()));
        return view;
    }


    /**
     * Empty hook that bindItem calls for each record; a subclass overrides it to react.
     */
    protected void onRecordClick(ScoreGoodsBought record, View view) {
        // implement in the subclass
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Selection arguments follow the same pattern as the gain list: {"1", user id as a
        // string}.
        Uri baseUri = ScoreGoodsBought.CONTENT_URI;
        return new CursorLoader(
                getActivity(),           // Parent activity context
                baseUri,                    // Content to query
                null,                 // All columns
                "_flag=? AND _owner_id=?",
                new String[]{"1", "" + AppPrefs.getUserId()},
                "_bought_time DESC");        // Sort order
    }

    public void handleCursor(Loader loader, Cursor data) {
        applyCursor(data);
    }

    /**
     * Converts the cursor rows through RecordBatchStore and replaces the list items with the
     * result.
     */
    private void applyCursor(Cursor data) {
        RecordBatchStore store = RecordBatchStore.getInstance();
        List<ScoreGoodsBought> itemList = store.readPurchases(data);
        setItems(itemList);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        applyCursor((Cursor) null);
    }

}
