/*
 * Hosts a user screen with a tab bar and two fragment pages that share one container: an info page
 * at index 0 and a feedback page at index 1. initPage builds the fragment list, shows page 0 and
 * connects tab changes to switchToPage. switchToPage adds a page on its first visit and otherwise
 * hides the other page and shows the chosen one. While focusOnPage is true, keys go to the current
 * page's fragment. While it is false, right d-pad moves focus into the page, back sets the result,
 * and other keys fall through to the base activity.
 */
package com.evmeto.tv.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.fragment.UserFeedbackFragment;
import com.evmeto.tv.android.fragment.UserInfoFragment;
import com.evmeto.tv.android.view.indicator.userindicator.UserTabBar;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;

import io.github.ralrora.tvfocusframe.widget.recycle.OnExtViewFocusListener;

import java.util.ArrayList;

public class UserActivity extends BaseActivity {

    private static final String TAG = UserActivity.class.getSimpleName();

    @BindView(R.id.layout_root)
    LinearLayout mRootLayout;
    @BindView(R.id.tabBar)
    UserTabBar mTabBar;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;

    /**
     * Decides where onKeyDown sends keys. enterPageFocus sets it, and returnFocusToTabBar and
     * focus landing on a tab button clear it.
     */
    private boolean focusOnPage = false;
    private boolean isRefreshed = false;
    /**
     * Stays null unless the launching bundle asked for a refresh, so in that case back returns
     * RESULT_OK with no data.
     */
    private Intent resultIntent = null;
    /**
     * Position matches the tab index (0 info, 1 feedback), because onKeyDown and handleDpadRight
     * fetch the page with the tab bar's current index.
     */
    private ArrayList<BaseFragment> fragments;
    private UserInfoFragment userInfoFragment;
    private UserFeedbackFragment userFeedbackFragment;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // getBoolean gives false when the key is absent, so a plain launch creates no result
        // intent.
        isRefreshed = bundle.getBoolean("isrefeash");
        if (isRefreshed) {
            resultIntent = new Intent();
            resultIntent.putExtra("isfereash", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected View getContentView() {
        return mContentContainer;
    }

    @Override
    protected void onPageDetached() {

    }

    @Override
    protected void initPage() {
        setupTabBar();
        setupListeners();

        PointManager.getInstance().addDot("init_page_mem|page_mem");
    }

    @Override
    protected void onHeaderAttached(BaseEvent event) {

    }

    @Override
    protected void onNetworkStateChanged(NetworkUtils.NetworkState networkState) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View view = getCurrentFocus();
            Log.w(TAG, "currentFocus:" + view);
        }
    }

    @Override
    protected boolean shouldRetainState() {
        return false;
    }

    @Override
    protected boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Replaces any earlier pages with fresh fragments on each call. Because the new info fragment
     * is not yet added, switchToPage(0) takes its add branch and puts it in the container.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // UserInfo Fragment
        userInfoFragment = new UserInfoFragment();
        // Explicit indexes keep the list order equal to the tab order that switchToPage and
        // onKeyDown rely on.
        fragments.add(0, userInfoFragment);
        // Feedback Fragment
        userFeedbackFragment = new UserFeedbackFragment();
        fragments.add(1, userFeedbackFragment);

