/*
 * Shows a TV-focus-driven vertical list of feedback entries beside a scrollable panel that holds
 * the answer image of the chosen entry. init builds the list, the image scroll view and the
 * edge-focus listeners, then loadData creates a FeedbackPresenter, which returns pages through
 * onFeedbackLoaded and onFeedbackCompleted. Both callbacks append to feedbackList, apply a diff to
 * the adapter and, until a first image has been shown, load the image for the first fully visible
 * row. Clicking a row stores it as selectedView and currentPosition, then starts a 20 ms timer
 * that loads the image only if that row still holds focus. A Glide result is drawn only when its
 * request matches the one stored for currentPosition, so results from earlier rows are dropped.
 */
package com.evmeto.tv.android.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.evmeto.dotlibrary.LogUtil;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.FeedbackAdapter;
import com.evmeto.tv.android.adapter.diff.FeedbackDiffCallback;
import com.evmeto.tv.android.activity.UserActivity;
import com.evmeto.tv.android.bean.FeedbackBean;
import com.evmeto.tv.android.manager.LogUploadManager2;
import com.evmeto.tv.android.mvp.presenter.FeedbackPresenter;
import com.evmeto.tv.android.iview.FeedbackView;
import com.evmeto.tv.android.utils.FeedbackUtils;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.widget.FeedbackLayout;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;

