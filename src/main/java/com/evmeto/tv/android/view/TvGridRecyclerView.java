/*
 * A RecyclerView for TV remote navigation over a GridLayoutManager. It handles D-pad keys itself:
 * it records the pressed direction, stops left/right presses that would leave the grid at a row
 * edge unless that is enabled, and moves focus inside the grid with FocusFinder. A scroll listener
 * fires a load-more callback, gated by a three-value load state that the caller must reset, and
 * finishes two-step scrolls started by scrollToTarget. Child drawing order comes from
 * GridRecyViewBring. Many methods cast the layout manager to GridLayoutManager, so it must be set
 * before scrolling, selection or key handling is used.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.view.bring.GridRecyViewBring;

/**
 * Name: TvGridRecyclerView
 * <p>
 * Description:
 * 1、RecyclerView，GridLayoutManager对TV的支持
 * 2、实现切换TV端的左右控制逻辑
 * 3、实现加载更多数据回调
 */

public class TvGridRecyclerView extends RecyclerView {

	/**
	 * loadState starts IDLE and the scroll listener moves it to LOADING when it fires onLoadMore.
	 * Only the caller moves it back, through setStateIdle or setStateNoMore, so no further
	 * load-more fires until then.
	 */
	public static final int STATE_LOADING = 1; //正在加载中
	public static final int STATE_IDLE = 2;    //空闲状态
	public static final int STATE_NO_MORE = 3; //已经没有更多数据

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;

	private static final String TAG = "TvGridRecyclerView";

	private Context context;

	private GridRecyViewBring gridBring; //GridRecyViewBring:TV焦点交叉控制

	private LoadMoreListener loadMoreListener; //加载更多数据监听
	private CusScrollListener cusScrollListener;	//自定义滚动监听

	/**
	 * When false, onKeyDown consumes a left/right press that getGridSelectionState reports as
	 * leaving the grid. When true, the press goes on to the normal edge and focus handling.
	 */
	private boolean leftRightMove = false;//左右是否可以切换

	public void setIsLeftRightMove(boolean flag) {
		leftRightMove = flag;
	}

	public TvGridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public TvGridRecyclerView(Context context) {
		this(context, null);
		init(context);
	}

	public TvGridRecyclerView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Children get the first chance to take focus; the grid itself takes focus only when no
		// child can.
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		// Custom drawing order must be enabled for childDrawingOrderCallback to be consulted at
		// all.
		setChildrenDrawingOrderEnabled(true);
		setWillNotDraw(true);
		setHasFixedSize(true);
		setOverScrollMode(OVER_SCROLL_NEVER);
		// Without clipping, content a child draws beyond its bounds or into the padding stays
		// visible.
		setClipChildren(false);
		setClipToPadding(false);

		setClickable(false);
		setFocusable(true);
		setFocusableInTouchMode(true);

		//TV焦点管理
		gridBring = new GridRecyViewBring(this);

