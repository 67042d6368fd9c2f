/*
 * Shows paged search results for one keyword in a three-column TV grid, holding either live rooms
 * (searchType 1) or videos (any other value). initData shows the loading animation and asks the
 * presenter for page 1. Results and errors arrive through appendLiveResults, appendVideoResults or
 * showError, which replace the loading view with the grid or an info panel. Reaching the grid's
 * bottom edge requests the next page, and requestPending stops a second request while one is in
 * flight. VideoGridPresenter binds each item and opens the live or video player on click.
 */
package com.evmeto.xl.douyutv.componet.search.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import butterknife.BindView
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.SearchLiveDataModel
import com.evmeto.xl.douyutv.bean.SearchVideoDataModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.presenter.search.SearchVideoPresenter
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.EdgeVerticalGridView

class SearchVideoFragment : TVBaseFragment<SearchVideoPresenter>(), EdgeVerticalGridView.OnEdgeEventListener {
    /**
     * Created in onFragmentAttached and nulled in onFragmentDetached. While it is null, no page is
     * requested.
     */
    private var mPresenter: SearchVideoPresenter? = null
    private var loadingAnimation: Animation? = null
    /**
     * Becomes true once any non-empty page has been added. Nothing shown here sets it back to
     * false, and hasData reports it.
     */
    private var hasContent: Boolean = false
    @BindView(R.id.searchResult_video_rv) lateinit var mGridView: EdgeVerticalGridView
    @BindView(R.id.searchResult_infoContent_ll) lateinit var mInfoContent: LinearLayout
    @BindView(R.id.searchResult_info_iv) lateinit var mInfoIv: ImageView
    @BindView(R.id.searchResult_info_tv) lateinit var mInfoTv: TextView
    @BindView(R.id.searchResult_infoLoad_iv) lateinit var mLoading: ImageView
    @BindView(R.id.searchResult_video_title) lateinit var mTitleTv: TextView
    /**
     * Chooses which presenter search runs, what the title says, which tab the left edge selects,
     * and how VideoGridPresenter casts each item. It is read in initView and initData, so set it
     * before the view is created.
     */
    var searchType = 1
    /**
     * Goes into every search request and into the title built in initView.
     */
    var keyword = ""

    private val itemBridgeAdapter = ItemBridgeAdapter()
    /**
     * Holds the result items. The grid reads them through itemBridgeAdapter, and every item must
     * match searchType because the presenter casts each one without checking.
     */
    private val gridAdapter = ArrayObjectAdapter(VideoGridPresenter())
    /**
     * One-based page index. It is 1 for the first request, and onBottomEdge increments it before
     * asking for the next page.
     */
    private var pageNumber = 1
    /**
     * True from the moment a request is sent until a result, an error or detach arrives. It makes
     * onBottomEdge ignore repeated edge events.
     */
    private var requestPending = false

    /**
     * Applies a page of live-room results. It reveals the grid, clears the pending flag and
     * appends the items in order.
     */
    fun appendLiveResults(list: ArrayList<SearchLiveDataModel>) {
        showResultGrid()
        requestPending = false
        // An empty first page shows the info panel instead of the grid, while an empty later page
        // only shows a toast and keeps the existing items.
        if (list.size == 0) {
            if (pageNumber != 1) {
                showToast("没有更多数据了")
            } else {
                showInfo("没有找到相关数据")
            }
        } else {
            hasContent = true
            for (info:SearchLiveDataModel in list) {
                gridAdapter.add(info)
            }
        }
    }

    /**
     * Same flow as appendLiveResults, but for video items.
     */
    fun appendVideoResults(list: ArrayList<SearchVideoDataModel>) {
        showResultGrid()
        requestPending = false
        if (list.size == 0) {
            if (pageNumber != 1) {
                showToast("没有更多数据了")
            } else {
                showInfo("没有找到相关数据")
            }
        } else {
            hasContent = true
            for (info:SearchVideoDataModel in list) {
                gridAdapter.add(info)
            }
        }
    }

    /**
     * On page 1 the message replaces the grid in the info panel. On a later page it only shows a
     * toast and rolls pageNumber back, so the next bottom-edge event asks for the same page again.
     */
    fun showError(info: String) {
        showResultGrid()
        requestPending = false
        if (pageNumber != 1) {
            showToast(info)
            pageNumber--
        } else {
            showInfo(info)
        }
    }

    /**
     * Switches to the message state by stopping and hiding the loading view and hiding the grid.
     * Only the exact network-error message gets the error icon; any other text gets the
     * empty-search icon.
     */
    fun showInfo(info: String) {
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoTv.text = info
        if ("网络错误" == info) {
            mInfoIv.setImageResource(R.mipmap.ic_error)
        } else {
            mInfoIv.setImageResource(R.mipmap.search_empty)
        }
    }

