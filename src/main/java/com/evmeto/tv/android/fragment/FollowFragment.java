/*
 * Shows a four-column TV grid of followed or recommended rooms, with overlays for network error,
 * empty data and expired login, plus a floating SuspendView tip. The first load is deferred until
 * the fragment first becomes visible, and refresh issues a FollowRequest with this fragment as its
 * FollowDataView. Both data callbacks put a shared header entity at index 0, store the list in
 * followList, and update the adapter either by diff or by a full reset. Bus events mostly set
 * needRefresh, which onUserVisible acts on. Key presses, loads and list focus restart the tip
 * timer, whose callback raises a red dot on tab index 2.
 */
package com.evmeto.tv.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.FollowAdapter;
import com.evmeto.tv.android.adapter.diff.FollowDiffCallback;
import com.evmeto.tv.android.activity.MainActivity;
import com.evmeto.tv.android.activity.MobilePlayerActivity;
import com.evmeto.tv.android.activity.PlayerActivity;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.request.follow.FollowRequest;
import com.evmeto.tv.android.contract.FollowDataView;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.ConfirmDialog;
import com.evmeto.tv.android.view.widget.SuspendView;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;

import io.github.ralrora.tvfocusframe.widget.recycle.ClendyRecyclerView;
import io.github.ralrora.tvfocusframe.widget.recycle.adapter.AlphaAnimatorAdapter;
import io.github.ralrora.tvfocusframe.widget.recycle.decoration.HeaderDecoration;
import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.VerticalGridLayoutManager;
import android.support.v7.util.DiffUtil;
import io.github.ralrora.tvfocusframe.widget.recycle.utils.DiffUtilHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description    : 首页-关注
 */

public class FollowFragment extends BaseFragment implements FollowDataView, SuspendView.VisibleListener {

    private static final String TAG = "FollowFragment";
    /**
     * Delay before the login dialog posted by schedulePopup appears.
     */
    private static final long DELAY_MILLIS = 1000;

    /**
     * Static, so one instance is shared by every FollowFragment. Both data callbacks insert it at
     * index 0 of each loaded list, which moves loaded items to position 1 and up.
     */
    private static com.evmeto.tv.android.bean.FollowEntity headerEntity = new com.evmeto.tv.android.bean.FollowEntity();

    private VerticalGridLayoutManager layoutManager;
    private MainActivity mainActivity;
    /**
     * The last list handed to the adapter, header included. Item clicks index into it by adapter
     * position.
     */
    private List<com.evmeto.tv.android.bean.FollowEntity> followList;

    @BindView(R.id.main_follow_Rv)
    ClendyRecyclerView mRecyclerView;
    @BindView(R.id.main_network_error_Ll)
    RelativeLayout networkErrorLl; // 网络异常布局

    @BindView(R.id.main_follow_empty)
    RelativeLayout followEmpty; // 空数据布局
    @BindView(R.id.main_follow_loginout)
    RelativeLayout mainFollowLoginOut; // 登陆失效布局

    @BindView(R.id.suspend_view)
    SuspendView mSuspendView;

    private FollowAdapter adapter;
    private AlphaAnimatorAdapter<FollowAdapter.ItemViewHolder> animatorAdapter;
    /**
     * The view that last reported item focus. requestDefaultFocus returns focus to it, and refresh
     * clears it.
     */
    private View focusedView;
    /**
     * Posts the delayed login dialog. It is created in initViews, so schedulePopup relies on
     * initViews having run.
     */
    private FragmentHandler handler;

    private ConfirmDialog dialog; // 登录dialog

    private long startTime; // 页面启动时间

    private boolean isLogin = false;

    /**
     * Incremented as soon as the dialog is posted, so schedulePopup posts at most once per
     * fragment instance.
     */
    private int popupCount = 0;//登录弹层已展示的次数
    /**
     * Starts at -1 and is pre-incremented on each successful load. The first load therefore
     * reaches 0 and shows no toast, while later loads can show the refresh toast.
     */
    private int refreshCount = -1;//表示当前主页刷新的次数

