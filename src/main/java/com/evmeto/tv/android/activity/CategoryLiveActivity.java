/*
 * Shows the live rooms of one tag in a four-column vertical grid that loads in pages of pageSize
 * items. The first page is requested when the views are set up and again on the Menu key. Later
 * pages are requested when the grid reports that it needs more, using the current list size as the
 * offset. The presenter reports back through onLiveListLoaded and onLoadResult, which update
 * liveList, the adapter and the grid's paging state. A click records an analytics dot and opens
 * one of two player activities, chosen by the room's isVertical flag.
 */
package com.evmeto.tv.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.LiveCardAdapter;
import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.mvp.presenter.CategoryLivePresenter;
import com.evmeto.tv.android.contract.CategoryLiveView;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.TvGridRecyclerView;
import com.evmeto.tv.android.view.layoutmanager.GridLayoutManagerTV;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CategoryLiveActivity extends BaseActivity implements CategoryLiveView {

    @BindView(R.id.gridView)
    TvGridRecyclerView        gridView;
    @BindView(R.id.tv_level)
    TextView                  tvLevel;
    private GridLayoutManagerTV            layoutManager              = null;
    private LiveCardAdapter                adapter                    = null;
    /**
     * Backing list handed to the adapter at construction; its size is the offset of the next page
     * request.
     */
    private List<LiveBean>                 liveList                   = new ArrayList<LiveBean>();
    private int                            selectedPosition           = 0;
    /**
     * Reset to true on every first-page load; cleared once a page comes back shorter than pageSize
     * or empty.
     */
    private boolean                        hasMore                    = true;
    /**
     * With four columns, a full page of 16 fills four rows.
     */
    private int                            pageSize                   = 16;
    private boolean                        loadingMore                = false;
    private CategoryLivePresenter          presenter                  = null;
    private String                         tagId                      = "";
    private String                         tagName                    = "";
    private String                         kv                         = "";
    private long                           startTime;


    @Override
    protected void initData(Bundle bundle) {
        // Missing extras fall back to empty strings, so tagId may be sent to the presenter as "".
        tagId = bundle.getString("tagid", "");
        tagName = bundle.getString("tagname", "");
        kv = bundle.getString("kv", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_categorylive;
    }

    @Override
    protected View getContentView() {
        return gridView;
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new CategoryLivePresenter(this);
        subscriptions.add(presenter);
        // The grid and adapter must exist before the first load, because the load callback writes
        // into the adapter and the grid.
        initGridView();
        tvLevel.setText(tagName);
        // Without a network the error view is shown and no request is made; nothing retries
        // automatically here, but the Menu key does.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLoadError();
        } else {
            presenter.loadLiveList(0, pageSize, tagId, false);
        }
        startTime = TimeUtil.now();
    }

    private void initGridView() {
        layoutManager = new GridLayoutManagerTV(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        gridView.setHasFixedSize(true);
        adapter = new LiveCardAdapter(this, liveList);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LiveCardAdapter.OnLiveItemClickListener() {
            @Override
            public void onItemClick(int position, LiveBean liveBean) {
                // The analytics extra carries the clicked position, room id, the kv value from the
                // launch bundle and the room's category id.
                String ext = PointManager.getExtString("pos",String.valueOf(position), "rid", liveList.get(position).getId(), "kv",kv, "tid", liveList.get(position).getCate_id());
                Logger.d("search_cate",ext);
                PointManager.getInstance().addDot("click_search_cate_tag_room|page_search",ext);
                // Rooms with isVertical equal to 1 open MobilePlayerActivity; any other value
                // opens PlayerActivity.
                if (liveList.get(position).getIsVertical() == 1) {
                    MobilePlayerActivity.startRoom(CategoryLiveActivity.this, liveList.get(position).getId());
                } else {
                    PlayerActivity.start(CategoryLiveActivity.this, liveList.get(position).getId());
                }
            }
        });
        adapter.setOnItemFocusListener(new LiveCardAdapter.OnLiveItemFocusListener() {
            @Override
            public void onItemFocus(View view, int position) {
                selectedPosition = position;
                gridView.scrollViewToCenter(view, position);
            }
        });
        gridView.setOnLoadMoreListener(new TvGridRecyclerView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadingMore = false;
                // Requests the page that starts right after the loaded items; for example, after
                // two full pages (32 items) the offset is 32.
                presenter.loadLiveList(liveList.size() > 0 ? liveList.size() : 0, pageSize, tagId, true);
                ToastUtils.show("加载直播数据中...");
            }
        });
    }

    @Override
    public void onLiveListLoaded(List<LiveBean> data, boolean isLoadMore) {
        // A first-page result replaces the whole list and re-enables paging, so a refresh after
        // reaching the end can page again.
        if (!isLoadMore) {
            hasMore = true;
            liveList.clear();
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                liveList.add(data.get(i));
            }
            // A short page marks the end; for example, 10 items with a page size of 16 sets
            // hasMore to false.
            if (data.size() < pageSize) {
                hasMore = false;
            }
            // On load-more only the new items go to appendData, and the grid is put into the
            // no-more state or back to idle depending on hasMore.
            if (isLoadMore) {
                adapter.appendData(data);
                if (!hasMore) {
                    if (gridView != null) {
                        gridView.setStateNoMore();
                    }
                    showToast("直播内容加载完全");
                } else {
                    if (gridView != null) {
                        gridView.setStateIdle();
                    }
                    setLoadingMore(true);
                }
            } else {
                // On a first page the adapter is given the full list and selection moves to the
                // first cell.
                adapter.setData(liveList);
                setLoadingMore(true);
                if (adapter.getItemCount() > 0) {
                    if (gridView != null) {
                        gridView.setSelection(0);
                    }
                }
            }
        } else {
            // An empty first page shows the empty state, while an empty later page only ends
            // paging and shows a toast.
            if (!isLoadMore) {
                showEmpty();
            } else {
                if (gridView != null) {
                    gridView.setStateNoMore();
                }
                hasMore = false;
                showToast("暂无更多内容");
            }
        }
    }

    @Override
    public void onLoadResult(boolean load) {
        // A false result shows the full error view; a true result is handled as a failed
        // load-more, which returns the grid to idle and shows a toast.
        if (!load) {
            showLoadError();
        } else {
            setLoadingMore(true);
            if (gridView != null) {
                gridView.setStateIdle();
            }
            showToast("直播数据加载更多异常!");
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Back are consumed here (true is returned); Menu repeats the first-page load
        // with the same network check as start-up.
        boolean retval = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showLoadError();
                } else {
                    presenter.loadLiveList(0, pageSize, tagId, false);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                retval = super.onKeyDown(keyCode, event);
                break;
        }
        return retval;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void onGamePartsLoaded(List<GamePartBean> data) {
    }

    @Override
    public void onGamePartTwoLevelLoaded(List<GamePartTwoLevelBean> parts) {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showEmpty() {
        showStateView(true, "暂无直播内容", null);
    }

    @Override
    public void showLoadError() {
        showErrorView(true, "糟糕，加载失败～", null);
    }

    @Override
    public void showLoading() {
        showProgress(false, getResources().getString(R.string.progress_msg_show));
    }

    @Override
    public void hideLoading() {
        showProgress(true, getResources().getString(R.string.progress_msg_show));
    }

    @Override
    protected void onEventComming(BaseEvent baseEvent) {

    }

    @Override
    protected void onNetworkChanged(NetworkUtils.NetworkState networkState) {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected boolean isNetworkMonitored() {
        return false;
    }

    @Override
    protected Config getConfig() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is paired with onResume, so every resume starts a page session and every
        // pause ends it.
        PageStatistics.onPageEnd(this, "首页分类");
    }
    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageStart(this, "首页分类");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still showing through ToastUtils when the activity goes away.
        ToastUtils.cancel();
    }
}
