package com.evmeto.tv.tvframe.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older Java app's screens. onCreate hands the intent's extras to the screen, sets its
 * layout and binds its views, then lets it set itself up; it then hands on EventBus events and
 * network changes. The screens override these steps under several names (one set of names per
 * screen), so each step is offered under each of them: the defaults do nothing.
 *
 * @param <P> the screen's presenter type, where it has one
 */
public abstract class BaseActivity<P> extends FragmentActivity {

    /** Settings a screen may give for its page. */
    public static class Config {
    }

    public static class PageConfig extends Config {
    }

    /** A screen's presenter. */
    public interface Presenter {
    }

    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    public enum NetworkMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    public enum TitleBarStyle {
        NONE, NORMAL, TRANSPARENT
    }

    protected Context mContext;
    protected Context context;
    protected P mPresenter;
    /** Requests and timers of the screen, ended when it is destroyed. */
    protected final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /** The screen's presenters (each a Subscription of its loads), ended when it is destroyed. */
    protected final rx.subscriptions.CompositeSubscription presenters = new rx.subscriptions.CompositeSubscription();
    private Unbinder unbinder;
    private NetworkUtils.NetworkState lastNetworkState;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkUtils.NetworkState state = NetworkUtils.getNetworkState(context);
            if (state == lastNetworkState) {
                return;
            }
            lastNetworkState = state;
            onNetworkStateChanged(state);
            onNetworkChanged(state);
            onEvent(state);
            if (state == NetworkUtils.NetworkState.NONE) {
                onNetworkDisConnect();
            } else {
                onNetworkConnected(state);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            initData(extras);
            initFromBundle(extras);
            parseArguments(extras);
            readExtras(extras);
        }
        onBeforeInit(savedInstanceState);
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        EventBus.getDefault().register(this);
        lastNetworkState = NetworkUtils.getNetworkState(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initViewsAndEvents();
        onSetupViews();
        initViews();
        initPage();
        initData();
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        presenters.unsubscribe();
        unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        onPageDetached();
        super.onDestroy();
    }

    /** Every BaseEvent on the bus reaches the screen on the main thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseEvent event) {
        onEventComming(event);
        onMessageEvent(event);
        onEvent(event);
        onHeaderAttached(event);
    }

    private StateOverlay stateOverlay;

    private StateOverlay stateOverlay() {
        if (stateOverlay == null) {
            stateOverlay = new StateOverlay((android.view.ViewGroup) findViewById(android.R.id.content));
        }
        return stateOverlay;
    }

    /** The screens that call it give whether the loading message is to be hidden. */
    protected void showProgress(boolean hide, String message) {
        setLoading(!hide, message);
    }

    /** A loading message over the screen, or none. */
    protected void setLoading(boolean show, String message) {
        stateOverlay().show(show, message, null);
    }

    /** An empty-state message over the screen, or none; retry runs when it is clicked. */
    protected void showStateView(boolean show, String message, View.OnClickListener retry) {
        stateOverlay().show(show, message, retry);
    }

    protected void showErrorView(boolean show, String message, View.OnClickListener retry) {
        stateOverlay().show(show, message, retry);
    }

    /** Hides the soft keyboard from the given view, or from the focused one when it is null. */
    public void hideKeyBoard(View view) {
        View target = view != null ? view : getCurrentFocus();
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (target != null && imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    protected void launchForResult(Class<?> activity, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void launchActivity(Class<?> activity, int requestCode, Bundle extras) {
        launchForResult(activity, requestCode, extras);
    }

    /** Starts another screen of the app. */
    protected void launch(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    protected void launch(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    // ---- the steps a screen fills in ----

    protected abstract int getLayoutId();

    protected void initData(Bundle extras) {
    }

    protected void initFromBundle(Bundle extras) {
    }

    protected void parseArguments(Bundle extras) {
    }

    protected void readExtras(Bundle extras) {
    }

    protected void onBeforeInit(Bundle savedInstanceState) {
    }

    protected void initViewsAndEvents() {
    }

    protected void onSetupViews() {
    }

    protected void initViews() {
    }

    protected void initPage() {
    }

    protected void initData() {
    }

    protected void onPageDetached() {
    }

    protected View getContentView() {
        return null;
    }

    protected View getLoadingTargetView() {
        return null;
    }

    protected View getCustomView() {
        return null;
    }

    protected View createHeaderView() {
        return null;
    }

    protected View getRootView() {
        return null;
    }

    protected void onEventComming(BaseEvent event) {
    }

    protected void onMessageEvent(BaseEvent event) {
    }

    protected void onEvent(BaseEvent event) {
    }

    protected void onHeaderAttached(BaseEvent event) {
    }

    protected void onNetworkStateChanged(NetworkUtils.NetworkState state) {
    }

    protected void onNetworkChanged(NetworkUtils.NetworkState state) {
    }

    protected void onEvent(NetworkUtils.NetworkState state) {
    }

    protected void onNetworkConnected(NetworkUtils.NetworkState state) {
    }

    protected void onNetworkDisConnect() {
    }

    protected void onRetry() {
    }

    protected void onReload() {
    }

    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /** A TransitionMode or NetworkMode, as the screen names it. */
    protected Object getOverridePendingTransitionMode() {
        return null;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isBindViewEventBusHere() {
        return false;
    }

    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isNetworkMonitored() {
        return true;
    }

    protected boolean isTransparent() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isTopBarVisible() {
        return false;
    }

    protected boolean isLoadingEnabled() {
        return false;
    }

    protected boolean needsLoginCheck() {
        return false;
    }

    protected boolean shouldRetainState() {
        return false;
    }

    protected boolean shouldInterceptBack() {
        return false;
    }

    protected Config getConfig() {
        return null;
    }

    protected Config createConfig() {
        return null;
    }

    protected PageConfig getPageConfig() {
        return null;
    }

    protected Presenter createPresenter() {
        return null;
    }

    protected TitleBarStyle getTitleBarStyle() {
        return TitleBarStyle.NONE;
    }
}
