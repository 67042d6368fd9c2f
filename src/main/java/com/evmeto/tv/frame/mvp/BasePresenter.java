/*
 * Holds its view through a WeakReference and owns a CompositeDisposable for its subscriptions.
 * attachView must run first, since it creates the container. After detachView both fields are
 * null, so addDisposable, clearDisposables and detachView throw until the next attachView, and
 * getView returns null.
 */
package com.evmeto.tv.frame.mvp;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends LayoutProvider> {

    private WeakReference<V> viewRef;
    private io.reactivex.disposables.CompositeDisposable disposables;


    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    public void attachView(V view) {
        this.viewRef = new WeakReference<>(view);
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void detachView() {
        // 1,Presenter中WeakReference View的Clear
        if (viewRef.get() != null) {
            viewRef.clear();
        }
        // 2,注册Rx的Clear
        disposables.clear();
        // 3,赋空，辅助GC标记回收
        disposables = null;
        viewRef = null;
    }

    protected V getView() {
        // Null when detached or when the view has been garbage-collected.
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /** The attached view under the short name the presenters also read it by. */
    protected V getV() {
        return getView();
    }

}
