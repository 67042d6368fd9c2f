/*
 * Drives the recommendation page of the main screen. It wires a vertical NestedRecyclerView to a
 * RecoAdapter, creates banner, hot-room and category presenters on each load, and passes each list
 * they report through the IRecoView callbacks to the adapter. Focus changes from the adapter
 * scroll the focused row into view and, with auto-play on, open a preview in the activity's
 * PreVideoView. Banner and room clicks open full-room or player screens and record PointManager
 * dots. A SuspendView tips timer is armed by canStartSuspendViewEvent and restarted on key-up,
 * back and focus events, and its tip lights a red point on the tab indicator.
 */
package com.evmeto.tv.android.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.RecoAdapter;
import com.evmeto.tv.android.activity.MainActivity;
import com.evmeto.tv.android.activity.MobilePlayerActivity;
import com.evmeto.tv.android.activity.PlayerActivity;
import com.evmeto.tv.android.bean.BigDataRoomBean;
import com.evmeto.tv.android.bean.HomeRecoBean;
import com.evmeto.tv.android.bean.HotCateBean;
import com.evmeto.tv.android.presenter.impl.RecoBannerPresenter;
import com.evmeto.tv.android.presenter.impl.RecoCatePresenter;
import com.evmeto.tv.android.presenter.impl.RecoHotRoomPresenter;
import com.evmeto.tv.android.iview.IRecoView;
import com.evmeto.tv.android.common.AppConfig;
import com.evmeto.tv.android.utils.FocusUtils;
import com.evmeto.tv.android.utils.SettingsStore;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.ReflectLayout;
import com.evmeto.tv.android.view.widget.Notification;
import com.evmeto.tv.android.view.widget.PreVideoView;
import com.evmeto.tv.android.view.widget.SuspendView;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.xl.douyutv.framework.AppManager;
import com.evmeto.tv.tvframe.fragment.BaseFragment;

import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import io.github.ralrora.tvfocusframe.widget.recycle.NestedRecyclerView;
import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.SmoothCenterLayoutManager;
import io.github.ralrora.tvfocusframe.widget.recycle.scroller.RecyclerViewScrollDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-推荐
 */

public class RecoFragment extends BaseFragment implements IRecoView, PreVideoView.PreVideoListener, SuspendView.VisibleListener {

    private static final String TAG = "RecoFragment";


    @BindView(R.id.main_reco_root)
    RelativeLayout mainRecoRoot;
    @BindView(R.id.main_root_rl)
    RelativeLayout mainRootRl;

    @BindView(R.id.main_reco_rv)
    NestedRecyclerView mRecyclerView;

    @BindView(R.id.main_reco_down)
    ImageView mainRecoDown;

    @BindView(R.id.main_network_error_Ll)
    RelativeLayout mainNetworkErrorLl;

    @BindView(R.id.suspend_view)
    SuspendView mSuspendView;

    @BindView(R.id.suspend_view_back_notify)
    Notification mBackNotify;

    /**
     * Host activity, cast in initData; most methods reach the tab indicator, page focus clearing
     * and the recoCanMoveDown flag through it.
     */
    private MainActivity mainActivity;
    /************* 推荐 *************/

    View viewPager;
    /**
     * Both views come from the activity layout, not this fragment's; setIndicatorVisible hides
     * them while a full-room video covers the page.
     */
    View indicatorRoot;
    private long startTime;
    /**
     * Last card reported by the adapter's focus or selection listener; requestContentFocus
     * restores it, and loadData nulls it so focus falls back to the banner pager.
     */
    private View focusedView;
    private SmoothCenterLayoutManager layoutManager;
    private RecoAdapter adapter;
    /**
     * Preview player from the activity layout, shared by focus previews, full-room banner clicks
     * and the resume and stop lifecycle calls.
     */
    PreVideoView preVideoView;
    /**
     * Banner entity last opened full screen, exposed through getClickedEntity; it is set only when
     * the network was available at click time.
     */
    private HomeRecoBean.DataEntity clickedEntity;


    @Override
    protected View getRootView() {
        return mainRootRl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reco;
    }

    /**
     * Player events are forwarded only while the preview view is visible, so a hidden player does
     * not receive them.
     */
    @Override
    protected void onPlayerEvent(BaseEvent event) {
        if (preVideoView.getVisibility() == View.VISIBLE) {
            preVideoView.onEvent(event);
        }
    }


