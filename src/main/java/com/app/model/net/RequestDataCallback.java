package com.app.model.net;

import presenter.BasePresenter;

/**
 * Receives the answer of a request; dataCallback gets null when the request failed.
 */
public class RequestDataCallback<T> {
    public boolean showProgress;
    public boolean showToast;
    public BasePresenter basePresenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(boolean showProgress, boolean showToast, BasePresenter presenter) {
        this.showProgress = showProgress;
        this.showToast = showToast;
        this.basePresenter = presenter;
    }

    public void dataCallback(T obj) {
    }
}
