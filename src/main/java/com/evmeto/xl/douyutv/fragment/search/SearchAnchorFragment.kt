/*
 * Shows the anchor search results for `keyword` in a five-column leanback grid, fetched page by
 * page through SearchAnchorPresenter. bindUI sets the title and connects the grid to mRowAdapter
 * through the bridge adapter, then initData shows the spinner and requests page 1. The presenter
 * answers through onGetAnchorListSuccess or onGetAnchorListFail, which replace the spinner with
 * the grid or with an info panel. When the grid reports its bottom edge, the next page is
 * requested. Each cell is bound by AnchorGridPresenter, which loads the avatar, marks live rooms
 * and handles clicks and focus.
 */
package com.evmeto.xl.douyutv.fragment.search

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.activity.SearchResultActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.presenter.search.SearchAnchorPresenter
import com.evmeto.xl.douyutv.model.SearchAnchorDataModel
import com.evmeto.xl.douyutv.utils.ImageUrlUtils
import com.evmeto.xl.douyutv.view.CircleImageView
import com.evmeto.xl.douyutv.widget.EdgeVerticalGridView

import java.util.ArrayList
import java.util.HashMap

/**
 * Registers itself as the grid's edge listener so that left and bottom edge events come back to
 * this fragment.
 */
class SearchAnchorFragment : BaseLazyFragment<SearchAnchorPresenter>(), EdgeVerticalGridView.OnEdgeEventListener {

    @BindView(R.id.tv_anchor_title)
    lateinit var mTitleTv: TextView

    @BindView(R.id.gv_anchor_list)
    lateinit var mGridView: EdgeVerticalGridView

    @BindView(R.id.loading)
    lateinit var mLoading: ImageView

    @BindView(R.id.info)
    lateinit var mInfoContent: LinearLayout
    @BindView(R.id.info_text)
    lateinit var mInfoTv: TextView
    @BindView(R.id.info_icon)
    lateinit var mInfoIv: ImageView

    private val bridgeAdapter: ItemBridgeAdapter = ItemBridgeAdapter()
    private var mRowAdapter: ArrayObjectAdapter = ArrayObjectAdapter(AnchorGridPresenter())

    /**
     * One-based page counter. It is raised before each bottom-edge request and lowered only when a
     * request for a page after the first fails.
     */
    private var page: Int = 1 //当前页码
    private var animation: Animation? = null
    /**
     * Must be set before bindUI and initData run, because the title and every page request read
     * it.
     */
    var keyword: String = ""
    /**
     * Becomes true once any non-empty page arrives and is never reset in this class.
     */
    var focusCanRight: Boolean = false
    private var viewCache: HashMap<Any, Any>? = null

    override fun newPresenter(): SearchAnchorPresenter {
        return SearchAnchorPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_anchor
    }

    override fun bindUI(rootView: View?) {
        super.bindUI(rootView)

        //显示标题
        var title: String = "全部“" + keyword + "”的主播搜索结果"
        // Long titles are cut to their first 24 characters followed by "...", so a 30-character
        // title is shown as 27 characters.
        if (title.length > 24) {
            title = title.substring(0, 24) + "..."
        }
        mTitleTv.text = title

        //加载网格列表
        mGridView.setNumColumns(5)
        mGridView.setEdge(5)
        mGridView.setOnEdgeEventListener(this)

        // Items are added to mRowAdapter later, and the bridge adapter passes each addition on to
        // the grid.
        bridgeAdapter.setAdapter(mRowAdapter)
        mGridView.setAdapter(bridgeAdapter)
    }


    override fun initData(savedInstanceState: Bundle?) {
        //冲mPresetner中请求数据
        showLoading()
        if (getPresenter() != null) {
            getPresenter()!!.getAnchorList(keyword, page)
        }
    }

    fun onGetAnchorListSuccess(list: ArrayList<SearchAnchorDataModel>) {
        //显示请求回来的数据
        hideLoading()
        // An empty first page shows the "nothing found" panel, while an empty later page only
        // shows a toast and leaves the loaded items in place.
        if (list.size == 0) {
            if (page != 1) {
                "没有更多数据了".showToast()
            } else {
                showInfo("没有找到相关数据")
            }
        } else {
            focusCanRight = true
            // Each page is appended to the same adapter, so results build up in one scrolling
            // list.
            for (model: SearchAnchorDataModel in list) {
                mRowAdapter.add(model)
            }
        }
    }

    fun onGetAnchorListFail(info: String) {
        hideLoading()
        if (page != 1) {
            // Rolling back means the next bottom-edge event asks again for the page that just
            // failed.
            page--
            info.showToast()
        } else {
            showInfo(info)
        }
    }