    /**
     * Switches to the loading state. The animation is loaded once and reused on later calls.
     */
    fun showLoading() {
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein_loading)
        }
        mLoading.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.startAnimation(loadingAnimation)
    }

    /**
     * Tab 2 is selected for live searches and tab 3 for video searches. The cast assumes the host
     * activity is SearchResultActivity.
     */
    override fun onLeftEdge() {
        (activity as SearchResultActivity).selectTab(if (searchType == 1) 2 else 3)
    }

    /**
     * Fetches the next page. Nothing happens while a request is pending or while no presenter is
     * attached.
     */
    override fun onBottomEdge() {
        if (requestPending || mPresenter == null) {
            return
        }
        requestPending = true
        // The page number rises before the request, so showError must undo it if the request
        // fails.
        pageNumber++
        if (searchType == 1) {
            mPresenter?.searchLive(keyword, pageNumber)
        } else {
            mPresenter?.searchVideo(keyword, pageNumber)
        }
    }

    /**
     * Builds the title and sets up the grid: three columns, an edge setting of 3, a dp15 divider,
     * the adapter chain, and this fragment as the listener for edge events.
     */
    override fun initView(view: View) {
        super.initView(view)
        var s = if (searchType == 1) {
            "全部“" + keyword + "”的直播搜索结果"
        } else {
            "全部“" + keyword + "”的视频搜索结果"
        }
        // The fixed text around the keyword is 11 characters, so a keyword of up to 13 characters
        // fits. With a 14-character keyword the 25-character title is cut to 24 characters and
        // "..." is added.
        if (s.length > 24) {
            s = s.substring(0, 24)
            s += "..."
        }
        mTitleTv.text = s
        mGridView.setNumColumns(3)
        mGridView.setEdge(3)
        mGridView.addItemDecoration(DividerGridItemDecoration(resources.getDimensionPixelSize(R.dimen.dp15)))
        itemBridgeAdapter.setAdapter(gridAdapter)
        mGridView.adapter = itemBridgeAdapter
        mGridView.setOnEdgeEventListener(this)
    }

    /**
     * Starts the first search for pageNumber, which is still 1 at this point.
     */
    override fun initData(bundle: Bundle?) {
        showLoading()
        // Without an attached presenter no request is sent, and the loading animation stays on
        // screen.
        if (mPresenter != null) {
            requestPending = true
            if (searchType == 1) {
                mPresenter!!.searchLive(keyword, pageNumber)
            } else {
                mPresenter!!.searchVideo(keyword, pageNumber)
            }
        }
    }

    override fun onFragmentAttached() {
        mPresenter = SearchVideoPresenter()
        mPresenter!!.attachView(this)
    }

    /**
     * Clearing requestPending here stops a request that never got an answer from blocking paging
     * later.
     */
    override fun onFragmentDetached() {
        mPresenter?.detachView()
        mPresenter = null
        requestPending = false
    }

    fun hasData(): Boolean {
        return hasContent
    }

    override fun getLayoutId(): Int {
        return R.layout.fgt_recommd
    }

    /**
     * Switches to the grid state, which is the reverse of showInfo and showLoading.
     */
    fun showResultGrid() {
        mInfoContent.visibility = View.GONE
        mGridView.visibility = View.VISIBLE
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
    }

    /**
     * Binds a live room or a video into the shared item_live_room layout. The branch is chosen by
     * the fragment's searchType, not by the type of the item.
     */
    inner class VideoGridPresenter : Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
            val v = LayoutInflater.from(parent?.context).inflate(R.layout.item_live_room, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            val bgv = viewHolder?.view?.findViewById<ImageView>(R.id.bgv)
            val roomHeat = viewHolder?.view?.findViewById<TextView>(R.id.room_heat)
            val roomVatar = viewHolder?.view?.findViewById<CircleImageView>(R.id.room_vatar)
            val roomOwner = viewHolder?.view?.findViewById<TextView>(R.id.room_owner)
            val channel = viewHolder?.view?.findViewById<TextView>(R.id.channel)
            val rhn = viewHolder?.view?.findViewById<TextView>(R.id.rhn)
            val rhn_icon = viewHolder?.view?.findViewById<ImageView>(R.id.rhn_icon)
            val room_name = viewHolder?.view?.findViewById<TextView>(R.id.room_name)
            val room_user_msg_layout = viewHolder?.view?.findViewById<RelativeLayout>(R.id.room_user_msg_layout)
            // Live branch: it shows the cover and avatar, a badge for live or resting status, and
            // the nickname and category, each cut to 7 characters. For example "ABCDEFGHIJ"
            // becomes "ABCDEFG...".
            if (searchType == 1) {
                val live = item as SearchLiveDataModel
                ImageLoader2.instance.loadSized(bgv?.context!!, bgv, UrlUtils.toHttp(live.roomSrc), R.mipmap.default_image, R.mipmap.default_image)
                ImageLoader2.instance.loadSized(activity, roomVatar, UrlUtils.toHttp(live.icon), R.mipmap.default_vatar, R.mipmap.default_vatar)
                if (live.isLive == 1) {
                    roomHeat!!.text = "正在直播"
                    roomHeat.setBackgroundResource(R.mipmap.remen)
                } else {
                    roomHeat!!.text = "休息中"
                    roomHeat.setBackgroundResource(R.mipmap.xiuxi)
                }
                var nickname = live.nickname
                if (nickname!!.length > 7) {
                    nickname = nickname.substring(0, 7) + "..."
                }
                roomOwner?.text = nickname
                var field = live.cateName.toString()
                if (field.length > 7) {
                    field = field.substring(0, 7) + "..."
                }
                channel?.text = field
                rhn?.text = NumberUtils.formatCountInt(live.hn)
                // noRed is shown when it is present; otherwise room_name is used.
                room_name?.text = if (live.noRed != null) live.noRed else live.room_name
                // Clicking opens the RTMP player for the room id turned into a string.
                viewHolder?.view?.setOnClickListener {
                    val room_id = live.room_id.toString() + ""
                    if (!TextUtils.isEmpty(room_id)) {
                        RtmpPlayerActivity.launcher.start2(activity!!, room_id)
                    } else {
                        showToast("网络异常")
                    }
                }
            } else {
                // Video branch: it hides the avatar, shows a fixed video badge, and fills the
                // owner and tag cut to 7 characters, plus the view count and title.
                val video = item as SearchVideoDataModel
                ImageLoader2.instance.loadSized(bgv?.context, bgv, UrlUtils.toHttp(video.video_pic), R.mipmap.default_image, R.mipmap.default_image)
                roomVatar?.visibility = View.GONE
                roomHeat!!.text = "视频"
                roomHeat.setBackgroundResource(R.mipmap.video)
                var nickname = video.nickname
                if (roomOwner != null) {
                    var s = nickname.toString()
                    if (s.length > 7) {
                        s = s.substring(0, 7) + "..."
                    }
                    roomOwner.text = s
                }
                var tag = video.tag
                var s = tag.toString()
                if (s.length > 7) {
                    s = s.substring(0, 7) + "..."
                }
                channel?.text = s
                rhn?.text = NumberUtils.formatCountInt(video.view_num)
                room_name?.text = "" + video.title
                viewHolder?.view?.setOnClickListener {
                    var video_url = video.video_url
                    // Only a non-empty URL that starts with "/" can give a video id; any other URL
                    // shows a toast.
                    if (video_url == null || TextUtils.isEmpty(video_url) || (!video_url.startsWith("/"))) {
                        showToast("网络异常")
                        return@setOnClickListener
                    }
                    // the video id is the last path segment of the url
                    video_url = video_url.substring(video_url.lastIndexOf("/") + 1, video_url.length)
                    // For "/v/abc123" the id is "abc123". A URL ending in "/" gives an empty id
                    // and falls through to the toast.
                    if (!TextUtils.isEmpty(video_url)) {
                        VodPlayerActivity.launcher.launch(activity!!, video_url)
                    } else {
                        showToast("网络异常")
                    }
                }
            }
            // Set on every bind. A focused card scales to 1.16 over 300 ms and gets the
            // highlighted background, padding, white text and a white icon; losing focus restores
            // the defaults.
            viewHolder?.view?.setOnFocusChangeListener { view, b ->
                if (b) {
                    room_user_msg_layout?.setBackgroundResource(R.mipmap.bg_bottom_foucs)
                    room_user_msg_layout?.setPadding(5, 5, 5, 5)
                    view.animate().scaleX(1.16f).scaleY(1.16f).setDuration(300)
                    channel?.setTextColor(Color.parseColor("#ffffff"))
                    rhn_icon?.setImageResource(R.mipmap.icon_online_white)
                } else {
                    room_user_msg_layout?.setBackgroundResource(R.mipmap.bg_bottom)
                    room_user_msg_layout?.setPadding(0, 0, 0, 0)
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    channel?.setTextColor(Color.parseColor("#eb6838"))
                    rhn_icon?.setImageResource(R.mipmap.icon_online)
                }
            }
        }

        /**
         * Nothing is released here, because the next bind replaces the click and focus listeners.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
    }
}
