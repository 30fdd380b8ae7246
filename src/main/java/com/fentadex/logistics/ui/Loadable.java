package com.fentadex.logistics.ui;

/**
 * Something that shows a loading state while its content is fetched.
 */
public interface Loadable {

    void showLoading();

    void hideLoading();

    void setLoading(boolean loading);
}
