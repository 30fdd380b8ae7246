/*
 * Base for list screens whose rows come from a shared items list. The adapter reads items,
 * subclasses build each row in createItemView, and BaseListItemClickListener passes each tap to
 * bindItem with the tapped row's view. When getLayoutId returns 0 or less, a default layout is
 * used and its android.R.id.empty container is filled with createEmptyView, or with a plain text
 * view when that returns null. setItems replaces the contents and notifies the adapter; code that
 * edits getItems directly must call notifyDataChanged afterwards.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends ListFragment {

    private final String tag = "BLF";
    List items = new ArrayList();
    private BaseAdapter adapter = new ListItemAdapter();

    public BaseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        boolean custom = false;
        int resId = getLayoutId();
        // A subclass layout with a positive id gets no empty view injected; only the default
        // layout is filled.
        if (resId <= 0) {
            resId = R.layout.fragment_common_list;
            custom = true;
        }
        View rootView = inflater.inflate(resId, null);
        if (custom) {
            ViewGroup emptyLayout = (ViewGroup) rootView
                    .findViewById(android.R.id.empty);
            if (emptyLayout != null) {
                View view = createEmptyView();
                if (view != null) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    emptyLayout.addView(view);
                } else {
                    View emptyView = inflater.inflate(
                            R.layout.layout_empty_text_view, null);
                    emptyLayout.addView(emptyView);
                }
            }

        }

        return rootView;

    }

    protected abstract View createItemView(Object item, View convertView);

    protected abstract void bindItem(Object item, View convertView);

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and click listener are attached here, after the content view exists, because
        // getListView needs it.
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(
                new BaseListItemClickListener(this));
    }

    public void setItems(List objects) {
        // Clearing and copying keeps the same list instance that the adapter reads; a null
        // argument just empties the list.
        items.clear();
        if (objects != null) {
            items.addAll(objects);
        }

        adapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();

    }

    public List getItems() {
        return items;
    }

    public abstract View createEmptyView();

    class ListItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int index) {
            return items == null ? null : BaseListFragment.this.items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Rows are built only by createItemView; bindItem is not called here, so
            // createItemView must fill the row itself.
            Object item = items.get(index);
            return createItemView(item, convertView);
        }
    }
}
