/*
 * Shows a category page made of a horizontal row of first-level parts above a six-column grid of
 * second-level tags. CategoryPresenter fetches the data and calls back through the CategoryView
 * methods. A load cycle runs reloadFromStart or reloadAfterFirstLevel, then loadFirstLevel, then
 * showFirstLevel, which on the first load asks for the default second level, then showSecondLevel,
 * or finishFirstLoad when that path is not taken. The firstLoad and pending flags decide which
 * focus action MainActivity gets when a cycle ends, and needsRefresh defers a reload until the
 * page is next shown. D-pad listeners move focus between the row and the grid and remember the
 * last focused item on each side.
 */
package com.evmeto.tv.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.FirstLevelAdapter2;
import com.evmeto.tv.android.adapter.GridAdapter;
import com.evmeto.tv.android.activity.CategoryLiveActivity;
import com.evmeto.tv.android.activity.MainActivity;
import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.contract.CategoryView;
import com.evmeto.tv.android.presenter.category.CategoryPresenter;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.TvGridRecyclerView;
import com.evmeto.tv.android.view.ItemDividerDecoration;
import com.evmeto.tv.android.view.layoutmanager.GridLayoutManagerTV;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.open.androidtvwidget.recycle.LinearLayoutManagerTV;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 分类界面
 */
public class CategoryFragment extends BaseFragment implements CategoryView {
    @BindView(R.id.firstlevRV)
    RecyclerView firstlevRV;
    @BindView(R.id.firstlevRL)
    RelativeLayout firstlevRL;
    @BindView(R.id.gridView)
    TvGridRecyclerView gridView;
    private FirstLevelAdapter2 firstLevelAdapter = null;
    /**
     * Adapter position of the last focused first-level item. The row container's focus listener
     * uses it to put focus back, and showFirstLevel resets it to 0.
     */
    private int firstLevelPosition = 0;
    private GridAdapter gridAdapter = null;
    private int gridPosition = 0;
    /**
     * The last grid tile that took focus. It is cleared after every grid load so that DOWN from
     * the row lands on the top tile.
     */
    private View focusedGridView;
    private MainActivity mainActivity;
    /**
     * Stays false until 500 ms after grid data is shown, or until finishFirstLoad runs. The
     * presenter can also change it through setInputEnabled.
     */
    private boolean inputEnabled = false;
    private List<GamePartBean> firstLevelList = new ArrayList<>();
    private List<GamePartTwoLevelBean> secondLevelList = new ArrayList<>();
    private LinearLayoutManagerTV firstLevelLayoutManager = null;
    private CategoryPresenter presenter = null;
    /**
     * True from the start of a reload until showSecondLevel or finishFirstLoad ends the cycle.
     * While it is true, showRefreshLoading shows nothing.
     */
    private boolean firstLoad = true;
    /**
     * Set by reloadFromStart, so the cycle's end calls requestUserFocus on MainActivity.
     */
    private boolean pendingGridReload = false;
    /**
     * Set by reloadAfterFirstLevel, so the cycle's end calls clearPageFocus instead.
     */
    private boolean pendingFirstLevelReload = false;
    private Handler handler = new Handler();
    private long loadTimestamp;
    /**
     * Set by matching events and acted on only in onUserVisible.
     */
    private boolean needsRefresh = false;
    /**
     * Starts at -1 so the first showFirstLevel brings it to 0, and only later loads count as
     * refreshes.
     */
    private int loadCount = -1;

