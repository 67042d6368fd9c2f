/*
 * Shows search results for keyword in a three-column leanback grid, as live rooms when resultType
 * is 1 and as recorded videos for any other value. Both fields are read when the view is built and
 * when data is first requested, so they must be set before then. initData asks the
 * SearchVideoPresenter for page 1, and each bottom-edge event asks for the next page, with
 * isLoading blocking overlapping requests. The success callbacks append models to mRowAdapter,
 * which ItemBridgeAdapter feeds to the grid through VideoGridPresenter. The failure callback rolls
 * page back, and the spinner, grid and info panel are switched so only one shows at a time.
 */
package com.evmeto.xl.douyutv.fragment.search

import android.graphics.Color
import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.bumptech.glide.i
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.activity.SearchResultActivity
import com.evmeto.xl.douyutv.activity.VodPlayerActivity
import com.evmeto.xl.douyutv.presenter.search.SearchVideoPresenter
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.model.SearchLiveDataModel
import com.evmeto.xl.douyutv.model.SearchVideoDataModel
import com.evmeto.xl.douyutv.utils.FormatUtils
import com.evmeto.xl.douyutv.utils.ImageUrlUtils
import com.evmeto.xl.douyutv.utils.SpaceItemDecoration
import com.evmeto.xl.douyutv.view.CircleImageView
import com.evmeto.xl.douyutv.widget.EdgeVerticalGridView

/**
 * 搜索视频和主播
 */
class SearchVideoFragment : BaseLazyFragment<SearchVideoPresenter>(), EdgeVerticalGridView.OnEdgeEventListener {
    /**
     * Creates the presenter whose getLiveList and getVideoList calls this fragment makes through
     * getPresenter.
     */
    override fun newPresenter(): SearchVideoPresenter {
        return SearchVideoPresenter()
    }

    /**
     * Search text shown in the title and sent with every page request.
     */
    var keyword = ""
    /**
     * Selects live results when 1 and video results otherwise; it also decides which model type
     * onBindViewHolder casts each item to.
     */
    var resultType = 1

    @BindView(R.id.mLoading)
    lateinit var mLoading: ImageView

    @BindView(R.id.mInfoContent)
    lateinit var mInfoContent: LinearLayout

    @BindView(R.id.mInfoIv)
    lateinit var mInfoIv: ImageView

    @BindView(R.id.mInfoTv)
    lateinit var mInfoTv: TextView

    @BindView(R.id.mGridView)
    lateinit var mGridView: EdgeVerticalGridView

    @BindView(R.id.mTitleTv)
    lateinit var mTitleTv: TextView

