/*
 * Shows the anchor (streamer) results for one search keyword in a five-column leanback grid, and
 * swaps between a loading spinner, an info panel and the grid. onFragmentAttached creates the
 * presenter, and initData shows the spinner and requests the current page. appendResults and
 * showError take the outcome of each request: they clear the pending flag, reset the loading
 * views, and then add items or report the message. A bottom-edge event asks for the next page. The
 * page and isLoadingMore fields tie these steps together. setKeyword has to be called before
 * initView and initData, because the title and the first request read keyword.
 */
package com.evmeto.xl.douyutv.componet.search.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import butterknife.BindView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.SearchAnchorDataModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.presenter.search.SearchAnchorPresenter
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.EdgeVerticalGridView

/**
 * Implements the grid's edge listener so that reaching the left or bottom edge can switch tabs or
 * load more.
 */
class SearchAnchorFragment : TVBaseFragment<SearchAnchorPresenter>(), EdgeVerticalGridView.OnEdgeEventListener {
    /**
     * Null outside the attach/detach window; onBottomEdge checks it before paging, and the other
     * calls go through safe calls.
     */
    private var presenter : SearchAnchorPresenter?=null
    @BindView(R.id.searchResult_anchor_rv)
    lateinit var mGridView : EdgeVerticalGridView
    @BindView(R.id.searchResult_infoLoad_iv)
    lateinit var mLoading :ImageView
    @BindView(R.id.searchResult_anchor_title)
    lateinit var mTitleTv :TextView
    @BindView(R.id.searchResult_infoContent_ll)
    lateinit var mInfoContent :LinearLayout
    @BindView(R.id.searchResult_info_iv)
    lateinit var mInfoIv:ImageView
    @BindView(R.id.searchResult_info_tv)
    lateinit var mInfoTv:TextView

    /**
     * initView wraps objectAdapter in this bridge before giving it to the grid; each page's models
     * are appended to objectAdapter.
     */
    private val bridgeAdapter = ItemBridgeAdapter()
    private var objectAdapter = ArrayObjectAdapter(AnchorGridPresenter())
    private var keyword = ""
    /**
     * One-based page number; page 1 decides whether an empty or failed result shows the info panel
     * or only a toast.
     */
    private var page = 1
    private var isLoadingMore = false
    /**
     * Set on the first non-empty batch and never set back to false here.
     */
    var hasResults = false

    /**
     * 追加结果
     **/
    fun appendResults(list: ArrayList<SearchAnchorDataModel>) {
        // An empty later page keeps the incremented page: if page 3 comes back empty, a toast
        // shows and page stays 3, so the next bottom edge asks for page 4.
        isLoadingMore = false
        resetLoadingState()
        if(list.size==0){
            if(page!=1){
                showToast("没有更多数据了")
            }else{
                showInfo("没有找到相关数据")
            }
            return
        }
        hasResults = true
        for (model in list) {
            objectAdapter.add(model)
        }
    }

    fun hasData(): Boolean {
        return hasResults
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * Cancels the spinner and hides the grid so only the message and its image are shown.
     */
    fun showInfo(info: String) {
        loadingAnimation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoTv.text = info

        // The image is chosen by exact text match; any other message gets the search image.
        if (info == "网络错误") {
            mInfoIv.setImageResource(R.drawable.search_info_net)
        } else {
            mInfoIv.setImageResource(R.drawable.search_info_find)
        }
    }

    private var loadingAnimation: Animation? = null
    /**
     * 显示加载中
     **/
    fun showLoading() {
        // Loaded once and reused; showInfo and resetLoadingState cancel it.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_anim_rotate)
        }
        mLoading.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.startAnimation(loadingAnimation)
    }

    /**
     * Assumes the host activity is SearchResultActivity; this selects its tab at index 1.
     */
    override fun onLeftEdge() {
        (activity as SearchResultActivity).selectTab(1)
    }

    override fun onBottomEdge() {
        // The page is incremented before the request, so a bottom-edge event asks for the next
        // page unless a request is still pending. The page number also makes showError and
        // appendResults treat later failures as toasts.
        if (isLoadingMore || presenter == null) return
        isLoadingMore = true
        page++
        presenter?.searchAnchors(keyword, page)
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The fixed text adds 11 characters, so a keyword of up to 13 characters fits in 24; a
        // 14-character keyword makes 25, which is cut to 24 plus "...".
        var s = "全部“" + keyword + "”的主播搜索结果"
        if (s.length > 24) {
            s = s.substring(0, 24) + "..."
        }
        mTitleTv.text = s
        mGridView.setNumColumns(5)
        mGridView.setEdge(5)
        mGridView.setOnEdgeEventListener(this)
        // The object adapter is bridged before the bridge is set on the grid.
        bridgeAdapter.setAdapter(objectAdapter)

        mGridView.adapter = bridgeAdapter
    }

