/*
 * Keeps one view reference for a presenter. The constructor attaches it and detachView sets it to
 * null, after which getView returns null. Callers check isViewAttached or call ensureViewAttached
 * before using the view.
 */
package com.dordeno.mobile.component.utils.mvp;

import app.ui.mvp.Presenter;
import app.ui.mvp.PresenterView;

public abstract class BaseController<T extends PresenterView> implements Presenter<T> {
    private T view;

    public BaseController(T t) {
        attachView(t);
    }

    @Override // app.ui.mvp.Presenter
    public void attachView(T t) {
        this.view = t;
    }

    @Override // app.ui.mvp.Presenter
    public void detachView() {
        this.view = null;
    }

    /**
     * Fails at once with ViewNotAttachedException when no view is held, for example after
     * detachView, instead of a null view failing later.
     */
    public void ensureViewAttached() {
        if (!isViewAttached()) {
            throw new ViewNotAttachedException();
        }
    }

    public T getView() {
        return this.view;
    }

    public boolean isViewAttached() {
        return this.view != null;
    }

    public static class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Controller.attachView(MvpView) before requesting data to the Controller");
        }
    }
}