    /**
     * The cast assumes the host activity is a SearchResultActivity and fails with any other host.
     */
    override fun onGridViewLeftEvent() {
        (activity as SearchResultActivity).requestFocus(1)
    }

    override fun onGridViewBottomEvent() {
        // No spinner is shown for later pages, so the grid stays visible while the request runs.
        page++
        (getPresenter() as SearchAnchorPresenter).getAnchorList(keyword, page)
    }

    inner class AnchorGridPresenter internal constructor() : Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
            //创建view
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_search_result_anchor, parent, false)
            return Presenter.ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
            //加载
            val mAnchorName: TextView? = viewHolder?.view?.findViewById(R.id.tv_anchor_name) as TextView?
            val mAnchorHead: CircleImageView? = viewHolder?.view?.findViewById(R.id.iv_anchor_head) as CircleImageView?
            val mLiveIcon: ImageView? = viewHolder?.view?.findViewById(R.id.iv_live) as ImageView?

            val model = item as SearchAnchorDataModel
            // noRed is used in preference to nickname. Names longer than 7 characters are cut to 7
            // plus "...", so a 10-character name is shown as 10 characters.
            var name: String = if (model.noRed != null) model.noRed.toString() else model.nickname.toString()
            if (name.length > 7) {
                name = name.substring(0, 7) + "..."
            }
            mAnchorName?.text = name

            // Cells are recycled, so the Glide target stored by an earlier bind is cleared first.
            // Otherwise a late load for the previous item could overwrite this avatar.
            val oldTarget = viewHolder?.view?.getTag(R.id.iv_anchor_head) as? SimpleTarget<*>
            if (oldTarget != null) {
                Glide.clear(oldTarget)
            }
            // into() returns the new target, and it is stored under the same tag id so the next
            // bind of this view can clear it.
            Glide.with(hostActivity).load(ImageUrlUtils.buildImageUrl(model.icon)).b(R.drawable.place_holder_anchor_head).c(R.drawable.place_holder_anchor_head).apply {
                viewHolder?.view?.setTag(R.id.iv_anchor_head, into<SimpleTarget<GlideDrawable>>(object : SimpleTarget<GlideDrawable>() {
                    override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                        mAnchorHead?.setImageDrawable(resource)
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        mAnchorHead?.setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                        super.onLoadFailed(e, errorDrawable)
                        mAnchorHead?.setImageDrawable(errorDrawable)
                    }
                }))
            }

            // Only isLive == 1 shows the live icon. The cast requires the icon's drawable to be an
            // AnimationDrawable.
            if (model.isLive == 1) {
                mLiveIcon?.visibility = View.VISIBLE
                (mLiveIcon?.drawable as AnimationDrawable).start()
            } else {
                mLiveIcon?.visibility = View.GONE
            }

            viewHolder?.view?.setOnClickListener {
                val roomId = model.room_id.toString() + ""
                if (!TextUtils.isEmpty(roomId)) {
                    RtmpPlayerActivity.launcher.launchWithDefaults(hostActivity!!, roomId)
                } else {
                    "网络异常".showToast()
                }
            }
            // A focused cell scales up to 1.2 over 300 ms and gets the highlight colour and focus
            // ring. Losing focus restores the normal scale, colour and ring.
            viewHolder?.view?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300)
                    mAnchorName?.setTextColor(Color.parseColor("#ec692f"))
                    mAnchorHead?.setBackgroundResource(R.drawable.bg_search_result_anchor_focus)
                } else {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    mAnchorName?.setTextColor(Color.parseColor("#f6f6f6"))
                    mAnchorHead?.setBackgroundResource(R.drawable.bg_search_result_anchor_normal)
                }
            }
        }

        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        }
    }

    /**
     * The rotation animation is loaded on the first call and reused afterwards. The grid and info
     * panel are hidden while it spins.
     */
    fun showLoading() {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_main_progress)
        }
        mLoading.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoContent.visibility = View.GONE
        mLoading.startAnimation(animation)
    }

    /**
     * Always makes the grid visible. showInfo, called after this, hides the grid again when there
     * is nothing to show.
     */
    fun hideLoading() {
        mInfoContent.visibility = View.GONE
        mGridView.visibility = View.VISIBLE
        animation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE
    }

    fun showInfo(info: String) {
        animation?.cancel()
        mLoading.clearAnimation()
        mLoading.visibility = View.GONE

        mInfoContent.visibility = View.VISIBLE
        mGridView.visibility = View.GONE
        mInfoTv.text = info
        // Only this exact message text selects the network-error image. Every other message gets
        // the empty-result image.
        if (info == "网络错误") {
            mInfoIv.setImageResource(R.drawable.bg_net_error)
        } else {
            mInfoIv.setImageResource(R.drawable.bg_empty)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
