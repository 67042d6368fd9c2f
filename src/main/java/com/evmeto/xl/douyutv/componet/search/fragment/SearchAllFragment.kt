/*
 * Shows the search results for one keyword on a TV screen: a featured room card at the top, then
 * four grids inside one scroll view for categories, anchors, live streams and videos. The keyword
 * must be set before initView and initData run, because both read it. onFragmentAttached creates
 * and attaches the presenter, initView builds the title and grids, and initData shows the spinner
 * and starts searchAll. The public show methods fill each section: each one hides the spinner,
 * then either feeds an adapter or hides its grid. D-pad left on the room card or at the left edge
 * of any grid calls selectTab(0) on the host activity.
 */
package com.evmeto.xl.douyutv.componet.search.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.SearchAnchorAdapter
import com.evmeto.xl.douyutv.adapter.SearchLiveAdapter
import com.evmeto.xl.douyutv.adapter.SearchTypeAdapter
import com.evmeto.xl.douyutv.adapter.SearchVideoAdapter
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.SearchAnchorDataModel
import com.evmeto.xl.douyutv.bean.SearchCateDataModel
import com.evmeto.xl.douyutv.bean.SearchLiveDataModel
import com.evmeto.xl.douyutv.bean.SearchRoomDataModel
import com.evmeto.xl.douyutv.bean.SearchVideoDataModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.presenter.search.SearchAllPresenter
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.TimerObservables
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.ScaleRecyclerView
import com.evmeto.xl.douyutv.widget.SpaceItemDecoration
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.image.ImageLoader2

class SearchAllFragment : TVBaseFragment<SearchAllPresenter>(), ScaleRecyclerView.OnEdgeLeftListener {

    /**
     * Set from onHiddenChanged; the delayed focus callback in focusListByIndex reads it so a
     * hidden fragment does not take focus.
     */
    private var hidden: Boolean = false

    /**
     * Starts empty and is only changed by setKeyword, so a missing call gives a title with empty
     * quotes and an empty search.
     */
    private var keyword = ""
    /**
     * Only non-null between onFragmentAttached and onFragmentDetached; if it is null, initData
     * leaves the spinner running and does not search.
     */
    private var presenter: SearchAllPresenter? = null
    /**
     * Set to true by any non-empty video, live, category or anchor list, but not by showRoom. No
     * method shown here sets it back to false.
     */
    private var hasResult: Boolean = false


    //视图---------------------------------------------------------
    @BindView(R.id.title)
    lateinit var mTitle: TextView //全部xxx的搜索结果

    /**
     * Shared with every adapter, which gets this scroll view. It is hidden while loading or while
     * the info panel shows.
     */
    @BindView(R.id.content_sv)
    lateinit var mContentSv: ScrollView // content容器

    /**
     * Background target for the room cover bitmap loaded in bindRoom.
     */
    @BindView(R.id.bg_rl)
    lateinit var mBgRl: RelativeLayout

    /**
     * The focusable room card. The all-empty check in showVideos counts it as one of the five
     * sections.
     */
    @BindView(R.id.room_bg)
    lateinit var mRoomBg: RelativeLayout

    @BindView(R.id.head_iv)
    lateinit var mHeadIv: CircleImageView // 头像

    @BindView(R.id.is_live_tv)
    lateinit var mIsLiveTv: TextView  // 是否直播，正在直播，休息中

    @BindView(R.id.name_tv)
    lateinit var mNameTv: TextView  // 主播昵称

    @BindView(R.id.room_id_tv)
    lateinit var mRoomIdTv: TextView  // 房间号

    @BindView(R.id.title_tv)
    lateinit var mTitleTv: TextView  // 房间标题

    @BindView(R.id.anchor_rv)
    lateinit var mAnchorRv: ScaleRecyclerView  // 主播

    @BindView(R.id.video_rv)
    lateinit var mVideoRv: ScaleRecyclerView  // 视频

    @BindView(R.id.type_rv)
    lateinit var mTypeRv: ScaleRecyclerView  // 分类

    @BindView(R.id.live_rv)
    lateinit var mLiveRv: ScaleRecyclerView  // 直播

    /**
     * Spinner that uses loadingAnimation, shown by showLoading and hidden by hideLoading and
     * showInfo.
     */
    @BindView(R.id.loading)
    lateinit var mLoading: ImageView

