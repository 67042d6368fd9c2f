/*
 * Vertical bar of two UserTabButton tabs that drives a VerticalViewPager: focusing or clicking a
 * tab stores its index in currentIndex, and setCurrentPager moves the pager to that page. The
 * buttons report focus and clicks back here, and this bar also listens to the pager's scroll state
 * and passes it on. D-pad keys are checked in onKeyDown before the tabs see them, and a key with
 * no tab in its direction is consumed and handed to an OnExtViewFocusListener. setActivity and
 * setViewPager must be called before a tab change can move the pager.
 */
package com.evmeto.tv.android.view.indicator.userindicator;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.tv.android.R;
import com.gigamole.infinitecycleviewpager.VerticalViewPager;

import io.github.ralrora.tvfocusframe.widget.recycle.OnExtViewFocusListener;

/**
 * 竖向标签栏，标签获得焦点或被点击时切换 VerticalViewPager 的页面
 */
public class UserTabBar extends LinearLayout implements ViewPager.OnPageChangeListener,
        UserTabButton.OnTabButtonChangeListener, UserTabButton.OnTabButtonClickListener,
        UserTabButton.OnTabButtonFocusChangeListener {

    private static final String TAG = UserTabBar.class.getSimpleName();
    /**
     * Keys are 0 and 1 from initView, so get(i) over 0..size()-1 reaches each tab and currentIndex
     * works as a key.
     */
    private SparseArray<UserTabButton> tabs;

    private VerticalViewPager viewPager;

    private OnExtViewFocusListener extViewFocusListener;
    private OnViewPagerScrollStateListener viewPagerScrollStateListener;
    private OnFocusOnTabButtonListener focusOnTabButtonListener;

    /**
     * setCurrentPager does nothing while this is null or finishing.
     */
    private Activity activity;

    private int currentIndex = 0;

    public UserTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public UserTabBar(Context context) {
        this(context, null);
    }

    public UserTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Attached to this bar; the layout must hold UserTabButton views with ids tab1 and tab2
        // for the cast and listener setup below.
        View root = LayoutInflater.from(context).inflate(R.layout.view_indicator_user, this, true);

        // Array order fixes the index: tab1 is 0 and tab2 is 1, the numbers given to
        // setCurrentPager and onTabChanged.
        int tabIds[] = new int[]{R.id.tab1, R.id.tab2};
        tabs = new SparseArray<>(tabIds.length);
        for (int i = 0; i < tabIds.length; i++) {
            UserTabButton button = (UserTabButton) root.findViewById(tabIds[i]);
            button.setOnTabButtonChangeListener(this);
            button.setOnTabButtonClickListener(this);
            button.setOnTabButtonFocusChangeListener(this);
            tabs.put(i, button);
            // Explicit next-focus ids make DOWN from the first tab and UP from the second reach
            // each other.
            if (i == 0) {
                button.setNextFocusDownId(tabIds[1]);
            }
            if (i == 1) {
                button.setNextFocusUpId(tabIds[0]);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs this bar's onKeyDown and onKeyUp before super passes the event to the focused tab, so a
     * key they consume never reaches it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (onKeyDown(event.getKeyCode(), event)) {
                    return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                if (onKeyUp(event.getKeyCode(), event)) {
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks FocusFinder for the next focusable view inside this bar in the D-pad direction. If LEFT
     * finds none, for example, the key is consumed and onExtLeftViewHasFocus gets it, and the key
     * is consumed even with no listener set. Other keys keep direction -1 and go to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "============== onKeyDown ==============");

        boolean intercept = false;

        int direction = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
        }
        Log.w(TAG, "direction:" + direction);
        View focusedChild = this.getFocusedChild();
        Log.w(TAG, "focusedChild:" + focusedChild);
        View newFocusedView = direction != -1 ? FocusFinder.getInstance().findNextFocus(this, focusedChild, direction) : null;
        Log.w(TAG, "newFocusedView:" + newFocusedView);
        // 没有可移动的焦点时拦截按键，并交给外部视图处理
        switch (direction) {
            case View.FOCUS_LEFT:
                if (newFocusedView == null) {
                    intercept = true;
                    if (extViewFocusListener != null) {
                        extViewFocusListener.onExtLeftViewHasFocus(keyCode, event);
                    }
                }
                break;
            case View.FOCUS_RIGHT:
                if (newFocusedView == null) {
                    intercept = true;
                    if (extViewFocusListener != null) {
                        extViewFocusListener.onExtRightViewHasFocus(keyCode, event);
                    }
                }
                break;
            case View.FOCUS_UP:
                if (newFocusedView == null) {
                    intercept = true;
                    if (extViewFocusListener != null) {
                        extViewFocusListener.onExtTopViewHasFocus(keyCode, event);
                    }
                }
                break;
            case View.FOCUS_DOWN:
                if (newFocusedView == null) {
                    intercept = true;
                    if (extViewFocusListener != null) {
                        extViewFocusListener.onExtBottomViewHasFocus(keyCode, event);
                    }
                }
                break;
            default:
                break;
        }
        Log.w(TAG, "intercept:" + intercept);
        return intercept || super.onKeyDown(keyCode, event);
    }


    /**
     * Only a tab other than currentIndex switches: scrolling is enabled, the index is stored, the
     * pager is moved and tabChangeListener is told. focusOnTabButtonListener hears every call,
     * even when the current tab is refocused.
     */
    @Override
    public void onTabFocused(View tab) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tab == tabs.get(i)) {
                if (currentIndex != i) {
                    if (viewPager != null) {
                        viewPager.setCanScroll(true);
                    }
                    setCurrentIndex(i);
                    setCurrentPager(i);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabChanged(i);
                    }
                }
            }
        }
        if (focusOnTabButtonListener != null) {
            focusOnTabButtonListener.onFocusOnTabButton();
        }
    }

    /**
     * Like onTabFocused but without the scroll flag or tabChangeListener, and it runs even for the
     * current tab.
     */
    @Override
    public void onTabClicked(View tab) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tab == tabs.get(i)) {
                setCurrentIndex(i);
                setCurrentPager(i);
            }
        }
    }

    /**
     * Focus loss turns pager scrolling off; onTabFocused turns it on again when a different tab
     * gains focus.
     */
    @Override
    public void onTabFocusChanged(View tab, boolean isFocused) {
        if (!isFocused) {
            if (viewPager != null) {
                viewPager.setCanScroll(false);
            }
        }
    }

    /**
     * Toggles focusability of both tabs together; while it is off, no tab can take focus to
     * trigger onTabFocused.
     */
    public void disableTabFocus() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setFocusable(false);
        }
    }

    public void enableTabFocus() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setFocusable(true);
        }
    }

    /**
     * Moves the pager, animated, only if index is not -1, the activity is set and not finishing, a
     * pager with an adapter is held, and index is below the page count and not already shown. With
     * an adapter of 1 page, choosing tab 1 changes currentIndex but leaves page 0 showing.
     */
    private void setCurrentPager(int index) {
        if (index == -1 || activity == null || activity.isFinishing()) {
            return;
        }
        Log.e(TAG, "index:" + index);
        if (viewPager != null && viewPager.getAdapter() != null
                && index < viewPager.getAdapter().getCount() && index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index, true);
        }
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Null and the pager already held are ignored. A previous pager is detached first; a pager
     * without an adapter then throws IllegalStateException.
     */
    public void setViewPager(VerticalViewPager viewPager) {
        if (viewPager != null) {
            if (viewPager.equals(this.viewPager)) {
                return;
            }
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
                this.viewPager.removeOnPageChangeListener(this);
            }
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not provide adapter instance.");
            } else {
                this.viewPager = viewPager;
                // Removing first keeps this bar registered only once.
                this.viewPager.removeOnPageChangeListener(this);
                this.viewPager.addOnPageChangeListener(this);
                postInvalidate();
            }
        }
    }

    /**
     * Stores index unchecked and uses the one-argument setCurrentItem, skipping setCurrentPager's
     * checks; with no pager held, only the index changes.
     */
    public void setViewPagerAndIndex(VerticalViewPager viewPager, int index) {
        setViewPager(viewPager);
        this.currentIndex = index;
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(index);
        }
        postInvalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Dragging and settling both report onViewPagerBusy(false), and idle reports the current item
     * with true; nothing is sent unless both the listener and the pager are set.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case VerticalViewPager.SCROLL_STATE_DRAGGING:
                if (viewPagerScrollStateListener != null && viewPager != null) {
                    viewPagerScrollStateListener.onViewPagerBusy(false);
                }
                break;
            case VerticalViewPager.SCROLL_STATE_IDLE:
                if (viewPagerScrollStateListener != null && viewPager != null) {
                    viewPagerScrollStateListener.onViewPagerIdle(viewPager.getCurrentItem(), true);
                }
                break;
            case VerticalViewPager.SCROLL_STATE_SETTLING:
                if (viewPagerScrollStateListener != null && viewPager != null) {
                    viewPagerScrollStateListener.onViewPagerBusy(false);
                }
                break;
        }
    }

    /**
     * Empty, so a page change not made through a tab leaves currentIndex as it was.
     */
    @Override
    public void onPageSelected(int position) {

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Unchecked; selectCurrentTab indexes tabs with it directly, so keep it at 0 or 1.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean requestCurrentFocus() {
        if (currentIndex > -1 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex).requestFocus();
        }
        return false;
    }

    public boolean requestTabFocus(int index) {
        if (index > -1 && index < tabs.size()) {
            return tabs.get(index).requestFocus();
        }
        return false;
    }

    /**
     * A tab clears its selected state when it next gains focus, so this mark lasts until then.
     */
    public void selectCurrentTab() {
        tabs.get(currentIndex).setSelected(true);
    }

    public void setOnExtViewFocusListener(OnExtViewFocusListener listener) {
        this.extViewFocusListener = listener;
    }

    public void setOnViewPagerScrollStateListener(OnViewPagerScrollStateListener listener) {
        this.viewPagerScrollStateListener = listener;
    }

    public void setOnFocusOnTabButtonListener(OnFocusOnTabButtonListener listener) {
        this.focusOnTabButtonListener = listener;
    }


    /**
     * Only onTabFocused notifies it, and only when the focused tab differs from currentIndex.
     */
    private OnTabChangeListener tabChangeListener;

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * From this bar, onViewPagerIdle always gets true and onViewPagerBusy always gets false.
     */
    public interface OnViewPagerScrollStateListener {
        void onViewPagerIdle(int currentIndex, boolean unSelected);

        void onViewPagerBusy(boolean use);
    }

    public interface OnTabChangeListener {
        void onTabChanged(int currentIndex);
    }

    public interface OnFocusOnTabButtonListener {
        void onFocusOnTabButton();
    }
}
