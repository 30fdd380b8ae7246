/*
 * A base activity that makes its presenter in onCreate, attaches itself to it as the view, and
 * detaches it in onDestroy; subclasses supply the presenter through createPresenter2.
 */
package com.lorvonix.lib.app.framework.view;

import android.os.Bundle;

import com.lorvonix.lib.app.framework.BaseActivity;

import mvp.BasePresenter;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseMvpView {

    public P presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.presenter = createPresenter2();
        // A null presenter stops creation here, so onDestroy and subclasses can use presenter
        // without null checks.
        if (this.presenter == null) {
            throw new NullPointerException("Presenter is null! Make sure that return a instance of BasePresenter in createPresenter()");
        }
        this.presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.detachView(false);
    }

    protected abstract P createPresenter2();
}