    /**
     * Set when the tip becomes showable on tab 2 and cleared by refresh. onUserVisible uses it to
     * restore the tab red dot.
     */
    public boolean redViewCanShow = false;
    private String tabType = "default";
    /**
     * Set by bus events and consumed by onUserVisible, which calls refresh(true); refresh resets
     * it to false.
     */
    private boolean needRefresh = false;//表示当前是否需要刷新;
    /**
     * Gate read by startSuspendEvent. Error, empty and loading states close it, while
     * enableSuspendView, resumeSuspendView and the back key open it.
     */
    public boolean canStartSuspendEvent = false;//表示当前是否可以启动悬浮框计时

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected View getScrollView() {
        return mRecyclerView;
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Most events only record the new tab type and mark the list for a reload on next
        // visibility, instead of loading while the tab may be hidden. The event data is cast to
        // String, so these events must carry one.
        switch (event.getType()) {
            case 4097:// 登录
                isLogin = true;
                tabType = (String) event.getData();
                Logger.debug(TAG, tabType);
                // Login state changes the adapter's rendering right away, while the data reload
                // waits for onUserVisible.
                adapter.setLogin(isLogin);
                needRefresh = true;
                break;
            case 4100:// 退出登录
                isLogin = false;

                tabType = (String) event.getData();
                Logger.debug(TAG, tabType);
                adapter.setLogin(isLogin);
                needRefresh = true;
                break;
            case 4101:
                tabType = (String) event.getData();
                Logger.debug(TAG, tabType);
                needRefresh = true;
                break;
            case 4105:
                // schedulePopup has its own guards, so this event may arrive more than once
                // without effect.
                schedulePopup();
                break;
            case 4114://token过期
                Logger.debug(TAG, "*********** token \u8fc7\u671f ************");
                tabType = (String) event.getData();
                // Only when tab 2 is current is the list cleared and the login-expired layout
                // shown. Otherwise only tabType changes.
                if (mainActivity.getMainTabIndicator().getCurrentIndex() == 2) {
                    resetAdapter();//当前处于关注tab,将列表清空
                    showLoginOut();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean shouldLazyLoad() {
        // Makes loading wait for onFirstUserVisible rather than happening in initViews.
        return true;
    }

    @Override
    public void requestDefaultFocus() {

        if (null == focusedView) {
            // 必须会到已经过focus的那个view
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (last - first >= 1) {
                View view = layoutManager.findViewByPosition(1);
                if (null != view) {
                    view.requestFocus();
                }
            }
        } else {
            focusedView.requestFocus();
        }

    }

    @Override
    protected void initViews() {
        // Every later step uses the activity, so it is set first. The cast requires the host to be
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
        handler = new FragmentHandler(this);

        mainActivity.followCanMoveDown = false;

        // Login state is read before initRecyclerView so the adapter is built with it.
        checkLoginState();
        setupSuspendView();
        initRecyclerView();
        startTime = TimeUtil.getNowTime();
    }

    /**
     * 初始化悬浮框
     */
    private void setupSuspendView() {
        // Registers this fragment for onTipCanShow so it can raise the red dot when the tip is
        // ready.
        mSuspendView.setSuspendViewVisibleListener(this);
        mSuspendView.setActivity(mainActivity);
    }

    /**
     * 检查网络并加载首页相关数据
     */
    private void checkNetworkAndLoad() {
        // Without network, the error layout is shown. showContent then hides the empty layout and
        // makes the list visible again.
        if (!NetworkUtils.isNetworkAvailable(mainActivity)) {
            showError();
            showContent();
        } else {

            // The shared header entity gets its room id before the first request.
            headerEntity.setRoomId("1201548161894");
            refresh(false);

        }
    }

    /**
     * Resets every overlay, the remembered focus and the suspend tip, then issues a FollowRequest
     * whose results come back through this fragment's FollowDataView methods. Without network it
     * only shows a toast and leaves the current views unchanged.
     */
    public void refresh(boolean needClearRedDot) {
        Logger.debug(TAG, "========================  refresh  ==========================");
        if (!NetworkUtils.isNetworkAvailable(mainActivity)) { // 无网络时提示
            showToast(getResources().getString(R.string.notify_network_error));
        } else {
            hideError();
            showContent();
            hideLoginOut();//隐藏登录失效布局;
            // Down navigation into the list stays blocked until a data callback sets this back to
            // true.
            mainActivity.followCanMoveDown = false;
            focusedView = null;
            needRefresh = false;
            // needClearRedDot only adds a page focus clear when tab 2 is current. Tab 2's red dot
            // is cleared a few lines below either way.
            if (needClearRedDot && mainActivity.getMainTabIndicator().getCurrentIndex() == 2) {
                mainActivity.clearPageFocus();
            }
            FollowRequest request = new FollowRequest(mainActivity, this);
            requests.add(request);
            //无论切换到了哪个tab都需要隐藏
            mainActivity.getMainTabIndicator().setTabRedDot(2, false);

            /**
             * 隐藏悬浮框
             */
            resetSuspendView();
            redViewCanShow = false;
        }
    }

    /**
     * 登录失效时，清空列表
     */
    private void resetAdapter() {
        // Clears the existing data list in place so the adapter keeps the same list object. A new
        // adapter and wrapper are built only when none exists yet.
        if (adapter != null) {
            if (adapter.getDataList() != null) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter = new FollowAdapter(getActivity(), isLogin);
            animatorAdapter = new AlphaAnimatorAdapter<>(adapter, mRecyclerView);
            mRecyclerView.setAdapter(animatorAdapter);
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The grid itself never takes focus; its item views do.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置HeaderView与底部间距
        int height = (int) mainActivity.getResources().getDimension(R.dimen.py62);
        mRecyclerView.addItemDecoration(new HeaderDecoration(0, height, false, true));
        mRecyclerView.setOnExternalViewFocusListener(new ClendyRecyclerView.OnExternalViewFocusListener() {
            @Override
            public void onTopExternalViewHasFocus() {
                // When focus moves to a view above the list, page focus is cleared and the tip
                // timer restarts.
                mainActivity.clearPageFocus();
                enableSuspendView();
            }
        });
        // Four columns. setTopItemFocusLimit receives the same span count of 4.
        layoutManager = new VerticalGridLayoutManager(mainActivity, 4, 1);
        mRecyclerView.setTopItemFocusLimit(layoutManager.getSpanCount());
        layoutManager.attachRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        // The RecyclerView holds the AlphaAnimatorAdapter wrapper, but data and diff updates are
        // sent to the inner adapter.
        adapter = new FollowAdapter(mainActivity, isLogin);
        animatorAdapter = new AlphaAnimatorAdapter<>(adapter, mRecyclerView);
        mRecyclerView.setAdapter(animatorAdapter);

        adapter.setOnItemClickListener(new FollowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against followList, which includes the header at index
                // 0. An entity with getIsVertical() == 1 opens MobilePlayerActivity, and any other
                // non-null entity opens PlayerActivity.
                if (followList != null && followList.size() > 0 && position < followList.size()) {
                    com.evmeto.tv.android.bean.FollowEntity bean = followList.get(position);
                    if (bean != null && bean.getIsVertical() == 1) {
                        MobilePlayerActivity.startRoom(getActivity(), bean.getRoomId());
                    } else if (bean != null) {
                        PlayerActivity.start(getActivity(), bean.getRoomId());
                    }
                }
            }
        });
        adapter.setOnItemFocusListener(new FollowAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocus(View view, View viewGroup, int position) {
                // Remembered so requestDefaultFocus can restore focus to this item.
                FollowFragment.this.focusedView = view;
                layoutManager.smoothToVerticalCenter(view);

            }
        });
    }

    /**
     * 检查登陆状态
     */
    private void checkLoginState() {
        if (LoginManager.getInstance().isLogin()) {

            Logger.debug(TAG, "\u7528\u6237\u5df2\u7ecf\u767b\u9646");
            isLogin = true;
        } else {

            Logger.debug(TAG, "\u7528\u6237\u672a\u767b\u9646");
            isLogin = false;
        }
    }

    /**
     * 延迟展示
     * 未登录用户进入1秒后，显示登录弹层（只一次）
     */
    private void schedulePopup() {
        // Posts only for a logged-out user, with the activity's scrollState at 0, on tab 2, and
        // only if no popup was posted before.
        if (!isLogin && mainActivity.scrollState == 0 && mainActivity.getMainTabIndicator().getCurrentIndex() == 2 && popupCount == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            }, DELAY_MILLIS);
            popupCount++;
        }
    }

    /**
     * 显示登录弹层
     */
    private void showDialog() {
        // Checked again when the post runs, because the tab may have changed during the one-second
        // delay.
        if (mainActivity.getMainTabIndicator().getCurrentIndex() == 2) {
            dialog = new ConfirmDialog(activity);
            dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // Confirming marks the user as logged in locally, resets tabType to default
                    // and reloads with refresh(true).
                    isLogin = true;
                    tabType = "default";
                    Logger.debug(TAG, tabType);
                    adapter.setLogin(isLogin);
                    refresh(true);
                }
            });
            dialog.show();
            // Tab switching on the activity is locked once the dialog is shown.
            mainActivity.setTabSwitchLocked(true);
        }
    }

    /**
     * 设置列表数据类型
     *
     * @param listType 可选类型有{@link FollowAdapter.ListType}
     */
    private void setListType(FollowAdapter.ListType listType) {
        // Full reset used when the list type changes: it clears the current data, switches type,
        // installs followList and redraws everything. Callers must therefore assign followList
        // first.
        adapter.getDataList().clear();
        adapter.setListType(listType);
        adapter.setDataList(followList);
        adapter.notifyDataSetChanged();
    }


    /**
     * 获取关注数据并更新视图
     *
     * @param list 数据集合
     */
    @Override
    public void onFollowDataLoaded(List<com.evmeto.tv.android.bean.FollowEntity> list) {
        // A null or empty result changes nothing, so the current list and overlays stay as they
        // are.
        if (list == null || list.size() == 0) {
            return;
        }
        // Mutates the passed list so the header sits at index 0.
        list.add(0, headerEntity);
        followList = list;
        adapter.setLogin(isLogin);
        // If the same type is already shown, a diff from the current adapter data to the new list
        // is dispatched. The new list is set on the adapter before dispatching so the
        // notifications match its contents. A different type gets a full reset through
        // setListType.
        if (adapter.getListType() == FollowAdapter.ListType.FOLLOW) { // 当前展示的即为需加载的关注数据
            FollowDiffCallback diffCallback = new FollowDiffCallback(adapter.getDataList(), list);
            DiffUtilHelper.getInstance().updateAfterDiff(diffCallback, new DiffUtilHelper.OnUpdateAfterDiffListener() {
                @Override
                public void onUpdateAfterDiff(DiffUtil.DiffResult diffResult) {
                    Log.d("FollowFragment", " ---------- onUpdateAfterDiff ---------- ");
                    adapter.setListType(FollowAdapter.ListType.FOLLOW);
                    adapter.setDataList(followList);
                    diffResult.dispatchUpdatesTo(adapter);
                }
            });
        } else {
            if (adapter.getDataList() != null) {
                Log.d("FollowFragment", " -------------------- ");
                setListType(FollowAdapter.ListType.FOLLOW);
            }
        }
        // After either path, the list scrolls to the top and down navigation is allowed again.
        mRecyclerView.scrollToPosition(0);
        mainActivity.followCanMoveDown = true;
        hideError();//正常加载出数据后,隐藏网络连接失败布局;
        showContent();
        //Toast 提示
        if (++refreshCount > 0 && mainActivity.getMainTabIndicator().getCurrentIndex() == 2 && TextUtils.equals(tabType, "default")) { //加载完成并且当前是在首页关注
            showToast(mainActivity.getResources().getString(R.string.main_reco_refresh_success));
        }

        // A successful load restarts the tip timer.
        enableSuspendView();
    }

    /**
     * Mirrors onFollowDataLoaded for the RECOMM list type. It shares refreshCount with that
     * method, and its toast does not check tabType.
     */
    @Override
    public void onRecommDataLoaded(List<com.evmeto.tv.android.bean.FollowEntity> data) {
        Log.d(TAG, "=== initHotRecoData ===");
        if (data == null || data.size() == 0) {
            return;
        }
        data.add(0, headerEntity);
        this.followList = data;
        adapter.setLogin(isLogin);
        if (adapter.getListType() == FollowAdapter.ListType.RECOMM) {
            FollowDiffCallback diffCallback = new FollowDiffCallback(adapter.getDataList(), data);
            DiffUtilHelper.getInstance().updateAfterDiff(diffCallback, new DiffUtilHelper.OnUpdateAfterDiffListener() {
                @Override
                public void onUpdateAfterDiff(DiffUtil.DiffResult diffResult) {
                    adapter.setListType(FollowAdapter.ListType.RECOMM);
                    adapter.setDataList(followList);
                    diffResult.dispatchUpdatesTo(adapter);
                }
            });
        } else {
            if (adapter.getDataList() != null) {
                setListType(FollowAdapter.ListType.RECOMM);
            }
        }
        mRecyclerView.scrollToPosition(0);
        mainActivity.followCanMoveDown = true;
        hideError();//正常加载出数据后,隐藏网络连接失败布局;
        showContent();
        //Toast 提示
        if (++refreshCount > 0 && mainActivity.getMainTabIndicator().getCurrentIndex() == 2) {
            showToast(mainActivity.getResources().getString(R.string.main_reco_refresh_success));
        }

        enableSuspendView();

    }

    /**
     * 提示信息
     *
     * @param msg 提示内容
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 显示空布局
     */
    @Override
    public void showEmptyView() {
        // Empty and error states block down navigation and close the timer gate.
        mainActivity.followCanMoveDown = false;
        followEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        setCanStartSuspendEvent(false);
    }

    /**
     * 显示主要内容
     */
    public void showContent() {
        followEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showError() {
        Logger.debug(TAG, "======================== showError ==========================");
        mainActivity.followCanMoveDown = false;
        networkErrorLl.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        setCanStartSuspendEvent(false);
    }

    /**
     * 隐藏错误页面
     */
    public void hideError() {
        // Also makes the list visible again, undoing the list hiding done by showError.
        networkErrorLl.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used on the expired-login path in handleEvent; refresh hides it again.
     */
    public void showLoginOut() {
        mainActivity.followCanMoveDown = false;
        mRecyclerView.setVisibility(View.GONE);
        mainFollowLoginOut.setVisibility(View.VISIBLE);
    }

    public void hideLoginOut() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mainFollowLoginOut.setVisibility(View.GONE);
    }

    /**
     * 显示加载dialog
     */
    @Override
    public void showLoading() {
        // Closes the timer gate until a load or a key event opens it again.
        setProgressDialogVisible(true, getActivity().getResources().getString(R.string.progress_msg_show));
        setCanStartSuspendEvent(false);
    }

    /**
     * 隐藏加载dialog
     */
    @Override
    public void hideLoading() {
        setProgressDialogVisible(false, getActivity().getResources().getString(R.string.progress_msg_show));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed: it clears page focus and restarts the tip timer. Every
        // other key returns false so it passes on.
        Log.d("FollowFragment", "keyCode == " + keyCode);
        boolean isKeyUsed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mainActivity.backKeyPressed = false;
                mainActivity.clearPageFocus();
                setCanStartSuspendEvent(true);
                startSuspendEvent();
                break;
            default:
                isKeyUsed = false;
                break;
        }
        return isKeyUsed;
    }

    /**
     * Every key release reopens the gate and resets the tip timer, but returns false, so the key
     * is not consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 每次按键后,对悬浮球的计时要重置;
        enableSuspendView();
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
        Logger.debug(TAG, "***** onFirstUserVisible *****");
        // Runs the first load, as shouldLazyLoad requests.
        checkNetworkAndLoad();

        Logger.info("Sword", "Follow--[onFirstUserVisible]");
        PointManager.getInstance().addDot("init_page_follow|" + "page_follow");

    }

    @Override
    protected void onUserVisible() {
        Logger.debug(TAG, "------- onUserVisible ---------");
        Logger.debug(TAG, "isRefresh:" + needRefresh);
        // Performs the deferred reload requested by handleEvent.
        if (needRefresh) {
            refresh(true);
        }
        Logger.info("Sword", "Follow--[onUserVisible]");
        PointManager.getInstance().addDot("init_page_follow|" + "page_follow");

        Logger.debug(TAG, "isRedViewCanShow:" + redViewCanShow);
        Logger.debug(TAG, "mSuspendView.isTipCanShow():" + mSuspendView.isTipCanShow());
        // Restores the tab red dot if the tip became showable earlier.
        if (mSuspendView != null) {
            if (redViewCanShow) {
                mainActivity.getMainTabIndicator().showRedDot();
            }
        }
        startSuspendEvent();//开始计时
    }

    @Override
    protected void onUserInvisible() {
        // Leaving the tab hides the tip and clears tab 2's red dot.
        Logger.info("Sword", "Follow--[onUserInvisible]");
        if (mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
        }
        if (mainActivity != null && mainActivity.getMainTabIndicator() != null) {
            mainActivity.getMainTabIndicator().setTabRedDot(2, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("\u9996\u9875\u5173\u6ce8");
    }

    @Override
    public void onResume() {
        super.onResume();

        PageStatistics.onPageStart("\u9996\u9875\u5173\u6ce8");
    }

    /**
     * Holds the fragment only through a WeakReference. handleMessage just calls the base Handler,
     * so the fragment uses it only for the delayed popup post.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<FollowFragment> fragmentRef;

        public FragmentHandler(FollowFragment mainFollowFragment) {
            fragmentRef = new WeakReference<FollowFragment>(mainFollowFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 启动悬浮框
     */
    public void enableSuspendView() {
        // Opens the gate and resets the timer in one call; resumeSuspendView does the same.
        setCanStartSuspendEvent(true);
        startSuspendEvent();
    }

    public void setCanStartSuspendEvent(boolean isTrue) {
        canStartSuspendEvent = isTrue;
    }

    /**
     * 隐藏悬浮框
     */
    public void hideSuspendView() {
        // Same effect as resetSuspendView: it hides the tip and ends its timer.
        if (mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
            //停止计时
            mSuspendView.endTipsTimer();
        }
    }

    public SuspendView getSuspendView() {
        return mSuspendView;
    }


    @Override
    public void onTipCanShow(boolean isTipCanShow) {
        // Only a true value while tab 2 is current has an effect. A false value is ignored, so
        // nothing is hidden here.
        if (isTipCanShow) {
            if (mainActivity.getMainTabIndicator().getCurrentIndex() == 2) {
                redViewCanShow = true;
                mSuspendView.setVisibility(View.VISIBLE);
                mainActivity.getMainTabIndicator().showRedDot();
            }
        }
    }

    public void startSuspendEvent() {
        Log.d(TAG, "isCanStartSuspendViewEvent:" + canStartSuspendEvent);
        // Resets the timer only while the gate is open; otherwise it does nothing.
        if (mSuspendView != null && canStartSuspendEvent) {
            //重置悬浮框计时
            mSuspendView.resetTipsTimer();
        }
    }

    /**
     * 隐藏悬浮框并停止计时
     */
    public void resetSuspendView() {
        // refresh calls this to hide the tip before reloading.
        if (mSuspendView != null) {
            mSuspendView.setVisibility(View.GONE);
            mSuspendView.endTipsTimer();
        }
    }

    /**
     * 恢复悬浮框计时
     */
    public void resumeSuspendView() {
        setCanStartSuspendEvent(true);
        startSuspendEvent();
    }

}