    /************* 悬浮视图 *************/
    public boolean canStartSuspendViewEvent = false;
    /**
     * 是否显示“显示更多提示”红点
     */
    public boolean redViewCanShow = false;

    /**
     * 首次可见时已打点，避免onUserVisible重复打点
     */
    boolean firstVisibleHandled = false;

    @Override
    protected boolean needsLazyLoad() {
        return true;
    }

    /**
     * The host is cast first because both init helpers read mainActivity, and initScrollListener
     * also hands it to the SuspendView.
     */
    @Override
    protected void initData() {
        mainActivity = (MainActivity) getActivity();
        initViewsAndListeners(); //初始化View
        initScrollListener(); // 初始化滚动监听
        startTime = TimeUtil.currentTime();
    }

    /**
     * Loads data, then records the page-view dot and marks it handled so the onUserVisible that
     * follows does not record it again.
     */
    @Override
    protected void onFirstUserVisible() {
        refreshByNetwork();
        if (!firstVisibleHandled) {
            Logger.i("Sword", "Reco--[onFirstUserVisible]");
            firstVisibleHandled = true;
            PointManager.getInstance().addDot("init_page_recom|page_recom");
        }
    }

    @Override
    protected void onUserVisible() {
        Logger.d(TAG, "-------------------------onUserVisible----------------------");
        // If this call directly follows onFirstUserVisible the flag is true and the dot is
        // skipped; the flag is then cleared so each later return to the page records one dot.
        if (!firstVisibleHandled) {
            Logger.i("Sword", "Reco--[onUserVisible]");
            PointManager.getInstance().addDot("init_page_recom|page_recom");
        }
        firstVisibleHandled = false;

        Logger.d(TAG, "isRedViewCanShow:" + redViewCanShow);
        Logger.d(TAG, "mSuspendView.isTipCanShow():" + mSuspendView.isTipCanShow());
        // A tip that was already pending restores the tab red point; the tips timer is then
        // re-armed if allowed.
        if (mSuspendView != null) {
            if (redViewCanShow) {
                mainActivity.getMainTabIndicator().showRedPoint();
            }
        }
        //重新激活悬浮View;
        tryStartSuspendView();
    }

