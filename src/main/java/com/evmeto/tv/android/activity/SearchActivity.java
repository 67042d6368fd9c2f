/*
 * TV search screen with two modes: a recommendation grid while the keyword is empty, and a
 * three-tab result pager (live, category, anchor fragments) once the keyboard reports text.
 * onTextChanged switches the mode, resets all three fragments and passes the keyword to the live
 * fragment. The keyboard's result, error and loading callbacks are forwarded to that same
 * fragment. D-pad keys go to the current tab's fragment while isFocusOnPage is set; otherwise the
 * handle*Key methods move focus between keyboard, tabs and pages, using flags kept up to date by
 * the keyboard and tab listeners. Recommendations come from a SearchRecoPresenter that is created
 * once and reloaded afterwards.
 */
package com.evmeto.tv.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.SearchPagerAdapter;
import com.evmeto.tv.android.adapter.SearchRecoAdapter;
import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.android.bean.SearchRecoBean;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.fragment.SearchAnchorFragment;
import com.evmeto.tv.android.fragment.SearchCateFragment;
import com.evmeto.tv.android.fragment.SearchLiveFragment;
import com.evmeto.tv.android.presenter.impl.SearchRecoPresenter;
import com.evmeto.tv.android.iview.SearchView;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.CusViewPager;
import com.evmeto.tv.android.view.searchindicator.SearchTabIndicator;
import com.evmeto.tv.android.view.widget.SearchKeyboardView;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.android.mvp.presenter.BasePresenter;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.android.view.layoutmanager.GridLayoutManagerTV;

import io.github.ralrora.tvfocusframe.widget.recycle.SimpleRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own tab, keyboard and presenter-view listener, so every callback below writes into
 * the same focus and mode fields.
 */
