package com.evmeto.tv.tvframe.net;

import java.util.List;

/**
 * What a request of the older Java app reports: its start, one item or a list, a failure, its end.
 * The screens listen under several names for each of these, so each is told under all of them;
 * a screen overrides the ones it wants.
 */
public abstract class ResponseCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T item) {
    }

    public void onItem(T item) {
    }

    public void onSuccessList(List<T> list) {
    }

    public void onList(List<T> list) {
    }

    public void onListSuccess(List<T> list) {
    }

    public void onFailure(int code, String message) {
    }

    public void onError(int code, String message) {
    }

    public void onFinish() {
    }

    public void onComplete() {
    }

    /** Hands one item on under each of its names. */
    public final void deliver(T item) {
        onSuccess(item);
        onItem(item);
    }

    /** Hands a list on under each of its names. */
    public final void deliverList(List<T> list) {
        onSuccessList(list);
        onList(list);
        onListSuccess(list);
    }

    /** Hands a failure on under each of its names. */
    public final void fail(int code, String message) {
        onFailure(code, message);
        onError(code, message);
    }

    /** Ends the request under each of its names. */
    public final void finish() {
        onFinish();
        onComplete();
    }
}