    override fun initData(arguments: Bundle?) {
        // On first load, page is 1 here.
        showLoading()
        presenter?.searchAnchors(keyword, page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_anchor_layout
    }

    /**
     * 主播item
     **/
    inner class AnchorGridPresenter : Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.recommend_live_item, parent, false)
            return Presenter.ViewHolder(view)
        }

        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {

        }

        /**
         * Views are looked up on every bind, and the click and focus listeners are replaced each
         * time.
         */
        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
            val hostName = viewHolder?.view?.findViewById<TextView>(R.id.tv_rec_host_name)
            val hostIcon = viewHolder?.view?.findViewById<CircleImageView>(R.id.iv_rec_live_icon)
            val liveIcon = viewHolder?.view?.findViewById<ImageView>(R.id.iv_rec_live_or_vod_icon)

            val data = item as SearchAnchorDataModel
            // When noRed is null, the fallback is nickname concatenated with "", which is always a
            // non-null String.
            val anchorName = data.noRed ?: data.nickname + ""

            // Names longer than 7 characters are cut: "ABCDEFGHIJ" becomes "ABCDEFG...".
            hostName?.text = if (anchorName.length > 7) anchorName.substring(0, 7) + "..." else anchorName

            // The icon URL goes through UrlUtils.toHttp, with the launcher icon as placeholder and
            // error image.
            ImageLoader2.instance.loadSized(activity, hostIcon, UrlUtils.toHttp(data.icon), R.drawable.ic_launcher, R.drawable.ic_launcher)

            // Only isLive == 1 shows and starts the animated live badge; any other value hides it.
            if (data.isLive == 1) {
                liveIcon?.visibility = View.VISIBLE
                (liveIcon?.drawable as AnimationDrawable).start()
            } else {
                liveIcon?.visibility = View.GONE
            }

            viewHolder?.view?.setOnClickListener {
                openRoom(data, activity)
            }
            viewHolder?.view?.onFocusChangeListener = View.OnFocusChangeListener { view, b -> onFocusChanged(this, hostName, hostIcon, view, b) }

        }

        private fun openRoom(data: SearchAnchorDataModel, activity: Activity?) {
            val roomId = "" + data.room_id
            if(TextUtils.isEmpty(roomId)){
                showToast("网络异常")
                return
            }
            // This throws if activity is null when the item is clicked.
            RtmpPlayerActivity.launcher.start(activity!!, roomId)
        }


        /**
         * Focus scales the item to 1.2 over 300 ms, turns the name orange and swaps the icon
         * background; losing focus reverses all three.
         */
        private fun onFocusChanged(presenter: AnchorGridPresenter, hostName: TextView?, hostIcon: CircleImageView?, view: View?, b: Boolean) {
            if (b) {
                //获得焦点
                view?.animate()?.scaleX(1.2f)?.scaleY(1.2f)?.setDuration(300)
                hostName?.setTextColor(Color.parseColor("#ec692f"))
                hostIcon?.setBackgroundResource(R.drawable.recommend_item_host_icon_got_focus)
            } else {
                //失去焦点
                view?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(300)
                hostName?.setTextColor(Color.parseColor("#f6f6f6"))
                hostIcon?.setBackgroundResource(R.drawable.recommend_item_host_icon_lost_focus)
            }
        }
    }

    /**
     * Pairs with onFragmentDetached; the presenter exists only while attached.
     */
    override fun onFragmentAttached() {
        presenter = SearchAnchorPresenter()
        presenter?.attachView(this)
    }

    override fun onFragmentDetached() {
        presenter?.detachView()
        presenter = null
    }

    /**
     * Shows the grid and stops and hides the spinner; both result paths call it first.
     */
    fun resetLoadingState() {
        mInfoContent.visibility = View.GONE
        mGridView.visibility = View.VISIBLE
        loadingAnimation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
    }

    /**
     * A failed later page rolls page back: if page 2 fails, page returns to 1 and a toast shows,
     * so the next bottom edge retries page 2. A page-1 failure shows the info panel instead.
     */
    fun showError(info: String) {
        isLoadingMore = false
        resetLoadingState()
        if(page!=1){
            page--
            showToast(info)
        }else {
            showInfo(info)
        }
    }
}
