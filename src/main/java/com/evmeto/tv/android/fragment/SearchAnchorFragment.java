/*
 * Lists the anchors found for the search keyword in a four-column vertical TV grid and pages more
 * in when the grid asks for them. initData builds the presenter and the grid. onLazyLoad and
 * onUserVisible then call loadSearchResults for the first page. SearchPresenter answers through
 * showSearchResult or onRequestFailed, where bMore tells a first page from a load-more page. The
 * anchors list, canLoadMore, needsReload and selectedPosition are shared by these callbacks, the
 * adapter listeners and the key handlers, which decide when focus leaves the grid for the
 * activity's tabs.
 */
package com.evmeto.tv.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.evmeto.dotlibrary.PointManager;
import com.evmeto.tv.android.R;
import com.evmeto.tv.android.adapter.AnchorSearchAdapter;
import com.evmeto.tv.android.activity.MobilePlayerActivity;
import com.evmeto.tv.android.activity.PlayerActivity;
import com.evmeto.tv.android.activity.SearchActivity;
import com.evmeto.tv.android.bean.SearchBean;
import com.evmeto.tv.android.bean.SearchRecoBean;
import com.evmeto.tv.android.presenter.impl.SearchPresenter;
import com.evmeto.tv.android.iview.SearchView;
import com.evmeto.tv.android.utils.ToastUtils;
import com.evmeto.tv.android.view.AutoLoadMoreSearchRecyclerView;
import com.evmeto.tv.tvframe.fragment.BaseFragment;
import com.evmeto.tv.tvframe.event.BaseEvent;
import com.evmeto.tv.tvframe.net.NetworkUtils;
import com.evmeto.tv.tvframe.log.Logger;
import com.evmeto.tv.android.view.layoutmanager.GridLayoutManagerTV;

import java.util.ArrayList;
import java.util.List;

public class SearchAnchorFragment extends BaseFragment implements SearchView {
	/**
	 * Filled in by SearchAnchorFragment_ViewBinding from the view with id anchorgridView and set
	 * back to null on unbind; the result callbacks check it for null before use.
	 */
	@BindView(R.id.anchorgridView)
	AutoLoadMoreSearchRecyclerView gridView;
	/**
	 * Set in initData by casting the host activity, so the fragment must be hosted by a
	 * SearchActivity.
	 */
	private SearchActivity activity = null;
	/**
	 * Read from the activity on each first-page load and reused by load-more requests, so later
	 * pages use the keyword of the last first-page load.
	 */
	private String keyword = "";
	/**
	 * All anchors loaded so far across pages; its size is the offset of the next page request.
	 */
	private List<SearchBean.AnchorEntity> anchors = new ArrayList<>();
	private AnchorSearchAdapter adapter = null;
	private GridLayoutManagerTV layoutManager = null;
	private SearchPresenter searchPresenter = null;
	/**
	 * Cleared when a page brings fewer than pageSize items or none, and set again by each
	 * first-page result.
	 */
	private boolean canLoadMore = true;
	private int pageSize = 20;	// 每页加载的数量
	private boolean needsReload = true;	// 标记是否需要重新加载数据
	private int selectedPosition = 0; // 当前选中的位置
	/**
	 * Time of the first press of an up or down key pair; both keys share it and keyPressCount, so
	 * an up followed by a down within 500 ms also counts as a pair.
	 */
	private long lastKeyTime = 0;
	/**
	 * Only 0 or 1: it is 1 after the first press of a pair and goes back to 0 on the next press.
	 */
	private int keyPressCount = 0;
	private boolean pendingScroll = false; // 标记是否有待处理的滚动
	private int scrollTargetPosition = 0; // 滚动目标位置

	@Override
	protected View getContentView() {
		return gridView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_anchor;
	}

	/**
	 * The presenter is also added to the inherited presenters list. The cast and the grid setup
	 * must run before any load or key handling, because those read activity, layoutManager and
	 * adapter.
	 */
	@Override
	protected void initData() {
		searchPresenter = new SearchPresenter(this);
		presenters.add(searchPresenter);
		activity = (SearchActivity) getActivity();
		setupGridView();
	}

