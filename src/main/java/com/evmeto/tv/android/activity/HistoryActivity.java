/*
 * Shows watched rooms in a four-column grid fed by one of two lists, chosen by the user type. When
 * getUserType returns 0, the presenter's no-argument loadHistory fills historyList. Otherwise the
 * ids stored in preferences under "ids" are passed to the presenter, and the result fills
 * cachedLiveList. updateEmptyState sets the hasHistory field, rebuilds the adapter over the
 * matching list and toggles the no-history panel and the top clear area. loadHistory is always
 * called after it with that field. The clear dialog, a refresh result from a player and the Menu
 * key all re-run this pair. The D-pad Down key moves focus from the clear area back into the grid.
 */
package com.evmeto.tv.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.HistoryAdapter;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.utils.TimeUtil;
import com.evmeto.tv.android.mvp.presenter.HistoryPresenter;
import com.evmeto.tv.android.contract.HistoryView;
import com.evmeto.tv.android.utils.PageStatistics;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.utils.UserInfoUtils;
import com.evmeto.tv.android.view.ClearHistoryDialog;
import com.evmeto.tv.android.view.TvGridRecyclerView;
import com.evmeto.tv.android.view.layoutmanager.GridLayoutManagerTV;
import com.evmeto.tv.tvframe.base.BaseActivity;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements HistoryView {

    @BindView(R.id.noHistoryLL)
    LinearLayout              noHistoryLL;
    @BindView(R.id.top_clearLL)
    LinearLayout              topClearLL;
    @BindView(R.id.gridView)
    TvGridRecyclerView        gridView;
    /**
     * Filled only in the branch that loads by the ids stored in preferences.
     */
    private List<LiveBean>    cachedLiveList      = new ArrayList<LiveBean>();
    /**
     * Filled only in the branch where the presenter loads history without ids.
     */
    private List<LiveBean>    historyList         = new ArrayList<LiveBean>();
    // 顶部清空区域是否聚焦
    private boolean           topClearFocused     = false;
    private HistoryAdapter    adapter             = null;
    private int               focusedPosition     = 0;
    private GridLayoutManagerTV layoutManager       = null;
    private HistoryPresenter  presenter           = null;
    /**
     * Written by checkHasHistory and read by each loadHistory call, so it is current only after
     * updateEmptyState has run.
     */
    private boolean           hasHistory          = true;
    private ClearHistoryDialog clearDialog         = null;
    // 记录gridview的focused
    private View focusedView;
    private long              startTime;

    // 直播播放请求码
    private static final int  REQUEST_PLAY        = 1001;

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected View getContentView() {
        return gridView;
    }

    @Override
    protected void initViewsAndEvents() {
        presenter = new HistoryPresenter(this);
        subscriptions.add(presenter);
        // Must come before loadHistory at the end of this method, because it sets hasHistory and
        // installs the adapter that the load result is written into.
        updateEmptyState();
        topClearLL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                topClearFocused = hasFocus;
            }
        });
        topClearLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().addDot("click_history_clear|page_history");
                // A new dialog is created on every click, and its confirm listener is set after
                // show.
                clearDialog = new ClearHistoryDialog(HistoryActivity.this, true);
                clearDialog.show();
                clearDialog.setOnClearConfirmListener(new ClearHistoryDialog.OnClearConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 清空历史记录，修改配置文件，重新加载页面
                        PreferenceUtils.put(HistoryActivity.this,"ids","");
                        // After the stored ids are emptied, the ids branch of loadHistory finds ""
                        // and makes no request, so the rebuilt grid shows the now empty
                        // cachedLiveList.
                        cachedLiveList.clear();
                        updateEmptyState();
                        loadHistory(hasHistory);
                    }
                });
            }
        });
        loadHistory(hasHistory);
        PointManager.getInstance().addDot("init_page_history|page_history");
        startTime = TimeUtil.now();
    }

    private void updateEmptyState() {
        // A true result shows the no-history panel and hides the clear area and makes it
        // unfocusable; a false result shows the clear area and hides the panel.
        if (checkHasHistory()) {
            setupAdapter(true);
            noHistoryLL.setVisibility(View.VISIBLE);
            topClearLL.setFocusable(false);
            topClearLL.setClickable(false);
            topClearLL.setVisibility(View.GONE);
        } else {
            // 设置顶部清理历史记录焦点可获取
            topClearLL.setVisibility(View.VISIBLE);
            topClearLL.setFocusable(true);
            topClearLL.setClickable(true);
            setupAdapter(false);
            noHistoryLL.setVisibility(View.GONE);
        }
    }

    /**
     * Every call builds a new adapter and layout manager and registers new listeners; isHistory is
     * captured by the click listener to pick which list a position indexes.
     */
    private void setupAdapter(final boolean isHistory) {
        if (isHistory) {
            adapter = new HistoryAdapter(this, historyList,true);
        } else {
            adapter = new HistoryAdapter(this, cachedLiveList,false);
        }
        layoutManager = new GridLayoutManagerTV(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        gridView.setHasFixedSize(true);
        gridView.setAdapter(adapter);
        // History is not paged, so the grid is put into the no-more state at once.
        gridView.setStateNoMore();
        adapter.setOnItemClickListener(new HistoryAdapter.OnHistoryItemClickListener() {
            @Override
            public void onItemClick(int position, LiveBean liveBean) {
                Logger.d("HistoryActivity", liveBean.toString());
                if (isHistory) {
                    // The player is started for result with REQUEST_PLAY so that onActivityResult
                    // can reload this page when the player asks for it.
                    Bundle bundle = new Bundle();
                    bundle.putString("roomid", historyList.get(position).getId());
                    bundle.putBoolean("isrefeash", true);
                    if (historyList.get(position).getIsVertical() == 1) {
                        launchActivity(MobilePlayerActivity.class, REQUEST_PLAY,
                                bundle);
                    } else {
                        launchActivity(PlayerActivity.class, REQUEST_PLAY,
                                bundle);
                    }
                    // is_live is "1" only when the room's show_status equals "1"; any other value,
                    // including null, gives "0".
                    String ext = PointManager.getExtString("pos", String.valueOf(position), "rid", historyList.get(position).getId(), "tid", historyList.get(position).getCate_id(), "is_live", "1".equals(historyList.get(position).getShow_status()) ? "1" : "0");
                    Logger.d("mReco", ext);
                    PointManager.getInstance().addDot("click_history_room|page_history", ext);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomid", cachedLiveList.get(position).getId());
                    bundle.putBoolean("isrefeash", true);
                    if (cachedLiveList.get(position).getIsVertical() == 1) {
                        launchActivity(MobilePlayerActivity.class, REQUEST_PLAY,
                                bundle);
                    } else {
                        launchActivity(PlayerActivity.class, REQUEST_PLAY,
                                bundle);
                    }
                    String ext = PointManager.getExtString("pos", String.valueOf(position), "rid", cachedLiveList.get(position).getId(), "tid", cachedLiveList.get(position).getCate_id(), "is_live", "1".equals(cachedLiveList.get(position).getShow_status()) ? "1" : "0");
                    Logger.d("mLiveData", ext);
                    PointManager.getInstance().addDot("click_history_room|page_history", ext);
                }
            }
        });

        adapter.setOnItemFocusListener(new HistoryAdapter.OnHistoryItemFocusListener() {
            @Override
            public void onItemFocus(View view, int position) {
                focusedPosition = position;
                focusedView = view;
                if (gridView != null) {
                    gridView.scrollViewToCenter(view, position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A reload happens only for REQUEST_PLAY with RESULT_OK and a true boolean extra; a
        // missing extra reads as false.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PLAY:
                    if (data != null) {
                        boolean isRefresh = data.getBooleanExtra("isfereash", false);
                        if (isRefresh) {
                            updateEmptyState();
                            loadHistory(hasHistory);
                        }
                    }
                    break;
            }
        }
    }

    private boolean checkHasHistory() {
        // User type 0 selects the presenter-loaded history; any other value selects the ids stored
        // in preferences.
        if (UserInfoUtils.getUserType(this,"") == 0) {
            hasHistory = true;
        } else {
            hasHistory = false;
        }
        return hasHistory;
    }

    /**
     * 加载历史缓存列表
     */
    private void loadHistory(boolean hasHistory) {
        // The parameter shadows the field of the same name, and callers pass the field.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLoadError();
        } else {
            if (hasHistory) {
                presenter.loadHistory();
            } else {
                // 按本地保存的ids加载
                String ids = (String) PreferenceUtils.get(this, "ids", "");
                // When no ids are stored, no request is made and the current list and adapter are
                // left as they are.
                if (!ids.equals("")) {
                    presenter.loadHistory(ids);
                }
            }
        }
    }

    /**
     * data must not be null, since both branches loop over data.size(); the flag decides which
     * list is replaced.
     */
    @Override
    public void onHistoryLoaded(List<LiveBean> data, boolean hasHistory) {
        if (hasHistory) {
            historyList.clear();
            for (int i = 0; i < data.size(); i++) {
                historyList.add(data.get(i));
            }
        } else {
            cachedLiveList.clear();
            for (int i = 0; i < data.size(); i++) {
                cachedLiveList.add(data.get(i));
            }
        }
        // Dropping the remembered view makes D-pad Down fall back to selecting the first cell
        // until a cell is focused again.
        focusedView = null;
        if (hasHistory) {
            adapter.setData(historyList);
        } else {
            adapter.setData(cachedLiveList);
        }
        // Selects the first cell only when the new data is not empty.
        if (adapter.getItemCount() > 0) {
            gridView.setSelection(0);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showEmpty() {
        showStateView(true, "暂无推荐内容", null);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Back are consumed; D-pad Down also reaches super after focus is restored, so
        // normal focus movement still happens.
        boolean retval = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                updateEmptyState();
                loadHistory(hasHistory);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // 按下键时,只有顶部清空区域获取焦点时,恢复列表的焦点
                if (topClearFocused) {
                    if (focusedView == null) {
                        if (gridView.getChildCount() > 0) {
                            gridView.setSelection(0);
                        }
                    } else {
                        focusedView.requestFocus();
                    }
                }
                retval = super.onKeyDown(keyCode, event);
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
    protected void onPause() {
        super.onPause();
        // Page timing is paired with onResume, so each resume and pause marks one page session.
        PageStatistics.onPageEnd(this, "历史记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageStart(this, "历史记录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
    }
}
