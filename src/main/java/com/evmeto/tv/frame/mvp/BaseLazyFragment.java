/*
 * Adds attach and detach hooks around LazyFragment and unregisters from the RxBus in
 * onDestroyView. This mirrors the registration LazyFragment makes in onCreateView when
 * isEventBusEnabled returns true.
 */
package com.evmeto.tv.frame.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.bus.RxBusHolder;

/**
 * 统一处理EventBus
 *
 */
public abstract class BaseLazyFragment<P> extends LazyFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so LazyFragment's activity field is already set when the hook
        // runs.
        onFragmentAttached();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must return the same value it returned in onCreateView so registration and
        // unregistration stay paired.
        if (isEventBusEnabled()) {
            RxBusHolder.getBus().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentDetached();
    }

    // 是否使用EventBus,统一管理
    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    protected void onFragmentAttached() {
    }

    protected void onFragmentDetached() {
    }
}