		//设置绘制顺序
		setChildDrawingOrderCallback(childDrawingOrderCallback);
		setOnScrollListener(new ScrollListener());
	}

	/**
	 * Maps the i-th draw to a child index using gridBring, and keeps the natural order i when
	 * gridBring is null.
	 */
	private ChildDrawingOrderCallback childDrawingOrderCallback = new ChildDrawingOrderCallback() {
		@Override
		public int onGetChildDrawingOrder(int childCount, int i) {
			return gridBring != null ? gridBring.getChildDrawingOrder(TvGridRecyclerView.this, childCount, i) : i;
		}
	};

	/**
	 * Scrolls by however far the requested rect sticks out of the padded area. For example, with
	 * no padding and height 1000, a child at top 900 with a 200-high rect gives offScreenBottom
	 * 100 and dy = min(900, 100) = 100. Returns true only when it scrolled.
	 */
	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
		final int parentLeft = getPaddingLeft();
		final int parentTop = getPaddingTop();
		final int parentRight = getWidth() - getPaddingRight();
		final int parentBottom = getHeight() - getPaddingBottom();

		// The rect is in the child's coordinates; adding the child's position and removing its own
		// scroll converts it into this view's coordinates.
		final int childLeft = child.getLeft() + rect.left - child.getScrollX();
		final int childTop = child.getTop() + rect.top - child.getScrollY();
		final int childRight = childLeft + rect.width();
		final int childBottom = childTop + rect.height();

		// Negative left/top and positive right/bottom values are the overhang on that side; zero
		// means that side is inside.
		final int offScreenLeft = Math.min(0, childLeft - parentLeft);
		final int offScreenTop = Math.min(0, childTop - parentTop);
		final int offScreenRight = Math.max(0, childRight - parentRight);
		final int offScreenBottom = Math.max(0, childBottom - parentBottom);

		// Favor the "start" layout direction over the end when bringing one
		// side or the other of a large rect into view.
		final boolean isRtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;

		// For LTR layouts, a left overhang wins; otherwise the scroll is the smaller of the right
		// overhang and the gap on the left. For example, a gap of 30 and a right overhang of 100
		// give dx 30, so a rect wider than the view is aligned to its start edge.
		final int dx = isRtl ? (offScreenRight != 0 ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight)) : offScreenLeft != 0 ? offScreenLeft : Math
				.min(childLeft - parentLeft, offScreenRight);
		final int dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);

		if (dx != 0 || dy != 0) {
			if (immediate) {
				scrollBy(dx, dy);
			} else {
				smoothScrollBy(dx, dy);
			}

			// Requests a redraw when the scroll does not move along the main axis; the same
			// happens below when nothing scrolls.
			if (!this.isVertical()) {
				if (dx == 0) {
					postInvalidate();
				}
			} else if (dy == 0) {
				postInvalidate();
			}
			return true;
		}
		postInvalidate();
		return false;
	}

	//-------------------------------------------------------------------------

	private int loadState = STATE_IDLE;			//加载状态
	/**
	 * Set by scrollToTarget when the target lies below the visible items. onScrolled clears it
	 * once and lines the target's top up with the view's top.
	 */
	private boolean pendingScroll = false;		//滚动状态标志位
	private int targetPosition = 0; 			//滚动到某条位置的index

	/**
	 * 是否正在加载数据
	 */
	public boolean isLoading() {
		return loadState == STATE_LOADING;
	}

	/**
	 * 初始化加载数据状态
	 */
	public void setStateIdle() {
		loadState = STATE_IDLE;
	}

	/**
	 * 已经没有更多数据
	 */
	public void setStateNoMore() {
		loadState = STATE_NO_MORE;
	}

	/**
	 * 设置加载更多数据监听
	 */
	public void setOnLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 设置滚动监听
	 */
	public void setOnCusScrollListener(CusScrollListener cusScrollListener) {
		this.cusScrollListener = cusScrollListener;
	}

	/**
	 * 滑动到指定position
	 */
	public void scrollToTarget(int position) {
		// Scrolls only vertically. A target at or above the first visible item is brought in with
		// scrollToPosition. A visible target is moved by its top offset; for example, first 10 and
		// position 15 use child index 5. A target further down is first brought into view, and
		// pendingScroll then asks onScrolled for the second step.
		this.targetPosition = position;

		int firstItem = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
		int lastItem = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

		if (position <= firstItem) {
			//第一页显示内容内
			scrollToPosition(position);
		} else if (position <= lastItem) {
			//当前页显示内容内
			View movetoView = getChildAt(position - firstItem);
			int top = movetoView.getTop();
			scrollBy(0, top);
		} else {
			//其他页面，需要滚动到指定位置后，再次滚动到当前targetPosition
			scrollToPosition(position);
			pendingScroll = true;
		}
	}

	/**
	 * Negative positions are ignored. Item 0, when it is fully visible, is focused directly.
	 * Off-screen targets are scrolled to first and focused 500 ms later, once layout has placed
	 * them. Visible targets are focused at once. Each path tries findViewByPosition and then a
	 * child index.
	 */
	public void setSelection(final int position) {
		if (position < 0) {
			return;
		}
		final GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();

		if (position == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {

			if (layoutManager.findViewByPosition(position) != null) {
				layoutManager.findViewByPosition(position).requestFocus();
			}
			if (getChildAt(position) != null) {
				getChildAt(position).requestFocus();
			}
			return;
		}

		if (position > layoutManager.findLastVisibleItemPosition() || position < layoutManager.findFirstVisibleItemPosition()) {
			scrollToTarget(position);
			postDelayed(new Runnable() {

				@Override
				public void run() {
					if (layoutManager.findViewByPosition(position) != null) {
						layoutManager.findViewByPosition(position).requestFocus();
					}
					int c = position - layoutManager.findFirstVisibleItemPosition();
					if (getChildAt(c) != null) {
						getChildAt(c).requestFocus();
					}
				}
			}, 500);
		} else {

			if (layoutManager.findViewByPosition(position) != null) {
				layoutManager.findViewByPosition(position).requestFocus();
			}
			// Counts back from the last visible item. For example, 12 children, last visible 21
			// and position 15 give 12 + 15 - 21 - 1 = 5.
			int c = getChildCount() + position - layoutManager.findLastVisibleItemPosition() - 1;
			if (getChildAt(c) != null) {
				getChildAt(c).requestFocus();
			}

		}
	}

	class ScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Load-more fires only when the state is IDLE, scrolling has settled and the last
			// visible item is the adapter's last item; the state then becomes LOADING. With no
			// listener set, the state stays IDLE. On an empty adapter, NO_POSITION (-1) equals
			// count - 1, so the condition also holds.
			int lastPosition = (((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition());

			Log.d(TAG, "RecyclerViewListener   newState:" + newState + "   findLastVisibleItemPosition:" + lastPosition);

			if (cusScrollListener != null) {
				cusScrollListener.onCusScrollStateChanged(recyclerView, newState);
			}

			if (loadState == STATE_IDLE
					&& newState == RecyclerView.SCROLL_STATE_IDLE
					&& lastPosition == getAdapter().getItemCount() - 1) {

				if (loadMoreListener != null) {
					Log.d(TAG, "RecyclerViewListener   加载更多数据");
					loadMoreListener.onLoadMore();
					loadState = STATE_LOADING;
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// The flag is consumed on the first scroll callback. If the target is still not among
			// the attached children, the alignment step is dropped.
			if (pendingScroll) {
				pendingScroll = false;
				int n = targetPosition - ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
				if (n >= 0 && n < getChildCount()) {
					int top = getChildAt(n).getTop();
					scrollBy(0, top);
				}
			}
			if (cusScrollListener != null) {
				cusScrollListener.onCusScrolled(recyclerView, dx, dy);
			}
		}
	}

	//--------------------------------------------------------------------------

	public interface LoadMoreListener {
		void onLoadMore();
	}

	//--------------------------------------------------------------------------

	public interface CusScrollListener {

		void onCusScrollStateChanged(RecyclerView view, int scrollState);

		void onCusScrolled(RecyclerView view, int dx, int dy);
	}

	//------------------------TV部分-----------------------------------------------------
	public int getGridSelectionState() {
		if (this.getAdapter() == null) {
			return -1;
		}
		GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
		int selectedItemPosition = this.getChildLayoutPosition(this.getFocusedChild());
		int count = getAdapter().getItemCount();
		if (count <= 0) {
			return -1;
		}
		if (count <= layoutManager.getSpanCount()) {
			if (count == 1) {
				if (focusDirection == FOCUS_LEFT) {
					return 0;
				}
				if (focusDirection == FOCUS_RIGHT) {
					return 1;
				}
				return -1;
			}
			if (selectedItemPosition == 0) {
				return 0;
			}
			if (selectedItemPosition == count - 1) {
				return 1;
			}
			return -1;
		}
		// 正常选择
		if (selectedItemPosition % layoutManager.getSpanCount() == 0) {
			// 第一列最后一个位置
			if (selectedItemPosition == count - 1) {
				if (focusDirection == FOCUS_LEFT) {
					return 0;
				}
				if (focusDirection == FOCUS_RIGHT) {
					return 1;
				}
				return -1;
			} else {
				if (focusDirection == FOCUS_LEFT) {
					return 0;
				}
			}
			// 第一列位置
			return -1;
		} else if (selectedItemPosition % layoutManager.getSpanCount() == layoutManager.getSpanCount() - 1) {
			// 最后一列
			if (focusDirection == FOCUS_RIGHT) {
				return 1;
			}
		} else {
			if (selectedItemPosition == count - 1) {
				// 不是第一列&&不是最后一列&&最后一个
				if (focusDirection == FOCUS_RIGHT) {
					return 1;
				}
			}
		}
		return -1;
	}

	/**
	 * Holds the View.FOCUS_* direction of the last D-pad key, or -1 for any other key.
	 * getGridSelectionState and isAtEdge read it.
	 */
	private int focusDirection = -1;

	/**
	 * This cast works for the grid because GridLayoutManager extends LinearLayoutManager.
	 */
	private boolean isVertical() {
		return ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
	}

	/**
	 * Both methods return 0 when no children are attached, so an empty list counts as being at its
	 * start.
	 */
	public int getFirstVisiblePosition() {
		if (this.getChildCount() != 0) {
			return getChildLayoutPosition(getChildAt(0));
		}
		return 0;
	}

	public int getLastVisiblePosition() {
		int count = getChildCount();
		if (count == 0) {
			return 0;
		} else {
			return getChildLayoutPosition(getChildAt(count - 1));
		}
	}

	/**
	 * True when the focused child touches the padded edge in that direction, counting its margins
	 * and decoration insets. On the scroll axis, the first or last adapter item must also be the
	 * edge child, so a visible edge with more content beyond it is not an edge. On the cross axis,
	 * touching the side is enough. Returns false with no focused child.
	 */
	private boolean isAtEdge(int direction) {
		View view = this.getFocusedChild();
		if (view != null) {
			Rect insets = new Rect();
			getLayoutManager().calculateItemDecorationsForChild(view, insets);
			LayoutParams param = (LayoutParams) view.getLayoutParams();
			boolean isTop = false, isBottom = false;
			switch (direction) {
				case FOCUS_LEFT:
					if (view.getLeft() <= param.leftMargin + this.getPaddingLeft() + insets.left) {
						isTop = true;
					}
					if (!isVertical()) {
						return isTop && getFirstVisiblePosition() == 0;
					}
					break;
				case FOCUS_RIGHT:
					if (this.getWidth() - view.getRight() <= param.rightMargin + this.getPaddingRight() + insets.right) {
						isBottom = true;
					}
					if (!isVertical()) {
						return isBottom && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
					}
					break;
				case FOCUS_UP:
					if (view.getTop() <= param.topMargin + this.getPaddingTop() + insets.top) {
						isTop = true;
					}
					if (isVertical()) {
						return isTop && getFirstVisiblePosition() == 0;
					}
					break;
				case FOCUS_DOWN:
					if (this.getHeight() - view.getBottom() <= param.bottomMargin + this.getPaddingBottom() + insets.bottom) {
						isBottom = true;
					}
					if (isVertical()) {
						return isBottom && getLastVisiblePosition() == getAdapter().getItemCount() - 1;
					}
					break;
				default:
					break;
			}
			return isTop || isBottom;
		}
		return false;
	}

	/**
	 * frameTop is the screen y at which a view of this view's scaled height would sit centered,
	 * and the scroll closes the gap. maxPosition is the row count rounded up; with span 4 and 10
	 * items it is 3. A valid position never reaches that row, so in practice only the first row is
	 * left unscrolled.
	 */
	public void scrollViewToCenter(View view, int postion) {
		if (view != null) {
			int[] viewLocation = new int[2];
			view.getLocationOnScreen(viewLocation);
			final int viewTop = viewLocation[1];

			int[] frameLocation = new int[2];
			this.getLocationOnScreen(frameLocation);
			final int frameTop = (int) (frameLocation[1] + this.getMeasuredHeight() / 2 - view.getMeasuredHeight() * view.getScaleY() / 2);

			int maxPosition = getAdapter().getItemCount() / ((GridLayoutManager) getLayoutManager()).getSpanCount();

			if (getAdapter().getItemCount() % ((GridLayoutManager) getLayoutManager()).getSpanCount() != 0) {
				maxPosition += 1;
			}

			if (postion / ((GridLayoutManager) getLayoutManager()).getSpanCount() > 0 && postion / ((GridLayoutManager) getLayoutManager()).getSpanCount() < maxPosition) {
				smoothScrollBy(0, viewTop - frameTop);
			}
		}
	}

	/**
	 * Gives this view's own key handlers the first chance at the key before RecyclerView's default
	 * handling. onKeyUp always declines, so key-up events always reach super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				if (this.onKeyDown(event.getKeyCode(), event)) {
					return true;
				}
				break;
			case KeyEvent.ACTION_UP:
				if (this.onKeyUp(event.getKeyCode(), event)) {
					return true;
				}
				break;
			case KeyEvent.ACTION_MULTIPLE:
			default:
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * A blocked left/right press returns true, so focus stays put. Away from an edge, any D-pad
	 * key is consumed even when no next view is found. At an edge, or for other keys, it returns
	 * false so that default dispatch can move focus out of the grid.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		focusDirection = -1;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: {
				focusDirection = FOCUS_UP;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				focusDirection = FOCUS_DOWN;
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				focusDirection = FOCUS_LEFT;
				if ((!leftRightMove) && getGridSelectionState() == 0) {
					return true;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				focusDirection = FOCUS_RIGHT;
				if ((!leftRightMove) && getGridSelectionState() == 1) {
					return true;
				}
				break;
			}
			default: {
				break;
			}
		}
		if (focusDirection != -1 && (!isAtEdge(focusDirection))) {
			// Using this view as the search root keeps the found view inside the grid.
			View next = FocusFinder.getInstance().findNextFocus(this, this.getFocusedChild(), focusDirection);
			if (next != null) {
				next.requestFocus();
			}
			return true;
		}
		return false;
	}


}
