/*
 * Drives a three-level category picker above a result grid, for one second-level category passed
 * as the argument. initData shows the loading view and asks the presenter for the catalog.
 * showCatalog fills the first and second levels and calls load, which asks the presenter for live
 * rooms or videos; showItems and showError display the results. Each level's row is visible while
 * it is being chosen, and its selected_cate label while it is collapsed. cate2Id and filterType,
 * changed by category clicks and the label keys, decide each request.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BrowseFrameLayout

import butterknife.BindView

import com.evmeto.tv.frame.base.BaseMvpFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.LiveCate1Bean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.FilterListContract
import com.evmeto.xl.douyutv.contract.LiveItemClickListener
import com.evmeto.xl.douyutv.contract.VideoItemClickListener
import com.evmeto.xl.douyutv.mvp.FilterPresenter
import com.evmeto.xl.douyutv.presenter.category.CategoryClickListener
import com.evmeto.xl.douyutv.presenter.category.CategoryPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper as ActivityTracker
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonEffectHorizontalGridView

/**
 * Three-level live filter: first-level category, second-level category, then its live rooms or
 * its videos, shown in a grid.
 */
class FilterFragment : BaseMvpFragment<FilterPresenter>() {

    @BindView(R.id.filter_frame)
    lateinit var filter_frame: BrowseFrameLayout

    @BindView(R.id.filter_layout)
    lateinit var filter_layout: LinearLayout

    @BindView(R.id.selected_tab)
    lateinit var selected_tab: LinearLayout

    @BindView(R.id.selected_cate1)
    lateinit var selected_cate1: TextView

    @BindView(R.id.selected_cate2)
    lateinit var selected_cate2: TextView

    @BindView(R.id.selected_cate3)
    lateinit var selected_cate3: TextView

    @BindView(R.id.test_first_level_category)
    lateinit var test_first_level_category: NonEffectHorizontalGridView

    @BindView(R.id.test_second_level_category)
    lateinit var test_second_level_category: NonEffectHorizontalGridView

    @BindView(R.id.third_level_category)
    lateinit var third_level_category: LinearLayout

    @BindView(R.id.filter_live)
    lateinit var filter_live: TextView

    @BindView(R.id.filter_video)
    lateinit var filter_video: TextView

    @BindView(R.id.filter_grid)
    lateinit var filter_grid: EffectVerticalGridView

    @BindView(R.id.error_layout)
    lateinit var error_layout: LinearLayout

    @BindView(R.id.error_text)
    lateinit var error_text: TextView

    @BindView(R.id.up_owner_loading)
    lateinit var up_owner_loading: FrameLayout

    /**
     * The first-level selection listener indexes this list by grid position, so it must stay in
     * the order showCatalog added it to firstLevelAdapter.
     */
    private var cate1List: List<LiveCate1Bean> = ArrayList()
    private var firstLevelAdapter: ArrayObjectAdapter? = null
    private var secondLevelAdapter: ArrayObjectAdapter? = null
    private var gridAdapter: ArrayObjectAdapter? = null
    /**
     * Both presenters outlive the grid adapters: load wraps one of them in a new adapter for each
     * first page, and their click listeners are set once in initViews.
     */
    private val livePresenter = FilterListContract.LivePresenter()
    private val videoPresenter = FilterListContract.VideoPresenter()

    /**
     * cate2Bean is the argument and stays fixed. cate2Id starts as its id and follows second-level
     * clicks. filterType is liveType or videoType and picks both the request and the card
     * presenter.
     */
    private var cate2Bean: LiveCate2Bean? = null
    private var cate2Id: String? = null
    private var filterType = liveType

