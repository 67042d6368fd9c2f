/*
 * Shows a TV screen where the user narrows videos through two rows of categories and a "new"/"hot"
 * sort choice, then browses the results in a paged grid. newInstance puts a VideoCate2Bean into
 * the arguments, and initViews reads it back and wires up the adapters and key handling. initData
 * shows the loading overlay and asks the presenter for the catalog. showCatalog then fills the
 * first row and calls selectInitialCategories, which collapses each level into a summary label and
 * requests hot videos. showVideos or showError later swap the grid, loading and error panels.
 * Focus moves between the levels by toggling each row against its summary label, so visibility is
 * the state every key handler reads.
 */
package com.evmeto.xl.douyutv.fragment

import android.os.Bundle
import androidx.leanback.widget.BrowseFrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.evmeto.tv.frame.base.BaseMvpFragment
import com.evmeto.dotlibrary.LogUtil
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.adapter.VideoGridAdapter
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.bean.VideoCate2Bean
import com.evmeto.xl.douyutv.framework.AppManager
import com.evmeto.xl.douyutv.model.CatalogModel
import com.evmeto.xl.douyutv.bean.VideoModel.DataBean
import com.evmeto.xl.douyutv.mvp.VideoFilterPresenter
import com.evmeto.xl.douyutv.presenter.category.CategoryClickListener
import com.evmeto.xl.douyutv.presenter.category.CategoryPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper as ActivityTracker
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.view.ItemSpacingDecoration
import com.evmeto.xl.douyutv.widget.TvGridRecyclerView
import androidx.leanback.widget.ArrayObjectAdapter
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.NonEffectHorizontalGridView

class VideoFilterFragment : BaseMvpFragment<VideoFilterPresenter>() {

    @BindView(R.id.filter_grid)
    lateinit var filter_grid: TvGridRecyclerView

    @BindView(R.id.up_owner_loading)
    lateinit var up_owner_loading: FrameLayout

    @BindView(R.id.error_layout)
    lateinit var error_layout: LinearLayout

    @BindView(R.id.error_text)
    lateinit var error_text: TextView

    @BindView(R.id.test_first_level_category)
    lateinit var test_first_level_category: NonEffectHorizontalGridView

    @BindView(R.id.test_second_level_category)
    lateinit var test_second_level_category: NonEffectHorizontalGridView

    @BindView(R.id.filter_layout)
    lateinit var filter_layout: LinearLayout

    @BindView(R.id.filter_new)
    lateinit var filter_new: TextView

    @BindView(R.id.filter_hot)
    lateinit var filter_hot: TextView

    @BindView(R.id.selected_tab)
    lateinit var selected_tab: LinearLayout

    @BindView(R.id.third_level_category)
    lateinit var third_level_category: LinearLayout

    @BindView(R.id.selected_cate1)
    lateinit var selected_cate1: TextView

    @BindView(R.id.selected_cate2)
    lateinit var selected_cate2: TextView

    @BindView(R.id.selected_cate3)
    lateinit var selected_cate3: TextView

    @BindView(R.id.filter_frame)
    lateinit var filter_frame: BrowseFrameLayout

    /**
     * First-level categories, with a synthetic "all" entry inserted at index 0 by showCatalog.
     * Indexes here match the first-row adapter, because that adapter is filled from this same
     * list.
     */
    private var cate1List: MutableList<VideoCate1Bean>? = ArrayList()
    /**
     * Second-level entries of the initially chosen first-level category, assigned in
     * selectInitialCategories.
     */
    private var cate2List: List<VideoCate2Bean>? = ArrayList()
    /**
     * Backing list handed to VideoGridAdapter when it is constructed in initViews.
     */
    private val videoList = ArrayList<DataBean>()
    private var firstLevelAdapter: ArrayObjectAdapter? = null
    private var secondLevelAdapter: ArrayObjectAdapter? = null

    /**
     * Category passed through the arguments. Its cate1Id and cate2Id decide which rows start
     * selected.
     */
    private var cate2Bean: VideoCate2Bean? = null
    private var videoAdapter: VideoGridAdapter? = null

    /**
     * Id sent with every loadVideos call. It starts from the arguments and is replaced when a
     * second-level item is clicked, although that click does not load anything on its own.
     */
    private var cate2Id: String? = null
    /**
     * Current sort value, either hotType or newType. Load-more reuses it, so the next page keeps
     * the last confirmed sort.
     */
    private var filterType = hotType

    /**
     * Adapter position of the grid item that last reported focus. With spanCount 3, positions 0–2
     * form the first row and 0–8 the first three rows.
     */
    private var itemPosition: Int = 0

