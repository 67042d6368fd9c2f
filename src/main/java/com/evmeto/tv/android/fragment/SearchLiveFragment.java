/*
 * Shows live-room search results in a two-column TV grid and handles remote-control keys for it.
 * The presenter created in initData reports back through showSearchResult. A first page replaces
 * roomList; a load-more page appends to it. Position 0 can be an id-match or recommendation header
 * instead of a room. Scrolling to the top uses scrollToItem, and ScrollListener does a second pass
 * through pendingScroll and scrollTargetPosition when needed. The fragment shares isFocusOnPage
 * and isLiveTabEnabled with its SearchActivity, and setKeyword must be called before paging
 * because onLoadMore requests with the stored keyword.
 */
package com.evmeto.tv.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.SearchLiveAdapter;
import com.evmeto.tv.android.activity.MobilePlayerActivity;
import com.evmeto.tv.android.activity.PlayerActivity;
import com.evmeto.tv.android.activity.SearchActivity;
import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.android.bean.SearchRecoBean;
import com.evmeto.tv.android.presenter.impl.SearchPresenter;
import com.evmeto.tv.android.contract.SearchView;
import com.evmeto.tv.android.utils.FeedbackUtils;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.AutoLoadMoreSearchRecyclerView;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.android.view.layoutmanager.GridLayoutManagerTV;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveFragment extends BaseFragment implements SearchView {

    /**
     * Assigned by the view binding and set to null on unbind, which is why the presenter callbacks
     * check gridView for null.
     */
    @BindView(R.id.livegridView)
    AutoLoadMoreSearchRecyclerView gridView;

    private SearchActivity activity = null;
    private String keyword = "";
    /**
     * Holds search rooms, or recommendations converted to RoomEntity. When hasIdMatch or hasRecom
     * is set, adapter position 0 is a header, so adapter position i maps to roomList index i-1.
     */
    private List<SearchBean.RoomEntity> roomList = new ArrayList<>();
    private SearchLiveAdapter adapter = null;
    private SearchPresenter presenter = null;
    private GridLayoutManagerTV layoutManager = null;
    private SearchBean.IdmatchEntity idMatch = null;
    /**
     * Set only by showSearchResult and cleared only by resetSearch.
     */
    private boolean hasIdMatch = false;
    private boolean hasRecom = false;
    /**
     * Reset to true on every first page, and set to false once a page brings fewer than pageSize
     * rooms.
     */
    private boolean hasMore = true;
    /**
     * The next page's offset is roomList.size(); after two full pages the request is offset 40,
     * count 20.
     */
    private int pageSize = 20;
    /**
     * The last adapter position reported by the selection listener; the UP key uses it to decide
     * whether focus leaves the grid.
     */
    private int selectedPosition = 0;
    /**
     * Shared by DOWN and UP, so alternating the two keys still counts as a repeated press; the
     * count only ever toggles between 0 and 1.
     */
    private long keyPressTime = 0;
    private int keyPressCount = 0;
    /**
     * Set by scrollToItem when the target lies below the last visible item, and consumed on the
     * next onScrolled2.
     */
    private boolean pendingScroll = false;
    private int scrollTargetPosition = 0;

    @Override
    protected View getContentView() {
        return gridView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_live;
    }

    @Override
    protected void initData() {
        presenter = new SearchPresenter(this);
        presenters.add(presenter);
        // The host must be a SearchActivity, or this cast throws ClassCastException.
        activity = (SearchActivity) getActivity();
        setupGridView();
    }

    private void setupGridView() {

        adapter = new SearchLiveAdapter(getActivity(), roomList);
        // Two spans, so the first row of rooms is positions 0 and 1 unless a header shifts them.
        layoutManager = new GridLayoutManagerTV(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setHasFixedSize(true);
        gridView.setAdapter(adapter);
        // Receives the scroll events that finish a two-step scrollToItem.
        gridView.setOnCusScrollListener(new ScrollListener());

        adapter.setOnItemSelectedListener(new SearchLiveAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int i) {
                Logger.debug("SearchLive2Gridadapter", "setOnItemSelectedListener itemPosition:" + i);
                selectedPosition = i;
                // Tells the activity that focus is inside this page's grid.
                activity.isFocusOnPage = true;
            }
        });
        adapter.setOnItemClickListener(new SearchLiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, SearchBean.RoomEntity entity) {
                Logger.debug("SearchLive2Gridadapter", "setOnItemClickListener  itemPosition:" + i);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isrefeash", true);
                int roomId = 0;
                int isVertical = 0;
                // The id-match header at position 0 takes its room from idMatch, not from
                // roomList.
                if (hasIdMatch && i == 0) {
                    if (idMatch == null)
                        return;
                    bundle.putString("roomid", "" + idMatch.getRoomId());
                    roomId = idMatch.getRoomId();
                    isVertical = idMatch.getIsVertical();
                } else {
                    // If the adapter passes no entity, the room is looked up by subtracting the
                    // header offset; for example, with hasRecom and i=3 it is roomList.get(2).
                    if (entity == null)
                        if (hasIdMatch)
                            entity = roomList.get(i - 1);
                        else if (hasRecom)
                            entity = roomList.get(i - 1);
                        else
                            entity = roomList.get(i);
                    bundle.putString("roomid", "" + entity.getRoomId());
                    isVertical = entity.getIsVertical();
                    roomId = entity.getRoomId();
                }

                // The analytics keyword comes from the activity, not from this fragment's keyword
                // field.
                String value = PointManager.getExtString("pos", String.valueOf(i), "rid", String.valueOf(roomId), "kv", activity.getSearchKeyword());
                Logger.info("click_search_live_room", value);
                PointManager.getInstance().addDot("click_search_live_room|page_search", value);

                // Only isVertical == 1 opens MobilePlayerActivity; any other value opens
                // PlayerActivity.
                if (isVertical == 1)
                    openActivity(MobilePlayerActivity.class, bundle);
                else
                    openActivity(PlayerActivity.class, bundle);
            }
        });
        gridView.setOnLoadMoreListener(new AutoLoadMoreSearchRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is just roomList.size(), because the conditional yields the same
                    // value in both branches; no request is made once hasMore is false.
                    presenter.loadSearchRoomData(keyword, roomList.size() > 0 ? roomList.size() : 0, pageSize, true);
                    ToastUtils.show("加载数据中...");
                }
            }
        });
    }

    @Override
    protected void onLoadStateChanged(BaseEvent event) {

    }

    @Override
    protected void onPrepareShow() {

    }

    @Override
    protected void onHideHook() {

    }

    @Override
    protected void onReleaseHook() {

    }

    @Override
    protected boolean isUseCache() {
        return false;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void showSearchResult(SearchBean bean, boolean isLoadMore) {
        if (gridView != null) {
            // The list is cleared and hasMore restored before the content check, so a failed first
            // search leaves no stale rooms behind.
            if (!isLoadMore) {
                hasMore = true;
                roomList.clear();
                if (bean == null) {
                    showEmptyView();
                    return;
                }
                // hasIdMatch is only ever set here; a later search without an id match keeps the
                // header until resetSearch clears it.
                if (bean.getIdmatch() != null) {
                    hasIdMatch = true;
                    idMatch = bean.getIdmatch();
                    adapter.setShowIdMatch(true);
                    adapter.setIdMatch(idMatch);
                }
            }

            if (bean.getRoom() != null && bean.getRoom().size() > 0) {
                for (int i = 0; i < bean.getRoom().size(); i++) {
                    roomList.add(bean.getRoom().get(i));
                }
                // A short page ends paging; for example, 12 rooms against a pageSize of 20 sets
                // hasMore to false.
                if (bean.getRoom().size() < pageSize)
                    hasMore = false;
                Logger.debug("SearchLive2Gridadapter", "loadSearchRoomData   Count:" + FeedbackUtils.getSize(roomList));

                if (!isLoadMore) {
                    // The first page hands the whole list to the adapter, while load more passes
                    // only the new page to addData.
                    adapter.setData(roomList);
                    // Returns to the top when item 0 is not fully visible, for example after
                    // scrolling in an earlier search.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        scrollToItem(0);
                    }
                    activity.isLiveTabEnabled = true;
                } else {
                    adapter.addData(bean.getRoom());
                    if (!hasMore) {
                        gridView.showNoMore();
                        showToast("搜索直播加载完全");
                    }
                }
                gridView.finishLoadMore();
            } else {
                // No rooms on a first page falls back to the id-match header alone, then to
                // recommendations, then to the empty view.
                if (!isLoadMore) {
                    if (bean.getIdmatch() != null) {//第一次就搜不到直播，显示搜索id结果
                        hasMore = false;
                        adapter.setData(roomList);
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            scrollToItem(0);
                        }
                        activity.isLiveTabEnabled = true;
                        gridView.showNoMore();
                    } else if (bean.getRecom() != null && bean.getRecom().size() > 0) {
                        hasRecom = true;
                        adapter.setShowRecom(true);
                        adapter.setKeyword(keyword);
                        fillRecomRooms(bean.getRecom());
                        adapter.setData(roomList);
                        gridView.showNoMore();
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            scrollToItem(0);
                        }
                        activity.isLiveTabEnabled = true;
                    } else {
                        showEmptyView();
                    }

                } else {
                    // An empty load-more page closes paging and shows the no-more footer.
                    hasMore = false;
                    gridView.finishLoadMore();
                    gridView.showNoMore();
                    showToast("搜索直播加载完全");
                }
            }
        }
    }

    @Override
    public void showRecom(List<SearchRecoBean.DataEntity.RecomEntity> data) {

    }

    @Override
    public void showLoadMoreResult(boolean result) {
        if (gridView != null) {
            if (!result) {
                showNetworkError();
            } else {
                gridView.finishLoadMore();
                showToast("加载更多失败！");
            }
        }
    }

    /**
     * Copies each recommendation field by field into a RoomEntity so the adapter can render it
     * like a search room; order is kept, and roomList is cleared first.
     */
    private void fillRecomRooms(List<SearchBean.RecomEntity> recomList) {
        roomList.clear();
        for (int i = 0; i < recomList.size(); i++) {
            SearchBean.RoomEntity entity = new SearchBean.RoomEntity();
            entity.setCateName(recomList.get(i).getCateName());
            entity.setFollow(recomList.get(i).getFollow());
            entity.setIcon(recomList.get(i).getIcon());
            entity.setIsLive(recomList.get(i).getIsLive());
            entity.setIsVertical(recomList.get(i).getIsVertical());
            entity.setNickname(recomList.get(i).getNickname());
            entity.setNoRed(recomList.get(i).getNoRed());
            entity.setPopularity(recomList.get(i).getPopularity());
            entity.setRoomId(recomList.get(i).getRoomId());
            entity.setRoomName(recomList.get(i).getRoomName());
            entity.setRoomSrc(recomList.get(i).getRoomSrc());
            roomList.add(entity);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyLayout(true, "暂无搜索结果～\n可以稍后再重新试试哟～", null);
    }

    @Override
    public void showNetworkError() {
        super.showErrorLayout(true, "网络连接失败!\n请检查您的网络并稍后再试～", null);
    }

    @Override
    public void showLoading() {
        super.toggleLoading(true, getResources().getString(R.string.progress_msg_show));
    }

    @Override
    public void hideLoading() {
        super.toggleLoading(false, getResources().getString(R.string.progress_msg_show));
    }

    @Override
    public void requestInitFocus() {
        if (gridView.getChildCount() > 0) {
            Logger.debug("SearchLive2Gridadapter", "requestInitFocus   findFirstCompletelyVisibleItemPosition:" + layoutManager.findFirstCompletelyVisibleItemPosition());

            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                if (hasRecom)
                    focusItem(1);
                else
                    focusItem(0);
            } else {
                // After scrolling to the top, the focus request waits 300 ms so that the item
                // views exist.
                scrollToItem(0);
                gridView.postDelayed(new Runnable() { // 防止先回到顶部 再去顶部请求focus时获取不到View
                    @Override
                    public void run() {
                        if (hasRecom)
                            focusItem(1);
                        else
                            focusItem(0);
                    }
                }, 300);
            }

        }
    }

    /**
     * The child index equals the adapter position only while item 0 is the first child, which both
     * callers in requestInitFocus arrange before calling.
     */
    private void focusItem(int position) {
        layoutManager.findViewByPosition(position).requestFocus();
        gridView.getChildAt(position).requestFocus();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isResponseKey = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                isResponseKey = true;
                activity.refreshTabFocus();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Scrolling is only delegated when the grid has children.
                if (gridView.getChildCount() > 0) {
                    gridView.autoScrollOnKey(keyCode, event);
                }

                // a second press within 500 ms is consumed
                if (keyPressCount == 0) {
                    keyPressTime = System.currentTimeMillis();
                    ++keyPressCount;
                } else {
                    long ct = System.currentTimeMillis();
                    // For example, presses at 1000 ms and 1300 ms differ by 300, which is under
                    // 500, so the second press is swallowed; presses at 1000 ms and 1700 ms reset
                    // the count and let the second press through.
                    if (ct - keyPressTime < 500) {
                        keyPressCount = 0;
                        Logger.debug("SearchLive2Gridadapter", "onKeyDown   ct:" + (ct - keyPressTime));

                        return true;
                    } else {
                        keyPressCount = 0;
                        Logger.debug("SearchLive2Gridadapter", "onKeyDown   count:" + keyPressCount);
                    }
                }

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (gridView.getChildCount() > 0) {
                    gridView.autoScrollOnKey(keyCode, event);
                }

                if (keyPressCount == 0) {
                    keyPressTime = System.currentTimeMillis();
                    ++keyPressCount;
                } else {
                    long ct = System.currentTimeMillis();
                    if (ct - keyPressTime < 500) {
                        keyPressCount = 0;
                        Logger.debug("SearchLive2Gridadapter", "onKeyDown   ct:" + (ct - keyPressTime));
                        // A fast repeated UP still returns focus to the tabs from the top row, but
                        // it is always consumed.
                        if (hasIdMatch) {
                            if (selectedPosition == 0) {
                                activity.refreshTabFocus();
                            }
                        } else if (hasRecom) {
                            // With recommendations, the top row of rooms is positions 1 to
                            // spanCount, that is 1 and 2; without any header it is 0 to
                            // spanCount-1; with an id match only the header at 0 counts.
                            if (selectedPosition >= 1 && selectedPosition <= layoutManager.getSpanCount()) {
                                activity.refreshTabFocus();
                            }
                        } else if (selectedPosition >= 0 && selectedPosition < layoutManager.getSpanCount()) {
                            activity.refreshTabFocus();
                        }
                        return true;
                    } else {
                        keyPressCount = 0;
                        Logger.debug("SearchLive2Gridadapter", "onKeyDown   count:" + keyPressCount);
                    }
                }
                // A normal UP is consumed only when it leaves the top row; otherwise false lets
                // the grid move focus itself.
                if (hasIdMatch) {
                    if (selectedPosition == 0) {
                        isResponseKey = true;
                        activity.refreshTabFocus();
                    }
                } else if (hasRecom) {
                    if (selectedPosition >= 1 && selectedPosition <= layoutManager.getSpanCount()) {
                        isResponseKey = true;
                        activity.refreshTabFocus();
                    }
                } else if (selectedPosition >= 0 && selectedPosition < layoutManager.getSpanCount()) {
                    isResponseKey = true;
                    activity.refreshTabFocus();
                }
                break;

        }

        return isResponseKey;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isResponseKey = false;

        return isResponseKey;
    }

    /**
     * Clears the header flags before a new search; roomList and hasMore are left for
     * showSearchResult to reset, and idMatch stays stored but is unused while hasIdMatch is false.
     */
    public void resetSearch() {
        hasIdMatch = false;
        hasRecom = false;
        if (activity != null) {
            activity.isLiveTabEnabled = true;
        }
        if (gridView != null) {
            adapter.setShowRecom(false);
            adapter.setShowIdMatch(false);
            gridView.finishLoadMore();
        }
    }

    /**
     * There are three cases: a target at or above the first visible item only needs
     * scrollToPosition; a visible target is aligned to the top with scrollBy, for example f=4 and
     * target 6 uses child 2's top; a target below the last visible item is first brought into view
     * and then aligned by ScrollListener.
     */
    private void scrollToItem(int itemId) {//当所要滚动的item不可见时需要两次滚动
        scrollTargetPosition = itemId;
        int f = layoutManager.findFirstVisibleItemPosition();
        int l = layoutManager.findLastVisibleItemPosition();
        if (itemId <= f) {
            gridView.scrollToPosition(itemId);
        } else if (itemId <= l) {
            int top = gridView.getChildAt(itemId - f).getTop();
            gridView.scrollBy(0, top);
        } else {
            gridView.scrollToPosition(itemId);
            pendingScroll = true;
        }
    }

    class ScrollListener implements AutoLoadMoreSearchRecyclerView.OnCusScrollListener {

        @Override
        public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
            // The flag is cleared before the bounds check, so there is only one alignment attempt;
            // if the target is not laid out, no second scroll happens.
            if (pendingScroll) {//当请求滚动到的item不可见时 二次滚动
                pendingScroll = false;
                int f = layoutManager.findFirstVisibleItemPosition();
                int index = scrollTargetPosition - f;
                if (index >= 0 && index < gridView.getChildCount()) {
                    int top = gridView.getChildAt(index).getTop();
                    gridView.scrollBy(0, top);
                }
            }

        }
    }
}
