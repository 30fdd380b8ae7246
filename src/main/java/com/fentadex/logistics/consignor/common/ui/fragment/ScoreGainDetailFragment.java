/*
 * Lists the signed-in user's score gain records, read through a CursorLoader on
 * ScoreGainRecord.CONTENT_URI, filtered to _flag 1 and the current user id and ordered newest
 * first. The loader is created in onStart and destroyed in onStop under one id per instance. Every
 * finished or reset cursor is turned into records by RecordBatchStore and handed to setItems.
 * onResume also runs a ScoreGainDetailTask each time the fragment resumes. Each row shows the
 * title, the formatted gain time and a signed score coloured by its sign.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AppPrefs;
import app.model.ScoreGainRecord;
import app.provider.RecordBatchStore;
import app.util4.DateTimeHelper;
import app.util4.LoaderIds;

public class ScoreGainDetailFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Taken once from LoaderIds when the fragment is built, and reused for every initLoader and
     * destroyLoader call.
     */
    private int loaderId = LoaderIds.nextId();

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }

    @Override
    protected void bindItem(Object item, View view) {
        onRecordClick((ScoreGainRecord) item, view);
    }

    @Override
    protected View createItemView(Object item, View view) {
        return fillRecordView((ScoreGainRecord) item, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here rather than through super.onCreateView, and the list is
        // looked up by android.R.id.list.
        View rootView = inflater.inflate(R.layout.fragment_score_gain_detail, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText("积分明细");

        View backBtn = rootView.findViewById(R.id.btn_title_left_img);
        backBtn.setOnClickListener(new ScoreGainBackListener(this));

        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        // Adds a full-width spacer, 30 pixels high with a fixed grey background, as the list
        // header before any adapter is set.
        View view = new View(getActivity());
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 30));
        view.setBackgroundColor(Color.parseColor("#ffE6E7E7"));
        listView.addHeaderView(view);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity check skips loader setup when the fragment is not attached.
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().initLoader(loaderId, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecords();
    }

    private void loadRecords() {
        new ScoreGainDetailTask(this, getActivity()).execute();
    }

    /**
     * create the view when the dataset is empty.
     * You can override this method to create your preferred empty view or return null for no data view
     * Note: For 'ScoreGainDetail' is no need. so here i override it,then just return null
     *
     * @return an empty view or null
     */
    @Override
    public View createEmptyView() {
        return null;
    }

    protected View fillRecordView(ScoreGainRecord record, View view) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A fresh holder is made on every call. When a row is reused, that holder is replaced by
        // the one stored in the row's tag.
        GainDetailViewHolder holder = new GainDetailViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_gain_score, null);
            holder.actionView = (TextView) view.findViewById(R.id.tv_action);
            holder.scoreView = (TextView) view.findViewById(R.id.tv_score);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (GainDetailViewHolder) view.getTag();
        }

        holder.actionView.setText(record.getTitle());
        holder.timeView.setText(DateTimeHelper.getInstance(getActivity()).formatDateTime(record.getGainTime()));
        // Positive scores get a "+" prefix and green text, while zero and negative scores are
        // shown as they are in red. For example, 5 gives "+5", 0 gives "0" and -3 gives "-3".
        if (record.getScore() > 0) {
            holder.scoreView.setText("+" + record.getScore());
            holder.scoreView.setTextColor(Color.parseColor("#ff08c43d"));
        } else {
            holder.scoreView.setText("" + record.getScore());
            holder.scoreView.setTextColor(Color.parseColor("#fff00707"));
        }
        return view;
    }

    class GainDetailViewHolder {
        TextView actionView;
        TextView scoreView;
        TextView timeView;
    }

    protected void onRecordClick(ScoreGainRecord record, View view) {
        // implement in the subclass
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Selection arguments are the flag "1" and the user id as a string; for user 42 they are
        // {"1", "42"}.
        Uri baseUri = ScoreGainRecord.CONTENT_URI;
        return new CursorLoader(
                getActivity(),  // Parent activity context
                baseUri,        // Content to query
                null,     // All columns
                "_flag=? AND _owner_id=?",
                new String[]{"1", "" + AppPrefs.getUserId()},
                "_gain_time DESC ");        // Sort order
    }

    /**
     * Public entry point used by onLoadFinished; it only forwards the cursor to applyCursor.
     */
    public void handleCursor(Loader loader, Cursor data) {
        applyCursor(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        applyCursor((Cursor) null);
    }

    /**
     * A null cursor, such as the one onLoaderReset passes, replaces the list with an empty one.
     * Otherwise, RecordBatchStore converts the rows into records.
     */
    private void applyCursor(Cursor data) {
        if (data != null) {
            RecordBatchStore store = RecordBatchStore.getInstance();
            List<ScoreGainRecord> itemList = store.readGains(data);
            setItems(itemList);
        } else {
            setItems(new ArrayList<ScoreGainRecord>());
        }
    }

    /**
     * Destroying the loader here means the next onStart creates a new one, which runs the query
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().destroyLoader(loaderId);
        }
    }
}
