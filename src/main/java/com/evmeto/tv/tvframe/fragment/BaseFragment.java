package com.evmeto.tv.tvframe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.tv.tvframe.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older Java app's pages (the home tabs, the search tabs, the user pages). It inflates
 * the page's layout, binds its views and lets it set itself up, hands on EventBus events, and tells
 * the page when it first becomes visible, becomes visible again and is hidden, as a ViewPager
 * shows and hides it. The pages override these steps under several names (one set of names per
 * page), so each step is offered under each of them: the defaults do nothing.
 */
public abstract class BaseFragment extends Fragment {

    protected android.content.Context context;
    /** The page's requests and timers, and its presenters (each a Subscription of its loads), ended with its view. */
    protected final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    protected final rx.subscriptions.CompositeSubscription presenters = new rx.subscriptions.CompositeSubscription();
    protected final rx.subscriptions.CompositeSubscription requests = new rx.subscriptions.CompositeSubscription();
    /** The activity the page is attached to. */
    protected android.app.Activity activity;
    private Unbinder unbinder;
    private boolean viewCreated;
    private boolean firstVisibleDone;
    private boolean visible;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId() != 0 ? getLayoutId() : getContentViewLayoutId();
        return layout != 0 ? inflater.inflate(layout, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initViewsAndEvents();
        initViews();
        initData();
        init();
        viewCreated = true;
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    /** First visibility goes to the first-visible steps, later ones to the visible steps. */
    private void dispatchVisible(boolean isVisible) {
        if (isVisible == visible) {
            return;
        }
        visible = isVisible;
        if (isVisible) {
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstUserVisible();
                onLazyLoad();
            } else {
                onUserVisible();
            }
            onPrepareShow();
            onPageShow();
        } else {
            onUserInvisible();
            onHideHook();
            onPageHide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        onFragmentStop();
        onPageStop();
    }

    @Override
    public void onDestroyView() {
        onFragmentDestroyView();
        onReleaseHook();
        subscriptions.clear();
        presenters.clear();
        requests.clear();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        viewCreated = false;
        visible = false;
        firstVisibleDone = false;
        stateViewHelper = null;
        super.onDestroyView();
    }

    /** Every BaseEvent on the bus reaches the page on the main thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseEvent event) {
        onEventComing(event);
        handleEvent(event);
        onEvent(event);
        onPlayerEvent(event);
        onLoadStateChanged(event);
    }

    /** The page's loading, empty and error message; made when first shown. */
    protected com.evmeto.tv.tvframe.base.StateOverlay stateViewHelper;

    private void showState(boolean show, String message, View.OnClickListener retry) {
        if (stateViewHelper == null) {
            View root = getView();
            stateViewHelper = new com.evmeto.tv.tvframe.base.StateOverlay(root instanceof ViewGroup ? (ViewGroup) root : null);
        }
        stateViewHelper.show(show, message, retry);
    }

    /** A loading message over the page, or none. */
    protected void toggleLoading(boolean show, String message) {
        showState(show, message, null);
    }

    protected void toggleShowLoading(boolean show, String message) {
        toggleLoading(show, message);
    }

    /** The pages that call it give whether the loading message is to be hidden. */
    protected void updateProgressView(boolean hide, String message) {
        toggleLoading(!hide, message);
    }

    protected void setProgressDialogVisible(boolean show, String message) {
        toggleLoading(show, message);
    }

    /** An empty-state or error message over the page, or none; retry runs when it is clicked. */
    protected void toggleEmpty(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void toggleShowEmpty(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void toggleShowError(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void toggleNetworkError(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void showEmptyView(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void showErrorView(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void showEmptyLayout(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    protected void showErrorLayout(boolean show, String message, View.OnClickListener retry) {
        showState(show, message, retry);
    }

    /** Shows or hides the page's content view. */
    protected void showContentView(View content, boolean show) {
        if (content != null) {
            content.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void openActivity(Class<?> activity, Bundle extras) {
        android.content.Intent intent = new android.content.Intent(getActivity(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void goToActivity(Class<?> activity, Bundle extras) {
        openActivity(activity, extras);
    }

    /** Opens the screen for a result that comes back to this page's onActivityResult. */
    protected void launchActivityForResult(Class<?> activity, int requestCode, Bundle extras) {
        android.content.Intent intent = new android.content.Intent(getActivity(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Moves focus into the page, on its first focusable view. */
    public void requestDefaultFocus() {
        requestContentFocus();
    }

    public void requestContentFocus() {
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    /** Moves focus to where the page starts; by default as requestDefaultFocus. */
    public void requestInitFocus() {
        requestDefaultFocus();
    }

    /** A key the activity hands to the page; true when the page used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown2(keyCode, event) || onKeyDownEvent(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUpEvent(keyCode, event);
    }

    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUpEvent(int keyCode, KeyEvent event) {
        return false;
    }

    // ---- the steps a page fills in ----

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentViewLayoutId() {
        return 0;
    }

    protected void initViewsAndEvents() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void init() {
    }

    protected View getLoadingTargetView() {
        return null;
    }

    protected View getScrollView() {
        return null;
    }

    protected View getRootView() {
        return null;
    }

    protected View getContentView() {
        return null;
    }

    protected View createView() {
        return null;
    }

    protected void onEventComing(BaseEvent event) {
    }

    protected void handleEvent(BaseEvent event) {
    }

    protected void onEvent(BaseEvent event) {
    }

    protected void onPlayerEvent(BaseEvent event) {
    }

    protected void onLoadStateChanged(BaseEvent event) {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected boolean receivesEvents() {
        return false;
    }

    protected boolean usesEventBus() {
        return false;
    }

    protected boolean isEventRegistered() {
        return false;
    }

    protected boolean shouldLazyLoad() {
        return true;
    }

    protected boolean needsLazyLoad() {
        return true;
    }

    protected boolean isUseCache() {
        return false;
    }

    protected boolean isKeepAlive() {
        return false;
    }

    protected void onFirstUserVisible() {
    }

    protected void onLazyLoad() {
    }

    protected void onUserVisible() {
    }

    protected void onPrepareShow() {
    }

    protected void onPageShow() {
    }

    protected void onUserInvisible() {
    }

    protected void onHideHook() {
    }

    protected void onPageHide() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentStop() {
    }

    protected void onPageStop() {
    }

    protected void onFragmentDestroyView() {
    }

    protected void onReleaseHook() {
    }
}
