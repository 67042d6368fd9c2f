/*
 * Runs the TV home screen: four content pages in a view pager under a tab indicator, a top bar of
 * refresh, search, history, user and settings buttons, and a preview video view. Remote keys are
 * routed by shared focus flags: while isFocusOnPage is set the current fragment receives key
 * events, otherwise the activity moves focus between indicator, top bar and pages itself. The
 * indicator's current index and the pager's current item are kept equal by onPageSelected and
 * onTabSelected, and fragments are looked up by that index. Back on the first tab opens an exit
 * dialog that can also start a room.
 */
package com.evmeto.tv.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.SearchPagerAdapter;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.RecoRoomBean;
import com.evmeto.tv.android.fragment.CategoryFragment;
import com.evmeto.tv.android.fragment.FollowFragment;
import com.evmeto.tv.android.fragment.LiveFragment;
import com.evmeto.tv.android.fragment.RecoFragment;
import com.evmeto.tv.android.framework.presenter.HomePresenter;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.CusViewPager;
import com.evmeto.tv.android.view.ExitDialog;
import com.evmeto.tv.android.view.pager.PageTransformer;
import com.evmeto.tv.android.view.pager.ViewPagerUtils;
import com.evmeto.tv.android.view.indicator.TabIndicator;
import com.evmeto.tv.android.view.widget.PreVideoView;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, ExitDialog.ExitCallback, ExitDialog.BackCallback , TabIndicator.OnTabChangeListener,
        TabIndicator.OnTabClickListener, TabIndicator.OnTabFocusChangeListener, TabIndicator.OnTabRedViewBackKeyListener {

    private static final String TAG = "MainActivity";

    /**
     * Request code for the user screen; onActivityResult reacts only to results carrying this
     * code.
     */
    private static final int REQUEST_CODE_USER = 1001;

    /**
     * Holds the pages in tab order (0 reco, 1 live, 2 follow, 3 category); the index switches in
     * refreshByMenu, onKeyUp and dispatchFragmentFocus assume this order.
     */
    private ArrayList<BaseFragment> mPageFragments;

    @BindView(R.id.main_root)
    FrameLayout mainRootLayout;

    // ***** Focus and Visiblity *****
    private int focusOnIndicatorIndex = -1;
    /**
     * While true, postDelayedTabEvent posts nothing; it is changed only through
     * setTabSwitchLocked.
     */
    private boolean isTabSwitchLocked = false;
    /**
     * Set when Down moves focus into a page; onKeyDown then hands keys to that fragment, and
     * clearPageFocus resets it.
     */
    private boolean isFocusOnPage = false;
    private boolean isFocusOnIndicator = false;
    /**
     * True while any top-bar button has focus; it turns Down into a no-op, suppresses the Menu
     * refresh and keeps suspend-view tips from starting.
     */
    private boolean isFocusOnRightBar = false;
    /**
     * True only while the settings button has focus; handleRightKey then consumes Right so focus
     * stays on it.
     */
    private boolean mLastFocusView = false;
    /**
     * Lets onWindowFocusChanged place the initial focus just once.
     */
    private boolean isInitFocus = true;
    /**
     * Set by onActivityResult and consumed once by requestUserFocus.
     */
    private boolean isRefreshUserFocus = false;
    /**
     * Set when the pager settles on the first tab with focus off the page; this class never sets
     * it back to false.
     */
    public boolean isScrollIdle = false;

    HomePresenter homePresenter;

    // ***** Data for ExitDialog *****
    private ExitDialog exitDialog;
    /**
     * The same instances stored in mPageFragments, kept for calls to page-specific methods.
     */
    private RecoFragment recoFragment;
    private LiveFragment liveFragment;
    private FollowFragment followFragment;
    private CategoryFragment categoryFragment;

    @BindView(R.id.main_view_pager)
    CusViewPager mainViewPager;
    @BindView(R.id.main_indicator)
    TabIndicator mainTabIndicator;
    @BindView(R.id.main_top_refresh_rl)
    RelativeLayout mainTopRefreshRl;
    @BindView(R.id.main_top_search_rl)
    RelativeLayout mainTopSearchRl;
    @BindView(R.id.main_top_history_rl)
    RelativeLayout mainTopHistoryRl;
    @BindView(R.id.main_top_user_rl)
    RelativeLayout mainTopUserRl;
    @BindView(R.id.main_top_settings_rl)
    RelativeLayout mainTopSettingsRl;

    @BindView(R.id.prevideo_view)
    PreVideoView preVideoView;

    /**
     * Mirror of the last ViewPager scroll state, public so other classes can read it.
     */
    public int scrollState = 0;

    /**
     * Per-page permission for Down to move focus into the page, written from outside; when false,
     * handleDownKey consumes Down and focus stays on the indicator.
     */
    public boolean recoCanMoveDown = true;
    public boolean liveCanMoveDown = true;
    public boolean followCanMoveDown = true;
    public boolean cateCanMoveDown = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    /**
     * Order matters: initTabFocus creates exitDialog before bindListeners registers callbacks on
     * it, so swapping the two calls would dereference a null dialog.
     */
    @Override
    protected void initViews() {
        initTabFocus();
        bindListeners();
        initFragments();
        initHomePresenter();
    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void onNetworkStateChanged(NetworkUtils.NetworkState networkState) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    protected boolean isTopBarVisible() {
        return true;
    }

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected PageConfig getPageConfig() {
        return null;
    }

    public boolean isTabSwitchLocked() {
        return isTabSwitchLocked;
    }

    public void setTabSwitchLocked(boolean isTabLocked) {
        this.isTabSwitchLocked = isTabLocked;
    }

    public TabIndicator getMainTabIndicator() {
        return mainTabIndicator;
    }

    //*************** 以下大部分是焦点处理方法 ***************


    private void bindListeners() {
        // The activity is the single listener for all of these and tells the top-bar buttons apart
        // by view id in onClick and onFocusChange.
        mainTabIndicator.setOnTabChangeListener(this);
        mainTabIndicator.setOnTabClickListener(this);
        mainTabIndicator.setOnTabFocusChangeListener(this);
        mainTabIndicator.setOnTabRedViewBackKeyListener(this);

        mainTopRefreshRl.setOnClickListener(this);
        mainTopSearchRl.setOnClickListener(this);
        mainTopHistoryRl.setOnClickListener(this);
        mainTopUserRl.setOnClickListener(this);
        mainTopSettingsRl.setOnClickListener(this);

        mainTopRefreshRl.setOnFocusChangeListener(this);
        mainTopSearchRl.setOnFocusChangeListener(this);
        mainTopHistoryRl.setOnFocusChangeListener(this);
        mainTopUserRl.setOnFocusChangeListener(this);
        mainTopSettingsRl.setOnFocusChangeListener(this);
        exitDialog.setExitCallback((ExitDialog.ExitCallback) this);
        exitDialog.setBackCallback((ExitDialog.BackCallback) this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void initTabFocus() {
        // Left from the refresh button jumps to the indicator's fourth tab, but only when the
        // indicator reports at least four ids; with fewer, the default focus search applies. The
        // pager itself is made unfocusable, and focus enters pages only through handleDownKey and
        // onPageSelected.
        mainTabIndicator.setRightExternalFocusViewId(R.id.main_top_refresh_rl);
        if (null != mainTabIndicator.getIds() && 3 < mainTabIndicator.getIds().length) {
            mainTopRefreshRl.setNextFocusLeftId(mainTabIndicator.getIds()[3]);
        }
        exitDialog = new ExitDialog(this);
        mainViewPager.setFocusable(false);
        mainViewPager.setPageTransformer(true, new PageTransformer());
        ViewPagerUtils.setup(mainViewPager);
    }

    private void initFragments() {
        // Clearing a list left by an earlier call keeps pages from being added twice.
        if (mPageFragments == null) mPageFragments = new ArrayList<BaseFragment>();
        else mPageFragments.clear();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        recoFragment = new RecoFragment();
        liveFragment = new LiveFragment();
        followFragment = new FollowFragment();
        categoryFragment = new CategoryFragment();
        mPageFragments.add(recoFragment);
        mPageFragments.add(liveFragment);
        mPageFragments.add(followFragment);
        mPageFragments.add(categoryFragment);
        ft.commitAllowingStateLoss();
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(fm, mPageFragments);
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.addOnPageChangeListener(pageChangeListener);
        mainViewPager.setCurrentItem(0);
        // With four pages the limit is 3, so every page stays loaded whichever tab is current.
        mainViewPager.setOffscreenPageLimit(mPageFragments.size() - 1);
        mainViewPager.setCanmove(false);
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator in step with both swipes and programmatic page changes.
            mainTabIndicator.setCurrentIndex(position);
            // If focus was inside a page it follows into the new page's default view; otherwise
            // the indicator takes focus.
            if (isFocusOnPage) {
                mainTabIndicator.setCurrentIndex(position);
                mainTabIndicator.leaveFocus();
                BaseFragment baseFragment = mPageFragments.get(mainTabIndicator.getCurrentIndex());
                baseFragment.requestDefaultFocus();
            } else {
                mainTabIndicator.takeFocus();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            switch (state) {
                // Only the settled state is acted on: the reload armed by the refresh button, and
                // the delayed follow-tab event.
                case ViewPager.SCROLL_STATE_IDLE:
                    if (!isFocusOnPage && mainTabIndicator.getCurrentIndex() == 0) {
                        onScrollIdle();
                    }
                    postDelayedTabEvent();
                    break;
            }
        }
    };

    /**
     * 停在第三个页签（关注）200 毫秒后，若页签未被锁定，则发送页签事件
     */
    private void postDelayedTabEvent() {
        // The tab and lock are checked when the timer fires, not when the pager settled; settling
        // on tab 2 and moving to tab 3 within 200 ms drops the event. The BaseEvent with code 4105
        // and an empty payload goes to the default EventBus.
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(final Long aLong) {
                if (mainTabIndicator != null && mainTabIndicator.getCurrentIndex() == 2 && !isTabSwitchLocked) {
                    EventBus.getDefault().post(new BaseEvent(4105, ""));
                }
            }
        });
    }

    /**
     * Returns focus from page content to the indicator's current tab; used after Menu refreshes,
     * Back handling and when the preview window is closed.
     */
    public void clearPageFocus() {
        isFocusOnPage = false;
        int curIndex = mainTabIndicator.getCurrentIndex();
        mainTabIndicator.focusTab(curIndex);
    }

    private boolean refreshTag = true;

    /**
     * refreshTag is a one-shot trigger: it starts true, so ordinary idles only set isScrollIdle. A
     * refresh-button click clears it and selects page 0; the next idle on tab 0 with focus off the
     * page reloads the reco, live and follow pages and sets it again. The category page is not
     * reloaded here.
     */
    private void onScrollIdle() {
        isScrollIdle = true;
        if (refreshTag) return;
        refreshTag = true;
        if (recoFragment != null) {
            recoFragment.loadData();
        }
        if (liveFragment != null) {
            liveFragment.reload();
        }
        if (followFragment != null) {
            followFragment.setTabType("default");
            followFragment.refresh(false);
        }
    }

    /**
     * 按下菜单键 刷新当前fragment
     */
    private boolean refreshByMenu() {
        // Each case refreshes only the current page and then returns focus to the indicator; an
        // index outside 0..3 reports the key as unhandled, a value onKeyUp does not use.
        boolean isEventAlreadyHandled = true;
        switch (mainTabIndicator.getCurrentIndex()) {
            case 0:
                recoFragment.loadData();
                clearPageFocus();
                break;
            case 1:
                // Only the live page gets pendingRefresh set before its reload.
                liveFragment.pendingRefresh = true;
                liveFragment.reload();
                clearPageFocus();
                break;
            case 2:
                followFragment.setTabType("default");
                followFragment.refresh(true);
                clearPageFocus();
                break;
            case 3:
                categoryFragment.reloadAfterFirstLevel();
                clearPageFocus();
                break;
            default:
                isEventAlreadyHandled = false;
        }
        return isEventAlreadyHandled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_top_refresh_rl:
                // The refresh button does not reload directly: clearing refreshTag arms
                // onScrollIdle, which runs once the pager settles on page 0.
                refreshTag = false;
                mainViewPager.setCurrentItem(0);
                break;
            case R.id.main_top_search_rl:
                launch(SearchActivity.class);
                break;
            case R.id.main_top_history_rl:
                launch(HistoryActivity.class);
                break;
            case R.id.main_top_user_rl:
                // Passes "isrefeash" to the user screen and waits for its result under
                // REQUEST_CODE_USER.
                Bundle b = new Bundle();
                b.putBoolean("isrefeash", true);
                launchForResult(UserActivity.class, REQUEST_CODE_USER, b);
                break;
            case R.id.main_top_settings_rl:
                launch(SettingActivity.class);
                break;
        }
    }

    /**
     * Called on every Left or Right key the activity handles itself. Hides the floating views of
     * the first three pages at once, then after 300 ms on the main thread restarts the tips timer
     * of the current page's floating view, only if that page has one, allows it, and focus is not
     * on the top bar. Index 3 starts nothing.
     */
    public void dispatchFragmentFocus(){

        recoFragment.hideSuspendView();
        liveFragment.dismissSuspendView();
        followFragment.hideSuspendView();

        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(final Long aLong) {
                switch (mainTabIndicator.getCurrentIndex()) {
                    case 0:
                        Logger.d(TAG, "isFocusOnRightBar:" + isFocusOnRightBar);
                        Logger.d(TAG, "mRecoFragment.isCanStartSuspendViewEvent:" + recoFragment.canStartSuspendViewEvent);
                        if (recoFragment.getSuspendView() != null && recoFragment.canStartSuspendViewEvent && !isFocusOnRightBar) {
                            recoFragment.getSuspendView().startTipsTimer();
                        }
                        break;
                    case 1:
                        Logger.d(TAG, "isFocusOnRightBar:" + isFocusOnRightBar);
                        Logger.d(TAG, "mLiveFragment.isCanStartSuspendViewEvent:" + liveFragment.canStartSuspend);
                        if (liveFragment.getSuspendView() != null && liveFragment.canStartSuspend && !isFocusOnRightBar) {
                            liveFragment.getSuspendView().startTipsTimer();
                        }
                        break;
                    case 2:
                        Logger.d(TAG, "isFocusOnRightBar:" + isFocusOnRightBar);
                        Logger.d(TAG, "mFollowFragment.isCanStartSuspendViewEvent:" + followFragment.canStartSuspendEvent);
                        if (followFragment.getSuspendView() != null && followFragment.canStartSuspendEvent && !isFocusOnRightBar) {
                            followFragment.getSuspendView().startTipsTimer();
                        }
                        break;
                    default: break;
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.d(TAG, "***************** onKeyDown *****************");
        Logger.d(TAG, "onKeyDown, isFocusOnPage : " + isFocusOnPage);
        Logger.d(TAG, "onKeyDown, keyCode: " + keyCode);
        Logger.d(TAG, "onKeyDown, mainViewPager.getCurrentItem(): " + mainViewPager.getCurrentItem());
        Logger.d(TAG, "onKeyDown, focusOnIndicatorIndex: " + focusOnIndicatorIndex);
        Logger.d(TAG, "onKeyDown, isFocusOnIndicator: " + isFocusOnIndicator);

        // 全屏播放时按默认方式处理
        if (preVideoView.isFullMode()) {
            // During full-screen preview playback the default handling applies and none of the
            // focus logic below runs.
            return super.onKeyDown(keyCode, event);
        }

        boolean isEventAlreadyHandled = false;

        /* 首先由当前Fragment处理事件 */
        if (isFocusOnPage) {
            // While a page has focus its fragment alone decides; its result is returned and the
            // activity's D-pad and Back handling are skipped.
            isEventAlreadyHandled = mPageFragments.get(mainTabIndicator.getCurrentIndex()).onKeyDown(keyCode, event);
            return isEventAlreadyHandled;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                isEventAlreadyHandled = handleUpKey();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isEventAlreadyHandled = handleDownKey();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                isEventAlreadyHandled = handleLeftKey();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                isEventAlreadyHandled = handleRightKey();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Returning false lets the focused view receive the center key as a normal click.
                isEventAlreadyHandled = false;
                break;

            case KeyEvent.KEYCODE_BACK:
                // Records the Back press for onExitDialogBack.
                backKeyPressed = true;
                isEventAlreadyHandled = handleBackKey();
                break;
            default:
                // Menu also lands here on key down; it is acted on at key up in onKeyUp.
                isEventAlreadyHandled = super.onKeyDown(keyCode, event);
        }

        return isEventAlreadyHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d(TAG, "onKeyUp, keyCode: " + keyCode);

        if (preVideoView.isFullMode()) {
            return super.onKeyUp(keyCode, event);
        }

        boolean isEventAlreadyHandled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (!isFocusOnRightBar) {
                    // Menu is consumed even on the top bar, where it refreshes nothing.
                    refreshByMenu();
                }
                isEventAlreadyHandled = true;
                break;
            //恢复fragment播放窗口
            case KeyEvent.KEYCODE_BACK:
                // On release of Back the floating playback view of the first three pages is
                // restored; the result stays false, so the base class does not receive this
                // release.
                if (mainTabIndicator.getCurrentIndex() < 3) {
                    switch (mainTabIndicator.getCurrentIndex()) {
                        case 0:
                            recoFragment.reactivateSuspendView();
                            break;
                        case 1:
                            liveFragment.enableSuspend();
                            break;
                        case 2:
                            followFragment.resumeSuspendView();
                            break;
                    }
                }
                break;
            default:
                if (isFocusOnPage) {
                    isEventAlreadyHandled = mPageFragments.get(mainTabIndicator.getCurrentIndex()).onKeyUp(keyCode, event);
                } else {
                    isEventAlreadyHandled = super.onKeyUp(keyCode, event);
                }
        }

        return isEventAlreadyHandled;
    }

    /**
     * Moves focus from the indicator into the current page. Down is consumed without moving focus
     * while the top bar has focus or the current page's canMoveDown flag is false; e.g. on page 1
     * with liveCanMoveDown false nothing changes. Otherwise the page's default view gets focus,
     * isFocusOnPage is set and the indicator gives up focus, so later keys go to the fragment.
     */
    private boolean handleDownKey() {
        if (isFocusOnRightBar) {
            return true;
        } else if (mainViewPager.getCurrentItem() == 0) {
            Logger.d(TAG, "recoCanMoveDown:" + recoCanMoveDown);
            if(!recoCanMoveDown){
                return true;
            }
        }else if (mainViewPager.getCurrentItem() == 1) {
            Logger.d(TAG, "liveCanMoveDown:" + liveCanMoveDown);
            if(!liveCanMoveDown){
                return true;
            }
        }else if (mainViewPager.getCurrentItem() == 2) {
            Logger.d(TAG, "followCanMoveDown:" + followCanMoveDown);
            if(!followCanMoveDown){
                return true;
            }
        }else if (mainViewPager.getCurrentItem() == 3) {
            Logger.d(TAG, "cateCanMoveDown:" + cateCanMoveDown);
            if(!cateCanMoveDown){
                return true;
            }
        }
        mainViewPager.setFocusable(false);
        // Uses the indicator index rather than the pager item checked above; onPageSelected and
        // onTabSelected keep them equal.
        BaseFragment baseFragment = mPageFragments.get(mainTabIndicator.getCurrentIndex());
        baseFragment.requestDefaultFocus();
        isFocusOnPage = true;
        mainTabIndicator.leaveFocus();
        return true;
    }

    private boolean handleUpKey() {
        // Up is always consumed while focus is outside a page.
        return  true;
    }

    private boolean handleLeftKey() {
        dispatchFragmentFocus();
        // Consumes Left only on the leftmost tab: pager item 0 with the indicator focused on tab
        // 0. Otherwise returns false so normal focus search moves left.
        return mainViewPager.getCurrentItem() == 0 && focusOnIndicatorIndex == 0 && isFocusOnIndicator;
    }

    private boolean handleRightKey() {
        dispatchFragmentFocus();
        // mLastFocusView is true only on the settings button, so Right is consumed only there and
        // focus cannot leave the bar to the right.
        if (mLastFocusView) {
            return true;
        }
        return false;
    }

    public boolean backKeyPressed = true;

    private boolean handleBackKey() {
        // On the first tab the exit dialog opens; on any other tab Back returns to the first tab
        // and puts focus on its indicator tab. Always returns true, so the base class never sees
        // this Back press.
        if (mainTabIndicator.getCurrentIndex() == 0 && !isFocusOnPage) {
            // 首页的时候，弹出退出对话框
            showExitDialog();
        } else if (mainTabIndicator.getCurrentIndex() != 0) {
            mainViewPager.setCurrentItem(0);
            clearPageFocus();
        } else {
            hideExitDialog();
        }
        return true;
    }

    public void showExitDialog() {
        // Without a network connection, or while the activity is finishing, the app exits at once
        // instead of showing the dialog.
        if(NetworkUtils.isConnected(this) && exitDialog != null && !isFinishing()){
            exitDialog.show();
        }else {
            TVApplication.getInstance().exitApp();
        }
    }

    public void hideExitDialog() {
        // hide keeps the dialog for reuse; dismissExitDialog in onDestroy releases it.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.hide();
        }
    }

    public void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Tab clicks select the page; onPageSelected then places focus.
        if (!isFinishing()) {
            mainViewPager.setFocusable(false);
            mainViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onTabRedViewBack(int preIndex) {

    }

    @Override
    public boolean onTabFocusChanged(int focusOnIndicatorIndex, boolean hasFocus) {
        // Records which tab has focus for handleLeftKey; always returns true.
        this.focusOnIndicatorIndex = focusOnIndicatorIndex;
        this.isFocusOnIndicator = hasFocus;
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        // Each top-bar button mirrors its focus state into isFocusOnRightBar.
        switch (view.getId()) {
            case R.id.main_top_settings_rl:
                isFocusOnRightBar = hasfocus;
                mLastFocusView = hasfocus;
                break;
            case R.id.main_top_user_rl:
                isFocusOnRightBar = hasfocus;
                break;
            case R.id.main_top_history_rl:
                isFocusOnRightBar = hasfocus;
                break;
            case R.id.main_top_search_rl:
                isFocusOnRightBar = hasfocus;
                break;
            case R.id.main_top_refresh_rl:
                isFocusOnRightBar = hasfocus;
                // When refresh gains focus the indicator gives up its focus state.
                if (hasfocus) {
                    mainTabIndicator.leaveFocus();
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on the first window focus, when views can take focus; later calls only pass
        // through.
        if (isInitFocus) {
            mainTabIndicator.setCurrentIndex(0);
            mainTabIndicator.takeFocus();
            mainViewPager.setFocusable(false);
            isInitFocus = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void requestUserFocus() {
        // One-shot: refocuses the user button only after the user screen returned RESULT_OK with
        // the extra set.
        if (isRefreshUserFocus) {
            mainTopUserRl.requestFocus();
            isRefreshUserFocus = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_CODE_USER:
                    if (intent != null) {
                        // Reads "isfereash", defaulting to false when absent.
                        boolean isFreash = intent.getBooleanExtra("isfereash", false);
                        if (isFreash) {
                            isRefreshUserFocus = true;
                        }
                    }
                    break;
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        // Hides the dialog so it is not left open while the screen is paused.
        hideExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog and any pending toast, then the presenter, which is null if
        // initViews never ran.
        dismissExitDialog();
        ToastUtils.cancel();
        if (homePresenter != null) homePresenter.release();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Logger.d(TAG, "===== onUserInteraction() =====");
    }


    private void initHomePresenter() {
        homePresenter = new HomePresenter(this);
        // init is called before start.
        homePresenter.init();
        homePresenter.start();
    }

    // ***** Functions for ExitDialog *****
    @Override
    public void exitApp() {
        TVApplication.getInstance().exitApp();
    }

    @Override
    public void onQuitConfirmed() {
        // Records a click point and closes the dialog; the app keeps running.
        PointManager.getInstance().addDot("click_quitpage_noquit|page_quit");
        hideExitDialog();
    }

    @Override
    public void onRoomSelected(int position, RecoRoomBean.DataEntity dataEntity) {
        // Records a click point with position, room id and category id, then opens the room:
        // IsVertical 1 uses MobilePlayerActivity, any other value PlayerActivity. A null entry
        // does nothing.
        if (null != dataEntity) {
            String extString = PointManager.getExtString("pos", String.valueOf(position), "rid", dataEntity.getRoomId(), "cid", dataEntity.getCateId());
            PointManager.getInstance().addDot("click_quitpage_room|page_quit", extString);
        }
        if (dataEntity != null && dataEntity.getIsVertical() == 1) {
            MobilePlayerActivity.startRoom(this, dataEntity.getRoomId());
        } else if (null != dataEntity) {
            PlayerActivity.start(this, dataEntity.getRoomId());
        }
    }

    @Override
    public void onExitDialogBack() {
        if (backKeyPressed) {
        }
    }

    public boolean isPreVideoShowing() {
        // A null view counts as not showing.
        return preVideoView != null && preVideoView.getVisibility() == View.VISIBLE;
    }

    public void closeSmallWindow() {
        Logger.e(TAG, "关闭小窗口播放...");
        if (preVideoView != null) {
            // Returns focus to the indicator before pausing the preview player.
            clearPageFocus();
            preVideoView.pausePlayer();
        }
    }

    @Deprecated
    public void replayPreVideo() {
        // Requires an entity clicked on the reco page; the border view is hidden once full
        // playback starts.
        if (preVideoView != null && recoFragment != null && recoFragment.getClickedEntity() != null) {
            preVideoView.showFullRoom(recoFragment.getClickedEntity());
            findViewById(R.id.border).setVisibility(View.GONE);
        }
    }

    public String getPreVideoLine() {
        // Both getters return the preview view's video line, or an empty string when the view is
        // not bound.
        return preVideoView != null ? preVideoView.getVideoLine() : "";
    }

    public String getPreVideoLineUrl() {
        return preVideoView != null ? preVideoView.getVideoLine() : "";
    }
}