        switchToPage(0);
    }

    private void setupTabBar() {
        // Fills the fragment list before the tab bar gets the activity and focus.
        initFragments();
        mTabBar.setActivity(this);
        mTabBar.requestCurrentFocus();
    }

    private void setupListeners() {
        // tab切换
        mTabBar.setOnTabChangeListener(new UserTabBar.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                switchToPage(index);
            }
        });
        // 移动到tab以外控件的监听控制
        mTabBar.setOnExtViewFocusListener(new OnExtViewFocusListener() {
            @Override
            public void onExtLeftViewHasFocus(int keyCode, KeyEvent event) {

            }

            @Override
            public void onExtTopViewHasFocus(int keyCode, KeyEvent event) {

            }

            @Override
            public void onExtRightViewHasFocus(int keyCode, KeyEvent event) {
                // Moving right off the tab bar is routed to this activity's onKeyDown. With
                // focusOnPage false, that reaches handleDpadRight and focuses the page.
                UserActivity.this.onKeyDown(keyCode, event);
            }

            @Override
            public void onExtBottomViewHasFocus(int keyCode, KeyEvent event) {

            }
        });
        // 焦点列表监听控制
        mTabBar.setOnFocusOnTabButtonListener(new UserTabBar.OnFocusOnTabButtonListener() {
            @Override
            public void onFocusOnTabButton() {
                // Focus is back on a tab button, so later keys must be handled by the activity
                // rather than the page.
                setFocusOnPage(false);
            }
        });
    }

    /**
     * Does nothing for a null or empty list or an index outside it. For example, the first call
     * with 0 adds the info page, the first call with 1 hides info and adds feedback, and later
     * calls hide one page and show the other.
     */
    private void switchToPage(int index) {
        Logger.log(TAG, "index:" + index);
        if (fragments != null && fragments.size() != 0 && index >= 0 && index < fragments.size()) {
            if (index == 0) {
                FragmentTransaction userInfoTransaction = getSupportFragmentManager().beginTransaction();
                // Recreates the info page if the field was cleared and puts it at the front of the
                // list.
                if (userInfoFragment == null) {
                    userInfoFragment = new UserInfoFragment();
                    fragments.add(0, userInfoFragment);
                }
                Logger.log(TAG, "mUserInfoFragment.isAdded():" + userInfoFragment.isAdded());
                if (!userInfoFragment.isAdded()) {
                    userInfoTransaction
                            .add(R.id.content_container, userInfoFragment)
                            .commit();
                } else {
                    userInfoTransaction
                            .hide(userFeedbackFragment)
                            .show(userInfoFragment)
                            .commit();
                }
            } else if (index == 1) {
                FragmentTransaction userFeedbackTransaction = getSupportFragmentManager().beginTransaction();
                if (userFeedbackFragment == null) {
                    userFeedbackFragment = new UserFeedbackFragment();
                    fragments.add(1, userFeedbackFragment);
                }
                Logger.log(TAG, "mUserFeedbackFragment.isAdded():" + userFeedbackFragment.isAdded());
                if (!userFeedbackFragment.isAdded()) {
                    // Info is hidden while feedback is added, so only the new page is visible in
                    // the shared container.
                    userFeedbackTransaction
                            .hide(userInfoFragment)
                            .add(R.id.content_container, userFeedbackFragment)
                            .commit();
                } else {
                    userFeedbackTransaction
                            .hide(userInfoFragment)
                            .show(userFeedbackFragment)
                            .commit();
                }
            }
        }
    }

    public UserTabBar getTabBar() {
        return mTabBar;
    }

    //*********************************************************************
    // Focus control
    //*********************************************************************

    public boolean returnFocusToTabBar() {
        // Clears the page flag before asking for focus, so the next key takes the activity's own
        // switch. Returns the tab bar's answer to the focus request.
        setFocusOnPage(false);
        return mTabBar.requestCurrentFocus();
    }

    public void enterPageFocus() {
        // Marks the current tab selected, then sends the following keys to that tab's fragment.
        mTabBar.selectCurrentTab();
        setFocusOnPage(true);
    }

    public void setFocusOnPage(boolean isFocusOnPage) {
        this.focusOnPage = isFocusOnPage;
    }

    //*********************************************************************
    // KeyDown
    //*********************************************************************

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(TAG, "***************** onKeyDown *****************");
        Logger.log(TAG, "onKeyDown, keyCode: " + keyCode);
        Logger.log(TAG, "onKeyDown, isFocusOnPage : " + focusOnPage);

        // Stays false for the centre key, so that key is reported as not handled.
        boolean result = false;
        if (focusOnPage) { // dispatch event to child fragment
            // The tab bar's current index must be a valid list position (0 or 1), or this lookup
            // throws.
            result = fragments.get(mTabBar.getCurrentIndex()).onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    result = handleDpadUp(keyCode, event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    result = handleDpadDown(keyCode, event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    result = handleDpadLeft(keyCode, event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    result = handleDpadRight(keyCode, event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    result = handleBack(keyCode, event);
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return result;
    }

    private boolean handleDpadUp(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleDpadDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleDpadLeft(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves focus into the current page without setting focusOnPage. Returns true so the base
     * class does not also act on the key.
     */
    private boolean handleDpadRight(int keyCode, KeyEvent event) {
        fragments.get(mTabBar.getCurrentIndex()).requestDefaultFocus();
        return true;
    }

    private boolean handleBack(int keyCode, KeyEvent event) {
        // Sets the result before the base class handles back, so it is in place when the activity
        // closes.
        this.setResult(RESULT_OK, resultIntent);
        return super.onKeyDown(keyCode, event);
    }
}