    @Override
    protected View getLoadingTargetView() {
        return gridView;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new CategoryPresenter(this);
        // Added to the base class's presenters list alongside the local reference.
        presenters.add(presenter);
        mainActivity = (MainActivity) getActivity();
        setupFirstLevel();
        setupGrid();
        // With no network the error view is shown and no request is sent. The load timestamp is
        // still recorded.
        if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
            showNetError();
        } else {
            reloadFromStart();
        }
        loadTimestamp = TimeUtil.getTime();
    }

    /**
     * pendingScroll and targetPosition hand work from scrollFirstLevelTo to
     * FirstLevelScrollListener when the target lies past the visible range and has to be aligned
     * after the scroll.
     */
    private boolean pendingScroll = false;
    private int targetPosition = 0;

    /**
     * 设置第一列的相关东西
     */
    private void setupFirstLevel() {
        firstLevelAdapter = new FirstLevelAdapter2(this, firstLevelList);
        firstlevRV.setItemAnimator(new DefaultItemAnimator());
        firstLevelLayoutManager = new LinearLayoutManagerTV(getActivity());
        firstLevelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        firstlevRV.setLayoutManager(firstLevelLayoutManager);
        firstlevRV.addItemDecoration(new ItemDividerDecoration(getActivity(), 0, R.drawable.divider_bg));
        firstlevRV.setWillNotCacheDrawing(true);
        firstlevRV.setHasFixedSize(true);//固定其实的尺寸，当数据变化时，不需要requestLayout
        firstlevRV.setAdapter(firstLevelAdapter);
        firstlevRV.addOnScrollListener(new FirstLevelScrollListener());
        firstLevelAdapter.setOnItemClickListener(new FirstLevelAdapter2.FirstLevelItemClickListener() {
            @Override
            public void onItemFocused(View view, int position) {
                // Only records the position. The actual focus restore happens in the row
                // container's focus listener.
                firstLevelPosition = position;
            }

            @Override
            public void onItemSelected(int position) {
                // Item 0 goes through the presenter's default request, not its own short name.
                // Every other position passes getShort_name() of that list entry.
                if (position == 0) {
                    presenter.loadDefaultSecondLevel();
                } else {
                    presenter.loadSecondLevel(firstLevelList.get(position).getShort_name());
                }
            }
        });
        firstLevelAdapter.setOnKeyListener(new FirstLevelAdapter2.FirstLevelKeyListener() {
            @Override
            public void onKey(int keyCode) {
                // DOWN returns to the last focused tile, or to the top tile if none has been
                // focused since the last load.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // With an empty grid, DOWN does nothing and focus stays in the row.
                    if (gridView.getChildCount() > 0) {
                        if (focusedGridView == null) {
                            scrollGridToTop();
                        } else {
                            focusedGridView.requestFocus();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP leaves the page by having MainActivity clear the page focus.
                    mainActivity.clearPageFocus();
                }
            }
        });
        firstlevRL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (firstlevRV.getChildCount() > 0) {
                        // Restores focus only when the remembered item is on screen.
                        // findViewByPosition takes an adapter position, while getChildAt takes an
                        // index among attached children, so the first visible position is taken
                        // off it.
                        if (firstLevelPosition <= firstLevelLayoutManager.findLastVisibleItemPosition() && firstLevelPosition >= firstLevelLayoutManager.findFirstVisibleItemPosition()) {
                            if (firstLevelLayoutManager.findViewByPosition(firstLevelPosition) != null) {
                                firstLevelLayoutManager.findViewByPosition(firstLevelPosition).requestFocus();
                            }
                            int childIndex = firstLevelPosition - firstLevelLayoutManager.findFirstVisibleItemPosition();
                            if (firstlevRV.getChildAt(childIndex) != null) {
                                firstlevRV.getChildAt(childIndex).requestFocus();
                            }
                        }
                    }
                }
            }
        });
    }

    private GridLayoutManagerTV gridLayoutManager = null;

    public boolean backPressed = false;

    private void setupGrid() {
        // Six columns per row, laid out vertically.
        gridLayoutManager = new GridLayoutManagerTV(getActivity(), 6);

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setHasFixedSize(true);
        gridAdapter = new GridAdapter(getActivity(), secondLevelList);
        gridView.setAdapter(gridAdapter);
        gridView.setStateNoMore();

        gridAdapter.setOnItemClickListener(new GridAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(int position, GamePartTwoLevelBean value) {
                Bundle bd = new Bundle();
                // Reads the entry from secondLevelList by position rather than from the value
                // argument. It passes the tag id and name under the keys tagid and tagname.
                bd.putString("tagid", secondLevelList.get(position).getTag_id());
                bd.putString("tagname", secondLevelList.get(position).getTag_name());
                goToActivity(CategoryLiveActivity.class, bd);
            }
        });
        gridAdapter.setOnItemFocusListener(new GridAdapter.GridItemFocusListener() {
            @Override
            public void onItemFocused(View v, int position) {
                // Remembers the tile and its position for the DOWN handler, then centres the tile
                // in the grid.
                focusedGridView = v;
                gridPosition = position;
                gridView.scrollViewToCenter(v, position);
            }
        });
        gridAdapter.setOnEdgeListener(new GridAdapter.GridEdgeListener() {
            @Override
            public void onEdgeReached() {
                // Hands focus to the row container, whose focus listener then restores the
                // remembered first-level item.
                firstlevRL.requestFocus();
            }
        });
    }

    /**
     * setSelection(0) runs only when the grid has children.
     */
    public void scrollGridToTop() {
        if (gridView.getChildCount() > 0) {
            gridView.setSelection(0);
        }
    }

    /**
     * 收到指定事件后，下次可见时重新加载
     *
     * @param event
     */
    @Override
    protected void onEventComing(BaseEvent event) {
        // Either of the two event codes only marks the data stale. The reload waits until
        // onUserVisible.
        if (event.getCode() == 4097 || event.getCode() == 4100) {
            needsRefresh = true;
        }
    }

    //是否支持eventbus
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    @Override
    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    @Override
    public void showFirstLevel(List<GamePartBean> list) {
        // The field takes the caller's list by reference, and the adapter is given that same list.
        firstLevelList = list;
        firstLevelAdapter.setData(firstLevelList);
        firstLevelPosition = 0;
        scrollFirstLevelTo(firstLevelPosition);
        // Only a first load asks for the default grid data and marks item 0 as selected. When
        // firstLoad is false, only the row changes and the grid keeps its current tiles.
        if (firstLoad) {
            presenter.loadDefaultSecondLevel();//第一次进入，请求第一列Item0(二级列表数据)
            firstLevelAdapter.setSelected(firstLevelPosition, true);//第一列item0选中
            firstLevelAdapter.notifyItemChanged(firstLevelPosition);
        }
        // Starting from -1, the first call moves the count to 0 and shows no toast. The second
        // call moves it to 1 and shows the refresh-success toast, but only if MainActivity's tab
        // indicator is at index 3.
        if (++loadCount > 0) {
            if (mainActivity.getMainTabIndicator().getCurrentIndex() == 3) {
                showToast(mainActivity.getResources().getString(R.string.main_reco_refresh_success));
            }
        }
    }

    @Override
    public void disableMoveDown() {
        // Stops MainActivity from moving focus down into this page until a load cycle ends and
        // sets cateCanMoveDown back to true.
        mainActivity.cateCanMoveDown = false;
    }

    @Override
    public void showSecondLevel(List<GamePartTwoLevelBean> list) {
        // Setting the adapter again rebuilds every tile from the new list, not just the changed
        // ones.
        secondLevelList = list;
        gridAdapter.setData(secondLevelList);
        gridView.setAdapter(gridAdapter);//刷新gridview
        // Ends the cycle and lets MainActivity move down again. The grid itself is made
        // non-focusable, so only its tiles take focus. At most one pending flag is set per reload,
        // and that one picks the focus action.
        if (firstLoad) {//是否是第一次请求二级列表中的数据
            firstLoad = false;
            mainActivity.cateCanMoveDown = true;
            gridView.setFocusable(false);//grid不直接获取焦点
            if (pendingGridReload) {
                pendingGridReload = false;
                mainActivity.requestUserFocus();
            }
            if (pendingFirstLevelReload) {
                pendingFirstLevelReload = false;
                mainActivity.clearPageFocus();
            }
        }
        // Posted so it runs after the current UI work, once the new adapter is in place. It clears
        // the remembered tile and scrolls back to the first position.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                focusedGridView = null;
                gridPosition = 0;
                gridView.scrollToTarget(0);
            }
        });
        // Input turns back on 500 ms after every grid load, not just the first one, which lets
        // rapid key presses settle first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEnabled = true;//防连击
            }
        }, 500);
    }

    @Override
    public void showRefreshLoading() {
        // Shown only for loads outside the first cycle.
        if (!firstLoad) {
            showLoading();//刷新请求的数据时loading提示
        }
    }

    @Override
    public void finishFirstLoad() {
        // Ends a cycle when showSecondLevel will not. Unlike that path, it enables input
        // immediately and sets no delay. It does nothing once firstLoad is already false.
        if (firstLoad) {
            firstLoad = false;
            inputEnabled = true;
            mainActivity.cateCanMoveDown = true;
            if (pendingGridReload) {
                pendingGridReload = false;
                mainActivity.requestUserFocus();
            }
            if (pendingFirstLevelReload) {
                pendingFirstLevelReload = false;
                mainActivity.clearPageFocus();
            }
        }
    }

    @Override
    public void showToast(String message) {//toast中提示
        ToastUtils.show(message);
    }

    @Override
    public void showEmpty() {//无内容
        toggleShowEmpty(true, "暂无分类内容", null);
    }

    @Override
    public void showNetError() {
        toggleNetworkError(true, "糟糕，加载失败～", null);
    }

    @Override
    public void hideLoading() {
        toggleShowLoading(false, getActivity().getResources().getString(R.string.progress_msg_show));
    }

    @Override
    public void showLoading() {
        toggleShowLoading(true, getActivity().getResources().getString(R.string.progress_msg_show));
    }

    @Override
    public void focusFirstLevel() {
        // Resets backPressed, then requests focus in a posted task so the request runs after
        // pending layout work.
        backPressed = false;
        firstlevRL.post(new Runnable() {
            @Override
            public void run() {
                firstlevRL.requestFocus();
            }
        });
    }

    @Override
    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        boolean processed = true;
        switch (keyCode) {
            // BACK is consumed here. It sets backPressed, resets MainActivity.backKeyPressed and
            // clears page focus. All other keys return false so the activity can handle them.
            case KeyEvent.KEYCODE_BACK:
                backPressed = true;
                mainActivity.backKeyPressed = false;
                mainActivity.clearPageFocus();
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    @Override
    public boolean onKeyUpEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Starts a cycle that ends with requestUserFocus on MainActivity. The call to requestUserFocus
     * itself is made straight away as well.
     */
    public void reloadFromStart() {
        needsRefresh = false;
        firstLoad = true;
        pendingGridReload = true;
        if (mainActivity != null) {
            mainActivity.cateCanMoveDown = false;
        }
        mainActivity.requestUserFocus();
        presenter.loadFirstLevel();
    }

    /**
     * Same as reloadFromStart, except the cycle ends with clearPageFocus. That is also the action
     * it takes immediately.
     */
    public void reloadAfterFirstLevel() {
        needsRefresh = false;
        firstLoad = true;
        pendingFirstLevelReload = true;
        if (mainActivity != null) {
            mainActivity.cateCanMoveDown = false;
        }
        mainActivity.clearPageFocus();
        presenter.loadFirstLevel();
    }

    @Override
    protected void onFirstUserVisible() {
        Logger.debug("Sword", "Category--[onFirstUserVisible]");
        PointManager.getInstance().addDot("init_page_class|page_class");
    }

    @Override
    protected void onUserVisible() {
        // Reloads only if an event marked the data stale while the page was hidden, and
        // reloadFromStart clears the flag.
        if (needsRefresh) {
            reloadFromStart();
        }
        Logger.debug("Sword", "Follow--[onUserVisible]");
        PointManager.getInstance().addDot("init_page_class|page_class");
    }

    @Override
    protected void onUserInvisible() {
        Logger.debug("Sword", "Follow--[onUserInvisible]");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("直播列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart("直播列表");
    }

    class FirstLevelScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs once per request. Once the earlier scrollToPosition has laid out the target, it
            // scrolls by that child's top offset, and skips this when the target is still not
            // among the attached children.
            if (pendingScroll) {
                pendingScroll = false;
                int index = targetPosition - firstLevelLayoutManager.findFirstVisibleItemPosition();
                if (index >= 0 && index < firstlevRV.getChildCount()) {
                    int top = firstlevRV.getChildAt(index).getTop();
                    firstlevRV.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Picks one of three cases from the visible range. For example, with items 2 to 6 visible:
     * position 1 calls scrollToPosition. Position 4 uses child index 4 - 2 = 2 and scrolls by its
     * top. Position 9 calls scrollToPosition and sets pendingScroll so the scroll listener
     * finishes the alignment.
     */
    private void scrollFirstLevelTo(int position) {
        targetPosition = position;
        int firstVisibleItem = firstLevelLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = firstLevelLayoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItem) {
            firstlevRV.scrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            int top = firstlevRV.getChildAt(position - firstVisibleItem).getTop();
            firstlevRV.scrollBy(0, top);
        } else {
            firstlevRV.scrollToPosition(position);
            pendingScroll = true;
        }
    }
}