    // 动画
    private var animation: Animation? = null
    // adapter
    private val bridgeAdapter = ItemBridgeAdapter()
    /**
     * Holds every model loaded so far across pages; items are only appended, never cleared, and
     * must all match the type implied by resultType, or the cast in onBindViewHolder throws.
     */
    private var mRowAdapter = ArrayObjectAdapter(VideoGridPresenter())
    // 页数
    private var page = 1
    // 是否正在加载下一页
    private var isLoading = false
    /**
     * Becomes true once any page adds at least one item and is never reset in this class.
     */
    var focusCanRight = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_video
    }

    override fun bindUI(view: View?) {
        super.bindUI(view)
        // 标题
        var title = ""
        // The fixed text around the keyword is 11 characters, so a keyword of 13 characters gives
        // exactly 24 and is kept, while one of 14 gives 25 and is cut.
        title = if (resultType == 1) {
            "全部“$keyword”的直播搜索结果"
        } else {
            "全部“$keyword”的视频搜索结果"
        }
        // Cut to the first 24 characters plus "...", so a 25-character title ends up 27 characters
        // long.
        if (title.length > 24) {
            title = title.substring(0, 24) + "..."
        }
        mTitleTv.text = title
        // 表格设置
        mGridView.setNumColumns(3)
        mGridView.setEdge(3)
        mGridView.addItemDecoration(SpaceItemDecoration(30))
        // The bridge adapter wraps mRowAdapter so the grid draws each model with
        // VideoGridPresenter.
        bridgeAdapter.setAdapter(mRowAdapter)
        mGridView.adapter = bridgeAdapter
        // This fragment handles the grid's left and bottom edge events below.
        mGridView.setOnEdgeEventListener(this)
    }

    /**
     * Shows the spinner, then requests the first page, using page's starting value of 1.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showLoading()
        // 请求数据
        getPresenter()?.let {
            if (resultType == 1) {
                getPresenter()?.getLiveList(keyword, page)
            } else {
                getPresenter()?.getVideoList(keyword, page)
            }
        }
    }

    fun onGetVideoListSuccess(list: ArrayList<SearchVideoDataModel>) {
        // hideLoading makes the grid visible first; showInfo below hides it again when page 1 came
        // back empty.
        hideLoading()
        // Clearing the flag lets the next bottom-edge event request another page.
        isLoading = false
        // 填充
        if (list.size == 0) {
            // An empty later page keeps the items already shown and only shows a toast, while an
            // empty first page replaces the grid with the info panel. page is not lowered here, so
            // the next bottom event asks for the following page number.
            if (page != 1) {
                showToast("没有更多数据了")
            } else {
                showInfo("没有找到相关数据")
            }
        } else {
            focusCanRight = true
            for (model in list) {
                mRowAdapter.add(model)
            }
        }
    }

    fun onGetLiveListSuccess(list: ArrayList<SearchLiveDataModel>) {
        hideLoading()
        // Same flow as onGetVideoListSuccess, for live-room models.
        isLoading = false
        // 填充
        if (list.size == 0) {
            if (page != 1) {
                showToast("没有更多数据了")
            } else {
                showInfo("没有找到相关数据")
            }
        } else {
            focusCanRight = true
            for (model in list) {
                mRowAdapter.add(model)
            }
        }
    }

    fun onGetDataFail(info: String) {
        hideLoading()
        isLoading = false
        if (page != 1) {
            showToast(info)
            // Undoes the increment from onGridViewBottomEvent so the next bottom event retries the
            // same page; for example, a failed page 3 sets page back to 2, and the next request is
            // for page 3 again.
            page--
        } else {
            // A failed first page has nothing to keep on screen, so the message replaces the grid.
            showInfo(info)
        }
    }

    inner class VideoGridPresenter : Presenter() {
        /**
         * Inflated without attaching to the parent, since the grid adds the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_search_result_video, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            val videoPic = viewHolder?.view?.findViewById<ImageView>(R.id.iv_video_pic)
            val isLive = viewHolder?.view?.findViewById<TextView>(R.id.tv_is_live)
            val anchorPic = viewHolder?.view?.findViewById<CircleImageView>(R.id.iv_anchor_pic)
            val anchorName = viewHolder?.view?.findViewById<TextView>(R.id.tv_anchor_name)
            val videoType = viewHolder?.view?.findViewById<TextView>(R.id.tv_video_type)
            val hotNum = viewHolder?.view?.findViewById<TextView>(R.id.tv_video_num)
            val numImg = viewHolder?.view?.findViewById<ImageView>(R.id.iv_num_hot)
            val videoTitle = viewHolder?.view?.findViewById<TextView>(R.id.tv_video_title)
            val rlBg = viewHolder?.view?.findViewById<RelativeLayout>(R.id.rl_bg)
            // Live and video items share one layout; this branch fills it from SearchLiveDataModel
            // and the other from SearchVideoDataModel.
            if (resultType == 1) {
                // 获取数据
                val data = item as SearchLiveDataModel
                // 房间图片
                i.b(videoPic?.context).a<String>(data.roomSrc)
                    .b(R.drawable.searh_result_video_placeholder)
                    .c(R.drawable.searh_result_video_placeholder)
                    .a(videoPic)
                // 头像
                val avatarUrl = ImageUrlUtils.ImageUrlFactory.getAvatarUrl(data.icon)
                // The target callbacks below write into anchorPic only while its tag still equals
                // this URL, so a result for an item that was bound to this recycled view earlier
                // is dropped.
                anchorPic?.tag = avatarUrl
                i.a(hostActivity).a(avatarUrl)
                    .b(R.drawable.place_holder_anchor_head)
                    .c(R.drawable.place_holder_anchor_head)
                    .a(object : SimpleTarget<GlideDrawable>(){
                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            if (anchorPic?.tag == avatarUrl) anchorPic?.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                            if (anchorPic?.tag == avatarUrl) anchorPic?.setImageDrawable(errorDrawable)
                        }

                        override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                            if (anchorPic?.tag == avatarUrl) anchorPic?.setImageDrawable(resource)
                        }
                    })
                // 直播类型
                if (data.isLive == 1) {
                    // A status of 1 means the room is live; any other value shows the resting
                    // label and background.
                    isLive!!.text = "正在直播"
                    isLive.setBackgroundResource(R.drawable.shape_bg_search_video_type_live)
                } else {
                    isLive!!.text = "休息中"
                    isLive.setBackgroundResource(R.drawable.shape_bg_search_video_type_live_replay)
                }
                var anchorText = data.nickname
                // Names over 7 characters are cut to 7 plus "...", so "ABCDEFGHIJ" becomes
                // "ABCDEFG...". A null nickname throws here.
                if (anchorText!!.length > 7) {
                    anchorText = anchorText.substring(0, 7) + "..."
                }
                anchorName?.text = anchorText

                // The string template turns a null cateName into the text "null" before the same
                // 7-character cut.
                var videoTypeText = "${data.cateName}"
                if (videoTypeText.length > 7) {
                    videoTypeText = videoTypeText.substring(0, 7) + "..."
                }
                videoType?.text = videoTypeText
                // 热度
                hotNum?.text = FormatUtils.formatNumber(data.hn)
                // 视频标题
                videoTitle?.text = if (data.noRed != null) {
                    data.noRed
                } else {
                    data.room_name
                }
                // 点击事件
                viewHolder?.view?.setOnClickListener {
                    // 数据
                    val roomId = data.room_id.toString() + ""
                    // The room id comes from room_id's string form and is passed to the live
                    // player launcher with its defaults.
                    if (!TextUtils.isEmpty(roomId)) {
                        // 启动
                        RtmpPlayerActivity.launcher.launchWithDefaults(hostActivity!!, roomId)
                    } else {
                        showToast("网络异常")
                    }
                }

            } else {
                // 获取数据
                val data = item as SearchVideoDataModel
                // 房间图片
                i.b(videoPic?.context).a<String>(data.video_pic).
                    b(R.drawable.searh_result_video_placeholder).
                    c(R.drawable.searh_result_video_placeholder).
                    a(videoPic)
                // 头像
                anchorPic?.visibility = View.GONE
                // 直播类型
                isLive!!.text = "视频"
                // Video items hide the avatar and always use the video label and background.
                isLive.setBackgroundResource(R.drawable.shape_bg_search_video_type_video)
                // Same 7-character cut as for live items; a null nickname shows as "null".
                anchorName?.text = if ("${data.nickname}".length > 7) {
                    "${data.nickname}".substring(0, 7) + "..."
                } else {
                    "${data.nickname}"
                }
                // 视频类型
                var videoTypeText = "${data.tag}"
                if (videoTypeText.length > 7) {
                    videoTypeText = videoTypeText.substring(0, 7) + "..."
                }
                videoType?.text = videoTypeText
                // 观看人数
                hotNum?.text = FormatUtils.formatNumber(data.view_num)
                // 视频标题
                videoTitle?.text = "${data.title}"
                // The click handler only starts playback when video_url is non-empty and contains
                // "/"; every other case shows the same toast.
                viewHolder?.view?.setOnClickListener {
                    // 数据
                    val videoUrl = data.video_url
                    if (!TextUtils.isEmpty(videoUrl)) {
                        if (videoUrl!!.contains("/")) {
                            // Takes everything after the first "/": "abc/xyz" gives "xyz", "a/b/c"
                            // gives "b/c", and "abc/" gives an empty id, which leads to the toast.
                            val roomId = videoUrl.substring(videoUrl.indexOf("/") + 1, videoUrl.length)
                            if (!TextUtils.isEmpty(roomId)) {
                                // 启动
                                VodPlayerActivity.launch(hostActivity!!, roomId)
                            } else {
                                showToast("网络异常")
                            }
                        } else {
                            showToast("网络异常")
                        }
                    } else {
                        showToast("网络异常")
                    }
                }
            }
            // Set again on every bind, so the listener works on this holder's current child views.
            // Gaining focus scales the card to 1.16 over 300 ms, adds the highlight background
            // with 5 px padding, whitens the type text and swaps the hot icon. Losing focus
            // reverts all four changes.
            viewHolder?.view?.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        rlBg?.setBackgroundResource(R.drawable.bg_search_result_video_focus)
                        rlBg?.setPadding(5, 5, 5, 5)
                        v.animate().scaleX(1.16f).scaleY(1.16f).setDuration(300)
                        videoType?.setTextColor(Color.parseColor("#ffffff"))
                        numImg?.setImageResource(R.drawable.icon_search_result_video_hot_focus)
                    } else {
                        rlBg?.setBackgroundResource(R.drawable.shape_bg_search_result_video_normal)
                        rlBg?.setPadding(0, 0, 0, 0)
                        v.animate().scaleX(1f).scaleY(1f).setDuration(300)
                        videoType?.setTextColor(Color.parseColor("#eb6838"))
                        numImg?.setImageResource(R.drawable.icon_search_result_video_hot_normal)
                    }
                }
            }
        }

        /**
         * Nothing is released here; the next bind replaces the click and focus listeners and the
         * avatar tag.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

        }
    }

    /**
     * Casts the host to SearchResultActivity, which throws under any other activity, and passes 2
     * for live results or 3 for video results.
     */
    override fun onGridViewLeftEvent() {
        (activity as SearchResultActivity).requestFocus(if (resultType == 1) 2 else 3)
    }

    override fun onGridViewBottomEvent() {
        // While a page request is in flight, further bottom events are ignored until a callback
        // clears isLoading.
        if (isLoading) return
        isLoading = true
        // page is advanced before the request; onGetDataFail lowers it again if that page fails.
        ++page
        if (resultType == 1) {
            getPresenter()!!.getLiveList(keyword, page)
        } else {
            getPresenter()!!.getVideoList(keyword, page)
        }
    }

    /**
     * The rotate animation is loaded once and reused by later calls.
     */
    fun showLoading() {
        // 不断旋转
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_main_progress)
        }
        mLoading.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.startAnimation(animation)
    }

    /**
     * Shows the grid and stops the spinner; the callbacks call it before deciding whether to show
     * the info panel instead.
     */
    fun hideLoading() {
        mInfoContent.visibility = View.GONE
        mGridView.visibility = View.VISIBLE
        animation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
    }

    /**
     * Hides both the spinner and the grid so only the message and its image remain.
     */
    fun showInfo(info: String) {
        animation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoTv.text = info
        // Only the exact text "网络错误" selects the network error image; every other message,
        // including the empty-result one, gets the empty image.
        if (info == "网络错误") {
            mInfoIv.setImageResource(R.drawable.bg_net_error)
        } else {
            mInfoIv.setImageResource(R.drawable.bg_empty)
        }
    }

    /**
     * Only defers to the base class; no view state is cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