    @BindView(R.id.info_iv)
    lateinit var mInfoIv: ImageView

    @BindView(R.id.info_tv)
    lateinit var mInfoTv: TextView

    /**
     * Holds the info icon and text that replace the scroll view when there is nothing to show or
     * an error occurs.
     */
    @BindView(R.id.info_content)
    lateinit var mInfoContent: LinearLayout

    private var anchorAdapter: SearchAnchorAdapter? = null
    private var videoAdapter: SearchVideoAdapter? = null
    private var liveAdapter: SearchLiveAdapter? = null
    private var typeAdapter: SearchTypeAdapter? = null
    /**
     * Loaded once, on the first showLoading call, and reused after that.
     */
    private var loadingAnimation: Animation? = null

    val isFragmentHidden: Boolean
        get() = hidden

    override fun getLayoutId(): Int = R.layout.fragment_search_all

    /**
     * Called by all four grids, which register this fragment in initRecyclerViews. The cast
     * assumes the host activity is SearchResultActivity.
     */
    override fun onEdgeLeft() {
        (activity as SearchResultActivity).selectTab(0)
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Quote marks and fixed text add 9 characters. A 15-character keyword gives exactly 24 and
        // is kept whole. A 16-character keyword gives 25, which is cut to 24 plus "...", dropping
        // the final character.
        var str = "全部“$keyword”的搜索结果"
        if (str.length > 24) {
            str = str.substring(0, 24) + "..."
        }
        mTitle.text = str
        initRecyclerViews()
        initRoomCardListeners()
    }

    override fun initData(bundle: Bundle?) {
        // The spinner goes up first, so the content stays hidden until some show method calls
        // hideLoading.
        showLoading()
        if (presenter != null) {
            presenter!!.searchAll(keyword)
        }
    }

