/*
 * Shows the results for one category in two tabs, live rooms and videos, with a tab grid on top of
 * a three-column content grid. Choosing a tab clears the content, shows a spinning loader, resets
 * the presenter's paging and asks it for the first page. Selecting an item near the end of the
 * content grid triggers loadMore, which asks for the next page using the loader that matches
 * currentType. showLiveList and showVideoList append a page, hide the loader and, after 500 ms,
 * mark that tab's data ready on the type adapter; showLoading and showOtherInfo clear both ready
 * flags. The category id comes either from two string extras or from a serialized LiveCate2Bean.
 */
package com.evmeto.xl.douyutv.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.VerticalGridView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.evmeto.tv.frame.mvp.BaseActivity
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.contract.CateResultTypeContract
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.LiveRoomBean
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.presenter.CateResultPresenter
import com.evmeto.xl.douyutv.model.VideoModel
import com.evmeto.xl.douyutv.utils.DelayUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.SpaceItemDecoration
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.douyutv.extension.showMessage
import com.evmeto.xl.leanback.widget.EffectVerticalGridView
import com.evmeto.xl.leanback.widget.OnLoadMoreListener

import io.reactivex.disposables.Disposable

class CateResultActivity : BaseActivity<CateResultPresenter>() {

    @BindView(R.id.empty_content)
    lateinit var mInfoContent: LinearLayout
    @BindView(R.id.empty_info_iv)
    lateinit var mInfoIv: ImageView
    @BindView(R.id.empty_hint_tv)
    lateinit var mInfoTv: TextView
    @BindView(R.id.cate_result_type_gv)
    lateinit var mTypeGv: VerticalGridView
    @BindView(R.id.cate_result_content_gv)
    lateinit var mContentGv: EffectVerticalGridView
    @BindView(R.id.loading)
    lateinit var mLoading: ImageView
    @BindView(R.id.cate_result_title_tv)
    lateinit var mTitleTv: TextView
    private val mTypeBridgeAdapter = ItemBridgeAdapter()
    private val mContentAdapter = CateResultTypeContract.CateLiveAdapter()
    private val mContentBridgeAdapter = ItemBridgeAdapter()
    private val mTypeAdapter = CateResultTypeContract.CateTypeAdapter()
    /**
     * Holds the two tab labels, and their order matters: the selection listener treats position 0
     * as live and position 1 as video.
     */
    var mTypeRowAdapter: ArrayObjectAdapter? = null
    /**
     * Holds either LiveRoomBean or VideoModel.DataBean items, depending on the active tab, and is
     * cleared on every tab switch so the two kinds never mix.
     */
    var mContentRowAdapter: ArrayObjectAdapter? = null
    private var animation: Animation? = null
    /**
     * Decides which presenter loader loadMore calls; it holds either the LIVE or the VIDEO
     * constant.
     */
    private var currentType = LIVE
    private var showVideoFirst: Boolean = false
    /**
     * Stays an empty string if neither launch path supplies an id, and is passed as-is to both
     * loaders.
     */
    private var cateId = ""
    private var liveCate2Bean: LiveCate2Bean? = null
    /**
     * The pending 500 ms ready timer from hideLoading, kept so a newer call can dispose it and
     * only the latest timer fires.
     */
    private var disposable: Disposable? = null

    override fun newPresenter(): CateResultPresenter = CateResultPresenter()

    override fun getLayoutId(): Int = R.layout.activity_cate_result

    /**
     * initIntent must run first, because initTypeGv reads showVideoFirst and the grid listeners
     * read cateId.
     */
    override fun bindUI(rootView: View?) {
        super.bindUI(rootView)
        initIntent()
        initTypeGv()
        initContentGv()
    }

