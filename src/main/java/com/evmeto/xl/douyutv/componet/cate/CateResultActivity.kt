/*
 * Shows the results of one second-level category as two tabs, live at position 0 and video at
 * position 1, above a three-column content grid that loads more pages on demand. initViews runs
 * parseIntent, initTypeGrid and initContentGrid in that order, because initTypeGrid reads the
 * showVideoFirst value that parseIntent sets. Selecting a tab clears the content, shows the
 * loading view, resets the presenter and requests the first page. Results arrive through
 * appendLiveList or appendVideoList, which add items, update the grid's paging state and call
 * showContentAfterDelay. showLoading and showInfo clear the live and video flags of
 * cateTypeAdapter, and only a loaded page sets them back.
 */
package com.evmeto.xl.douyutv.componet.cate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.evmeto.tv.frame.kit.ButterKnifeUtils
import com.evmeto.tv.frame.mvp.LayoutProvider
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.contract.CateResultTypeContract.CateLiveAdapter
import com.evmeto.xl.douyutv.contract.CateResultTypeContract.CateTypeAdapter
import com.evmeto.xl.douyutv.presenter.CateResultPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.TimerObservables
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.LoadMoreListener
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CateResultActivity : TVBaseActivity(), LayoutProvider {


    @BindView(R.id.type_gv)
    lateinit var mTypeGv: VerticalGridView

    @BindView(R.id.content_gv)
    lateinit var mContentGv: EffectVerticalGridView

    @BindView(R.id.loading)
    lateinit var mLoading: ImageView
    @BindView(R.id.info_content)

    lateinit var mInfoContent: LinearLayout
    @BindView(R.id.info_iv)

    lateinit var mInfoIv: ImageView
    @BindView(R.id.info_tv)

    lateinit var mInfoTv: TextView

    @BindView(R.id.title_tv)
    lateinit var mTitleTv: TextView


    /**
     * Created in createPresenter and used with !! in the tab, paging and refresh callbacks, so
     * those callbacks must not run before createPresenter.
     */
    private var presenter: CateResultPresenter? = null


    private val typeBridgeAdapter = ItemBridgeAdapter()
    /**
     * Holds the two tab labels; their positions 0 and 1 are the only cases onTypeItemSelected
     * handles.
     */
    private var typeAdapter: ArrayObjectAdapter? = null

    /**
     * This activity sets its live, video and tabIndex properties as tabs switch and pages load;
     * attachGrid links it to the content grid.
     */
    private var cateTypeAdapter = CateTypeAdapter()


    private val contentBridgeAdapter = ItemBridgeAdapter()
    /**
     * Null until initContentGrid runs. It holds LiveBean or VideoModel.DataBean items depending on
     * the tab and is cleared on every tab switch, while the append methods only add to it.
     */
    var contentAdapter: ArrayObjectAdapter? = null
    private var cateLiveAdapter = CateLiveAdapter()


    /**
     * Created on the first showLoading call and reused after that; showInfo and
     * showContentAfterDelay cancel it.
     */
    private var loadingAnimation: Animation? = null

    /**
     * 是否首先显示视频
     */
    private var showVideoFirst = false
    private var cate2Bean: LiveCate2Bean? = null

    /**
     * Holds liveTypeValue (1) or videoTypeValue (2), which differ from the tab positions 0 and 1.
     * onRefresh compares it through the liveType and videoType getters, which return the same
     * values.
     */
    private var currentType = liveTypeValue//当前分类
    /**
     * Keeps only the latest 500 ms timer from showContentAfterDelay, so the next call can dispose
     * it before starting another.
     */
    private var disposable: Disposable? = null
    /**
     * Stays empty unless parseIntent finds an id extra or a cate2bean; every load request passes
     * it unchanged.
     */
    private var cate2Id = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_cate_result
    }

    override fun createPresenter() {
        presenter = CateResultPresenter()
        presenter?.attachView(this)
    }

    override fun releasePresenter() {
        presenter?.detachView()
    }

    override fun initData(savedInstanceState: Bundle?) {


    }

    override fun initViews() {
        parseIntent()
        initTypeGrid()
        initContentGrid()
    }


    override fun bindUI(rootView: View) {
        ButterKnifeUtils.bind(this)
    }

    override fun initListeners() {


    }

    private fun initContentGrid() {


        // Three columns per row; the prefetch check in onContentItemSelected also uses 3.
        mContentGv.setNumColumns(3)
        mContentGv.setCanLoadMore(true)

        val decoration = DividerGridItemDecoration(22)
        mContentGv.addItemDecoration(decoration)

        contentAdapter = ArrayObjectAdapter(cateLiveAdapter)
        contentBridgeAdapter.setAdapter(contentAdapter)
        mContentGv.adapter = contentBridgeAdapter

        mContentGv.setOnItemSelectedListener { view, holder, position ->
            onContentItemSelected(view, holder, position)
        }
        mContentGv.setLoadMoreListener(object : LoadMoreListener {
            // Requests the next batch for the current tab, passing true as the second argument; a
            // currentType that matches neither value requests nothing.
            override fun onRefresh() {
                // 按当前分类加载后续数据
                if (currentType == liveType) {
                    presenter!!.loadLiveRooms(cate2Id, true)
                } else if (currentType == videoType) {
                    presenter!!.loadVideos(cate2Id, true)
                }
            }

            override fun onLoadMore() {
            }

            override fun onLoadReset() {
            }
        })
    }

    /**
     * select item
     *
     * @param view
     * @param holder
     * @param position
     */
    private fun onContentItemSelected(view: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int) {

        //无数据时不自动加载
        if (contentAdapter == null || contentAdapter!!.size() == 0) {
            return
        }
        // Example: with 12 items, selecting position 9 gives 12 >= 12 and asks the grid to load
        // more, while position 8 gives 11 and does nothing. The cast requires mContentGv to be a
        // VerticalLoadMoreGridView at runtime.
        if (position + 3 >= contentAdapter!!.size()) {//剩余不足3项时加载更多
            (mContentGv as VerticalLoadMoreGridView).loadMoreIfNeeded()
        }

    }

    private fun parseIntent() {


        // An id plus name pair takes priority over a cate2bean extra; startLive and startVideo
        // below only put the cate2bean form.
        if (intent.hasExtra(extraCateId) && intent.hasExtra(extraCateName)) {//使用分类id和名字
            // A missing id becomes an empty string, which shows a toast but does not close the
            // screen.
            cate2Id = intent.getStringExtra(extraCateId) ?: ""
            val cateName = intent.getStringExtra(extraCateName)
            if (TextUtils.isEmpty(cate2Id)) {

                showToast("数据有误")
            }
            if (TextUtils.isEmpty(cateName)) {
                mTitleTv.setText("全部结果")
            } else {
                mTitleTv.setText("" + cateName)
            }
        } else {
            if (intent.hasExtra(extraCate2Bean)) {
                cate2Bean = intent.getSerializableExtra(extraCate2Bean) as LiveCate2Bean
            }

            if (intent.hasExtra(extraShowVideoFirst)) {
                showVideoFirst = intent.getBooleanExtra(extraShowVideoFirst, false)
            }

            // Without a bean, only a toast is shown and cate2Id stays empty; showVideoFirst is
            // read only in this branch.
            if (cate2Bean == null) {
                showToast("数据有误")
            } else {
                cate2Id = cate2Bean!!.cate2Id

            }
        }

    }

    /**
     * 初始化类型按钮
     */
    private fun initTypeGrid() {
        typeAdapter = ArrayObjectAdapter(cateTypeAdapter)
        typeAdapter!!.add("直播")
        typeAdapter!!.add("视频")

        typeBridgeAdapter.setAdapter(typeAdapter)
        // With this policy, RecyclerView waits until the adapter has items before restoring saved
        // scroll state.
        typeBridgeAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        mTypeGv.adapter = typeBridgeAdapter

        mTypeGv.setOnChildSelectedListener { parent, view, position, id -> onTypeItemSelected(parent, view, position, id) }
        cateTypeAdapter.attachGrid(mContentGv)

        // Moves the selection to the video tab and sets currentType at once, so paging already
        // targets videos; otherwise currentType keeps its initial live value.
        if (showVideoFirst) {
            mTypeGv.setSelectedPositionSmooth(1)
            currentType = videoTypeValue
        }
    }

    /**
     * 修改类型
     */
    private fun onTypeItemSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
        // Both branches do the same steps in the same order: set currentType, empty the list and
        // notify the bridge, show loading, reset the presenter, clear the flag for the tab being
        // loaded, set tabIndex, then request the first page with false.
        when (position) {
            0 -> {
                currentType = liveTypeValue
                contentAdapter!!.clear()
                contentBridgeAdapter.notifyDataSetChanged()
                showLoading()
                presenter!!.reset()
                cateTypeAdapter.live = false
                cateTypeAdapter.tabIndex = 0
                presenter!!.loadLiveRooms(cate2Id, false)
            }

            1 -> {
                currentType = videoTypeValue
                contentAdapter!!.clear()
                contentBridgeAdapter.notifyDataSetChanged()
                showLoading()
                // 重置并重新加载数据
                presenter!!.reset()


                cateTypeAdapter.video = false
                cateTypeAdapter.tabIndex = 1
                presenter!!.loadVideos(cate2Id, false)
            }
        }

    }

    /**
     * 隐藏loading并显示内容
     */
    fun showContentAfterDelay(type: Int) {
        // Disposing the pending timer stops an earlier page's delayed flag change from landing
        // after this call.
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentGv.visibility = View.VISIBLE
        mInfoContent.visibility = View.GONE


        // 延迟500ms后更新类型按钮状态
        TimerObservables.startDelayedTimer(500).subscribe(object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {


                // Stored so the next call can dispose it, and also registered through
                // addDisposable.
                this@CateResultActivity.disposable = d
                addDisposable(d)
            }

            override fun onNext(s: Any) {
                // The emitted value is converted to Long but onTick ignores it; onError and
                // onComplete do nothing, so a failed timer leaves the flag unchanged.
                onTick((s as Number).toLong())
            }

            override fun onError(e: Throwable) {

            }

            fun onTick(L: Long) {
                if (type == 0) {
                    cateTypeAdapter.video = true
                } else if (type == 1) {
                    cateTypeAdapter.live = true
                }
            }


        })
    }

    /**
     * 显示提示信息
     */
    fun showMessage(message: String) {
        showInfo(message)
    }

    /**
     * result must be non-null because of !!. Items are appended and never replace earlier pages.
     * When hasMoreNetworkData is false, the grid is marked as having no more data and a toast is
     * shown.
     */
    fun appendLiveList(result: List<LiveBean>?, refresh: Boolean, hasMoreNetworkData: Boolean) {
        for (liveBean in result!!) {
            contentAdapter!!.add(liveBean)
        }
        if (hasMoreNetworkData) {
            (mContentGv as VerticalLoadMoreGridView).markIdle()
        } else {
            /**显示已经加载完成 */
            (mContentGv as VerticalLoadMoreGridView).markNoMoreData()
            ToastUtils.showToast("已经加载全部数据")
        }

        showContentAfterDelay(1)// 完成后再显示
        //刷新不需要设置焦点
        if (!refresh) {
            focusFirstItem()
        }

    }

    /**
     * Clears both adapter flags while loading; the animation is created once and restarted on each
     * call.
     */
    fun showLoading() {
        cateTypeAdapter.live = false
        cateTypeAdapter.video = false
        if (loadingAnimation == null) {

            loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation)

        }
        mContentGv.setVisibility(View.GONE)
        mInfoContent.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        mLoading.startAnimation(loadingAnimation)
    }

    /**
     * 显示信息
     *
     * @param info
     */
    fun showInfo(info: String) {
        cateTypeAdapter.live = false
        cateTypeAdapter.video = false
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentGv.setVisibility(View.GONE)
        mInfoContent.visibility = View.VISIBLE
        mInfoTv.text = info
        // Only the exact text "网络错误" selects the network icon; any other message, including text
        // from showMessage, gets the empty icon.
        if (info == "网络错误") {
            mInfoIv.setImageResource(R.drawable.ic_info_wifi)
        } else {
            mInfoIv.setImageResource(R.drawable.ic_info_empty)
        }
    }


    fun appendVideoList(result: List<VideoModel.DataBean>, refresh: Boolean, hasMoreNetworkData: Boolean) {
        for (videoBean in result) {
            contentAdapter!!.add(videoBean)
        }
        if (hasMoreNetworkData) {
            (mContentGv as VerticalLoadMoreGridView).markIdle()
        } else {
            /**显示已经加载完成 */
            (mContentGv as VerticalLoadMoreGridView).markNoMoreData()
            ToastUtils.showToast("已经加载全部数据")

        }
        showContentAfterDelay(0)


        // Unlike live results, video results take focus only when this is not a refresh and the
        // screen was opened with showVideoFirst.
        if (!refresh && showVideoFirst) {

            focusFirstItem()
        }
    }

    /**
     * 加载数据后焦点移动到第一个item
     */
    fun focusFirstItem() {
        // Waits 300 ms, then focuses the grid's first attached child; if no child is laid out,
        // getChildAt returns null and nothing happens. This timer is not kept in disposable, so
        // showContentAfterDelay never cancels it.
        TimerObservables.startDelayedTimer(300).subscribe(object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

                addDisposable(d)
            }

            override fun onNext(s: Any) {
                onTick((s as Number).toLong())
            }

            override fun onError(e: Throwable) {

            }

            fun onTick(L: Long) {
                val view = mContentGv.getChildAt(0)
                view?.requestFocus()
            }


        })
    }

    override fun onPause() {
        super.onPause()
        AnalyticsHelper.onPauseContext(this)

    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onResumeContext(this)
    }

    override fun updateTitle(savedInstanceState: Bundle?) {

        // A screen opened with id and name extras has no bean, so the title set in parseIntent
        // stays.
        if (cate2Bean == null) {
            return
        }
        if (TextUtils.isEmpty(cate2Bean!!.cate2Name)) {
            mTitleTv.setText("全部结果")
        } else {
            mTitleTv.setText("" + cate2Bean!!.cate2Name)
        }

    }

    companion object {


        /**
         * Type codes used by currentType and returned by the liveType and videoType getters.
         */
        private val liveTypeValue = 1
        private val videoTypeValue = 2
        private val extraCate2Bean = "cate2bean"
        /**
         * 是否首先显示视频的参数名
         */
        private val extraShowVideoFirst = "showVideoFirst"
        private val extraCateId = "cateId"
        private val extraCateName = "cateName"


        /**
         * These public getters expose the extra keys, so other code can build the same intent.
         */
        val cate2BeanKey: String
            get() = extraCate2Bean
        val showVideoFirstKey: String
            get() = extraShowVideoFirst
        /**
         * 直播类型
         */
        val liveType: Int
            get() = liveTypeValue

        /**
         * 视频类型
         */
        val videoType: Int
            get() = videoTypeValue

        /**
         * 打开直播分类结果页
         *
         * @param activity
         * @param cate2Bean
         */
        fun startLive(activity: Activity, cate2Bean: LiveCate2Bean) {
            // No showVideoFirst extra is added, so the screen opens on the live tab.
            val intent = Intent(activity, com.evmeto.xl.douyutv.componet.cate.CateResultActivity::class.java)
            intent.putExtra(extraCate2Bean, cate2Bean)
            activity.startActivity(intent)
        }

        /**
         * 打开二级分类结果页，可选择首先显示视频
         *
         * @param activity
         */
        fun startVideo(activity: Activity, cate2bean: LiveCate2Bean, showFirst: Boolean) {
            val intent = Intent(activity, com.evmeto.xl.douyutv.componet.cate.CateResultActivity::class.java)
            intent.putExtra(extraCate2Bean, cate2bean)
            // showFirst true preselects the video tab and lets the first video results take focus.
            intent.putExtra(extraShowVideoFirst, showFirst)
            activity.startActivity(intent)
        }


    }


}