    override fun onFragmentAttached() {
        // A new presenter is created on every attach and released on detach.
        presenter = SearchAllPresenter()
        presenter?.attachView(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
    }

    override fun onFragmentDetached() {
        if (presenter != null) {
            presenter!!.detachView()
        }
        presenter = null
    }

    fun initRecyclerViews() {
        // Pixel size of the dp2 dimension; every spacing below is a multiple of it, for example 12
        // × dp2 between anchors.
        val dp2_size = resources.getDimensionPixelSize(R.dimen.dp2)
        mAnchorRv.layoutManager = GridLayoutManager(context, 5)
        mAnchorRv.addItemDecoration(DividerGridItemDecoration(dp2_size * 12))
        // Each grid passes setEdge the same number as its span count: 5 for anchors and
        // categories, 3 for videos and live streams.
        mAnchorRv.setEdge(5)
        anchorAdapter = SearchAnchorAdapter(requireContext())
        anchorAdapter?.setScrollView(mContentSv)
        mAnchorRv.adapter = anchorAdapter

        mVideoRv.layoutManager = GridLayoutManager(context, 3)
        mVideoRv.setEdge(3)
        mVideoRv.addItemDecoration(DividerGridItemDecoration(dp2_size * 15))
        videoAdapter = SearchVideoAdapter(requireContext())
        videoAdapter?.scrollView = mContentSv
        mVideoRv.adapter = videoAdapter

        mTypeRv.layoutManager = GridLayoutManager(context, 5)
        // Category cells get four spacings built from 18 and 35 times dp2.
        mTypeRv.addItemDecoration(SpaceItemDecoration(
                dp2_size * 18,
                dp2_size * 35,
                dp2_size * 18,
                dp2_size * 35))
        mTypeRv.setEdge(5)
        typeAdapter = SearchTypeAdapter(requireContext())
        typeAdapter?.scrollView = mContentSv
        mTypeRv.adapter = typeAdapter

        mLiveRv.layoutManager = GridLayoutManager(context, 3)
        mLiveRv.setEdge(3)
        mLiveRv.addItemDecoration(DividerGridItemDecoration(dp2_size * 15))
        liveAdapter = SearchLiveAdapter(requireContext())
        liveAdapter?.scrollView = mContentSv
        mLiveRv.adapter = liveAdapter

        // All four grids send left-edge presses to onEdgeLeft.
        mTypeRv.setOnEdgeLeftListener(this)
        mAnchorRv.setOnEdgeLeftListener(this)
        mVideoRv.setOnEdgeLeftListener(this)
        mLiveRv.setOnEdgeLeftListener(this)
    }

    fun showVideos(list: ArrayList<SearchVideoDataModel>?, totalNum: Int) {
        hideLoading()
        // A null or empty list hides this grid. Otherwise the total count is set before the list.
        if (list != null && list.size != 0) {
            videoAdapter?.totalCount = totalNum
            videoAdapter?.videos = list

            hasResult = true
        } else {
            mVideoRv.visibility = View.GONE
        }

        // Only this method runs the all-empty check, so it only sees sections already hidden when
        // videos arrive. The room card's starting visibility comes from the layout.
        if (mRoomBg.visibility == View.GONE && mVideoRv.visibility == View.GONE
                && mLiveRv.visibility == View.GONE && mAnchorRv.visibility == View.GONE
                && mTypeRv.visibility == View.GONE) {
            showInfo("未获取到数据")
        }
    }

    fun showLives(list: ArrayList<SearchLiveDataModel>?, totalNum: Int) {
        hideLoading()
        if (list != null && list.size != 0) {
            liveAdapter?.totalCount = totalNum
            liveAdapter?.dataList = list

            hasResult = true
        } else {
            mLiveRv.visibility = View.GONE
        }
    }

    fun showTypes(list: ArrayList<SearchCateDataModel>?) {
        hideLoading()
        if (list != null && list.size != 0) {
            typeAdapter?.dataList = list

            hasResult = true
        } else {
            mTypeRv.visibility = View.GONE
        }
    }

    fun showAnchors(list: ArrayList<SearchAnchorDataModel>?, totalNum: Int) {
        hideLoading()
        if (list != null && list.size != 0) {
            anchorAdapter?.setTotalCount(totalNum)
            anchorAdapter?.setAnchors(list)

            hasResult = true
        } else {
            mAnchorRv.visibility = View.GONE
        }
    }

    fun showRoom(list: ArrayList<SearchRoomDataModel>?) {
        hideLoading()
        // Only the first room is shown. An empty or null list hides the card, and this method
        // leaves hasResult unchanged.
        if (list != null && list.size != 0) {
            mRoomBg.visibility = View.VISIBLE
            bindRoom(list[0])
            // The listener gets the whole list but only opens the first room.
            mRoomBg.setOnClickListener(RoomClickListener(list, this))
        } else {
            mRoomBg.visibility = View.GONE
        }
    }


    fun updateFocusStyle(hasFocus: Boolean) {
        // When focused, the card scrolls the content to the top, switches to the white box
        // background, adds raw-pixel padding, scales to 1.10 over 300 ms and lightens the room id
        // text. Losing focus reverses each of these.
        if (hasFocus) {
            mContentSv.smoothScrollTo(0, 0)
            mRoomBg?.setBackgroundResource(R.drawable.select_white_box)
            mRoomBg?.setPadding(16, 16, 18, 16)
            mIsLiveTv.setPadding(0, 0, 13, 0)
            mRoomBg.animate()?.scaleX(1.10f)?.scaleY(1.10f)?.setDuration(300L)
            mRoomIdTv.setTextColor(Color.parseColor("#f6f6f6"))
        } else {
            mRoomBg?.setBackgroundResource(R.drawable.shape_radius_orange)
            mRoomBg?.setPadding(0, 0, 0, 0)
            mIsLiveTv.setPadding(0, 0, 0, 0)
            mRoomBg.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300L)
            mRoomIdTv.setTextColor(Color.parseColor("#ec692f"))
        }
    }

    /**
     * Swaps the spinner and scroll view for the info panel. The exact text "网络错误" picks the error
     * icon, and any other message picks the empty icon.
     */
    fun showInfo(msg: String) {
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
        mInfoContent.visibility = View.VISIBLE
        mContentSv.visibility = View.GONE
        mInfoTv.text = msg
        if (msg == "网络错误") {
            mInfoIv.setImageResource(R.drawable.ic_search_error)
        } else {
            mInfoIv.setImageResource(R.drawable.ic_search_empty)
        }
    }

    fun showMessage(msg: String) {
        // hideLoading makes the scroll view visible first, and showInfo then hides it again, so
        // the result is the info panel alone.
        hideLoading()
        showInfo(msg)
    }

