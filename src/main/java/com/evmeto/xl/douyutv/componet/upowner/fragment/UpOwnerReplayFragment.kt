/*
 * Shows an uploader's replay videos as leanback rows, one row per replay group that has videos,
 * and loads more pages as the user scrolls. The presenter is created when the fragment attaches.
 * initData reads the "up_id" argument and asks the presenter for replays, and results come back
 * through appendReplayRows. That method appends rows and also extends replayList, a flat list the
 * click handler uses to build the playback queue. Selecting the last row, or the grid's load-more
 * callback, requests the next page, and each batch sets the grid's load state to idle or no more
 * data.
 */
package com.evmeto.xl.douyutv.componet.upowner.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.WizardRowLazyFragment
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.contract.UpOwnerReplayRowContract
import com.evmeto.xl.douyutv.presenter.UpOwnerReplayPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import com.orhanobut.logger.Logger

class UpOwnerReplayFragment() : WizardRowLazyFragment<UpOwnerReplayPresenter>(),
    UpOwnerSupportFragment.MainFragmentAdapterProvider {
    companion object {
        val TAG: String = UpOwnerReplayFragment::class.java.getSimpleName()

        /**
         * The id is stored under "up_id", the same key initData reads back.
         */
        fun newInstance(upId: String): UpOwnerReplayFragment {
            val bundle = Bundle()
            bundle.putString("up_id", upId)
            val upOwnerReplayFragment = UpOwnerReplayFragment()
            upOwnerReplayFragment.arguments = bundle
            return upOwnerReplayFragment
        }
    }
    /**
     * Holds every appended video across all pages in row order; the click handler finds the
     * clicked item's index here to work out which videos follow it.
     */
    private val replayList: MutableList<AuthorShowListBean.ReplayVideoBean> = ArrayList()
    private var presenter: UpOwnerReplayPresenter? = null
    private var upId //UP主Id
            : String? = null
    private var mainFragmentAdapter: ReplayMainFragmentAdapter? = null

    /**
     * onLoadMore asks for the next page for the same upId; onRefresh only shows a toast and loads
     * nothing.
     */
    private val loadMoreListener: LoadMoreListener = object : LoadMoreListener {
        override fun onRefresh() {
            ToastUtils.showToast("无更多数据!")
        }

        override fun onLoadMore() {
            Logger2.debug(TAG, "mOnLoadMoreListener ---------> loadMore")
            presenter?.loadReplays(upId)
        }

        override fun onLoadReset() {}
    }
    private fun setupReplayRows() {
        val presenterSelector = ClassPresenterSelector()
            .addClassPresenter(
                ListRow::class.java,
                UpOwnerReplayRowContract.UpOwnerReplayRowPresenter()
            )
        rowsAdapter = ArrayObjectAdapter(presenterSelector)
        setAdapter(rowsAdapter)
    }

    /**
     * Back is always consumed here: it scrolls the grid to the first row instead of leaving the
     * page, while other keys fall through to super.
     */
    override fun shouldInterceptKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gridView?.scrollToPosition(0)
            return true
        }
        return super.shouldInterceptKey(keyCode)
    }

    /**
     * Created on first request and then reused, so the host always gets the same adapter instance.
     */
    override fun getMainFragmentAdapter(): UpOwnerSupportFragment.MainFragmentAdapter<*> {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = ReplayMainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    /**
     * Does nothing until getMainFragmentAdapter has created the adapter.
     */
    protected fun setHeaderVisible(selected: Boolean) {
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter!!.fragmentHost!!.setHeaderVisible(selected)
        }
    }
    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_up_owner_reserved
    }
    override fun initView(inflatedView: View) {
        super.initView(inflatedView)
        gridView?.windowAlignmentOffset =
            resources.getDimensionPixelSize(R.dimen.up_owner_padding_right)
        setupReplayRows()
        setOnItemViewClickedListener(
            OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
                val currentPos = replayList.indexOf(item)
                Logger.d("currentPos = $currentPos")
                val playList: MutableList<AuthorShowListBean.ReplayVideoBean> =
                    ArrayList()
                // The queue is taken from this copy, because a subList view taken directly over
                // replayList would be invalidated when later pages add to it.
                playList.addAll(replayList)
                // Videos after the clicked one are queued for playback
                val nextList = playList.subList(
                    currentPos + 1,
                    replayList.size
                )
                VodSettingsLayer.setVodList(nextList)
                val bean = item as AuthorShowListBean.ReplayVideoBean
                VodPlayerActivity.launcher.launch(requireContext(), bean.hash_id!!)
            })
        // Turns on paging so the grid calls loadMoreListener when more data is wanted.
        gridView?.setCanLoadMore(true)
        gridView?.setLoadMoreListener(loadMoreListener)
    }

    override fun initData(bundle: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            // Without arguments upId stays null, and that null is what gets passed to loadReplays.
            upId = arguments.getString("up_id")
        }
        markVisible()
        // The presenter only exists after onFragmentAttached, so the first load is skipped if
        // attach has not happened yet.
        if (presenter != null) {
            presenter!!.loadReplays(upId)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(javaClass)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPageEnd(javaClass)
    }

    override fun onFragmentAttached() {
        presenter = UpOwnerReplayPresenter()
        presenter?.attachView(this)
    }

    override fun onFragmentDetached() {
        if (presenter != null) {
            presenter!!.detachView()
        }
    }

    override fun onRowSelected(
        parent: RecyclerView,
        itemViewHolder: RecyclerView.ViewHolder?,
        position: Int, // row position
        subposition: Int
    ) {
        super.onRowSelected(parent, itemViewHolder, position, subposition)
        // The host's header is shown only while the first row is selected.
        setHeaderVisible(position <= 0)
        if (rowsAdapter != null) {
            // Selecting the last row fetches the next page, unless the grid is already marked as
            // having no more data.
            if (position == rowsAdapter!!.size() - 1) {
                if (gridView!!.isLoadStateEnd()) {
                    return
                }
                gridView!!.loadMoreIfNeeded()
            }
        }
    }

    /**
     * For each group, video_list is merged before wonderful_list, and groups with neither are
     * skipped. Header ids use the group's index within this batch only. Example: for three groups
     * where group 1 is empty, two rows are added with ids 0 and 2, and successLoadCate ends at 2.
     */
    fun appendReplayRows(anchorReplayBeanList: List<AuthorShowListBean.AnchorReplayBean>, hasAnchorReplayNext: Boolean) {
        clearVisible()
        clearResumed()
        var successLoadCate = 0
        for (i in 0 .. anchorReplayBeanList.size - 1) {
            val anchorReplayBean: AuthorShowListBean.AnchorReplayBean = anchorReplayBeanList[i]
            val mLiveVideoList: MutableList<AuthorShowListBean.ReplayVideoBean>? = ArrayList()
            if (anchorReplayBean.video_list != null) {
                mLiveVideoList!!.addAll(anchorReplayBean.video_list!!)
            }
            if (anchorReplayBean.wonderful_list != null) {
                mLiveVideoList!!.addAll(anchorReplayBean.wonderful_list!!)
            }
            if (mLiveVideoList!!.size == 0) {
                continue
            }
            successLoadCate++
            replayList.addAll(mLiveVideoList)
            val cardAdapter = ArrayObjectAdapter(UpOwnerReplayRowContract.UpOwnerReplayItemPresenter())
            cardAdapter.addAll(0, mLiveVideoList)
            val header = HeaderItem(i.toLong(), anchorReplayBean.time)
            val listRow = ListRow(header, cardAdapter)
            rowsAdapter?.add(listRow)
        }
        // When no group had videos, page 0 marks the fragment paused and later pages end paging.
        // When rows were added, hasAnchorReplayNext chooses between idle and no more data.
        if (presenter != null && successLoadCate == 0) {
            if (presenter!!.page == 0) {
                markPaused()
            } else if (gridView != null) {
                gridView!!.markNoMoreData()
            }
        } else if (gridView != null) {
            if (hasAnchorReplayNext) {
                gridView!!.markIdle()
            } else {
                gridView!!.markNoMoreData()
            }
        }
    }

    /**
     * Lets the host forward key presses into the fragment's shouldInterceptKey.
     */
    class ReplayMainFragmentAdapter(fragment: UpOwnerReplayFragment) :
        UpOwnerSupportFragment.MainFragmentAdapter<UpOwnerReplayFragment>(fragment) {
        override fun handleKey(keyCode: Int): Boolean {
            return fragment.shouldInterceptKey(keyCode)
        }
    }

}
