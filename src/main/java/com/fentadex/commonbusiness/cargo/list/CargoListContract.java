package com.fentadex.commonbusiness.cargo.list;

import java.util.List;

import app.model.SubscribeMessage;

/**
 * Cargo list of one route: the list view and the presenter that pages the route's cargo with the
 * host's truck filters.
 */
public interface CargoListContract {

    interface View {
        /** firstPage replaces what the list shows; a later page is appended. */
        void showCargoes(List<SubscribeMessage> cargoes, boolean firstPage);

        void showError(String message);
    }

    interface Presenter {
        CargoFilterModel getFilterModel();

        void loadFirstPage();

        void loadNextPage();
    }
}