    /**
     * Prefers the last focused card; with none, as right after loadData, it tries the adapter's
     * banner pager and logs when that takes focus.
     */
    @Override
    public void requestContentFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            if (FocusUtils.requestFocus(adapter.getPagerView())) {
                Log.w(TAG, "Pager has focus");
            }
        }
    }

    /**
     * Leaving the page hides the suspend view and clears red point 0, but unlike hideSuspendView
     * it does not end the tips timer.
     */
    @Override
    protected void onUserInvisible() {
        Logger.i("Sword", "Reco--[onUserInvisible]");
        if (mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
        }
        if (mainActivity != null && mainActivity.getMainTabIndicator() != null) {
            mainActivity.getMainTabIndicator().setRedPointVisible(0, false);
        }
    }

    public void setCanStartSuspendViewEvent(boolean canShow) {
        this.canStartSuspendViewEvent = canShow;
    }

    /**
     * 隐藏SuspendView
     */
    public void hideSuspendView() {
        if (mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
            mSuspendView.endTipsTimer();
        }
    }

    public SuspendView getSuspendView() {
        return mSuspendView;
    }

    /**
     * Looks up the pager, indicator and preview views in the activity layout and registers this
     * fragment as preview and suspend listener before building the list and adapter.
     */
    private void initViewsAndListeners() {
        viewPager = mainActivity.findViewById(R.id.main_view_pager);
        indicatorRoot = mainActivity.findViewById(R.id.indicator_root);
        preVideoView = (PreVideoView) mainActivity.findViewById(R.id.prevideo_view);
        preVideoView.setOnPreVideoListener(this);
        mSuspendView.setSuspendViewVisibleListener(this);
        // The list itself does not take focus; focus lands on its child cards.
        mRecyclerView.setFocusable(false);

        // When focus moves past the top of the list, page focus is cleared and the tips timer is
        // re-armed.
        mRecyclerView.setOnExternalViewFocusListener(new NestedRecyclerView
                .OnExternalViewFocusListener() {
            @Override
            public void onTopExternalViewHasFocus() {
                mainActivity.clearPageFocus();
                resetSuspendState();
            }
        });
        // The same layout manager serves smoothScrollToPosition on item focus and
        // smoothScrollToCenter on child selection; the top focus limit is row 0.
        layoutManager = new SmoothCenterLayoutManager(mainActivity, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setTopItemFocusLimit(0);
        initRecyclerAdapter();
    }

    /**
     * Creates the adapter with the activity's border view and attaches four listeners;
     * resetAdapter calls this again only while adapter is null.
     */
    private void initRecyclerAdapter() {
        View borderView = mainActivity.findViewById(R.id.border);
        adapter = new RecoAdapter(mainActivity, borderView);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnRecoItemFocusListener(new RecoAdapter.OnRecoItemFocusListener() {
            @Override
            public void onItemFocused(View view, int rowPosition, int position, HomeRecoBean.DataEntity dataEntity) {
                Logger.d(TAG, "rowPosition:" + rowPosition);
                Logger.d(TAG, "position:" + position);

                // A negative position skips scrolling and keeps the old focusedView, but still
                // reaches the preview branch, where -1 exits the preview room.
                if (position >= 0) {
                    focusedRowPosition = rowPosition;
                    focusedView = view;
                    mRecyclerView.smoothScrollToPosition(rowPosition);
                }

                // Previews start only when auto-play is enabled in settings and the preview is not
                // already full screen.
                if (SettingsStore.getInstance(getActivity()).isAutoPlay() && !preVideoView.isFullMode()) {
                    showSuspendForRoom(position, dataEntity);
                }

            }
        });

        //全屏视频事件监听
        adapter.setOnSlideItemClickListener(new RecoAdapter.OnSlideItemClickListener() {
            @Override
            public void onItemClick(View view, int rowPosition, HomeRecoBean.DataEntity dataEntity) {
                Logger.d(TAG, "轮播图 进入 主播间" + dataEntity.toString());
                // The full-room player opens only with a room and a network; the click dot below
                // is still recorded whenever a room exists.
                if (dataEntity != null && dataEntity.getRoom() != null) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        clickedEntity = dataEntity;
                        preVideoView.showFullRoom(dataEntity);
                        setIndicatorVisible(false);
                    }
                }
                String key;
                if (dataEntity != null && dataEntity.getRoom() != null) {
                    String param;
                    // isFavor "0" records type 0 with position and room id; any other value
                    // records type 1 plus rank type, recom type and rpos, each "0" when null. For
                    // example row 2, isFavor "1" and a null rank type give pos=2, type=1, rt=0.
                    if (dataEntity.getIsFavor().equals("0")) {
                        /** pos:卡位置; rid: 房间号*/
                        key = "click_recom_slide_room|page_recom";
                        param = PointManager.getExtString("pos", String.valueOf(rowPosition), "rid", dataEntity.getRoom().getRoomId(), "type", "0");
                    } else {
                        HomeRecoBean.DataEntity.RoomEntity entity = dataEntity.getRoom();
                        key = "click_recom_slide_room|page_recom";
                        /** rt: 房间对应的 ranktype; sub_rt: 房间对应的 recomtype*/
                        param = PointManager.getExtString("pos", String.valueOf(rowPosition), "rid", entity.getRoomId(), "type", "1", "rt", entity.getRankType() != null ? entity.getRankType() : "0", "sub_rt", entity.getRecomType() != null ? entity.getRecomType() : "0", "rpos", entity.getRpos() != null ? entity.getRpos() : "0");
                        Logger.i("watch_room", param);
                    }
                    Logger.i(TAG, param);
                    PointManager.getInstance().addDot(key, param);
                }
            }
        });
        adapter.setOnRoomClickListener(new RecoAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int position, BigDataRoomBean.DataEntity data, boolean isHot) {
                // Rooms with isVertical 1 open in MobilePlayerActivity, any other non-null room in
                // PlayerActivity; null data opens nothing and records no dot.
                if (data != null && data.getIsVertical() == 1) {
                    MobilePlayerActivity.startRoom(getActivity(), data.getRoomId());
                } else if (data != null) {
                    PlayerActivity.start(getActivity(), data.getRoomId());
                }
                String key;
                String param;
                // Hot-room clicks log the hot-room key with position, room, category, rank, recom
                // and rpos fields; other clicks log the public-room key with category, position
                // and room id.
                if (isHot) {
                    if (data != null) {
                        key = "click_recommend_recom_hot_room|page_recom";
                        /** pos:卡位置; rid: 房间号ID; tid: 分类ID; rt: 房间对应的 ranktype; sub_rt: 房间对应的 recomtype*/
                        param = PointManager.getExtString("pos", String.valueOf(position), "rid", data.getRoomId(), "tid", data.getCateId(), "rt", String.valueOf(data.getRanktype()) != null ? String.valueOf(data.getRanktype()) : "0", "sub_rt", data.getRecomType() != null ? data.getRecomType() : "0", "rpos", data.getRpos() != null ? data.getRpos() : "0");
                        Logger.i("RecoFragment_Hot", param);
                        PointManager.getInstance().addDot(key, param);
                    }
                } else {
                    if (data != null) {
                        key = "click_recom_public_room|page_recom";
                        param = PointManager.getExtString("cid", data.getCateId(), "pos", String.valueOf(position), "rid", data.getRoomId());
                        Logger.i("RecoFragment_other", param);
                        PointManager.getInstance().addDot(key, param);
                    }
                }
            }
        });
        // Selection updates the focus memory as item focus does, but centers the child in the list
        // instead of scrolling to its row index.
        adapter.setOnChildSelectedListener(new RecoAdapter.OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View child, int rowPosition, int itemPosition) {
                focusedRowPosition = rowPosition;
                focusedView = child;
                Logger.d(TAG, "rowPosition:  ==== " + rowPosition);
                Logger.d(TAG, "itemPosition: ==== " + itemPosition);
                layoutManager.smoothScrollToCenter(mRecyclerView, child);
            }
        });
    }

    //-------------------- 按键事件及焦点处理 start --------------------

    private int focusedRowPosition = -1;

    /**
     * Up scrolls hide the down-arrow hint and, with row 2 focused, cancel any toast and show the
     * back notice; down scrolls show the hint only with row 0 focused. The hint is touched only
     * when AppConfig.recoDownEnabled is set.
     */
    private void initScrollListener() {
        RecyclerViewScrollDetector detector = new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {
                if (AppConfig.recoDownEnabled) {
                    hideRecoDown();
                }
                if (focusedRowPosition == 2) {
                    ToastUtils.cancel();
                    mBackNotify.show();
                }
            }

            @Override
            protected void onScrollDown() {
                if (focusedRowPosition == 0 && AppConfig.recoDownEnabled) {
                    showRecoDown();
                }
            }

            @Override
            protected void onScrollState(int newState) {

            }
        };
        // The threshold is set before the detector is attached to the list.
        detector.setScrollThreshold(10);
        mRecyclerView.addOnScrollListener(detector);
        // The suspend view gets the activity here, so this needs mainActivity already assigned in
        // initData.
        mSuspendView.setActivity(mainActivity);
    }

    //-------------------- 按键事件及焦点处理 end --------------------
    //-------------------- 数据加载 start --------------------

    private void refreshByNetwork() {
        // Without network the error layout replaces the page; loadData repeats the check and only
        // shows a toast, for callers that reach it directly.
        if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
            showNetworkError();
        } else {
            loadData();
        }
    }

    public void loadData() {
        if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
            showToast(getResources().getString(R.string.notify_network_error));
            return;
        }
        // Moving down is blocked until onRecoDataLoaded succeeds, and focus memory is dropped
        // because the rows are about to be rebuilt.
        mainActivity.recoCanMoveDown = false;
        focusedView = null;
        hideNetworkError();
        hideEmpty();
        // A new set of three presenters is added on each call, each given this fragment as the
        // IRecoView to report to.
        presenters.add(new RecoBannerPresenter(this));
        presenters.add(new RecoHotRoomPresenter(mainActivity, this));
        presenters.add(new RecoCatePresenter(mainActivity, this));
        // The list stays hidden until banner data arrives; the tab red point, the suspend view and
        // redViewCanShow are reset with it.
        resetAdapter();
        setRecyclerViewVisible(false);
        mainActivity.getMainTabIndicator().setRedPointVisible(0, false);
        resetSuspendView();

        redViewCanShow = false;

    }

    /**
     * Resets position, data and banner holder and reattaches the same adapter; with no adapter yet
     * it builds one with its listeners.
     */
    private void resetAdapter() {
        if (adapter != null) {
            adapter.setCurrentPosition(0);
            adapter.clearData();
            if (adapter.getBannerHolder() != null) {
                adapter.getBannerHolder().reset();
            }
            mRecyclerView.setAdapter(adapter);
        } else {
            initRecyclerAdapter();
        }
    }

    /**
     * Starts at -1, so the pre-increment gives 0 on the first load and no success toast; the
     * second load gives 1 and toasts when tab 0 is current.
     */
    private int refreshCount = -1;
    /**
     * Post-incremented in onRecoDataLoaded: it reads 0 on the first load, which shows the refresh
     * hint if this activity is on top, and 1 or more after.
     */
    private int initialNotifyCount = 0;

    @Override
    public void onRecoDataLoaded(List<HomeRecoBean.DataEntity> data) {
        // Null or empty data is ignored, leaving the list hidden and recoCanMoveDown false as
        // loadData set them.
        if (data == null || data.size() == 0) {
            return;
        }
        Logger.d(TAG, "加载大图推荐数据成功" + data.toString());

        // The fragment keeps its own copy of the rows and passes that list to the adapter.
        homeRecoList.clear();
        homeRecoList.addAll(data);
        adapter.setRecoData(homeRecoList);
        setRecyclerViewVisible(true);
        //同时设置向下引导可见
        if (AppConfig.recoDownEnabled) {
            showRecoDown();
        }

        /* 第一次刷新成功 向用户提示下可感受到的刷新*/
        if (initialNotifyCount++ <= 0 && AppManager.getInstance().getTopActivity() == mainActivity) {
            ToastUtils.show(mainActivity.getResources().getString(R.string.main_reco_refresh_notify), 1);
        }

        // 获取数据刷新成功 提示
        if (++refreshCount > 0 && mainActivity.getMainTabIndicator().getCurrentIndex() == 0) {
            showToast(mainActivity.getResources().getString(R.string.main_reco_refresh_success));
        }
        // Reopens downward movement and re-arms the tips timer now that rows exist.
        mainActivity.recoCanMoveDown = true;

        resetSuspendState();
    }

    @Override
    public void onHotRoomsLoaded(List<BigDataRoomBean.DataEntity> data, int showLength) {
        if (data == null || data.size() == 0) {
            return;
        }
        Logger.d(TAG, "加载8个热门推荐数据成功" + data.toString());

        // Hot rooms replace the previous list, and one impression dot is recorded per room with
        // its index as pos; showLength goes only to the adapter and does not limit the dots.
        bigDataRoomList.clear();
        bigDataRoomList.addAll(data);
        adapter.setHotRoomData(bigDataRoomList, showLength);
        int size = bigDataRoomList.size();
        String key;
        String param;
        /** pos:卡位置; rid: 房间号ID; tid: 分类ID; rt: 房间对应的 ranktype; sub_rt: 房间对应的 recomtype*/
        for (int i = 0; i < size; i++) {
            BigDataRoomBean.DataEntity entity = bigDataRoomList.get(i);
            key = "show_recommend_recom_hot_room|page_recom";
            param = PointManager.getExtString("pos", String.valueOf(i), "rid", entity.getRoomId(), "tid", entity.getCateId(), "rt", String.valueOf(entity.getRanktype()) != null ? String.valueOf(entity.getRanktype()) : "0", "sub_rt", entity.getRecomType() != null ? entity.getRecomType() : "0", "rpos", entity.getRpos() != null ? entity.getRpos() : "0");
            Logger.i("RecoFragment", param);
            PointManager.getInstance().addDot(key, param);
        }
    }

    @Override
    public void onCategoriesLoaded(List<HotCateBean.DataEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        Logger.d(TAG, "加载10个栏目推荐数据成功");

        // Categories replace the previous list; null or empty input keeps the adapter's old
        // category data.
        hotCateList.clear();
        hotCateList.addAll(data);
        adapter.setHotCateData(hotCateList);
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        boolean isValid = true;
        Logger.d(TAG, "onKeyDown keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mainActivity.backKeyPressed = false;
                mainActivity.clearPageFocus();
                setCanStartSuspendViewEvent(true);
                tryStartSuspendView();
                break;
            default:
                isValid = false;
                break;
        }
        return isValid;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d(TAG, "onKeyUp keyCode:" + keyCode);
        resetSuspendState();
        return false;
    }

    //-------------------- 按键事件及焦点处理 end --------------------
    //-------------------- 提示及内容显示 start --------------------

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        // Showing the loader disarms the tips timer; hideLoading does not re-arm it, while
        // onRecoDataLoaded does through resetSuspendState.
        toggleLoading(true, mainActivity.getResources().getString(R.string.progress_msg_show));
        setCanStartSuspendViewEvent(false);
    }

    @Override
    public void hideLoading() {
        toggleLoading(false, mainActivity.getResources().getString(R.string.progress_msg_show));
    }

    @Override
    public void showNetworkError() {
        Logger.d(TAG, "============================= error =============================");
        mainActivity.recoCanMoveDown = false;
        mainNetworkErrorLl.setVisibility(View.VISIBLE);
        mainRootRl.setVisibility(View.GONE);
        setCanStartSuspendViewEvent(false);
    }

    public void hideNetworkError() {
        // Like hideEmpty, this keeps recoCanMoveDown false, since loadData calls both before any
        // data exists.
        mainActivity.recoCanMoveDown = false;
        mainNetworkErrorLl.setVisibility(View.GONE);
        mainRootRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        Logger.d(TAG, "============================= empty =============================");
        mainActivity.recoCanMoveDown = false;
        toggleEmpty(true, "暂无推荐内容", null);
        setCanStartSuspendViewEvent(false);
    }

    public void hideEmpty() {
        mainActivity.recoCanMoveDown = false;
        toggleEmpty(false, "暂无推荐内容", null);
    }

    //-------------------- 提示及内容显示 end --------------------

    private List<HomeRecoBean.DataEntity> homeRecoList = new ArrayList<>();

    private List<BigDataRoomBean.DataEntity> bigDataRoomList = new ArrayList<>();

    private List<HotCateBean.DataEntity> hotCateList = new ArrayList<>();

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("首页推荐");
    }

    @Override
    public void onResume() {
        // Page timing starts here and ends in onPause under the same page name; the shared preview
        // player resumes here and is paused in onStop.
        super.onResume();
        PageStatistics.onPageStart("首页推荐");
        preVideoView.resumePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        preVideoView.pausePlayer();
    }

    //-------------------- 状态控制 start --------------------

    private void setRecyclerViewVisible(boolean visible) {
        mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showRecoDown() {
        mainRecoDown.setVisibility(View.VISIBLE);
    }

    private void hideRecoDown() {
        mainRecoDown.setVisibility(View.GONE);
    }

    @Override
    public void onTipCanShow(boolean canShow) {
        if (canShow) {
            if (mainActivity.getMainTabIndicator().getCurrentIndex() == 0) {
                redViewCanShow = true;
                mSuspendView.setVisibility(View.VISIBLE);
                mainActivity.getMainTabIndicator().showRedPoint();
            }
        }
    }

    public boolean isRedViewShown() {
        return redViewCanShow;
    }

    public void setRedViewCanShow(boolean canShow) {
        this.redViewCanShow = canShow;
    }

    /**
     * 尝试 重置SuspendView的状态。
     */
    public void resetSuspendState() {
        //激活SuspendView
        setCanStartSuspendViewEvent(true);
        //尝试启动SuspendView
        tryStartSuspendView();
    }

    /**
     * 尝试启动SuspendView
     */
    public void tryStartSuspendView() {
        // The timer restarts only with the flag set; showLoading, showNetworkError and showEmpty
        // clear it, while resetSuspendState, reactivateSuspendView and the back key set it.
        Logger.d(TAG, "isCanStartSuspendViewEvent:" + canStartSuspendViewEvent);
        if (mSuspendView != null && canStartSuspendViewEvent) {
            mSuspendView.resetTipsTimer();
        }
    }

    /**
     * 隐藏
     */
    public void resetSuspendView() {
        // Same effect as hideSuspendView: hides the view and ends the timer without changing
        // canStartSuspendViewEvent.
        if (mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
            mSuspendView.endTipsTimer();
        }
    }

    public void reactivateSuspendView() {
        setCanStartSuspendViewEvent(true);
        tryStartSuspendView();
    }

    public HomeRecoBean.DataEntity getClickedEntity() {
        return clickedEntity;
    }


    @Override
    public void onVideoClosed() {
        Logger.d(TAG, "");
        requestContentFocus();
        setIndicatorVisible(true);
    }

    private void showSuspendForRoom(int position, HomeRecoBean.DataEntity dataEntity) {
        Logger.d(TAG, "position:" + position);
        // Position -1 from the adapter exits the preview room; any other position previews that
        // entity.
        if (position == -1) {
            preVideoView.exitRoom();
        } else {
            preVideoView.showPreviewRoom(dataEntity);
        }
    }

    private void setIndicatorVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space of the pager and indicator while hidden.
        viewPager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        indicatorRoot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isReflectLayoutFocused() {
        // True only when the remembered card is a ReflectLayout that holds focus itself or through
        // a descendant.
        return focusedView != null && focusedView instanceof ReflectLayout
                && focusedView.hasFocus();
    }

//-------------------- 状态控制 end --------------------
}