    /**
     * Attached to filter_frame, so it sees the keys that no view of the filter area consumed.
     */
    private val dispatchKeyListener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Only key-down events act, and the listener returns false in every case, so the key
            // still goes on to normal handling.
            when (keyCode) {
                // 返回键关闭页面
                KeyEvent.KEYCODE_BACK -> activity?.finish()
                // 上键: 列表隐藏时展开三级分类
                KeyEvent.KEYCODE_DPAD_UP -> if (filter_grid.visibility == View.GONE) {
                    // filter_grid is GONE after showError. Pressing up from the error state
                    // therefore hides the chosen type label and reopens the live/video choice with
                    // the current type focused.
                    selected_cate3.visibility = View.GONE
                    third_level_category.visibility = View.VISIBLE
                    (if (filterType == liveType) filter_live else filter_video).requestFocus()
                }
            }
        }
        false
    }

    /**
     * Shared by the live and video labels: down, center or enter shows that type of the chosen
     * second-level category; up reopens the second level.
     */
    inner class FilterKeyListener(private var filterLabel: String, private var filterValue: String) : View.OnKeyListener {

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // Returns true so the key is consumed and focus does not also move up from the
                    // label by itself.
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // 如果上键按下,重新展开二级分类
                        selected_cate2.visibility = View.GONE
                        test_second_level_category.visibility = View.VISIBLE
                        test_second_level_category.requestFocus()
                        return true
                    }
                    // These keys return false after loading, so the label's normal handling still
                    // runs. Example: pressing down on the video label sets filterType to
                    // videoType, shows the label's text as the third-level label, and loads page
                    // one of videos.
                    KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // 根据直播或视频请求列表
                        filterType = filterValue
                        selected_cate3.text = filterLabel
                        selected_cate3.visibility = View.VISIBLE
                        third_level_category.visibility = View.GONE
                        load(false)
                    }
                }
            }
            return false
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 显示加载效果
        up_owner_loading.visibility = View.VISIBLE
        // The !! throws if no presenter has been created yet.
        presenter!!.loadCatalog()
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // Requires a Serializable LiveCate2Bean stored under cate2Key, as newInstance provides.
        cate2Bean = arguments!!.getSerializable(cate2Key) as LiveCate2Bean
        cate2Id = cate2Bean!!.cate2Id
        val categoryPresenter = CategoryPresenter()
        // One CategoryPresenter serves both rows, so its single listener tells the rows apart only
        // by the level it reports.
        firstLevelAdapter = ArrayObjectAdapter(categoryPresenter)
        secondLevelAdapter = ArrayObjectAdapter(categoryPresenter)
        categoryPresenter.setOnCategoryListener(object : CategoryClickListener {
            override fun onFocus(v: View) {
            }

            override fun onCategoryClick(v: View, level: Int, cateName: String, cateId: String) {
                // A first-level click only collapses that row and moves focus to the second row.
                // The second row's contents already follow the selection listener set below.
                if (level == cate1Level) {
                    // 一级分类: 显示名字, 焦点移到二级分类
                    selected_tab.visibility = View.VISIBLE
                    selected_cate1.visibility = View.VISIBLE
                    selected_cate1.text = cateName
                    test_second_level_category.requestFocus()
                    test_first_level_category.visibility = View.GONE
                } else if (level == cate2Level) {
                    // 二级分类: 记下id, 展开三级分类
                    cate2Id = cateId
                    selected_cate2.visibility = View.VISIBLE
                    selected_cate2.text = cateName
                    third_level_category.visibility = View.VISIBLE
                    // Posted so the newly visible third level takes focus first; the second row is
                    // hidden only after focus has left it.
                    third_level_category.post(Runnable {
                        (if (filterType == liveType) filter_live else filter_video).requestFocus()
                        test_second_level_category.visibility = View.GONE
                    })
                }
            }

            override fun onLevelBack(v: View, level: Int) {
                if (level == cate2Level) {
                    // 从二级分类返回一级分类
                    selected_cate1.visibility = View.GONE
                    test_first_level_category.visibility = View.VISIBLE
                    test_first_level_category.post(Runnable { test_first_level_category.requestFocus() })
                }
            }
        })
        // Set at position 0 while still empty. Items come from showCatalog and from the
        // first-level selection listener.
        test_second_level_category.setAdapter(secondLevelAdapter, 0)
        // Each first-level selection replaces the second row's items with that category's
        // cate2List, or with nothing if the list is null.
        test_first_level_category.setOnItemSelectedListener { parent, viewHolder, position ->
            secondLevelAdapter!!.clear()
            secondLevelAdapter!!.addAll(0, cate1List[position].cate2List.orEmpty())
        }
        filter_frame.setOnDispatchKeyListener(dispatchKeyListener)
        // Each label's listener keeps the label text read at this point, together with its type
        // value.
        filter_live.setOnKeyListener(FilterKeyListener(filter_live.text.toString(), liveType))
        filter_video.setOnKeyListener(FilterKeyListener(filter_video.text.toString(), videoType))

        // 直播打开直播间, 视频打开点播
        livePresenter.itemClickListener = object : LiveItemClickListener {
            override fun onLiveSelected(liveBean: LiveBean) {
                // room_id must be non-null, or the !! throws before the live room opens.
                RtmpPlayerActivity.start2(context!!, liveBean.room_id!!)
            }
        }
        videoPresenter.itemClickListener = object : VideoItemClickListener {
            override fun onVideoSelected(dataBean: VideoModel.DataBean) {
                VodPlayerActivity.launch(context!!, dataBean.video!!.hashId!!)
            }
        }
        filter_grid.setNumColumns(spanCount)
        filter_grid.setCanLoadMore(true)
        // Selecting a card in the last row asks for more. With 3 columns and 12 cards, position 9
        // gives 9 + 3 = 12 ≥ 12 and calls loadMoreIfNeeded; position 8 gives 11 and does not.
        filter_grid.setOnItemSelectedListener { parent, child, position ->
            // 剩余不足一排时加载更多
            if (position + spanCount >= gridAdapter!!.size()) filter_grid.loadMoreIfNeeded()
        }
        // Further pages come through onRefresh, which calls load(true) and keeps the current
        // adapter. onLoadMore and onLoadReset do nothing.
        filter_grid.setLoadMoreListener(object : LoadMoreListener {
            override fun onRefresh() {
                load(true)
            }

            override fun onLoadMore() {
            }

            override fun onLoadReset() {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_filter
    }

    override fun newPresenter(): FilterPresenter {
        return FilterPresenter()
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onPageStart(FilterFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.onPageEnd(FilterFragment::class.java)
    }

    /**
     * Shows the catalog with the argument's categories chosen, then loads its live rooms.
     */
    fun showCatalog(list: List<LiveCate1Bean>) {
        // Kept for the first-level selection listener, which indexes it by position.
        cate1List = list
        firstLevelAdapter!!.addAll(0, list)
        // 选择初始分类: 含有该二级分类的一级分类
        val cate1Position = list.indexOfFirst { cate1 -> cate1.cate2List.orEmpty().any { it.cate2Id == cate2Id } }
        // indexOfFirst gives -1 when no first-level category holds cate2Id, and the max turns that
        // into position 0.
        test_first_level_category.setAdapter(firstLevelAdapter, Math.max(cate1Position, 0))
        // Only when a match was found does the second row get that category's list and the first
        // row collapse behind its label; otherwise the first row stays open.
        if (cate1Position >= 0) {
            // The !! holds here because indexOfFirst matched an element of this very list.
            secondLevelAdapter!!.addAll(0, list[cate1Position].cate2List!!)
            selected_cate1.text = list[cate1Position].cateName
            selected_cate1.visibility = View.VISIBLE
            test_first_level_category.visibility = View.GONE
        }
        selected_tab.visibility = View.VISIBLE
        // The second label shows the argument's name even when no first-level category matched.
        selected_cate2.text = cate2Bean!!.cate2Name
        selected_cate2.visibility = View.VISIBLE
        test_second_level_category.visibility = View.GONE
        // The third label starts at the live text, matching filterType's starting value, liveType.
        selected_cate3.text = filter_live.text
        selected_cate3.visibility = View.VISIBLE
        load(false)
    }

    /**
     * A first page replaces the grid's adapter with one whose cards fit the chosen type.
     */
    private fun load(loadMore: Boolean) {
        // A first page starts a fresh adapter at position 0, resets the grid's load state, hides
        // any earlier error and shows the loading view. A later page only sends the request.
        if (!loadMore) {
            gridAdapter = ArrayObjectAdapter(if (filterType == liveType) livePresenter else videoPresenter)
            filter_grid.setAdapterAndPosition(gridAdapter, 0)
            filter_grid.markIdle()
            error_layout.visibility = View.GONE
            up_owner_loading.visibility = View.VISIBLE
        }
        // cate2Id!! throws if the argument's id was null and no second-level click has set one
        // since.
        if (filterType == liveType) presenter!!.loadLives(cate2Id!!, loadMore)
        else presenter!!.loadVideos(cate2Id!!, loadMore)
    }

    fun showItems(items: List<Any>, loadMore: Boolean, hasMore: Boolean) {
        up_owner_loading.visibility = View.GONE
        // Only an empty first page counts as an error. An empty later page falls through, adds
        // nothing, and sets the grid's state from hasMore.
        if (items.isEmpty() && !loadMore) {
            // 分类下没有直播或视频
            showError(if (filterType == liveType) "找不到相关直播~" else "找不到相关视频~")
            return
        }
        filter_grid.visibility = View.VISIBLE
        gridAdapter!!.addAll(gridAdapter!!.size(), items)
        if (hasMore) filter_grid.markIdle() else filter_grid.markNoMoreData()
    }

    /**
     * Hiding the grid lets the up key in dispatchKeyListener reopen the third-level choices.
     */
    fun showError(msg: String) {
        // Also hides the loading view, so this works when called on its own as well as from
        // showItems.
        filter_grid.visibility = View.GONE
        up_owner_loading.visibility = View.GONE
        error_layout.visibility = View.VISIBLE
        error_text.text = msg
    }

    companion object {
        /**
         * Shared by newInstance, load, the key listeners and the category callbacks. cate1Level
         * and cate2Level are compared with the level the category presenter reports.
         */
        var spanCount = 3
        var cate2Key = "live_cate2bean"
        var liveType = "live"
        var videoType = "video"
        var cate1Level = 1
        var cate2Level = 2

        fun extraKey(): String = cate2Key

        /**
         * 创建直播过滤页面fragment
         */
        fun newInstance(liveCate2Bean: LiveCate2Bean): FilterFragment {
            // The bean goes in as Serializable under cate2Key, which initViews reads back and
            // casts to LiveCate2Bean.
            val bundle = Bundle()
            bundle.putSerializable(cate2Key, liveCate2Bean)
            val fragment = FilterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
