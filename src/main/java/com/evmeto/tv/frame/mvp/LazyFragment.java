/*
 * Base fragment on RxFragment. onCreateView inflates getLayoutId(), binds ButterKnife to the root
 * and can register on the RxBus. onViewCreated then calls initView, initListeners and initData in
 * that order. lazyLoad runs once at the first onResume. onDestroyView unbinds the views and clears
 * the tracked disposables, and most lifecycle callbacks log the class name.
 */
package com.evmeto.tv.frame.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Unbinder;

import app.bus.RxBusHolder;

import com.evmeto.tv.frame.kit.ButterKnifeUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Fragment抽象基类
 *
 */
public abstract class LazyFragment extends RxFragment implements LayoutProvider {

    /**
     * Created on the first addDisposable and cleared, not nulled, in onDestroyView, so it can take
     * new subscriptions after the view is recreated.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public void addDisposable(io.reactivex.disposables.Disposable disposables) {
        if (this.disposables == null) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        this.disposables.add(disposables);
    }

    /**
     * An instance field, so it survives view recreation and lazyLoad is not repeated when only the
     * view is rebuilt.
     */
    protected boolean firstResume = true;
    protected View rootView;
    protected Activity activity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // activity stays null when the context is not an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        Log.e("jdoe", "onAttach---" + getClass().getName());
    }

    // Fragment加载有一个规律,总是在Attach完毕后，构造加载View
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(this.getLayoutId(), container, false);
        // Binding here, before onViewCreated, lets initView use the bound fields.
        unbinder = ButterKnifeUtils.bindTo(this,rootView);
        if (isEventBusEnabled()) {
            RxBusHolder.getBus().register(this);
        }
        // 传递到onViewCreated中
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("jdoe", "onDestroy---" + getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("jdoe", "onDestroyView---" + getClass().getName());
        // unbinder is set only in onCreateView, so a subclass that skips super.onCreateView gets a
        // NullPointerException here.
        unbinder.unbind();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("jdoe", "onDetach---" + getClass().getName());
        // Cleared so the fragment holds no Activity reference after detaching.
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("jdoe", "onPause---" + getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first onResume comes after onViewCreated, so lazyLoad sees an initialised view.
        if(firstResume){
            lazyLoad();
            firstResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("jdoe", "onStart---" + getClass().getName());

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("jdoe", "onStop---" + getClass().getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
        this.initListeners();
        this.initData(savedInstanceState);
    }

    /**
     * 初始化Views
     */
    public void initView(View view) {
    }

    /**
     * 初始化事件监听器
     */
    public void initListeners() {
    }

    /**
     * Runs at most once per fragment instance, at the first onResume.
     */
    public void lazyLoad() {
    }

    /**
     * 初始化数据
     */
    public void initData(Bundle savedInstanceState) {
    }

    // 是否需要注册事件总线
    public boolean isEventBusEnabled() {
        return false;
    }
}
