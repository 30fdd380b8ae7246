package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items. Subclasses only build the rows; buttons in a row report
 * their clicks through notifyBtnClick.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public interface OnItemBtnClickListener<T> {
        void onItemBtnClick(long rowId, int position, T item);
    }

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<T> datas = new ArrayList<>();
    private OnItemBtnClickListener<T> itemBtnClickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Replaces all items and refreshes the list.
     */
    public void setDatas(List<T> newDatas) {
        datas.clear();
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds items at the end; the caller refreshes the list.
     */
    public void append(List<T> moreDatas) {
        if (moreDatas != null) {
            datas.addAll(moreDatas);
        }
    }

    /**
     * Removes all items; the caller refreshes the list.
     */
    public void clear() {
        datas.clear();
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemBtnClickListener(OnItemBtnClickListener<T> listener) {
        this.itemBtnClickListener = listener;
    }

    protected void notifyBtnClick(long rowId, int position, T item) {
        if (itemBtnClickListener != null) {
            itemBtnClickListener.onItemBtnClick(rowId, position, item);
        }
    }
}
