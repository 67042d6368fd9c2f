package com.evmeto.tv.android.mvp.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter of the older Java app that loads again on reload; its requests end when it is
 * unsubscribed (with the screen that holds it).
 */
public abstract class BasePresenter implements Subscription {

    protected final CompositeSubscription requests = new CompositeSubscription();

    public abstract void reload();

    @Override
    public void unsubscribe() {
        requests.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return requests.isUnsubscribed();
    }
}