	// 配置搜索主播列表
	private void setupGridView() {
		// The adapter is given the same anchors list that showSearchResult fills.
		adapter = new AnchorSearchAdapter(getActivity(), anchors); // 初始化适配器
		layoutManager = new GridLayoutManagerTV(getActivity(), 4); // 4列网格
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		gridView.setLayoutManager(layoutManager);
		gridView.setItemAnimator(new DefaultItemAnimator());
		gridView.setHasFixedSize(true);
		gridView.setAdapter(adapter);
		// Lets ScrollRestoreListener finish a scroll that scrollToPosition started toward a target
		// below the visible rows.
		gridView.setOnCusScrollListener(new ScrollRestoreListener());
		// 记录选中的条目位置
		adapter.setOnItemSelectedListener(new AnchorSearchAdapter.AnchorItemSelectedListener() {
			@Override
			public void onItemSelected(View view, int position) {
				// Kept for the key handlers, which treat positions below the span count (0 to 3
				// here) as the first row.
				selectedPosition = position; // 更新选中位置
				activity.isFocusOnPage = true;
			}
		}); // 主播条目点击事件
		adapter.setOnItemClickListener(new AnchorSearchAdapter.AnchorItemClickListener() {
			@Override
			public void onItemClick(int position, SearchBean.AnchorEntity data) {
				if (data != null) {
					// Builds the analytics extra from the clicked position, the room id and the
					// activity's current keyword, then logs it and sends it as a click event.
					String ext = PointManager.getExtString("pos", String.valueOf(position), "rid",
							String.valueOf(data.getRoomId()), "kv", activity.getSearchKeyword());
					Logger.d("search_anchor", ext);
					PointManager.getInstance().addDot("click_search_anchor_room|page_search", ext);
					Bundle bundle = new Bundle();
					bundle.putString("roomid", ("" + data.getRoomId()));
					// An anchor whose getIsVertical() is 1 opens the portrait player; any other
					// value opens the landscape player. Both get the room id as a string under
					// "roomid".
					if (data.getIsVertical() == 1) {
						openActivity(MobilePlayerActivity.class, bundle); // 跳转竖屏直播
					} else {
						openActivity(PlayerActivity.class, bundle); // 跳转横屏直播
					}
				}
			}
		}); // 加载更多
		gridView.setOnLoadMoreListener(new AutoLoadMoreSearchRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// No request is made once canLoadMore is false. The offset is the loaded count:
				// after a full first page of 20, the next page starts at item 20.
				if (canLoadMore) {
					searchPresenter.searchAnchors(keyword, ((anchors.size() > 0) ? anchors.size() : 0), pageSize, true);
					ToastUtils.show("加载数据中...");
				}
			}
		});
	}

	@Override
	public void showSearchResult(SearchBean searchBean, boolean bMore) {
		// bMore false marks a first-page answer. It restarts paging, empties the list and resets
		// the selection before the new items are added.
		if (gridView != null) {
			if(bMore==false){
				canLoadMore = true;
				anchors.clear();
				needsReload = false; // 重置重新加载标记
				selectedPosition = 0; // 重置选中位置
			}
			if (searchBean.getAnchor() != null && searchBean.getAnchor().size() > 0) {
				for (int i = 0; i < searchBean.getAnchor().size(); i++) {
					anchors.add(searchBean.getAnchor().get(i));
				}
				// A short page ends paging: 13 items against a pageSize of 20 clears canLoadMore.
				// Exactly 20 leaves it set, and the next load-more may come back empty, which the
				// outer else branch handles.
				if (searchBean.getAnchor().size() < pageSize) {					
					canLoadMore = false;
				}
				// A load-more page is appended to the adapter as its own items. A first page
				// replaces the adapter's data with the whole list and shows the grid as content.
				if (bMore) {
					adapter.appendData(searchBean.getAnchor());
					if (!canLoadMore) {
						gridView.markNoMoreData();
						showToast("搜索主播加载完全");
					}
				} else {
					adapter.setData(anchors);
					activity.isAnchorTabEnabled = true;
					showContentView(gridView, false);
				}
				gridView.markIdle();
			} else {
				// An empty first page shows the empty view. An empty load-more page ends paging
				// and tells the user.
				if(!bMore){
					// 没有数据
					activity.isAnchorTabEnabled = true;
					showEmpty();
				}else{
					// 没有更多了
					canLoadMore = false;
					gridView.markNoMoreData();
					showToast("搜索主播加载完全");
				}
			}
		}
	}

	/* 请求失败 */
	@Override
	public void onRequestFailed(boolean bMore) {
		// A failed first page shows the error view and sets the tab flag again. A failed load-more
		// only marks the grid idle and keeps canLoadMore, so a later load-more can retry.
		// needsReload is not touched here.
		if (gridView != null) {
			if (!bMore) {
				activity.isAnchorTabEnabled = true;
				showNetworkError(); // 请求失败
			} else {
				gridView.markIdle();
				showToast("加载更多失败！");
			}
		}
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.show(msg);
	}

	@Override
	public void showEmpty() { // 空数据
		showEmptyView(true, "暂无搜索结果～\n可以稍后再重新试试哟～", null);
	}

	@Override
	public void showNetworkError() { // 请求失败
		showErrorView(true, "网络连接失败!\n请检查您的网络并稍后再试～", null);
	}

	@Override
	public void showLoading() { // 加载动画
		// updateProgressView gets false here and true in hideLoading, with the same message string
		// in both.
		updateProgressView(false, getResources().getString(R.string.progress_msg_show));
	}

	@Override
	public void hideLoading() {
		updateProgressView(true, getResources().getString(R.string.progress_msg_show));
	}

	@Override
	public void onRecommendLoaded(List<SearchRecoBean.DataEntity.RecomEntity> list) {
	}

	@Override
	protected void onEvent(BaseEvent event) {
	}

	@Override
	protected boolean usesEventBus() {
		return false;
	}

	/* 返回FocusItem焦点 */
	@Override
	public void requestFirstFocus() {
		// Does nothing while the grid has no children. When the selection is not at 0, the grid
		// scrolls back first and focus is requested after 500 ms. Position 0 is asked for focus
		// both through the layout manager and as the grid's first child.
		if (gridView.getChildCount() > 0) {
			if (selectedPosition != 0) {
				// 如果当前不在第一个位置，先滚动回第一个位置
				scrollToPosition(0);
				// 延迟设置焦点，等待滚动完成
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (layoutManager.findViewByPosition(0) != null) {
							layoutManager.findViewByPosition(0).requestFocus();
						}
						if (gridView.getChildAt(0) != null) {
							gridView.getChildAt(0).requestFocus();
						}
					}
				}, 500);
			} else {
				// 已经在第一个位置，直接设置焦点
				if (layoutManager.findViewByPosition(0) != null) {
					layoutManager.findViewByPosition(0).requestFocus();
				}
				if (gridView.getChildAt(0) != null) {
					gridView.getChildAt(0).requestFocus();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns focus to the activity's tabs and consumes the key. Left, right and
		// menu are left unconsumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: { // 返回键
			activity.refreshTabFocus();
			return true;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT: { // 按左键
			return false;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT: { // 按右键
			return false;
		}
		case KeyEvent.KEYCODE_DPAD_UP: {
			if (gridView.getChildCount() > 0) {
				gridView.autoScrollOnKey(keyCode, event);
			}
			// 向上按键，500毫秒内连按两次视为连按
			if ((keyPressCount == 0) ) {
				lastKeyTime = System.currentTimeMillis();
				keyPressCount++;
			}else if(System.currentTimeMillis() - lastKeyTime < 500){
				keyPressCount = 0;
				if (selectedPosition >= 0 && selectedPosition < layoutManager.getSpanCount()) {
					activity.refreshTabFocus();
				}
				return true;
			}else {
				keyPressCount = 0;
			}
			// 选中的条目在第一行
			if (selectedPosition >= 0 && selectedPosition < layoutManager.getSpanCount()) {
				activity.refreshTabFocus();
				return true;
			}
			break;
		}
		case KeyEvent.KEYCODE_DPAD_DOWN: { // 向下按键				
			if (gridView.getChildCount() > 0) {
				gridView.autoScrollOnKey(keyCode, event);
			}
			// Same pair detection as for up. A first press records the time and is not consumed. A
			// second press within 500 ms returns true, after autoScrollOnKey has already run for
			// it.
			if ((keyPressCount == 0) ) {
				lastKeyTime = System.currentTimeMillis();
				keyPressCount++;
				break;
			}else if(System.currentTimeMillis() - lastKeyTime < 500){
				keyPressCount = 0;
				return true;
			}else {
				keyPressCount = 0;
			}
			break;
		}
		case KeyEvent.KEYCODE_MENU: { // 菜单
			return false;
		}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onLazyLoad() {
		loadSearchResults();
	}

	// 当Fragment重新显示时检查数据
	@Override
	protected void onUserVisible() {
		// 检查是否需要重新加载数据
		if (needsReload) {
			// needsReload starts true, turns false on any first-page result and turns true again
			// in resetSearch. A failed first load therefore runs again on the next visit.
			loadSearchResults();
		}
	}

	@Override
	protected void onUserInvisible() {

	}

	public void loadSearchResults() {
		// Without network only a toast is shown and the flags stay unchanged; with an empty
		// keyword nothing happens. A first-page request clears isAnchorTabEnabled, which the
		// result, empty and failure paths set back to true.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) { // 网络判断
			showToast("网络异常！请检查网络连接是否正常~");
		} else {
			keyword = activity.getSearchKeyword();
			if (!TextUtils.isEmpty(keyword)) {
				activity.isAnchorTabEnabled = false;
				searchPresenter.searchAnchors(keyword, 0, pageSize, false);
			}
		}
	}

	// 重置搜索状态
	public void resetSearch() {
		// Marks the results stale so that the next onUserVisible reloads them. The list itself
		// stays until the new first page arrives.
		needsReload = true;
		selectedPosition = 0;
		if (activity != null) {
			activity.isAnchorTabEnabled = true;
		}
	}

	// 滚动到指定位置
	private void scrollToPosition(int position) {
		// The target is stored for ScrollRestoreListener. While items are visible, position 0
		// always takes the first branch, because the first visible position is then at least 0.
		scrollTargetPosition = position;
		int firstVisible = layoutManager.findFirstVisibleItemPosition();
		int lastVisible = layoutManager.findLastVisibleItemPosition();

		if (position <= firstVisible) {
			// 目标在视野上方或已经可见，直接滚动到该位置
			gridView.scrollToPosition(position);
		} else if (position <= lastVisible) {
			// 目标在当前可见范围内，滚动使其到顶部
			int targetTop = gridView.getChildAt(position - firstVisible).getTop();
			gridView.scrollBy(0, targetTop);
		} else {
			// 目标在视野下方，先快速滚动到该位置
			gridView.scrollToPosition(position);
			// 设置标记，等待滚动完成后再调整位置
			pendingScroll = true;
		}
	}

	// 滚动完成后调整目标位置到顶部
	class ScrollRestoreListener implements AutoLoadMoreSearchRecyclerView.OnCusScrollListener {
		@Override
		public void onScrollStateChanged2(RecyclerView view, int newState) {
		}

		@Override
		public void onScrolled2(RecyclerView view, int dx, int dy) {
			if (pendingScroll) {
				pendingScroll = false;
				// 计算目标位置相对于当前可见位置的偏移量
				int targetIndex = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();

				// 检查目标位置是否在可见范围内
				if (targetIndex >= 0 && targetIndex < gridView.getChildCount()) {
					int targetTop = gridView.getChildAt(targetIndex).getTop();
					gridView.scrollBy(0, targetTop);
				}
			}
		}
	}
}
