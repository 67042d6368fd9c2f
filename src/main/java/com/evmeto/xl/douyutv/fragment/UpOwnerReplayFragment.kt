/*
 * Shows an uploader's replay videos as a TV grid with one horizontal row per date group, and opens
 * a video player when a video is clicked. The uploader id is stored in the fragment arguments by
 * newInstance, read in initData, and passed to UpOwnerReplayPresenter.loadReplayList on the first
 * load and on every load-more request. showList turns each batch of groups into rows and tells the
 * grid whether more pages remain. Selecting the last row requests the next page, and key presses
 * from the host reach the fragment through MainFragmentAdapter.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.rows.ReplayPresenters
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.presenter.UpOwnerReplayPresenter
import com.evmeto.xl.douyutv.fragment.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.utils.DisplayUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.leanback.widget.ClassPresenterSelector
import com.evmeto.xl.leanback.widget.HeaderItem
import com.evmeto.xl.leanback.widget.ListRow
import com.evmeto.xl.leanback.widget.OnItemViewClickedListener
import com.evmeto.xl.leanback.widget.OnLoadMoreListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

class UpOwnerReplayFragment : WizardRowLazyFragment<UpOwnerReplayPresenter>(), UpOwnerSupportFragment.MainFragmentAdapterProvider {

    /**
     * Created on first request by getMainFragmentAdapter; showHeader reaches the host through it,
     * so the host must have asked for the adapter before any row is selected.
     */
    private var mainFragmentAdapter: MainFragmentAdapter? = null
    /**
     * Stays null when no arguments were set, and is then passed as null to loadReplayList.
     */
    private var upId: String? = null

    override fun getMainFragmentAdapter(): UpOwnerSupportFragment.MainFragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // The key must match the one written by newInstance.
            upId = bundle.getString("up_id")
        }
        // The loading view stays up until showList hides it.
        showLoadingView()
        (getPresenter() as UpOwnerReplayPresenter).loadReplayList(upId)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_up_owner_replay
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        // The 40dp offset is converted to pixels for the current screen density.
        getGridView()?.windowAlignmentOffset = DisplayUtils.dp2px(context, 40f)
        setupAdapter()
        setOnItemViewClickedListener(object : OnItemViewClickedListener {
            override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?,
                                       item: Any?,
                                       rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
                // 点击回放视频
                val videoBean = item as AuthorShowListBean.ReplayVideoBean
                // The cast holds because showList fills every row adapter only with
                // ReplayVideoBean items.
                VodPlayerActivity.launch(context!!, videoBean.hash_id!!)
            }
        })
        // Each load-more request sends the same upId again; any paging is tracked inside the
        // presenter, which showList reads through getPage.
        getGridView()?.setCanLoadMore(true)
        getGridView()?.setLoadMoreListener(loadMoreListener)
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onPageStart(UpOwnerReplayFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPageEnd(UpOwnerReplayFragment::class.java)
    }

    private val loadMoreListener = object : OnLoadMoreListener {
        override fun loadMore() {
            TvLogger.d(TAG, "mOnLoadMoreListener ---------> loadMore")
            (getPresenter() as UpOwnerReplayPresenter).loadReplayList(upId)
        }

        override fun showMsgLoading() {

        }

        override fun showMsgAllLoaded() {
            ToastUtils2.show("无更多数据!")
        }
    }

    private fun setupAdapter() {
        val rowPresenter = ClassPresenterSelector()
                .addClassPresenter(ListRow::class.java, ReplayPresenters.ListRowPresenter())
        this.setRowsAdapter(ArrayObjectAdapter(rowPresenter))
        this.setAdapter(getRowsAdapter())
    }

    override fun newPresenter(): UpOwnerReplayPresenter {
        return UpOwnerReplayPresenter()
    }

    override fun onRowSelected(parent: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, rowPosition: Int) {
        super.onRowSelected(parent, holder, position, rowPosition)
        // The host header is shown only while the first row (position 0) is selected.
        showHeader(position <= 0)
        // Only the last row triggers loading. With 5 rows, selecting position 4 calls loadMoreData
        // unless the grid already reports everything loaded.
        if (getRowsAdapter() == null || position != getRowsAdapter()!!.size() - 1 || getGridView()!!.isAllLoaded) {
            return
        }
        getGridView()!!.loadMoreData()
    }

    override fun showHeader(show: Boolean) {
        mainFragmentAdapter?.fragmentHost!!.showHeaderView(show)
    }

    /**
     * 显示用户回放视频列表
     *
     * @param items   用户回放视频列表
     * @param hasMore 是否还有更多数据可加载
     */
    fun showList(items: List<AuthorShowListBean.AnchorReplayBean>, hasMore: Boolean) {
        hideLoadingView()
        showContentView()
        // Counts the groups in this batch that produced a row, so that a batch made only of empty
        // groups can be told apart.
        var nonEmptyGroupCount = 0
        var i = 0
        val size = items.size
        while (i < size) {
            val item = items[i]
            // Regular videos come first in the row, followed by the wonderful_list items.
            val videoBeans = ArrayList<AuthorShowListBean.ReplayVideoBean>()
            if (item.video_list != null)
                videoBeans.addAll(item.video_list!!)
            if (item.wonderful_list != null)
                videoBeans.addAll(item.wonderful_list!!)
            // 无视频则不布局
            if (videoBeans.size == 0) {
                i++
                continue
            }
            // 一组日期的集合
            val listRowAdapter = ArrayObjectAdapter(ReplayPresenters.ReplayVideoPresenter())
            listRowAdapter.addAll(0, videoBeans)
            // 设置header
            val header = HeaderItem(i.toLong(), item.time)

            // 一组日期作为 listRow
            val listRow = ListRow(header, listRowAdapter)

            // 把listRow 加到adapter中
            getRowsAdapter()?.add(listRow)
            nonEmptyGroupCount++
            i++
        }
        // If getPresenter returns null, this falls through to the hasMore branch, even when no
        // rows were added.
        if (getPresenter() != null && nonEmptyGroupCount == 0) {
            // 完全为空
            if ((getPresenter() as UpOwnerReplayPresenter).getPage() == 0) {
                // A batch with no rows at presenter page 0 shows the empty view instead of the
                // grid.
                showEmptyView()
            } else {
                // 说明Presenter接下来不会再loadMore
                getGridView()?.notifyAllLoaded()
            }
        } else {
            // hasMore decides whether the grid keeps accepting load-more requests.
            if (hasMore) {
                getGridView()?.notifyMoreLoaded()
            } else {
                getGridView()?.notifyAllLoaded()
            }
        }
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        var handled = false
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back scrolls to the first row and is consumed, so super never sees it.
                getGridView()?.scrollToPosition(0)
                handled = true
            }
            else -> handled = super.onKeyDown(keyCode)
        }

        return handled
    }

    class MainFragmentAdapter(fragment: UpOwnerReplayFragment) : UpOwnerSupportFragment.MainFragmentAdapter<UpOwnerReplayFragment>(fragment) {

        override fun onKeyDown(keyCode: Int): Boolean {
            // Lets the host pass key events straight to the fragment's own onKeyDown.
            return fragment.onKeyDown(keyCode)
        }
    }

    companion object {
        val TAG = UpOwnerReplayFragment::class.java.simpleName

        /**
         * Stores upId under the argument key that initData reads.
         */
        fun newInstance(upId: String): UpOwnerReplayFragment {
            val fragment = UpOwnerReplayFragment()
            val args = Bundle()
            args.putString("up_id", upId)
            fragment.arguments = args
            return fragment
        }
    }
}