    /**
     * Only the bean launch path sets liveCate2Bean, so on the string-extra path this leaves the
     * title set by initIntent untouched.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (liveCate2Bean != null) {
            if (TextUtils.isEmpty(liveCate2Bean!!.cate2Name)) {
                mTitleTv.text = "全部结果"
            } else {
                mTitleTv.text = "" + liveCate2Bean!!.cate2Name
            }
        }
    }

    private fun initIntent() {
        // Both string extras are required; if either is missing, the bean path below is used
        // instead.
        if (intent.hasExtra(CATE2BEAN_DANGBEI) && intent.hasExtra(CATENAME_DANGBEI)) {
            cateId = intent.getStringExtra(CATE2BEAN_DANGBEI)
            val cateName = intent.getStringExtra(CATENAME_DANGBEI)
            // An empty id only shows a message; setup continues and the loaders receive the empty
            // id.
            if (TextUtils.isEmpty(cateId)) {
                showMessage("数据有误")
            }
            if (TextUtils.isEmpty(cateName)) {
                mTitleTv.text = "全部结果"
            } else {
                mTitleTv.text = "" + cateName
            }
            PointManager.getInstance().addDot("init_page_sel|page_sel", PointManager.getExtString("tid", "" + cateId))
        } else {
            if (intent.hasExtra(CATE2BEAN)) {
                liveCate2Bean = intent.getSerializableExtra(CATE2BEAN) as LiveCate2Bean
            }
            if (intent.hasExtra(SHOW_VIDEO_FIRST)) {
                showVideoFirst = intent.getBooleanExtra(SHOW_VIDEO_FIRST, false)
            }
            // Without a bean, cateId stays empty and no page dot is recorded.
            if (liveCate2Bean == null) {
                showMessage("数据有误")
            } else {
                cateId = liveCate2Bean!!.cate2Id
                PointManager.getInstance().addDot("init_page_sel|page_sel", PointManager.getExtString("tid", "" + liveCate2Bean?.cate2Id))
            }
        }
    }

    private fun initTypeGv() {
        mTypeRowAdapter = ArrayObjectAdapter(mTypeAdapter)
        mTypeRowAdapter!!.add("直播")
        mTypeRowAdapter!!.add("视频")
        mTypeBridgeAdapter.setAdapter(mTypeRowAdapter)
        mTypeGv.adapter = mTypeBridgeAdapter
        mTypeGv.setOnChildSelectedListener(object : OnChildSelectedListener {
            override fun onChildSelected(group: ViewGroup?, child: View?, position: Int, id: Long) {

                // Each branch clears the content, shows the loader, resets presenter paging,
                // clears its own tab's ready flag and requests the first page with more set to
                // false, so the result takes focus.
                when (position) {
                    0 -> {
                        currentType = LIVE
                        mContentRowAdapter!!.clear()
                        showLoading()
                        getPresenter()!!.reset()
                        mTypeAdapter.setLiveReady(false)
                        mTypeAdapter.setSelectedPosition(0)
                        getPresenter()!!.loadLiveList(cateId, false)

                        PointManager.getInstance().addDot("click_sel_class|page_sel", PointManager.getExtString("type", "直播"))
                    }
                    1 -> {
                        currentType = VIDEO
                        mContentRowAdapter!!.clear()
                        showLoading()
                        getPresenter()!!.reset()
                        mTypeAdapter.setVideoReady(false)
                        mTypeAdapter.setSelectedPosition(1)
                        getPresenter()!!.loadVideoList(cateId, false)

                        PointManager.getInstance().addDot("click_sel_class|page_sel", PointManager.getExtString("type", "视频"))
                    }
                    else -> {
                    }
                }
            }
        })
        mTypeAdapter.setContentGridView(mContentGv)
        // currentType is set here as well, so a load-more that comes before the selection callback
        // still uses the video loader.
        if (showVideoFirst) {
            mTypeGv.setSelectedPositionSmooth(1)
            currentType = VIDEO
        }
    }

    private fun initContentGv() {
        mContentGv.setNumColumns(3)
        mContentGv.setCanLoadMore(true)
        mContentGv.addItemDecoration(SpaceItemDecoration(22))
        mContentRowAdapter = ArrayObjectAdapter(mContentAdapter)
        mContentBridgeAdapter.setAdapter(mContentRowAdapter)
        mContentGv.adapter = mContentBridgeAdapter
        mContentGv.setOnItemSelectedListener(object : EffectVerticalGridView.OnItemSelectedListener {

            override fun onItemSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int) {
                if (mContentRowAdapter != null && mContentRowAdapter!!.size() != 0) {
                    // Load-more fires once the selected item is among the last three. For example,
                    // with 30 items, position 27 gives 27+1+2=30 and triggers, while position 26
                    // gives 29 and does not.
                    if (position + 1 + 2 >= mContentRowAdapter!!.size()) {
                        //下面开始加载更多的逻辑
                        mContentGv.loadMoreData()
                    }
                }
            }
        })
        mContentGv.setLoadMoreListener(object : OnLoadMoreListener {
            override fun showMsgAllLoaded() {
            }

            override fun showMsgLoading() {
            }

            // Both loaders get more set to true, so the result is appended and does not steal
            // focus.
            override fun loadMore() {
                //加载逻辑

                if(currentType == LIVE) {
                    getPresenter()!!.loadLiveList(cateId, true)
                } else if(currentType == VIDEO) {
                    getPresenter()!!.loadVideoList(cateId, true)
                }
            }
        })
    }

    /**
     * The list must not be null, because the double-bang throws. When hasMore is false, the grid
     * is told all data is loaded and a toast is shown. hideLoading(1) marks the live tab ready,
     * and only a first page moves focus to the first child, after 300 ms.
     */
    fun showLiveList(dataBeanList: List<LiveRoomBean>?, more: Boolean, hasMore: Boolean) {
        for (i in dataBeanList!!.indices) {
            mContentRowAdapter!!.add(dataBeanList[i])
        }
        if (hasMore) {
            mContentGv.notifyMoreLoaded()
        } else {
            mContentGv.notifyAllLoaded()
            ToastUtils2.show("已经加载全部数据")
        }
        hideLoading(1)
        // Don't request focus when load more
        if (!more) {
            DelayUtils.delay(300, object : DelayUtils.TimerCallback {
                override fun onTimer(t: Long) {
                    val holder = mContentGv.getChildAt(0)
                    holder?.requestFocus()
                }
            })
        }
    }