    fun showLoading() {
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate)
        }
        mLoading.visibility = View.VISIBLE
        mContentSv.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.startAnimation(loadingAnimation)
    }

    fun hideLoading() {
        // The scroll view becomes visible even if every section ends up hidden.
        mInfoContent.visibility = View.GONE
        mContentSv.visibility = View.VISIBLE
        if (loadingAnimation != null) {
            loadingAnimation!!.cancel()
        }
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
    }

    /**
     * Returns the same flag as hasResults.
     */
    fun hasData(): Boolean {
        return hasResult
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun bindRoom(roomModel: SearchRoomDataModel?) {
        // A null room hides the card and leaves the other views as they were.
        if (roomModel == null) {
            mRoomBg.visibility = View.GONE
            return
        }
        mRoomBg.visibility = View.VISIBLE
        mRoomIdTv.text = "" + roomModel.room_id

        // Only the value 1 counts as live; any other value shows the rest status.
        if (roomModel.isLive == 1) {
            mIsLiveTv.text = "正在直播"
            mIsLiveTv.setBackgroundResource(R.drawable.bg_status_living)
        } else {
            mIsLiveTv.text = "休息中"
            mIsLiveTv.setBackgroundResource(R.drawable.bg_status_rest)
        }

        // Nickname and room name are only overwritten when not empty, so an empty value keeps the
        // text already in the view.
        if (!TextUtils.isEmpty(roomModel.nickname)) {
            mNameTv.text = "" + roomModel.nickname
        }

        if (!TextUtils.isEmpty(roomModel.room_name)) {
            mTitleTv.text = "" + roomModel.room_name
        }

        // The avatar and the cover both go through UrlUtils.toHttp before loading. The cover is
        // drawn as the background of mBgRl.
        ImageLoader2.instance.loadSized(activity, mHeadIv, UrlUtils.toHttp(roomModel.icon), R.drawable.ic_head_loading, R.drawable.ic_head_loading)

        ImageLoader2.instance.loadBitmap(activity, UrlUtils.toHttp(roomModel.roomSrc), object : ImageLoader2.BitmapCallback {
            // A placeholder background is shown until the bitmap arrives and replaces it.
            override fun onStart() {
                mBgRl.setBackgroundResource(R.drawable.ic_loading_bg)
            }

            override fun onBitmap(bitmap: Bitmap) {
                mBgRl.background = BitmapDrawable(bitmap)
            }

            override fun complete() {

            }
        })
    }

    /**
     * Index 0 focuses the room card at once. Indexes 1 to 4 pick the category, anchor, live or
     * video grid. Any other index does nothing.
     */
    fun focusListByIndex(index: Int) {
        var view: RecyclerView? = null
        when (index) {
            0 -> {
                mRoomBg.requestFocus()
                (activity as SearchResultActivity).highlightAllTab()
            }
            1 -> view = mTypeRv
            2 -> view = mAnchorRv
            3 -> view = mLiveRv
            4 -> view = mVideoRv
        }
        if (view == null) return
        val v = view
        // focus the first item once the list has been laid out
        TimerObservables.startDelayedTimer(100L)
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {}
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: Long) {
                        // If the fragment was hidden during the delay, focus is not moved.
                        if (isFragmentHidden) return
                        // Focuses the first child currently attached, if any.
                        val child = v?.getChildAt(0)
                        child?.requestFocus()
                        (activity as SearchResultActivity).highlightAllTab()
                    }
                })
    }

    fun hasResults(): Boolean {
        return hasResult
    }

    /**
     * Opens the player for the first room in the list. fragment.activity is asserted non-null when
     * the card is clicked.
     */
    internal class RoomClickListener(private val list: ArrayList<SearchRoomDataModel>, private val fragment: SearchAllFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            // Prefixing "" turns room_id into text. The toast branch only runs if that text is
            // empty.
            val roomId = "" + list[0].room_id
            if (!TextUtils.isEmpty(roomId)) {
                RtmpPlayerActivity.start2(fragment.activity!!, roomId)
            } else {
                showToast("网络异常")
            }
        }
    }

    private fun initRoomCardListeners() {
        mRoomBg.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            updateFocusStyle(hasFocus)
        }

        mRoomBg.setOnKeyListener { v, keyCode, event ->
            val isSelfEvent = event != null && event.action == KeyEvent.ACTION_DOWN
            // Only ACTION_DOWN of D-pad left is consumed, switching to tab 0. Every other key
            // returns false, so normal focus movement goes on.
            if (isSelfEvent) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        (activity as SearchResultActivity).selectTab(0)
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }
}