public class SearchActivity extends BaseActivity<BasePresenter> implements SearchView,
        SearchTabIndicator.OnTabChangeListener,               //主导航tab选择改变监听
        SearchTabIndicator.OnTabClickListener,                       //主导航tab点击事件监听
        SearchTabIndicator.OnTabFocusChangeListener,        //主导航tab焦点改变事件监听
        SearchKeyboardView.SearchCallback {

    @BindView(R.id.keyboard_view)
    SearchKeyboardView searchKeyboardView;
    @BindView(R.id.search_root)
    FrameLayout searchRootFl;
    //切换TAB view
    @BindView(R.id.main_indicator)
    SearchTabIndicator mainIndicator;
    //数据内容部分
    @BindView(R.id.main_view_pager)
    CusViewPager mainViewPager;
    @BindView(R.id.search_resultview)
    LinearLayout searchResultview;
    @BindView(R.id.search_reco_rl)
    RelativeLayout searchRecoRl;
    @BindView(R.id.search_default_rv)
    SimpleRecyclerView mFixedRecyclerView;

    @BindView(R.id.search_error_ll)
    LinearLayout mErrorLayout;
    @BindView(R.id.menu_text)
    TextView mMenuRetryTxT;
    @BindView(R.id.search_empty_ll)
    LinearLayout mEmptyLayout;

    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Kept current by the keyboard's focus listener; most key handlers step aside while it is
     * true.
     */
    private boolean keyboardHasFocus = false; //键盘部分是否有焦点
    /**
     * When true, onKeyDown forwards every key to the current fragment instead of handling it here.
     */
    public boolean isFocusOnPage = false; //当前Page是否有焦点

    /**
     * Checked by handleDownKey: a disabled tab swallows DOWN without moving focus into its page.
     */
    public boolean isLiveTabEnabled = true; //直播TAB是否可用
    public boolean isCateTabEnabled = true; //分类TAB是否可用
    public boolean isAnchorTabEnabled = true;   //主播TAB是否可用

    /**
     * Last tab reported by onTabFocusChange, which can differ from the pager's current item.
     */
    private int focusedTabIndex = 0;//当前获取到焦点的tab
    /**
     * Read only by handleRightKey, together with focusedTabIndex, for the last-tab case.
     */
    private boolean focusedTabHasItems = false;

    private String searchKeyword = "";//搜索内容

    /**
     * Static, so it holds the start time of the most recent search screen and persists across
     * instances.
     */
    public static long sessionStartTime = 0;
    /**
     * Keeps the indicator in step whenever the pager lands on a page by any route.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mainIndicator.setCurrentIndex(position);
        }
    };

    private SearchLiveFragment liveFragment = null;
    private SearchCateFragment cateFragment = null;
    private SearchAnchorFragment anchorFragment = null;
    /**
     * Order matches tab indices 0, 1 and 2, and the code indexes it with the indicator's current
     * index.
     */
    private ArrayList<BaseFragment> pageFragments;//分页
    /**
     * Set by onTabChange for a non-negative position and consumed by handleRightKey.
     */
    private boolean isFocusOnTab = false;

    private SearchRecoAdapter recoAdapter;
    private BasePresenter recoPresenter;
    /**
     * False from each reload until a non-empty list arrives; while false, RIGHT is swallowed on
     * the recommendation view.
     */
    private boolean hasRecoData;
    /**
     * Lets onTextChanged skip the first empty-text notification, because initViews has already
     * requested recommendations.
     */
    private boolean isFirstKeyword = true;

    @Override
    protected void onBeforeInit(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected View getRootView() {//返回根view
        return searchRootFl;
    }

    @Override
    protected void initViews() {//初始化view
        sessionStartTime = TimeUtil.getCurrentTime();
        setupViewPager();
        setupRecommendList();
        // The adapter exists by now, so this takes the clear-and-load path rather than rebuilding
        // the list.
        loadRecommendData();
        searchKeyboardView.setViewFoucseListener(new SearchKeyboardView.FocusListener() {
            @Override
            public void onViewFocusChange(View view, boolean hasFocus) {
                Logger.d(TAG, "searchKeyboardView, hasFocus : " + hasFocus);
                keyboardHasFocus = hasFocus;
                // Only gaining focus clears isFocusOnPage; losing it leaves the flag for other
                // code to set.
                if (hasFocus) {
                    isFocusOnPage = false;
                }
            }
        });
        searchKeyboardView.requestFocus();
        // Starts on the recommendation view; the handlers treat searchResultview's visibility as
        // the mode flag.
        setResultMode(true);
        PointManager.getInstance().addDot("init_page_search|page_search");
    }

    @Override
    protected boolean needsLoginCheck() {
        return false;
    }

    private void setupViewPager() {
        // Reuses the list on a repeat call, so pageFragments keeps exactly three entries.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        } else {
            pageFragments.clear();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        liveFragment = new SearchLiveFragment();
        cateFragment = new SearchCateFragment();
        anchorFragment = new SearchAnchorFragment();

        pageFragments.add(liveFragment);
        pageFragments.add(cateFragment);
        pageFragments.add(anchorFragment);
        ft.commitAllowingStateLoss();

        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(fm, pageFragments);
        mainViewPager.setAdapter(pagerAdapter);
        mainViewPager.addOnPageChangeListener(pageChangeListener);
        mainViewPager.setCurrentItem(0);
        // With three pages the limit is 2, so every fragment stays alive and keeps its state while
        // tabs switch.
        mainViewPager.setOffscreenPageLimit(pageFragments.size() - 1);
        mainViewPager.setCanmove(false);

        // All three tab listeners must be registered before refreshTabFocus, which can trigger
        // focus callbacks.
        mainIndicator.setOnTabChangeListener(this);
        mainIndicator.setOnTabClickListener(this);
        mainIndicator.setOnTabFocusChangeListener(this);
        refreshTabFocus();
        mainIndicator.updateTabSelection();
    }

    /**
     * 设置搜索模式
     * true 显示推荐列表, false 显示搜索结果
     */
    private void setResultMode(boolean resultMode) {
        // INVISIBLE keeps each panel's layout space; the key handlers compare against VISIBLE, so
        // the two panels must stay opposite.
        if (resultMode) {
            searchResultview.setVisibility(View.INVISIBLE);
            searchRecoRl.setVisibility(View.VISIBLE);
        } else {
            searchResultview.setVisibility(View.VISIBLE);
            searchRecoRl.setVisibility(View.INVISIBLE);
            hideStatusViews();
        }
    }

    /**
     * Read by reportTabClick so tab-click dots carry the current query.
     */
    public String getSearchKeyword() {
        return searchKeyword;
    }


    /**
     * 恢复TAB焦点
     */
    public void refreshTabFocus() {
        // Sends focus back to the selected tab and leaves page mode, so later keys are handled by
        // this activity again.
        isFocusOnPage = false;
        int tabIndex = mainIndicator.getCurrentIndex();
        mainIndicator.requestTabFocus(tabIndex);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d(TAG, "***************** onKeyDown *****************");
        Logger.d(TAG, "onKeyDown, isFocusOnPage : " + isFocusOnPage);
        Logger.d(TAG, "onKeyDown, mainViewPager.getCurrentItem(): " + mainViewPager.getCurrentItem());
        boolean result;

        // Every key, BACK included, goes to the fragment here; it alone decides whether to give
        // focus back.
        if (isFocusOnPage) {
            BaseFragment fragment = pageFragments.get(mainIndicator.getCurrentIndex());
            result = fragment.onKeyDown(keyCode, event);
        } else {
            // Returning true marks the key as handled; false lets the default handling and focus
            // search carry on.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    result = handleUpKey();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    result = handleDownKey();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    result = handleLeftKey();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    result = handleRightKey();
                    Logger.d(TAG, "handleOnKeyRightEvent():" + result);
                    break;
                default:
                    result = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return result;
    }


    private boolean handleDownKey() {
        // Returns false with the keyboard focused or on the recommendation view, leaving focus
        // movement to the system.
        if (keyboardHasFocus || searchResultview.getVisibility() != View.VISIBLE) return false;
        // The three branches differ only in which enabled flag they check; index 1, for example,
        // tests isCateTabEnabled before handing focus to pageFragments[1].
        if (mainIndicator.getCurrentIndex() == 0) {
            if (!isLiveTabEnabled) return true;
            isFocusOnPage = true;
            BaseFragment fragment = pageFragments.get(mainIndicator.getCurrentIndex());
            fragment.requestDefaultFocus();
            return true;
        } else if (mainIndicator.getCurrentIndex() == 1) {
            if (!isCateTabEnabled) return true;
            isFocusOnPage = true;
            BaseFragment fragment = pageFragments.get(mainIndicator.getCurrentIndex());
            fragment.requestDefaultFocus();
            return true;
        } else if (mainIndicator.getCurrentIndex() == 2) {
            if (!isAnchorTabEnabled) return true;
            isFocusOnPage = true;
            BaseFragment fragment = pageFragments.get(mainIndicator.getCurrentIndex());
            fragment.requestDefaultFocus();
            return true;
        }
        // Reached only when the indicator reports an index outside 0..2.
        return false;
    }


    private boolean handleRightKey() {
        boolean result = false;
        // In result mode, this branch returns before the recommendation check below.
        if (searchResultview.getVisibility() == View.VISIBLE) {
            if (!keyboardHasFocus) {
                // Example with three visible tabs: pager on item 2 and focused tab 2 means the
                // rightmost tab, so RIGHT can go no further.
                if (mainViewPager.getCurrentItem() == mainIndicator.getVisibleChildCount() - 1 &&
                        focusedTabIndex == mainIndicator.getVisibleChildCount() - 1) {
                    // The key is swallowed only when that last tab has items; otherwise false lets
                    // the system pick the next focus.
                    if (focusedTabHasItems) {
                        result = true;
                    }
                }
                return result;
            } else {
                Logger.d(TAG, "handleOnKeyRightEvent, isFoucseTab : " + isFocusOnTab);
                // While the keyboard has focus and a tab was just chosen, RIGHT jumps into that
                // tab's page and consumes the flag.
                if (isFocusOnTab) {
                    isFocusOnTab = false;
                    isFocusOnPage = true;
                    BaseFragment fragment = pageFragments.get(mainIndicator.getCurrentIndex());
                    fragment.requestDefaultFocus();
                    return true;
                }
            }
        }
        Logger.d(TAG, "searchRecoRl.getVisibility():" + (searchRecoRl.getVisibility() == View.VISIBLE));
        // On the recommendation view with nothing loaded, RIGHT is swallowed, so focus stays on
        // the keyboard.
        if (searchRecoRl.getVisibility() == View.VISIBLE) {
            if (!hasRecoData) {
                result = true;
            }
        }
        return result;
    }


    private boolean handleLeftKey() {
        boolean result = false;
        // LEFT returns to the keyboard only from the first tab's area in result mode; other tabs
        // let the system move left.
        if (!keyboardHasFocus && searchResultview.getVisibility() == View.VISIBLE
                && mainIndicator.getCurrentIndex() == 0) {
            Logger.d(TAG, "handleOnKeyLeftEvent searchKeyboardView.requestFocus()");
            searchKeyboardView.requestFocus();
            result = true;
        }
        return result;
    }

    private boolean handleUpKey() {
        // UP is swallowed in result mode whenever the keyboard is not focused.
        return !keyboardHasFocus && searchResultview.getVisibility() == View.VISIBLE;
    }


    @Override
    public boolean onTabFocusChange(int position, boolean hasItem) {
        // Always returns true after recording the tab and whether it has items, for handleRightKey
        // to read later.
        focusedTabIndex = position;
        focusedTabHasItems = hasItem;
        return true;
    }


    //TabChange
    @Override
    public void onTabChange(int position) {
        isFocusOnPage = false;
        // The pager itself is kept unfocusable; pages receive focus only through
        // requestDefaultFocus calls.
        mainViewPager.setFocusable(false);
        mainViewPager.setFocusableInTouchMode(false);
        mainViewPager.setCurrentItem(position);
        mainIndicator.setTabSelected(position);
        // A negative position is treated as no tab selected: it clears isFocusOnTab and sends no
        // click dot.
        if (position >= 0) {
            isFocusOnTab = true;
            reportTabClick(position);
        } else {
            isFocusOnTab = false;
        }
    }

    @Override
    public void onTabClick(int position) {
    }


    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    protected void onEvent(NetworkUtils.NetworkState event) {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected BaseActivity.Config createConfig() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is registered only while the activity is in the foreground; keyboard events
        // while paused are not delivered here.
        searchKeyboardView.setSearchCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchKeyboardView.clearSearchCallback();
    }

    @Override
    public void onLoadingState(boolean isLoading) {
        //空函数,不需要处理
    }

    @Override
    public void showSearchResult(SearchBean bean, boolean noMoreResult) {
        //空函数,不需要处理
    }

    @Override
    public void onRecommendLoaded(List<SearchRecoBean.DataEntity.RecomEntity> entities) {
        // Null or empty lists leave the adapter and hasRecoData unchanged.
        if (entities == null || entities.size() == 0) return;
        Logger.d("SearchActivity", "entities.size():" + entities.size());
        // Re-attaching the adapter before filling it keeps the grid bound even if another adapter
        // was set meanwhile.
        mFixedRecyclerView.setAdapter(recoAdapter);
        recoAdapter.setData(entities);
        hasRecoData = true;
    }

    @Override
    public void showToast(String str) {
        ToastUtils.show(str);
    }

    @Override
    public void showLoading() {
        // Both show and hide pass the same message; only the flag differs.
        String msg = getResources().getString(R.string.progress_msg_show);
        setLoading(true, msg);
    }

    @Override
    public void hideLoading() {
        String msg = getResources().getString(R.string.progress_msg_show);
        setLoading(false, msg);
    }

    @Override
    public void showErrorView() {
        mErrorLayout.setVisibility(View.VISIBLE);
        mMenuRetryTxT.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        mErrorLayout.setVisibility(View.GONE);
        mMenuRetryTxT.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    public void hideStatusViews() {
        mErrorLayout.setVisibility(View.GONE);
        mMenuRetryTxT.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * keyboardView callback start
     */
    @Override
    public void onTextChanged(String text) {
        searchKeyword = text;
        // An empty keyword returns to recommendations, which are reloaded on every empty text
        // after the first.
        if (TextUtils.isEmpty(text)) {
            setResultMode(true);
            if (isFirstKeyword) {
                isFirstKeyword = false;
            } else {
                loadRecommendData();
            }
        } else {
            setResultMode(false);
            // All three fragments are reset, but only the live fragment gets the keyword; the
            // others are not given it here.
            liveFragment.resetSearch();
            anchorFragment.resetSearch();
            cateFragment.resetSearch();
            // The switch to tab 0 is made without animation, and the indicator is updated directly
            // because setTabSelected is separate from the page listener's setCurrentIndex.
            mainViewPager.setCurrentItem(0, false);
            mainIndicator.setTabSelected(0);
            liveFragment.setKeyword(text);
        }
    }

    @Override
    public void onSearchResult(SearchBean bean) {
        hideStatusViews();
        // Results and errors go only to the live fragment, matching setKeyword in onTextChanged.
        if (liveFragment != null) {
            liveFragment.showSearchResult(bean, false);
        }
    }

    @Override
    public void onSearchError() {
        hideStatusViews();
        if (liveFragment != null) {
            liveFragment.showLoadMoreResult(false);
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (liveFragment != null) {
            if (loading) {
                hideStatusViews();
                liveFragment.showLoading();
            } else {
                liveFragment.hideLoading();
            }
        }
    }

    private void loadRecommendData() {
        // Without a network only a toast is shown; the adapter, presenter and hasRecoData keep
        // their current state.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.notify_network_error));
        } else {
            // The null branch builds the list on demand; after initViews the adapter already
            // exists and is only cleared.
            if (recoAdapter == null) {
                setupRecommendList();
            } else {
                recoAdapter.clear();
            }
            hideStatusViews();
            // The presenter is created once and added to the base activity's presenters; later
            // calls use reload instead of creating another.
            if (recoPresenter == null) {
                recoPresenter = new SearchRecoPresenter(this, this);
                presenters.add(recoPresenter);
            } else {
                recoPresenter.reload();
            }
            // Reset after the request starts; onRecommendLoaded sets it back once a non-empty list
            // arrives.
            hasRecoData = false;
        }
    }

    /**
     * 初始化相关
     */
    private void setupRecommendList() {
        // Two-column vertical grid for the recommended rooms.
        GridLayoutManagerTV slm = new GridLayoutManagerTV(this, 2);
        slm.setOrientation(GridLayoutManagerTV.VERTICAL);
        mFixedRecyclerView.setLayoutManager(slm);
        recoAdapter = new SearchRecoAdapter(this);
        mFixedRecyclerView.setAdapter(recoAdapter);
        recoAdapter.setOnRecoItemListener(new SearchRecoAdapter.OnRecoItemListener() {
            @Override
            public void onItemSelected(View v, int position) {
            }
        });
        recoAdapter.setOnRecoItemClickListener(new SearchRecoAdapter.OnRecoItemClickListener() {
            @Override
            public void onItemClick(int position, SearchRecoBean.DataEntity.RecomEntity data) {
                if (data != null) {
                    String dotInfo = PointManager.getExtString("pos", String.valueOf(position), "rid", data.getRoomId());
                    Logger.i("Reco_room", dotInfo);
                    PointManager.getInstance().addDot("click_search_recom_room|page_search", dotInfo);
                }
                // A room whose isVertical is "1" opens the mobile player; any other value, null
                // included, opens the standard player.
                if (data != null && TextUtils.equals(data.getIsVertical(), "1")) {
                    MobilePlayerActivity.startRoom(SearchActivity.this, data.getRoomId());
                } else if (data != null) {
                    PlayerActivity.start(SearchActivity.this, data.getRoomId());
                }
            }
        });
    }

    /**
     * Tab点击
     */
    private void reportTabClick(int index) {
        String cl = "";
        // Tab index 0, 1 and 2 become class "1", "2" and "3"; any other index sends an empty
        // class.
        switch (index) {
            case 0:
                cl = "1";
                break;
            case 1:
                cl = "2";
                break;
            case 2:
                cl = "3";
                break;
        }
        String dotInfo = PointManager.getExtString("kv", getSearchKeyword(), "class", cl);
        Logger.i("Search", dotInfo);
        PointManager.getInstance().addDot("click_search_class|page_search", dotInfo);
    }

}