    private val dispatchKeyListener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
        var handled = false
        LogUtil.d(TAG, "onKey v " + v.javaClass.canonicalName + " + keyCode " + keyCode + " + event " + event.toString())

        // The focused view is only logged and plays no part in the decision.
        val focusView = activity!!.window.decorView.findFocus()
        LogUtil.e(TAG, "focusView ---->" + focusView.toString())

        // Only key-down events act, so one press is not handled twice on key-up.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                // 返回键: 列表获得焦点且已选中三排以后则回到顶部, 否则关闭页面
                KeyEvent.KEYCODE_BACK -> if (filter_grid.hasFocus() && itemPosition > 8) {
                    // Example: focus on position 9, the first item of the fourth row, so BACK
                    // returns to the top instead of closing the screen.
                    filter_grid.scrollToPosition(0)
                    handled = true
                } else if (activity != null) {
                    activity!!.finish()
                }
                // 上键: 列表隐藏时展开三级分类
                KeyEvent.KEYCODE_DPAD_UP ->
                    if (filter_grid.visibility == View.GONE) {
                        // The grid is GONE only after showError, so this lets the user reach the
                        // sort row again from the error state.
                        selected_cate3.visibility = View.GONE
                        third_level_category.visibility = View.VISIBLE
                        // 如果当前选中的为最新则将焦点转移到最新,否则在热门
                        if (filterType == hotType) {
                            filter_hot.requestFocus()
                        } else if (filterType == newType) {
                            filter_new.requestFocus()
                        }
                    }
                else -> {
                }
            }
        }

        handled
    }

    /**
     * One instance is bound to each sort button, with that button's label and value. Confirming a
     * button loads the first page for the current cate2Id with its sort value.
     */
    inner class FilterKeyListener(private var filterLabel: String, private var filterValue: String) : View.OnKeyListener {

        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Up and Right return from inside the when. Down, center and Enter fall through to the
            // final return false, so the view's default handling still runs after the load is
            // started.
            var handled = true
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // 如果上键按下,重新展开二级分类
                        selected_cate2.visibility = View.GONE
                        test_second_level_category.visibility = View.VISIBLE
                        test_second_level_category.requestFocus()
                        // The saved index is applied once and then set to -1, so later Up presses
                        // keep whatever scroll position the user has left.
                        if (cate2Position >= 0) {
                            test_second_level_category.scrollToPosition(cate2Position)
                            cate2Position = -1
                        }
                        return handled
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // 根据新热参数请求视频
                        filterType = filterValue
                        // The summary label shows the chosen button's text, and the sort row is
                        // hidden until Up reopens it.
                        selected_cate3.text = filterLabel
                        selected_cate3.visibility = View.VISIBLE
                        if (error_layout.visibility == View.VISIBLE)
                            error_layout.visibility = View.GONE
                        third_level_category.visibility = View.INVISIBLE
                        // false is also passed by the initial load, whereas load-more passes true.
                        presenter!!.loadVideos(cate2Id!!, filterValue, false)
                        // Requires cate2Id to be non-null. It is set in initViews.
                        v.setNextFocusDownId(filter_grid.id)
                        // 请求期间列表子项不获取焦点
                        filter_grid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                    }
                    // On the "new" button Right is consumed, so focus stops there. On the "hot"
                    // button it returns false, letting focus move right.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (filterValue != newType) {
                            handled = false
                        }
                        return handled
                    }
                }
            }
            // Key-up events and unlisted keys are not consumed.
            return false
        }
    }

    override fun createPresenter(): Any {
        return newPresenter()
    }

    /**
     * The overlay shown here is hidden again by showVideos or showError.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 显示加载效果
        up_owner_loading.visibility = View.VISIBLE
        presenter!!.loadCatalog()
        AppManager.getInstance().init()
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        val bundle = arguments
        // The arguments must hold a VideoCate2Bean under cate2Key, as newInstance writes.
        // Otherwise the cast or the !! throws.
        cate2Bean = bundle!!.getSerializable(cate2Key) as VideoCate2Bean
        cate2Id = cate2Bean!!.cate2Id
        // Both rows share one CategoryPresenter, so a single listener serves both, and the level
        // argument tells the two rows apart.
        val categoryPresenter = CategoryPresenter()
        // 设置一级分类gridview
        firstLevelAdapter = ArrayObjectAdapter(categoryPresenter)

        // 设置二级分类gridview
        secondLevelAdapter = ArrayObjectAdapter(categoryPresenter)
        categoryPresenter.setOnCategoryListener(object : CategoryClickListener {
            override fun onFocus(v: View) {
            }

            override fun onCategoryClick(v: View, level: Int, cateName: String, cateId: String) {
                // A first-level click collapses that row into its label and moves focus to the
                // second row.
                if (level == cate1Level) {
                    // 如果是一级分类
                    selected_cate1.visibility = View.VISIBLE
                    selected_tab.visibility = View.VISIBLE
                    selected_cate1.text = cateName
                    test_second_level_category.requestFocus()
                    test_first_level_category.visibility = View.GONE
                } else if (level == cate2Level) {
                    // A second-level click records the id and opens the sort row, and the request
                    // waits until a sort button is confirmed.
                    cate2Id = cateId
                    // 否则按下的是二级菜单
                    selected_cate2.visibility = View.VISIBLE
                    selected_cate2.text = cateName
                    third_level_category.visibility = View.VISIBLE
                    // Posting defers the focus request and the hiding of the second row until
                    // after the sort row has been made visible.
                    third_level_category.post(Runnable {
                        third_level_category.requestFocus()
                        // 隐藏二级分类
                        test_second_level_category.visibility = View.GONE
                    })
                }
            }

            // Back from the second row reopens the first row. Back on the first row does nothing
            // here.
            override fun onLevelBack(v: View, level: Int) {
                if (level == cate1Level) {

                } else if (level == cate2Level) {
                    selected_cate1.visibility = View.GONE
                    selected_tab.visibility = View.GONE
                    test_first_level_category.visibility = View.VISIBLE
                    test_first_level_category.post(Runnable {
                        test_first_level_category.requestFocus()
                        // As with the second row, the initial index is applied once and then
                        // cleared to -1.
                        if (cate1Position >= 0) {
                            test_first_level_category.scrollToPosition(cate1Position)
                            cate1Position = -1
                        }
                    })
                }
            }
        })

        test_first_level_category.setAdapter(firstLevelAdapter, 0)
        test_second_level_category.setAdapter(secondLevelAdapter, 0)

        // Moving the selection along the first row replaces the second row with that entry's
        // children. childCate2 must be non-null, and the "all" entry supplies a single "all"
        // child.
        test_first_level_category.setOnItemSelectedListener { parent, viewHolder, position ->
            secondLevelAdapter!!.clear()
            secondLevelAdapter!!.addAll(0, cate1List!![position].childCate2!!)
        }
        filter_frame.setOnDispatchKeyListener(dispatchKeyListener)

        // The label comes from the button's text as it is at this point.
        filter_new.setOnKeyListener(FilterKeyListener(filter_new.text.toString(), newType))

        filter_hot.setOnKeyListener(FilterKeyListener(filter_hot.text.toString(), hotType))

        videoAdapter = VideoGridAdapter(videoList, context!!)
        // 视频item的点击事件
        videoAdapter!!.setOnItemClickListener(object : VideoGridAdapter.OnItemClickListener {
            // Opening playback requires both video and hashId to be present.
            override fun onItemClick(bean: DataBean) {
                // 打开视频播放界面
                VodPlayerActivity.start(context!!, bean.video!!.hashId!!)
            }

            // Recording the position here is what lets the BACK and UP handlers know which row has
            // focus.
            override fun onItemFocus(view: View, position: Int) {
                itemPosition = position
                if (filter_grid != null) {
                    filter_grid.onItemFocused(view, position)
                }
            }
        })
        // A vertical grid with spanCount columns, where the value 1 is the vertical orientation
        // constant.
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.setOrientation(1)
        filter_grid.addItemDecoration(ItemSpacingDecoration(20, 30, 20, 0))
        filter_grid.layoutManager = gridLayoutManager
        filter_grid.setHasFixedSize(true)
        filter_grid.adapter = videoAdapter
        // Fetches the next page with the current cate2Id and filterType. true marks the call as
        // load-more.
        filter_grid.setOnLoadMoreListener(object : TvGridRecyclerView.OnLoadMoreListener {
            override fun onLoadMore() {
                LogUtil.d(TAG, "filter_grid -----> loadMore")
                presenter!!.loadVideos(cate2Id!!, filterType, true)
            }
        })
        // 设置grid的焦点监听器
        filter_grid.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Whenever the grid gains focus, focus is posted to the item at position 0.
            // findViewByPosition returns null when that item is not laid out, and then nothing
            // happens.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    focusAfterPost(gridLayoutManager.findViewByPosition(0))
                }
            }
        })

        videoAdapter!!.setOnItemKeyListener(object : VideoGridAdapter.OnItemKeyListener {

            // Up on the first row (positions 0–2) reopens the sort row. The focus request to the
            // matching sort button runs on every Up press, whatever the row.
            override fun onItemKey(v: View, keyCode: Int, event: KeyEvent) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // 选中的是第一排时展开三级分类
                            if (itemPosition <= 2) {
                                selected_cate3.visibility = View.GONE
                                third_level_category.visibility = View.VISIBLE
                            }
                            // 如果当前选中的为最新则将焦点转移到最新,否则在热门
                            if (filterType == hotType) {
                                filter_hot.requestFocus()
                            } else if (filterType == newType) {
                                filter_new.requestFocus()
                            }
                        }
                        KeyEvent.KEYCODE_BACK -> filter_grid.scrollToPosition(0)
                        else -> {
                        }
                    }
                }
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_test_video_filter
    }

    override fun newPresenter(): VideoFilterPresenter {
        return VideoFilterPresenter()
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onPageStart(VideoFilterFragment::class.java)
    }

    override fun onPause() {
        super.onPause()
        ActivityTracker.onPageEnd(VideoFilterFragment::class.java)
    }

    /**
     * 延时让view获取焦点
     */
    private fun focusAfterPost(view: View?) {
        // A null view is ignored. Otherwise requestFocus runs later from the view's message queue.
        if (view != null) view.post(FocusRunnable(view))
    }

    /**
     * Nested rather than inner, so it holds only the target view.
     */
    private class FocusRunnable(private val view: View) : Runnable {
        override fun run() {
            view.requestFocus()
        }
    }

    /**
     * Mutates the list obtained from catalogModel.data by inserting the "all" entry. Both that
     * entry and its single child use id "0", so a cate2Bean with cate1Id "0" selects them. The
     * list must be mutable, and initViews must already have created the adapters.
     */
    fun showCatalog(catalogModel: CatalogModel) {
        // 在一级分类前插入“全部”
        cate1List = catalogModel.data as MutableList<VideoCate1Bean>?
        val cate1Bean = VideoCate1Bean()
        cate1Bean.cateName = "全部"
        cate1Bean.cateId = "0"

        val cate2Beans = ArrayList<VideoCate2Bean>()
        val videoCate2Bean = VideoCate2Bean()
        videoCate2Bean.cate1Id = "0"
        videoCate2Bean.cate2Id = "0"
        videoCate2Bean.setCate2Name("全部")
        cate2Beans.add(videoCate2Bean)

        cate1Bean.childCate2 = cate2Beans
        cate1List!!.add(0, cate1Bean)
        firstLevelAdapter!!.addAll(0, cate1List!!)

        // 之后需要获取初始item数据
        selectInitialCategories()
    }

    /**
     * 选择初始分类
     */
    private fun selectInitialCategories() {
        // Linear search for the first-level entry whose id equals the argument's cate1Id. With no
        // match, cate1Position keeps its prior value, initially 0 ("all"), and the label text
        // stays "". Example: a match at index 3 gives cate1Position 3.
        val cate1Size = cate1List!!.size
        var cate1Name = ""
        // 设置第一级
        for (i in 0..cate1Size - 1) {
            val cate1Id = cate1List!![i].cateId
            if (cate1Id == cate2Bean!!.cate1Id) {
                cate1Name = cate1List!![i].cateName
                cate1Position = i
                break
            }
        }

        // 设置第二级
        var cate2Name = ""
        val cate2List: List<VideoCate2Bean> = cate1List!![cate1Position].childCate2!!
        val cate2Size = cate2List.size
        for (j in 0..cate2Size - 1) {
            val cate2Id = cate2List[j].cate2Id
            if (cate2Id == cate2Bean!!.cate2Id) {
                // The label takes its name from the argument bean rather than from the matched
                // list entry.
                cate2Name = cate2Bean!!.getCate2Name()
                cate2Position = j
                break
            }
        }

        // The second row is filled from the entry chosen above, so the saved index refers to this
        // list.
        this.cate2List = cate1List!![cate1Position].childCate2
        secondLevelAdapter!!.addAll(0, this.cate2List!!)

        // 更新分类UI, 保存当前页面分类参数
        updateCate1Selection(cate1Position, true, cate1Name)
        // All three levels start collapsed into labels, and the sort starts as hot.
        updateCate2Selection(cate2Position, true, cate2Name)
        updateCate3Selection(true, hotType)

        // 获取当前id的热门视频
        presenter!!.loadVideos(cate2Id!!, hotType, false)
    }

    /**
     * Indexes of the initial selection. Each is used once to scroll its row when the row is
     * reopened, then set to -1.
     */
    private var cate1Position: Int = 0
    private var cate2Position: Int = 0

    private fun updateCate1Selection(position: Int, selected: Boolean, cate1Name: String) {
        // true shows the label and hides the row. false only hides the label.
        if (selected) {
            selected_cate1.text = cate1Name
            selected_cate1.visibility = View.VISIBLE
            test_first_level_category.visibility = View.GONE
        } else {
            selected_cate1.visibility = View.GONE
        }
    }

    private fun updateCate2Selection(position: Int, selected: Boolean, cate2Name: String) {
        // false also reopens the first row.
        if (selected) {
            selected_cate2.text = cate2Name
            selected_cate2.visibility = View.VISIBLE
            test_second_level_category.visibility = View.GONE
        } else {
            selected_cate2.visibility = View.GONE
            test_first_level_category.visibility = View.VISIBLE
        }
    }

    private fun updateCate3Selection(selected: Boolean, type: String) {
        // A type matching neither constant leaves the label text unchanged but is still stored in
        // filterType.
        if (selected) {
            if (type == newType) {
                selected_cate3.text = filter_new.text
            } else if (type == hotType) {
                selected_cate3.text = filter_hot.text
            }
            this.filterType = type
            selected_cate3.visibility = View.VISIBLE
            third_level_category.visibility = View.GONE
        } else {
            selected_cate3.visibility = View.GONE
            third_level_category.visibility = View.VISIBLE
            // Focus is posted so the request happens after the row becomes visible.
            third_level_category.post(Runnable { third_level_category.requestFocus() })
        }
    }

    /**
     * Filters the caller's list in place, removing every item whose type is not "video". Example:
     * 5 items with 2 non-video leave 3, which are appended at the current data count when refresh
     * is true and replace the data when it is false.
     */
    fun showVideos(dataBeanList: MutableList<DataBean>, refresh: Boolean, loadMore: Boolean) {
        // The loading and error panels are hidden and the grid shown before any filtering takes
        // place.
        if (up_owner_loading.visibility == View.VISIBLE) up_owner_loading.visibility = View.GONE
        if (error_layout.visibility == View.VISIBLE) error_layout.visibility = View.GONE
        if (filter_grid.visibility == View.GONE) filter_grid.visibility = View.VISIBLE
        // 过滤非video
        val iterator = dataBeanList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type != "video") {
                iterator.remove()
            }
        }
        // True when the adapter is null, despite the "IsEmpty" naming.
        val videoAdapterIsEmpty = videoAdapter == null;
        val videoListIsEmpty = dataBeanList.size == 0;
        if (!videoAdapterIsEmpty && !videoListIsEmpty) {
            if (refresh) videoAdapter!!.addData(videoAdapter!!.getDataCount(), dataBeanList)
            else videoAdapter!!.setData(dataBeanList)
        } else {
            // With nothing to show and refresh false, the error panel replaces the grid and the
            // method returns before the paging and focus steps below.
            if (!refresh) {
                // 分类下没有视频
                showError("找不到相关视频~")
                return
            }
        }

        // loadMore true ends this page normally. false marks the end of the data and shows a
        // toast.
        if (loadMore) filter_grid.loadMoreComplete()
        else {
            filter_grid.loadMoreEnd()
            ToastUtils.showToast("已经加载全部数据")
        }
        third_level_category.visibility = View.GONE

        // 恢复列表子项获取焦点
        filter_grid.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)

    }

    /**
     * Making the grid GONE is what lets the frame's Up handler reopen the sort row.
     */
    fun showError(msg: String) {
        filter_grid.visibility = View.GONE
        up_owner_loading.visibility = View.GONE
        error_layout.visibility = View.VISIBLE
        error_text.text = msg
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These values are mutable vars. The row thresholds 2 and 8 in the key handlers assume
     * spanCount stays 3, and cate1Level and cate2Level are compared with the level argument that
     * CategoryPresenter passes.
     */
    companion object {
        /**
         * 视频二级分类过滤条件常量
         */
        val TAG: String = VideoFilterFragment::class.java.simpleName
        var spanCount = 3
        /**
         * Argument key shared by newInstance, initViews and extraKey.
         */
        var cate2Key = "video_cate2bean"
        /**
         * Sent to loadVideos as the sort value and compared by the key handlers.
         */
        var newType = "new"
        var hotType = "hot"
        var cate1Level = 1
        var cate2Level = 2

        fun extraKey(): String = cate2Key

        /**
         * 创建视频过滤页面fragment
         */
        fun newInstance(videoCate2Bean: VideoCate2Bean): VideoFilterFragment {
            // The bean is stored as Serializable, and initViews casts it back.
            val bundle = Bundle()
            bundle.putSerializable(cate2Key, videoCate2Bean)
            val fragment = VideoFilterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
