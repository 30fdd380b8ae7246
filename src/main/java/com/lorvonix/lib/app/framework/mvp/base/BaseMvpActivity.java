/*
 * Keeps a presenter for the activity's lifetime: onCreate creates it once through createPresenter
 * and attaches this view, and onDestroy detaches it after the base class has logged the event.
 */
package com.lorvonix.lib.app.framework.mvp.base;

import android.os.Bundle;

import com.lorvonix.lib.app.framework.BaseActivity;

public abstract class BaseMvpActivity<P extends MvpPresenter> extends BaseActivity implements MvpView {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter already assigned before onCreate runs is reused, and createPresenter is then
        // not called.
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter is null! Make sure that return a instance of MvpPresenter in createPresenter()");
            }
        }
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    protected abstract P createPresenter();
}
