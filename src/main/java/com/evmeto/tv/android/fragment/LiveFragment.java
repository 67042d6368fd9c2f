/*
 * Drives a TV live-stream browser with three stacked levels: a horizontal first-level category
 * row, a horizontal second-level tag row, and a grid of live rooms. Loading is a chain of
 * presenter callbacks: reload asks for first-level items, onGamePartsLoaded asks for second-level
 * items on the first pass, onTwoLevelPartsLoaded asks for the first page of rooms, and
 * onLiveListLoaded fills the grid. D-pad focus moves between the levels through the adapters'
 * edge-key listeners, the container focus listeners and requestFocusLater. The firstLoad,
 * loadingMore and hasMore flags are shared by all these callbacks and decide which view and
 * request come next. A separate suspend tip view is started through tryStartSuspend, but only
 * while canStartSuspend is true.
 */
package com.evmeto.tv.android.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.FirstLevelAdapter;
import com.evmeto.tv.android.adapter.LiveGridAdapter;
import com.evmeto.tv.android.adapter.LiveGridAdapter.LiveViewHolder;
import com.evmeto.tv.android.adapter.SecondLevelAdapter;
import com.evmeto.tv.android.activity.MainActivity;
import com.evmeto.tv.android.activity.MobilePlayerActivity;
import com.evmeto.tv.android.activity.PlayerActivity;
import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.mvp.presenter.CategoryLivePresenter;
import com.evmeto.tv.android.contract.CategoryLiveView;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.ItemDividerDecoration;
import com.evmeto.tv.android.view.widget.SuspendView;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;
import com.open.androidtvwidget.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.view.ExpendGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class LiveFragment extends BaseFragment implements CategoryLiveView,
        SuspendView.VisibleListener {
    /** 刷新列表*/
    private static final int REQUEST_CODE_REFRESH = 1002;
    /**
     * Values returned by getGridEdge, which returns -1 when the selection is on neither edge or
     * the list is empty.
     */
    public static final int EDGE_BOTTOM = 2;
    public static final int EDGE_TOP = 3;
    /**
     * Shown by showMenull and hidden by hideMenull, always with menu_divider set to the opposite
     * visibility.
     */
    @BindView(R.id.menull)
    LinearLayout menull;
    @BindView(R.id.menu_divider)
    LinearLayout menu_divider;

    @BindView(R.id.firstlevRL)
    RelativeLayout firstlevRL;
    @BindView(R.id.firstlevRV)
    RecyclerView firstlevRV;
    private FirstLevelAdapter firstLevelAdapter = null;
    /**
     * Replaced as a whole in onGamePartsLoaded; index 0 is handled as the "all" entry, because
     * clicking it loads every second-level item instead of filtering by short name.
     */
    private List<GamePartBean> gamePartList = new ArrayList<GamePartBean>();
    /**
     * Updated when an item gains focus, not when it is clicked; later loads read it to choose
     * between the full list and a category.
     */
    private int firstLevelPosition = 0;
    private LinearLayoutManagerTV firstLevelLayoutManager = null;

    @BindView(R.id.secondlevRL)
    RelativeLayout secondlevRL;
    @BindView(R.id.secondlevRV)
    RecyclerView secondlevRV;
    private SecondLevelAdapter secondLevelAdapter = null;
    /**
     * Replaced in onTwoLevelPartsLoaded, or rebuilt with a single "all" placeholder in
     * onTwoLevelPartsEmpty.
     */
    private List<GamePartTwoLevelBean> secondLevelList = new ArrayList<GamePartTwoLevelBean>();
    /**
     * Position 0 means no tag filter; onKeyDown pages by tag only when this is above 0.
     */
    private int secondLevelPosition = 0;
    private LinearLayoutManagerTV secondLevelLayoutManager = null;

    @BindView(R.id.gridView)
    ExpendGridView gridView;
    private LiveGridAdapter liveAdapter = null;
    /**
     * Changed in place by clear and add in onLiveListLoaded and onTwoLevelPartsEmpty, followed by
     * notifyDataSetChanged on the grid adapter.
     */
    private List<LiveBean> liveList = new ArrayList<LiveBean>();
    /**
     * Adapter position of the highlighted room; restored by the thirdlevLL focus listener and used
     * in the grid's up-key menu check.
     */
    private int selectedPosition = 0;
    /**
     * Mirrors the grid's focus state; onItemSelected and onKeyDown ignore the grid while it is
     * false.
     */
    private boolean gridFocused = false;
    /**
     * The grid child that is currently scaled up, so it can be scaled back down when the selection
     * moves.
     */
    private View selectedView;
    /**
     * Reset to true by every fresh load, and set to false once a page returns fewer than pageSize
     * rooms or comes back empty.
     */
    private boolean hasMore=true;
    /**
     * Number of rooms asked for per request; paging offsets are the current liveList size.
     */
    private int pageSize=16;
    @BindView(R.id.suspend_view)
    SuspendView mSuspendView;
    private CategoryLivePresenter presenter =null;
    private MainActivity mainActivity;
    /**
     * Despite its name, true means a new page may be requested: onKeyDown clears it when a request
     * starts, and the result, failure or timer callbacks set it back to true.
     */
    private boolean loadingMore = false;
    /**
     * True from reload until the first room list, empty result or second-level failure arrives;
     * while set, a first-level result triggers loadAllSecondLevel and a second-level result always
     * loads the unfiltered room list.
     */
    private boolean firstLoad = true;
    /**
     * Set by clicks on either row so that the next time the grid gains focus it starts again at
     * its first child.
     */
    private boolean needRefocus = false;
    private Handler handler = new Handler();
    /**
     * Set by onEvent and checked in onUserVisible, so the reload waits until the page is shown
     * again.
     */
    private boolean needRefresh = false;
    /**
     * Set by onActivityResult and consumed by whichever callback ends the first load, which then
     * shows menull and clears the page focus.
     */
    public boolean pendingRefresh = false;
    /**
     * Gate for tryStartSuspend; showEmptyView, showErrorView and showLoadingView clear it, and
     * successful loads and key presses set it.
     */
    public boolean canStartSuspend = false;
    @BindView(R.id.thirdlevLL)
    LinearLayout thirdlevLL;
    private int liveLoadCount = 0;
    /**
     * Becomes true on the second and later first-level loads, because refreshCount is already 0 or
     * more by then.
     */
    public boolean hasRecommendRefreshed = false;
    /**
     * Starts at -1 and is increased once by each first-level result and once by each second-level
     * result. Trace for the first load: first level takes it from -1 to 0, second level takes it
     * to 1, so the refresh toast condition (count above 0) already holds.
     */
    private int refreshCount = -1;
    /**
     * Set when the suspend tip becomes showable on tab 1 and cleared by reload; onUserVisible
     * reads it to bring the tab red dot back.
     */
    private boolean redViewCanShow = false;
    /**
     * Set by the back key and cleared when focus returns to the first-level row.
     */
    public boolean backPressed = false;

    private long startTime;
    /**
     * The grid is handed to the base fragment as the view its loading, empty and error states
     * target.
     */
    @Override
    protected View getLoadingTargetView() {
        return gridView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    /**
     * The presenter and mainActivity must be assigned before reload runs, because reload calls
     * both. With no network the error view is shown and no request is made.
     */
    @Override
    protected void initViews() {
        presenter =new CategoryLivePresenter(this);
        presenters.add(presenter);
        mainActivity = (MainActivity) getActivity();
        setupLevelLists();
        setupGridView();

        if(!NetworkUtils.isNetworkConnected(mainActivity)){
            showErrorView();
        }else{
            reload();
        }
        startTime=TimeUtil.getCurrentTime();
        mSuspendView.setSuspendViewVisibleListener(this);
        mSuspendView.setActivity(mainActivity);
    }

    /**
     * Records the page-view dot only on the first time the page becomes visible; later showings go
     * through onUserVisible.
     */
    @Override
    protected void onFirstUserVisible() {
        Logger.info("Sword","Live--[onFirstUserVisible]");
        PointManager.getInstance().addDot("init_page_live|page_live");
    }

    /**
     * Starts the load chain from the first level. It clears needRefresh, marks a first load,
     * blocks moving down in the main activity until a result arrives, hides tab 1's red dot and
     * stops the suspend tip.
     */
    public void reload(){
        needRefresh =false;
        firstLoad =true;
        mainActivity.liveCanMoveDown = false;
        presenter.loadFirstLevel();
        mainActivity.getMainTabIndicator().setRedDotVisible(1, false);
        resetSuspendView();
        redViewCanShow=false;
    }

    /**
     * Wires the grid's selection, click, focus and key handling. The thirdlevLL container serves
     * as a focus proxy that passes focus on to the grid.
     */
    private void setupGridView(){
        liveAdapter = new LiveGridAdapter(getActivity(),liveList);
        gridView.setAdapter(liveAdapter);
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection changes are animated only while the grid has focus. The old item
                // shrinks, the new one grows, and bringToFront lets the enlarged item draw above
                // its neighbours.
                if(gridFocused && view != null){
                    if(selectedView != null){
                        LiveViewHolder vh = (LiveViewHolder)selectedView.getTag();
                        animateItemFocus(vh, false);
                    }
                    if(view != null) {
                        LiveViewHolder vh = (LiveViewHolder) view.getTag();
                        view.bringToFront();
                        animateItemFocus(vh, true);
                    }
                    selectedView = view;
                    selectedPosition = position;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-in user goes straight to the player. Otherwise the player is opened for
                // a result, with the room id and a refresh flag, so that onActivityResult can mark
                // pendingRefresh. An isVertical value of 1 picks the mobile-style player.
                if(LoginManager.getInstance().isLogin()){
                    if (liveList.get(position).getIsVertical() == 1) {
                        MobilePlayerActivity.startRoom(getActivity(), liveList.get(position).getId());
                    }else {
                        PlayerActivity.start(getActivity(), liveList.get(position).getId());
                    }
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putString("roomid",liveList.get(position).getId());
                    bundle.putBoolean("isrefeash",true);
                    if (liveList.get(position).getIsVertical() == 1) {
                       launchActivityForResult(MobilePlayerActivity.class,REQUEST_CODE_REFRESH,bundle);
                    }else {
                        launchActivityForResult(PlayerActivity.class, REQUEST_CODE_REFRESH, bundle);
                    }
                }
            }
        });

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus flag is stored before setGridFocus runs, because onItemSelected checks
                // it.
                gridFocused = hasFocus;
                if(!hasFocus)
                    setGridFocus(false);
                else
                    setGridFocus(true);
            }
        });

        thirdlevLL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is passed on only when the grid has children, and the last
                // selectedPosition is restored.
                if(hasFocus && gridView.getChildCount()>0){
                    gridView.setFocusable(true);
                    gridView.requestFocus();
                    gridView.setSelection(selectedPosition);
                }
            }
        });

        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // On key-down, UP shows menull only when the list fills more than two rows
                        // and the selection is in the second row. Example with 4 columns and 10
                        // rooms: positions 4 to 7 qualify.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && liveList.size() > 0 && liveList.size() > gridView.getNumColumns()*2
                                && Integer.valueOf(selectedPosition) >= gridView.getNumColumns()&&Integer.valueOf(selectedPosition)<gridView.getNumColumns()*2) {
                            showMenull();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // DOWN hides menull once the list has more than two rows, no matter which
                        // row is selected.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && liveList.size() > 0 && liveList.size() > gridView.getNumColumns()*2){
                            hideMenull();
                        }

                        break;
                }
                // Returning false leaves the grid free to move the selection itself.
                return false;
            }
        });
    }
    /**
     * Duration of the focus scale animation, in milliseconds.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Grows the item's scaleView to 1.09 and shows its focusView when the animation starts, or
     * shrinks it back to 1.0 and hides the focusView. Each call sets a new listener on the view's
     * animator, replacing the previous one.
     */
    private void animateItemFocus(final LiveViewHolder vh, boolean hasFocus){
        if(hasFocus){
            vh.scaleView.animate().scaleX(1.09f).scaleY(1.09f).setDuration(
                    ANIM_DURATION).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (vh.focusView != null) {
                        vh.focusView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }else{
            vh.scaleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(ANIM_DURATION).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(vh.focusView != null) {
                        vh.focusView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    private void setupLevelLists(){
        /*-----------------First Level List-----------------------------*/
        firstLevelAdapter = new FirstLevelAdapter(this,gamePartList);
        firstlevRV.setItemAnimator(new DefaultItemAnimator());
        firstLevelLayoutManager = new LinearLayoutManagerTV(getActivity());
        firstLevelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //add divider
        ItemDividerDecoration divider = new ItemDividerDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.divider_bg);
        firstlevRV.addItemDecoration(divider);
        firstlevRV.setLayoutManager(firstLevelLayoutManager);
        firstlevRV.setWillNotCacheDrawing(true);
        firstlevRV.setHasFixedSize(true);
        firstlevRV.addOnScrollListener(new FirstLevelScrollListener());
        firstlevRV.setAdapter(firstLevelAdapter);
        // Focus only records the position. A click on item 0 loads all second-level items; any
        // other item loads the ones for its short name. The next grid focus then restarts at its
        // first child.
        firstLevelAdapter.setItemListener( new FirstLevelAdapter.FirstLevelItemListener() {
            @Override
            public void onItemFocused(View v, int pos) {
                firstLevelPosition=pos;
            }

            @Override
            public void onItemClicked(int pos) {

                if(pos==0){
                    presenter.loadAllSecondLevel();
                }else{
                    presenter.loadSecondLevel( gamePartList.get(pos).getShort_name());
                }
                needRefocus = true;
            }
        });
        firstLevelAdapter.setNavListener(new FirstLevelAdapter.FirstLevelNavListener() {

            @Override
            public void onEdgeKey( int keyCode) {
                // DOWN makes the grid and thirdlevLL unfocusable first, so the posted focus
                // request lands on the second-level container and not directly in the grid.
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    gridView.setFocusable(false);
                    thirdlevLL.setFocusable(false);
                    requestFocusLater(secondlevRL);
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    // UP leaves the fragment and hands focus back to the main activity.
                    mainActivity.clearPageFocus();
                    mainActivity.dispatchFragmentFocus();
                }
            }
        });

        firstlevRL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forwards container focus to the remembered item, but only when that item is on
                // screen.
                if(hasFocus && firstlevRV.getChildCount()>0){
                    if (firstLevelPosition <= firstLevelLayoutManager.findLastVisibleItemPosition() &&
                            firstLevelPosition >= firstLevelLayoutManager.findFirstVisibleItemPosition()) {
                        requestFocusLater(firstLevelLayoutManager.findViewByPosition(firstLevelPosition));
                        // Turns the adapter position into a child index, counting back from the
                        // last visible item. Example: 8 children, last visible position 9,
                        // remembered position 5 gives 8 + 5 - 9 - 1 = 3. Both requests are posted,
                        // so the child-index one runs last.
                        int index = firstlevRV.getChildCount() + firstLevelPosition - firstLevelLayoutManager.findLastVisibleItemPosition() - 1;
                        requestFocusLater(firstlevRV.getChildAt(index));
                    }
                }
            }
        });

        /*----------------Second Level List--------------------------------*/
        secondLevelAdapter = new SecondLevelAdapter(this,secondLevelList);
        secondlevRV.setItemAnimator(new DefaultItemAnimator());
        secondLevelLayoutManager = new LinearLayoutManagerTV(getActivity());
        secondLevelLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //add divider
        ItemDividerDecoration divider2 = new ItemDividerDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.divider_bg);
        secondlevRV.addItemDecoration(divider2);
        secondlevRV.setLayoutManager(secondLevelLayoutManager);
        secondlevRV.setWillNotCacheDrawing(true);
        secondlevRV.setHasFixedSize(true);
        secondlevRV.addOnScrollListener(new SecondLevelScrollListener());
        secondlevRV.setAdapter(secondLevelAdapter);
        secondLevelAdapter.setItemListener( new SecondLevelAdapter.SecondLevelItemListener() {
            @Override
            public void onItemFocused(View v, int pos) {
                secondLevelPosition=pos;
            }

            @Override
            public void onItemClicked(int pos) {
                // A tag above 0 loads rooms for that tag, after checking the index against the
                // list size. Position 0 loads either the full list or the list for the focused
                // first-level category.
                if(pos>0){
                    if(pos< secondLevelList.size())
                        presenter.loadLiveListByTag( 0, pageSize, secondLevelList.get(pos).getTag_id(),false);
                }else{
                    if(firstLevelPosition==0) {
                        presenter.loadLiveList( 0, pageSize,false);
                    }else
                        presenter.loadLiveListByCate( 0, pageSize, gamePartList.get(firstLevelPosition).getCate_id(),false);
                }
                needRefocus = true;
            }
        });
        secondLevelAdapter.setNavListener(new SecondLevelAdapter.SecondLevelNavListener() {

            @Override
            public void onEdgeKey( int keyCode) {
                // Moving down is allowed only when there are rooms. thirdlevLL is made focusable
                // again because the first-level DOWN handler turned it off.
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && liveList.size()>0) {
                    thirdlevLL.setFocusable(true);
                    requestFocusLater(thirdlevLL);
                } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    firstlevRL.setFocusable(true);
                    requestFocusLater(firstlevRL);
                }
            }
        });

        secondlevRL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same visible-item focus forwarding as the first-level container, using the
                // second-level position.
                if(hasFocus && secondlevRV.getChildCount()>0){
                    if (secondLevelPosition <= secondLevelLayoutManager.findLastVisibleItemPosition() &&
                            secondLevelPosition >= secondLevelLayoutManager.findFirstVisibleItemPosition()) {
                        requestFocusLater(secondLevelLayoutManager.findViewByPosition(secondLevelPosition));
                        int index = secondlevRV.getChildCount() + secondLevelPosition - secondLevelLayoutManager.findLastVisibleItemPosition() - 1;
                        requestFocusLater(secondlevRV.getChildAt(index));
                    }
                }
            }
        });
    }

    /**
     * On gaining focus with rooms present, it highlights the first child if a row was clicked,
     * otherwise the previous selectedView or else the first child. On losing focus it makes the
     * grid unfocusable again and shrinks the highlighted item.
     */
    public void setGridFocus(boolean hasFocus){
        if(hasFocus){
            if(liveAdapter.getCount() > 0) {
                if(needRefocus){
                    selectedView = gridView.getChildAt(0);
                    selectedPosition = 0;
                    if(selectedView != null) {
                        selectedView.bringToFront();
                        animateItemFocus((LiveViewHolder)selectedView.getTag(), true);
                    }
                    needRefocus = false;
                }else {
                    if(selectedView==null){
                        selectedView = gridView.getChildAt(0);
                        selectedPosition = 0;
                    }

                    if(selectedView != null) {
                        selectedView.bringToFront();
                        animateItemFocus((LiveViewHolder)selectedView.getTag(), true);
                    }
                }
            }
        }else if(gridView != null){
            gridView.setFocusable(false);
            if(selectedView==null) {
                selectedView = gridView.getChildAt(selectedPosition);
            }
            animateItemFocus((LiveViewHolder)selectedView.getTag(), false);
        }
    }
    /**
     * Top is checked first, so a list with a single row always reports EDGE_TOP. Example with 4
     * columns and 10 rooms: positions 0 to 3 are top; positions 6 to 9 are bottom because pos + 4
     * >= 10, even though 6 and 7 sit in the middle row and simply have nothing below them.
     */
    public int getGridEdge(){
        int pos = gridView.getSelectedItemPosition();
        int size = liveList.size();
        int ret = -1;
        if(size > 0) {
            if (pos < gridView.getNumColumns()) {
                ret = EDGE_TOP;
            } else if(pos + gridView.getNumColumns() >= size) {
                ret = EDGE_BOTTOM;
            }
        }

        return ret;
    }

    @Override
    protected void onEvent(BaseEvent event) {
        // Either of the two event codes only marks the page for a reload; the reload itself
        // happens in onUserVisible.
        if(event.getCode() == 4097 || event.getCode() == 4100) {
            needRefresh =true;
        }

    }

    @Override
    protected boolean receivesEvents(){
        return true;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
    /**
     * Passing true reopens paging for the next DOWN press at the bottom edge.
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**一级栏目数据获取成功*/
    @Override
    public void onGamePartsLoaded(List<GamePartBean> result) {
        // The first item is always reselected and scrolled into view, but it is highlighted and
        // its second-level items requested only during a first load.
        gamePartList=result;
        firstLevelAdapter.setData( gamePartList );
        firstLevelPosition=0;
        scrollFirstLevel(firstLevelPosition);
        if( firstLoad){
            firstLevelAdapter.setSelected( firstLevelPosition, true);
            firstLevelAdapter.notifyItemChanged(firstLevelPosition);
            presenter.loadAllSecondLevel();
        }

        if(refreshCount > -1){
            hasRecommendRefreshed = true;
        }
        refreshCount++;

        // A successful first-level load re-enables the suspend tip and restarts its timer.
        setCanStartSuspend(true);
        tryStartSuspend();
    }
    /**
     * Blocks moving down in the main activity; reload does the same at the start of each load.
     */
    @Override
    public void disableMoveDown() {
        mainActivity.liveCanMoveDown = false;
    }
    /**二级栏目数据获取成功*/
    @Override
    public void onTwoLevelPartsLoaded(List<GamePartTwoLevelBean> result) {
        // During a first load the unfiltered room list is always requested. Otherwise the room
        // list follows firstLevelPosition, where 0 means all categories.
        secondLevelList=result;
        secondLevelAdapter.setData( secondLevelList);
        secondLevelPosition=0;
        scrollSecondLevel(secondLevelPosition);
        if( firstLoad){
            presenter.loadLiveList( 0, pageSize,false);
        }else {
            if(firstLevelPosition==0) {
                presenter.loadLiveList( 0, pageSize,false);
            }
            else
                presenter.loadLiveListByCate( 0,pageSize, gamePartList.get(firstLevelPosition).getCate_id(),false);
        }
        secondLevelAdapter.setSelected(secondLevelPosition, true);
        secondLevelAdapter.notifyItemChanged(secondLevelPosition);
        refreshCount++;

        // With the trace at refreshCount, this toast also appears after the first full load,
        // whenever tab index 1 is the current tab.
        if(refreshCount > 0 && mainActivity.getMainTabIndicator().getCurrentIndex() == 1){
            showToast(mainActivity.getResources().getString(R.string.main_reco_refresh_success));
        }
    }

    @Override
    public void onTwoLevelPartsFailed() {
        // A failure during the first load ends it: error view, moving down allowed again, and any
        // pending refresh consumed. A later failure only reopens paging.
        if(firstLoad){
            showErrorView();
            firstLoad=false;
            mainActivity.liveCanMoveDown = true;
            hideLoadingView();
            if(pendingRefresh){
                pendingRefresh=false;
                showMenull();
                mainActivity.clearPageFocus();
            }

        }else{
            setLoadingMore(true);
        }
        ToastUtils.show("二级栏目列表数据请求失败!!!");
    }
    @Override
    public void onTwoLevelPartsEmpty() {
        // Outside the first load, an empty result leaves a single "all" tag with an empty id,
        // clears the grid and shows the empty view, so every level stays consistent.
        if( firstLoad){
            showEmptyView();
            firstLoad=false;
            mainActivity.liveCanMoveDown = true;
            hideLoadingView();
            if(pendingRefresh){
                pendingRefresh=false;
                showMenull();
                mainActivity.clearPageFocus();
            }

        }else{
            GamePartTwoLevelBean g = new GamePartTwoLevelBean();
            g.setTag_id("");
            g.setTag_name("全部");
            secondLevelList.clear();
            secondLevelList.add(g);
            secondLevelAdapter.setData( secondLevelList);
            secondLevelPosition=0;
            scrollSecondLevel(secondLevelPosition);
            secondLevelAdapter.setSelected(secondLevelPosition, true);
            secondLevelAdapter.notifyItemChanged(secondLevelPosition);
            liveList.clear();
            liveAdapter.notifyDataSetChanged();
            showEmptyView();
            hideLoadingView();
            setLoadingMore(true);
        }
    }

    /**
     * A fresh load (loadmore false) clears the list and resets hasMore before new rooms are added.
     * A page shorter than pageSize ends paging; for example, 10 rooms against a page size of 16
     * sets hasMore to false.
     */
    @Override
    public void onLiveListLoaded(List<LiveBean>  result, boolean loadmore) {

        if(!loadmore) {
            hasMore=true;
            liveList.clear();
        }
        if (result!=null && result.size()>0){
            for(int i=0; i<  result.size(); i++){
                liveList.add(result.get(i));
            }
            if(result.size() < pageSize)
                hasMore=false;

            liveAdapter.notifyDataSetChanged();
            // An appended page reopens paging at once, with a toast when nothing is left.
            if(loadmore) {
                if(!hasMore)
                    showToast("直播内容加载完全");
                setLoadingMore(true);
            }else {
                // After a fresh page the grid stays unfocusable until focus is routed to it. It
                // scrolls to the top after 200 ms, and paging reopens only after 800 ms.
                gridView.setFocusable(false);
                if(firstLoad){
                    firstLoad = false;
                    selectedPosition = 0;
                    mainActivity.liveCanMoveDown = true;

                    if(pendingRefresh){
                        pendingRefresh=false;
                        showMenull();
                        mainActivity.clearPageFocus();
                    }
                }
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.smoothScrollToPositionFromTop(0, 0 ,100);
                    }
                }, 200);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingMore(true);
                    }
                }, 800);
            }
        }else{
            // An empty fresh load shows the empty view and ends the first load. An empty appended
            // page only marks the list as complete.
            if(!loadmore) {
                showEmptyView();
                hideLoadingView();
                setLoadingMore(true);
                if(firstLoad){
                    firstLoad = false;
                    mainActivity.liveCanMoveDown = true;
                    if(pendingRefresh){
                        pendingRefresh=false;
                        showMenull();
                        mainActivity.clearPageFocus();
                    }
                }
            }else{
                hasMore=false;
                showToast("直播内容加载完全");
            }
        }
        // Every room result, full or empty, re-enables the suspend tip timer.
        setCanStartSuspend(true);
        tryStartSuspend();
    }

    @Override
    public void onLoadMoreResult(boolean cannot) {
        if(!cannot) {
            showErrorView();
            setLoadingMore(true);
            hideLoadingView();
            if(firstLoad){
                firstLoad = false;
                mainActivity.liveCanMoveDown = true;
            }
        }else{
            setLoadingMore(true);
            ToastUtils.show("直播数据加载更多异常!");
        }
    }

    /**
     * Only clears focusability on the grid, the base fragment's current state view and thirdlevLL,
     * so D-pad navigation cannot land on them.
     */
    private void hideLoadingView() {
        gridView.setFocusable(false);
        stateViewHelper.getCurrentView().setFocusable(false);
        thirdlevLL.setFocusable(false);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showEmptyView() {
        toggleShowEmpty(true,"暂无直播内容",null);
        setCanStartSuspend(false);
    }

    @Override
    public void showErrorView() {
        toggleShowError(true, "糟糕，加载失败～", null);
        setCanStartSuspend(false);
    }

    /**
     * Passes false to the base loading toggle, while showLoadingView passes true and also blocks
     * the suspend tip.
     */
    @Override
    public void showProgressDialog() {
        toggleShowLoading(false,getActivity().getResources().getString(R.string.progress_msg_show));
    }
    @Override
    public void showLoadingView() {
        toggleShowLoading(true,getActivity().getResources().getString(R.string.progress_msg_show));
        setCanStartSuspend(false);
    }
    public void focusSecondLevel(){
        requestFocusLater(secondlevRL);

    }
    /**
     * Returning to the first-level row also brings menull back and clears the back-key flag.
     */
    @Override
    public void focusFirstLevel(){
        backPressed = false;
        showMenull();
        requestFocusLater(firstlevRL);
    }

    @Override
    public boolean onKeyDown( int keyCode,KeyEvent event) {
        boolean proc = false;

        // Returning true consumes the key before the default handling.
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
                // UP from the top row of the focused grid jumps to the second-level row.
                if(gridFocused && getGridEdge() == EDGE_TOP ){
                    focusSecondLevel();
                    proc = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN at the bottom edge requests the next page only if paging is open and more
                // rooms exist. Clearing loadingMore first means repeated presses cannot send
                // duplicate requests. The offset is the current count; for example, 32 loaded
                // rooms request 16 more starting at 32.
                if(loadingMore && gridFocused && getGridEdge() == EDGE_BOTTOM ) {
                    if(hasMore) {
                        loadingMore = false;
                        // The endpoint is chosen as the tag when a tag other than 0 is selected,
                        // else the category, else the unfiltered list.
                        if(secondLevelPosition==0) {
                            if(firstLevelPosition==0) {
                                presenter.loadLiveList( liveList.size() > 0 ? liveList.size() : 0, pageSize,true);
                            }
                            else
                                presenter.loadLiveListByCate(liveList.size() > 0 ? liveList.size() : 0, pageSize, gamePartList.get(firstLevelPosition).getCate_id(),true);
                        }else
                            presenter.loadLiveListByTag( liveList.size() > 0 ? liveList.size() : 0, pageSize, secondLevelList.get(secondLevelPosition).getTag_id(),true);

                        ToastUtils.show("加载直播数据中...");
                    }

                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here. Page focus goes back to the main activity and the suspend
                // timer restarts.
                backPressed = true;
                mainActivity.backKeyPressed = false;
                mainActivity.clearPageFocus();
                setCanStartSuspend(true);
                tryStartSuspend();
                proc = true;
                break;
        }

        return proc;
    }

    /**
     * Every key release restarts the suspend tip timer, and the key is never consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        setCanStartSuspend(true);
        tryStartSuspend();
        return false;
    }

    /**
     * Posting the request to the view's queue lets it run after the current key or focus event is
     * done. A null view is ignored.
     */
    private void requestFocusLater(final View v){
        if(v != null) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.requestFocus();
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only an OK result for the refresh request, whose intent carries a true boolean extra,
        // sets pendingRefresh.
        if (resultCode==Activity.RESULT_OK)
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:
                if(data!=null && data.getBooleanExtra("isfereash", false) )
                    pendingRefresh=true;
                break;
        }
    }

    @Override
    protected void onUserVisible() {
        Logger.debug("LiveFragment","-------------------------onUserVisible----------------------");
        // A reload is done here only if onEvent asked for one while the page was hidden.
        if(needRefresh ){
                reload();
        }
        Logger.info("Sword","Live--[onUserVisible]");
        PointManager.getInstance().addDot("init_page_live|page_live");

        Logger.debug("LiveFragment","isRedViewCanShow:" + redViewCanShow);
        Logger.debug("LiveFragment","mSuspendView.isTipCanShow():" + mSuspendView.isTipCanShow());

        // The red dot on the tab is brought back if the suspend tip was showable before the page
        // was left.
        if(mSuspendView != null && redViewCanShow){
            mainActivity.getMainTabIndicator().showRedDot();
        }
        tryStartSuspend();
    }

    @Override
    protected void onUserInvisible() {
        Logger.info("Sword", "Live--[onUserInvisible]");
        if(mSuspendView != null) mSuspendView.setVisibility(View.GONE);
        if(mainActivity != null && mainActivity.getMainTabIndicator() != null)
            mainActivity.getMainTabIndicator().setRedDotVisible(1,false);
    }



    /**
     * menull and menu_divider are always set to opposite visibilities.
     */
    private void showMenull() {
        int  visibility= menull.getVisibility();
        if(visibility ==View.GONE||visibility ==View.INVISIBLE){
            menull.setVisibility(View.VISIBLE);
            menu_divider.setVisibility(View.GONE);
        }
    }
    private void hideMenull() {
        int  visibility= menull.getVisibility();
        if(visibility ==View.VISIBLE){
            menull.setVisibility(View.GONE);
            menu_divider.setVisibility(View.VISIBLE);

        }
    }

    @Override

    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("首页直播");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart("首页直播");

    }

    /**
     * Completes a scroll that scrollFirstLevel had to defer. Once the target has been laid out, it
     * offsets the list by that child's top value.
     */
    class FirstLevelScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(firstLevelScrollPending) {
                firstLevelScrollPending = false;
                // The child index is the target position minus the first visible position;
                // out-of-range indices are skipped.
                int idx = firstLevelTargetPos - firstLevelLayoutManager.findFirstVisibleItemPosition();
                if(idx >= 0 && idx < firstlevRV.getChildCount()) {
                    int top = firstlevRV.getChildAt(idx).getTop();
                    firstlevRV.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Same deferred-scroll completion as the first-level listener, for the second-level row.
     */
    class SecondLevelScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(secondLevelScrollPending) {
                secondLevelScrollPending = false;
                int idx = secondLevelTargetPos - secondLevelLayoutManager.findFirstVisibleItemPosition();
                if(idx >= 0 && idx < secondlevRV.getChildCount()) {
                    int top = secondlevRV.getChildAt(idx).getTop();
                    secondlevRV.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Set by scrollFirstLevel when the target was past the visible range; cleared by the first
     * onScrolled that follows.
     */
    private boolean firstLevelScrollPending = false;
    private int firstLevelTargetPos = 0;

    private boolean secondLevelScrollPending = false;
    private int secondLevelTargetPos = 0;
    /**
     * Three cases. A target at or before the first visible item uses scrollToPosition. A visible
     * target is offset by its child's top value; for example, with positions 2 to 6 visible,
     * target 4 is child index 2. A target past the last visible item is scrolled to and then
     * finished in onScrolled.
     */
    private void scrollFirstLevel(int pos){
        firstLevelTargetPos = pos;
        int firstIdx = firstLevelLayoutManager.findFirstVisibleItemPosition();
        int lastIdx = firstLevelLayoutManager.findLastVisibleItemPosition();
        if(pos <= firstIdx) {
            firstlevRV.scrollToPosition(pos);
        } else if(pos <= lastIdx) {
            int top = firstlevRV.getChildAt(pos - firstIdx).getTop();
            firstlevRV.scrollBy(0, top);
        } else {
            firstlevRV.scrollToPosition(pos);
            firstLevelScrollPending = true;
        }
    }
    /**
     * Same three-case logic as scrollFirstLevel, applied to the second-level row.
     */
    private void scrollSecondLevel(int pos){
        secondLevelTargetPos = pos;
        int firstIdx = secondLevelLayoutManager.findFirstVisibleItemPosition();
        int lastIdx = secondLevelLayoutManager.findLastVisibleItemPosition();
        if(pos <= firstIdx) {
            secondlevRV.scrollToPosition(pos);
        } else if(pos <= lastIdx) {
            int top = secondlevRV.getChildAt(pos - firstIdx).getTop();
            secondlevRV.scrollBy(0, top);
        } else {
            secondlevRV.scrollToPosition(pos);
            secondLevelScrollPending = true;
        }
    }

    /**
     * Only sets the gate; tryStartSuspend is what acts on it.
     */
    public void setCanStartSuspend(boolean can){
        canStartSuspend = can;
    }

    /**
     * Hides the tip view and stops its timer.
     */
    public void dismissSuspendView(){
        if(mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
            mSuspendView.endTipsTimer();
        }
    }
    public SuspendView getSuspendView(){
        return mSuspendView;
    }

    /**
     * The tip and the red dot are shown only while tab index 1 is current; redViewCanShow
     * remembers this for onUserVisible.
     */
    @Override
    public void onTipCanShow(boolean tipCanShow) {
        if(tipCanShow && mainActivity.getMainTabIndicator().getCurrentIndex() == 1) {
            redViewCanShow = true;
            mSuspendView.setVisibility(View.VISIBLE);
            mainActivity.getMainTabIndicator().showRedDot();
        }
    }

    /**
     * Restarts the tip timer only when the view exists and the gate is open.
     */
    public void tryStartSuspend(){
        Logger.debug("LiveFragment","isCanStartSuspendViewEvent:" +canStartSuspend);
        if(mSuspendView != null && canStartSuspend){
            mSuspendView.resetTipsTimer();
        }
    }
    /**
     * Same effect as dismissSuspendView; reload calls this one.
     */
    public void resetSuspendView(){
        if(mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
            mSuspendView.endTipsTimer();
        }
    }
    /**
     * Opens the gate and restarts the timer in a single call.
     */
    public void enableSuspend(){
        setCanStartSuspend(true);
        tryStartSuspend();
    }

}
