package com.lorvonix.lib.im.sendpos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import java.util.List;

/**
 * 选点页的地点搜索：进入搜索时显示（选点页开始时隐藏着），选中一个地点后发出 SelectLocationEvent
 * 并退出搜索。搜索结果由 PoiSearchPresenter 给出。
 */
public class PoiSearchFragment extends Fragment implements PoiResultView {

    /** 搜索里选中的地点。 */
    public static class SelectLocationEvent {
        public final LatLng location;

        public SelectLocationEvent(LatLng location) {
            this.location = location;
        }
    }

    private final PoiSearchPresenter presenter = new PoiSearchPresenter();
    private PoiAdapter adapter;
    private TextView emptyView;
    private boolean searchMode = false;

    public static PoiSearchFragment newInstance() {
        return new PoiSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter.attachView(this);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        EditText keyword = new EditText(getActivity());
        keyword.setHint("搜索地点");
        keyword.setSingleLine(true);
        root.addView(keyword);
        emptyView = new TextView(getActivity());
        emptyView.setText("没有找到相关地点");
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        ListView list = new ListView(getActivity());
        adapter = new PoiAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new SelectLocationEvent(adapter.getItem(position).location));
                exitSearch();
            }
        });
        root.addView(list);
        return root;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void enterSearch() {
        searchMode = true;
        getFragmentManager().beginTransaction().show(this).commit();
    }

    public void exitSearch() {
        searchMode = false;
        getFragmentManager().beginTransaction().hide(this).commit();
    }

    public PoiSearchPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showPoiResults(List<PoiInfo> pois, boolean canLoadMore) {
        adapter.updateData(pois);
    }

    @Override
    public void appendPoiResults(List<PoiInfo> pois, boolean canLoadMore) {
        adapter.appendData(pois);
    }

    @Override
    public void stopRefreshing() {
    }

    @Override
    public void stopLoadingMore() {
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
