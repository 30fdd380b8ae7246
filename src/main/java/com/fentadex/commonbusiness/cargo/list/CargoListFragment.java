package com.fentadex.commonbusiness.cargo.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.adapter.SubscribeCargoAdapter;
import app.model.SubscribeMessage;
import com.fentadex.logistics.consignor.R;

/**
 * The cargo of one route as a list. Its presenter loads the first page once the view is there,
 * and the next page when the list is scrolled to its end after a full page.
 */
public class CargoListFragment extends Fragment implements CargoListContract.View {
    private static final int PAGE_SIZE = 10;

    private CargoListContract.Presenter presenter;
    private SubscribeCargoAdapter adapter;
    private TextView emptyView;
    private boolean hasMore;
    private boolean loading;

    public void setPresenter(CargoListContract.Presenter presenter) {
        this.presenter = presenter;
        if (getView() != null) {
            load(true);
        }
    }

    public CargoListContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cargo_list, container, false);
        ListView list = (ListView) root.findViewById(R.id.lv_cargo_list);
        emptyView = (TextView) root.findViewById(R.id.tv_cargo_empty);
        adapter = new SubscribeCargoAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (hasMore && !loading && total > 0 && first + visible >= total) {
                    load(false);
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            load(true);
        }
    }

    private void load(boolean firstPage) {
        loading = true;
        if (firstPage) {
            presenter.loadFirstPage();
        } else {
            presenter.loadNextPage();
        }
    }

    @Override
    public void showCargoes(List<SubscribeMessage> cargoes, boolean firstPage) {
        loading = false;
        if (adapter == null) {
            return;
        }
        if (firstPage) {
            adapter.setItems(cargoes);
        } else {
            adapter.appendItems(cargoes);
        }
        hasMore = cargoes.size() >= PAGE_SIZE;
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String message) {
        loading = false;
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