    /**
     * Same as showLiveList, but it calls hideLoading(0) for the video tab. A first page takes
     * focus only when the activity was opened with showVideoFirst, so a user-chosen video tab
     * keeps focus on the tabs.
     */
    fun showVideoList(dataBeanList: MutableList<VideoModel.DataBean>, more: Boolean, hasMore: Boolean) {
        for (i in dataBeanList.indices) {
            mContentRowAdapter!!.add(dataBeanList[i])
        }
        if (hasMore) {
            mContentGv.notifyMoreLoaded()
        } else {
            mContentGv.notifyAllLoaded()
            ToastUtils2.show("已经加载全部数据")
        }
        hideLoading(0)
        // Don't request focus when load more
        if (!more) {
            if (showVideoFirst) {
                DelayUtils.delay(300, object : DelayUtils.TimerCallback {
                    override fun onTimer(t: Long) {
                        val holder = mContentGv.getChildAt(0)
                        holder?.requestFocus()
                    }
                })
            }
        }
    }

    /**
     * Error text goes through showOtherInfo, which hides both the grid and the loader.
     */
    fun showErrorPage(info: String) {
        showOtherInfo(info)
    }

    /**
     * Both ready flags are cleared whichever tab is loading. The rotate animation is loaded once
     * and reused on later calls.
     */
    fun showLoading() {
        mTypeAdapter.setLiveReady(false)
        mTypeAdapter.setVideoReady(false)
        if (animation == null) {
            this.animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_main_progress)
        }
        mContentGv.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.visibility = View.VISIBLE
        mLoading.startAnimation(animation)
    }

    /**
     * The type code 0 means video and 1 means live; any other value hides the loader without
     * marking a tab ready. Any earlier pending timer is disposed first, so quick successive loads
     * set only one flag.
     */
    fun hideLoading(type: Int) {
        if (disposable != null && !disposable!!.isDisposed) disposable!!.dispose()
        animation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentGv.visibility = View.VISIBLE
        mInfoContent.visibility = View.GONE
        disposable = DelayUtils.delay(500, object : DelayUtils.TimerCallback {
            override fun onTimer(t: Long) {
                when (type) {
                    0 -> //视频类型
                        mTypeAdapter.setVideoReady(true)
                    1 -> //直播类型
                        mTypeAdapter.setLiveReady(true)
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Clears both ready flags and shows the info panel in place of the grid. Only an exact match
     * of the network-error text selects the network image; any other text gets the empty image.
     */
    fun showOtherInfo(info: String) {
        mTypeAdapter.setLiveReady(false)
        mTypeAdapter.setVideoReady(false)
        animation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mContentGv.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE
        mInfoTv.text = info
        if ("网络错误" == info) {
            mInfoIv.setImageResource(R.drawable.bg_net_error)
        } else {
            mInfoIv.setImageResource(R.drawable.bg_empty)
        }
    }

    /**
     * PageTracker resume here is paired with the pause in onPause.
     */
    override fun onResume() {
        super.onResume()
        PageTracker.onPageResume(this)
    }

    override fun onPause() {
        super.onPause()
        PageTracker.onPagePause(this)
    }

    companion object {

        /**
         * These are the intent extra keys for the two launch paths: the two string keys carry an
         * id and a name, and the other two carry a serialized bean and the video-first flag.
         */
        val SHOW_VIDEO_FIRST = "showVideoFirst"
        val CATE2BEAN = "cate2bean"
        val CATE2BEAN_DANGBEI = "cateId"
        val CATENAME_DANGBEI = "cateName"
        /**
         * These values are compared against currentType to pick a loader.
         */
        val LIVE = 1
        val VIDEO = 2

        /**
         * Opens the activity with only the bean, so showVideoFirst keeps its default of false and
         * the live tab loads first.
         */
        fun startActivity(activity: Activity, liveCate2Bean: LiveCate2Bean) {
            val intent = Intent(activity, CateResultActivity::class.java)
            intent.putExtra(CATE2BEAN, liveCate2Bean)
            activity.startActivity(intent)
        }

        fun startActivity(activity: Activity, videoCate2Bean: LiveCate2Bean, showVideoFirst: Boolean) {
            val intent = Intent(activity, CateResultActivity::class.java)
            intent.putExtra(CATE2BEAN, videoCate2Bean)
            intent.putExtra(SHOW_VIDEO_FIRST, showVideoFirst)
            activity.startActivity(intent)
        }
    }
}
