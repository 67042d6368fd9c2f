/*
 * Android Handler base that keeps its target only through a WeakReference and forwards each
 * message to disposeMessage while the target is still reachable; once the target is collected,
 * messages are dropped.
 */
package com.evmeto.logupload;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/***
 * 通过WeakReference处理Handler造成的内存泄漏
 */
public abstract class BaseHandler<T> extends Handler {

    private WeakReference<T> mWeakReference;

    public BaseHandler(T t) {
        mWeakReference = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = mWeakReference.get();
        if (t != null) {
            disposeMessage(t, msg);
        }
    }

    public abstract void disposeMessage(T t, Message msg);
}