import io.github.ralrora.tvfocusframe.widget.NestScrollView;
import io.github.ralrora.tvfocusframe.widget.recycle.ExactRecyclerView;
import io.github.ralrora.tvfocusframe.widget.recycle.OnExtViewFocusListener;
import io.github.ralrora.tvfocusframe.widget.recycle.adapter.ScaleInAnimatorAdapter;
import io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager.ExactLinearLayoutManager;
import android.support.v7.util.DiffUtil;
import io.github.ralrora.tvfocusframe.widget.recycle.utils.DiffUtilHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserFeedbackFragment extends BaseFragment implements FeedbackView {
    private static final String TAG = UserFeedbackFragment.class.getSimpleName();
    /**
     * Set to false when a load starts and to true once the current row's bitmap is drawn; the
     * list's right-edge listener checks it before moving focus into mScrollView.
     */
    private boolean imageLoaded; // 图片是否已加载完成标识
    private FeedbackPresenter presenter;
    private FeedbackAdapter adapter;
    /**
     * The row last clicked, or the row marked by the first successful image load; requestInitFocus
     * focuses it, and it gets its selected look whenever focus leaves the list.
     */
    private FeedbackLayout selectedView;
    private ExactLinearLayoutManager layoutManager;
    /**
     * Grows with every non-empty page in arrival order, so adapter positions index straight into
     * it; it is also the list handed to the adapter by setItems.
     */
    private List<FeedbackBean> feedbackList = new ArrayList<>();
    @BindView(R.id.cont_layout)
    RelativeLayout mContentLayout;

    @BindView(R.id.recyclerView)
    ExactRecyclerView mRecyclerView; // 流程列表 RecyclerView

    @BindView(R.id.scroll_layout)
    RelativeLayout mScrollLayout; // 流程详情布局 View

    @BindView(R.id.imageProgress)
    LinearLayout mImageProgress; // 详情图片加载中 View

    @BindView(R.id.scrollView)
    NestScrollView mScrollView; // 流程详情图片的滑动 View

    @BindView(R.id.imageView)
    ImageView mImageView; // 流程详情图片 View

    @BindView(R.id.main_reco_empty)
    RelativeLayout mEmptyLayout; // 数据为空布局 View

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout; // 流程错误布局 View

    @BindView(R.id.progress)
    LinearLayout mProgress; // 列表 LoadingView
    /**
     * Starts negative, so it never equals a real adapter position, and the first click on any row
     * always counts as a change and triggers an image load.
     */
    private int currentPosition = -11; // 当前显示的图片所在的 position
    private SparseBooleanArray loadedFlags = new SparseBooleanArray(1); // 用于标志图片是否加载过的数组
    private SparseArray<Request> imageRequests = new SparseArray<>(1); // 存储 position 对应的图片 Request 的数组

    /**
     * 首次图片加载完成后是否已选中对应 item 的标识
     */
    private boolean initialFocusSet = false;
    private UserActivity activity;
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_feedback;
    }

    @Override
    protected View getContentView() {
        return mContentLayout;
    }

    @Override
    protected void init() {
        initRecyclerView();
        initScrollView();
        initRecyclerViewListeners();
        loadData();
    }

    @Override
    protected void onFragmentPause() {

    }

    @Override
    protected boolean isKeepAlive() {
        return false;
    }

    /**
     * With no selected row, focuses the first completely visible row; the layout manager returns
     * -1 and then a null view when no row is fully laid out, and nothing happens then. Otherwise
     * it makes selectedView focusable again and focuses it. Either successful path tells the
     * activity that focus has entered the page.
     */
    @Override
    public void requestInitFocus() {
        if (selectedView == null) {
            Log.d(TAG, "mLayoutManager:" + layoutManager);
            if (layoutManager == null) return;
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            Log.d(TAG, "firstVisibleItemPosition:" + firstVisibleItemPosition);
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
            Log.d(TAG, "view:" + view);
            if (view != null) {
                view.requestFocus();
                activity.enterPageFocus();
            }

        } else {
            Log.d(TAG, "requestInitFocus: mRvSelectedView : " + selectedView);
            selectedView.setFocusable(true);
            selectedView.requestFocus();
            activity.enterPageFocus();
        }
    }

    /**
     * Consumes only BACK: tab-bar focus is re-enabled and focus is handed back to it, and
     * selectedView keeps its selected look. Every other key returns false so the caller can handle
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                activity.getTabBar().enableTabFocus();
                activity.returnFocusToTabBar();
                if (selectedView != null)
                    selectedView.setSelectedState();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    protected void onFragmentStop() {

    }

    @Override
    protected void onFragmentDestroyView() {

    }

    @Override
    protected void onEvent(BaseEvent event) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showProgress() {
        if (mProgress != null)
            mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (mProgress != null)
            mProgress.setVisibility(View.GONE);
    }

    /**
     * The error and empty layouts are shown one at a time; each of these methods hides the other
     * one and the list spinner.
     */
    @Override
    public void showError() {
        hideProgress();
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        hideProgress();
        mEmptyLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Called before each network load so an old error or empty state does not stay on screen
     * behind new data.
     */
    public void hideStatusViews() {
        mEmptyLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化流程列表
     */
    private void initRecyclerView() {
        startTime = System.currentTimeMillis();
        // init runs this method first, so every later use of activity depends on this cast; the
        // host must be a UserActivity or a ClassCastException is thrown.
        activity = (UserActivity) getActivity();

        // The list itself cannot take focus, so D-pad focus lands on its rows.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new ExactLinearLayoutManager(activity, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FeedbackAdapter(activity);
        // The adapter is wrapped for the scale-in animation, while the click and bind listeners
        // below are set on the inner adapter.
        mRecyclerView.setAdapter(new ScaleInAnimatorAdapter<>(adapter, mRecyclerView));
        // 设置 adapter 的 OnItemClickListener
        adapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // While a row is active the tab bar cannot take focus and the image panel stays
                // unfocusable until it is entered through the list's right edge.
                activity.getTabBar().disableTabFocus();
                mScrollView.setFocusable(false);
                // 将当前视图设为 selectedView
                selectedView = (FeedbackLayout) view;
                Log.d(TAG, "mCurrentPosition:" + currentPosition);
                Log.d(TAG, "itemPosition:" + itemPosition);
                // Clicking the same row again does not reload. Example: currentPosition 2 and a
                // click on row 5 delete the flag and request for 2, store flag 5 = false and
                // schedule a load for 5.
                if (currentPosition != itemPosition) {
                    // 删除保存的上一个 position 的数据
                    loadedFlags.delete(currentPosition);
                    imageRequests.delete(currentPosition);
                    currentPosition = itemPosition;
                    // 不管有没有加载过图片，都先将其置为 false
                    loadedFlags.put(currentPosition, false);
                    scheduleImageLoad(currentPosition);
                }
                // 选中最后一项的时候，去上传日志
                if (itemPosition == (adapter.getItemCount() - 1)) {

                    /**
                     * 日志上传
                     */
                    LogUploadManager2.getInstance().startUploadLog(new LogUploadManager2.OnLogUploadListener() {

                        @Override
                        public void onSuccess() {
                            LogUtil.d("DYLogUploadManager.getInstance().startUploadLog", "onSuccess");
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            LogUtil.d("DYLogUploadManager.getInstance().startUploadLog", "onFailerrorMsg:" + errorMsg);
                        }
                    });
                }

            }
        });

        // 设置 adapter 的 OnItemBindListener
        adapter.setOnItemBindListener(new FeedbackAdapter.OnItemBindListener() {
            @Override
            public void onItemBind(View view, int itemPosition, FeedbackBean bean) {

            }
        });

    }


    /**
     * 初始化 ScrollView
     */
    private void initScrollView() {
        // 图片获取焦点的时候设置 setSelectedState 方法
        mScrollView.setFocusable(false);
        // While the image panel has focus, the row keeps its selected look so the list still shows
        // which entry the image belongs to.
        mScrollView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && selectedView != null) {
                    selectedView.setSelectedState();
                }
            }
        });
        mScrollView.setOnExtViewFocusListener(new OnExtViewFocusListener() {
            @Override
            public void onExtTopViewHasFocus(int i, KeyEvent keyEvent) {
            }

            @Override
            public void onExtBottomViewHasFocus(int i, KeyEvent keyEvent) {

            }

            // Moving left out of the image gives focus back to the selected row and makes the
            // panel unfocusable again, so plain list navigation does not jump into it.
            @Override
            public void onExtLeftViewHasFocus(int i, KeyEvent keyEvent) {
                if (selectedView != null) {
                    selectedView.requestFocus();
                    mScrollView.setFocusable(false);
                }
            }

            @Override
            public void onExtRightViewHasFocus(int i, KeyEvent keyEvent) {
            }
        });
    }

    private void initRecyclerViewListeners() {

        mRecyclerView.setOnExtViewFocusListener(new OnExtViewFocusListener() {
            @Override
            public void onExtLeftViewHasFocus(int i, KeyEvent keyEvent) {
                Log.d(TAG, "********** onExtLeftViewHasFocus **********");
                activity.getTabBar().enableTabFocus();
                // The row gets its selected look only if the activity accepted the focus move to
                // the tab bar.
                if (activity.returnFocusToTabBar()) {
                    if (selectedView != null)
                        selectedView.setSelectedState();
                }
            }

            @Override
            public void onExtTopViewHasFocus(int i, KeyEvent keyEvent) {

            }

            @Override
            public void onExtRightViewHasFocus(int i, KeyEvent keyEvent) {
                // Right from the list enters the image panel only after an image has finished
                // loading; otherwise the key does nothing.
                if (imageLoaded) {
                    mScrollView.setFocusable(true);
                    mScrollView.requestFocus();
                }
            }

            @Override
            public void onExtBottomViewHasFocus(int i, KeyEvent keyEvent) {
                // At the bottom edge this only shows a toast telling whether a page is still
                // loading or all data has arrived.
                if (mRecyclerView.isMoreLoading()) {
                    showToast("加载更多数据中...");
                } else if (mRecyclerView.isAllLoaded()) {
                    showToast("没有更多数据！");
                }
            }
        });

        // ******************** 添加加载更多的监听 ********************

        mRecyclerView.setOnLoadMoreListener(new ExactRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 滚动到最底部，加载更多数据
                Log.w(TAG, " ================ loadMore ================");
                // The guard covers a scroll that reaches the bottom before loadData has created
                // the presenter.
                if (presenter != null) {
                    presenter.loadData();
                }
            }
        });
    }

    /**
     * Waits 20 ms on the main thread, then loads only if selectedView still has focus,
     * currentPosition is valid per FeedbackUtils and its image is not yet flagged as loaded. The
     * URL is read for currentPosition when the timer fires, while position is the value captured
     * when it was scheduled. The subscription goes into the fragment's subscriptions collection.
     */
    private void scheduleImageLoad(final int position) {
        Subscription subscription = Observable.timer(20L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleTick((Long) o);
                    }

                    public void handleTick(Long along) {
                        if (selectedView != null && selectedView.hasFocus() && FeedbackUtils.isPositionValid(currentPosition, feedbackList)) {
                            if (!loadedFlags.get(currentPosition)) {
                                loadImage(position, feedbackList.get(currentPosition).getAnswerImg());
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * A null or empty URL does nothing, so the previous image, spinner state and imageLoaded stay
     * as they were. Otherwise it clears imageLoaded, shows the spinner and decodes the image as an
     * RGB_565 bitmap with source-level disk caching.
     */
    private void loadImage(final int position, final String url) {
        Log.d(TAG, "url : " + url);
        if (!TextUtils.isEmpty(url)) {
            imageLoaded = false;

            mImageProgress.setVisibility(View.VISIBLE);
            Glide.with(activity).load(url)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new BitmapImageViewTarget(mImageView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // The spinner is hidden for every bitmap that arrives, including ones
                            // dropped by the request check below.
                            mImageProgress.setVisibility(View.GONE);
                            if (mImageView != null && bitmap != null) {
                                // 将图片 bitmap 显示在 ImageView 上
                                if (getRequest() == imageRequests.get(currentPosition)) {
                                    mImageView.setImageBitmap(bitmap);
                                    // Marking the row as loaded stops later timer ticks for the
                                    // same row from starting a second load.
                                    loadedFlags.put(currentPosition, true);
                                    // 显示图片的 scrollView 要回到起始位置
                                    mScrollView.scrollTo(0, 0);
                                    imageLoaded = true;

                                    // 首次图片加载完成后，将其对应的 item 显示为选中状态
                                    if (!initialFocusSet) {
                                        View view = layoutManager.findViewByPosition(position);
                                        Log.d(TAG, "view:" + view);
                                        if (view != null) {
                                            selectedView = (FeedbackLayout) view;
                                            if (!selectedView.hasFocus()) {
                                                selectedView.refreshTextColor();
                                                selectedView.setBackgroundResource(R.drawable.user_bg_item_selected);
                                            }
                                        }
                                        initialFocusSet = true;
                                    }
                                }
                            }
                        }

                        // Reads back the value stored by setRequest on mImageView's tag, which the
                        // check above compares against.
                        @Override
                        public Request getRequest() {
                            return (Request) mImageView.getTag(R.id.imageView);
                        }

                        @Override
                        public void setRequest(Request request) {
                            Log.d(TAG, "request:" + request);
                            // 将 request 和 ImageView 绑定在一起
                            mImageView.setTag(R.id.imageView, request);
                            imageRequests.put(position, request);
                        }
                    });
        }
    }

    /**
     * 加载流程数据的方法
     */
    private void loadData() {
        // Offline, this only shows a toast and changes nothing. The first online call creates and
        // registers the presenter without calling its loadData; later calls ask it for the next
        // page.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            hideStatusViews();
            if (presenter == null) {
                selectedView = null;
                presenter = new FeedbackPresenter(activity, this);
                presenters.add(presenter);

            } else {
                presenter.loadData();
            }
        } else {
            showToast(getResources().getString(R.string.notify_network_error));
        }
    }

    /**
     * 显示加载到的流程数据，之后还有更多数据
     */
    @Override
    public void onFeedbackLoaded(final List<FeedbackBean> list) {
        // An empty page is ignored and, unlike in onFeedbackCompleted, does not mark the list as
        // fully loaded.
        if (list == null || list.size() == 0) {
            return;
        }
        mScrollLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The size is read before appending. Example: 10 rows shown and a page of 5 give oldSize
        // 10 and a list of 15, and the diff callback uses oldSize to tell old rows from new ones.
        final int oldSize = adapter.getItems().size();
        feedbackList.addAll(list);
        adapter.setItems(feedbackList);
        FeedbackDiffCallback diffCallback = new FeedbackDiffCallback(adapter.getItems(), feedbackList, oldSize);
        DiffUtilHelper.getInstance().updateAfterDiff(diffCallback, new DiffUtilHelper.OnUpdateAfterDiffListener() {
            @Override
            public void onUpdateAfterDiff(DiffUtil.DiffResult diffResult) {
                Log.d(TAG, " ---------- initFeedbackData onUpdateAfterDiff ---------- ");
                diffResult.dispatchUpdatesTo(adapter);
                // Re-arms load-more so that reaching the bottom can request the next page.
                mRecyclerView.notifyMoreLoaded();
                focusFirstVisibleItem();
            }
        });
    }

    /**
     * 显示加载到的最后一批流程数据
     */
    @Override
    public void onFeedbackCompleted(final List<FeedbackBean> list) {
        if (list == null || list.size() == 0) {
            // An empty final page still marks the list as fully loaded, so load-more stops.
            mRecyclerView.notifyAllLoaded();
            return;
        }
        mScrollLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        final int oldSize = adapter.getItems().size();
        feedbackList.addAll(list);
        adapter.setItems(feedbackList);
        FeedbackDiffCallback diffCallback = new FeedbackDiffCallback(adapter.getItems(), feedbackList, oldSize);
        DiffUtilHelper.getInstance().updateAfterDiff(diffCallback, new DiffUtilHelper.OnUpdateAfterDiffListener() {
            @Override
            public void onUpdateAfterDiff(DiffUtil.DiffResult diffResult) {
                Log.d(TAG, " ---------- initFeedbackDataCompleted onUpdateAfterDiff ---------- ");
                diffResult.dispatchUpdatesTo(adapter);
                mRecyclerView.notifyAllLoaded();
                focusFirstVisibleItem();
            }
        });
    }


    /**
     * Runs after every page until a first image has been drawn, because only setResource sets
     * initialFocusSet. It loads at once, with no timer or focus check. When no row is completely
     * visible, the layout manager returns -1 and nothing is loaded.
     */
    private void focusFirstVisibleItem() {
        if (!initialFocusSet) {
            if (feedbackList.size() > 0) {
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != -1) {
                    Log.d(TAG, "position:" + position);
                    loadedFlags.delete(position);
                    imageRequests.delete(position);
                    currentPosition = position;
                    loadedFlags.put(currentPosition, false);
                    loadImage(currentPosition, feedbackList.get(currentPosition).getAnswerImg());
                }
            }
        }
    }
}
