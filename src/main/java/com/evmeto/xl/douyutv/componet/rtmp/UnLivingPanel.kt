/*
 * Shows a panel for a room that is not live: it inflates a layout into a given parent and fills it
 * with a replay card or a live-room card, plus a grid of other live rooms. showUnLiving starts a
 * chain of network calls: the up's replay list first, then lives in the room's category, then
 * general recommended lives as a fallback. Each step decides what to bind and how many rooms the
 * next request asks for. All subscriptions go into one CompositeDisposable that dispose() clears.
 * The binders read rootView, container, nickname and showTime, which showUnLiving sets before any
 * request starts.
 */
package com.evmeto.xl.douyutv.componet.rtmp

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.contract.CancelCallback
import com.evmeto.xl.douyutv.contract.UnLivingContract.UnLivingAdapter
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.HtmlUtils
import com.evmeto.xl.douyutv.utils.TimeFormatter2
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.orhanobut.logger.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class UnLivingPanel {

    /**
     * Holds every subscription made by the three loaders. Once dispose() has run, RxJava disposes
     * any later addition at once.
     */
    private val disposables = CompositeDisposable()
    private var rootView : View? = null
    private var container : ViewGroup? = null
    private var nickname : String? = null
    private var showTime : String? = null

    /**
     * Fills the grid from the unfiltered live list, and for limit 4 also the live card; it is
     * called when the category list was too short. Limit 4 puts the first room on the card and the
     * rest in the grid, while limit 3 puts every returned room in the grid. Any other limit binds
     * nothing, and an empty result or a failure leaves the panel as it is.
     */
    private fun loadRecommendLives(limit : Int) {
        TVApi.getAllLiveList("0", "0", 0, limit)
            .subscribe(object : NetObserver<AllLiveModel>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(model: AllLiveModel) {
                    var list = model.list
                    if (list.isNullOrEmpty()) {
                        return
                    }
                    Logger.t("UnlivingBusiness").d("size = ${list.size}, limit = $limit")
                    if (limit == 4) {
                        bindLiveCard(list[0])
                        showLives(list.subList(1, list.size))
                    } else if (limit == 3) {
                        showLives(list)
                    }
                }

                override fun onFail(e: NetError) {

                }
            })
    }

    /**
     * Requests the up's first replay page and picks the next step from the answer. A null replay
     * list or a failed request leads to loadCateLives with 4. If the first entry has videos, its
     * first video goes on the replay card and 3 category lives are requested; if it has none, 4
     * are requested.
     */
    private fun loadReplayVideos(upId : String, cateId : String) {
        TVApi.getAuthorShowList(upId, 0, 1)
            .subscribe(object : NetObserver<AuthorShowListBean>(){
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(result: AuthorShowListBean) {
                    var list = result.authorReplayList
                    if (list == null) {
                        loadCateLives(cateId, 4)
                        return
                    }
                    // A non-null but empty list ends the chain, so the panel keeps its inflated
                    // layout with no cards filled.
                    if (list.isEmpty()) {
                        return
                    }
                    Logger.t("UnlivingBusiness").d("list.size = ${list.size}")
                    // Only the first entry's videos are looked at.
                    val video_list = list[0].video_list!!
                    if (!video_list.isEmpty()) {
                        bindReplayCard(video_list[0])
                        loadCateLives(cateId, 3)
                    } else {
                        loadCateLives(cateId, 4)
                    }
                }

                override fun onFail(e: NetError) {
                    loadCateLives(cateId, 4)
                }
            })
    }

    /**
     * Requests up to limit rooms from the room's own category and tops up from recommendations
     * when fewer come back. Example: with limit 4 and 2 rooms returned, only the first is shown on
     * the live card and 3 recommended rooms are fetched for the grid. With limit 3 and 2 rooms
     * returned, both are ignored and 3 recommended rooms are fetched.
     */
    private fun loadCateLives(cid2 : String, limit : Int) {
        TVApi.getAllLiveList("2", cid2, 0, limit)
            .subscribe(object : NetObserver<AllLiveModel>() {
                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }

                override fun onNext(results: AllLiveModel) {
                    val list = results.list
                    // A null or empty category list falls back to recommendations with the same
                    // limit, so the split between card and grid stays the same.
                    if (list.isNullOrEmpty()) {
                        loadRecommendLives(limit)
                        return
                    }
                    val size = list.size
                    Logger.t("UnlivingBusiness").d("size = $size, limit = $limit")
                    // Limit 3 means the replay card is already bound, so only exactly 3 rooms fill
                    // the grid directly; more than 3 binds nothing.
                    if (limit == 3) {
                        if (size < 3) {
                            loadRecommendLives(3)
                        } else if (size == 3) {
                            showLives(list)
                        }
                    } else if (limit == 4) {
                        if (size < 1) {
                            loadRecommendLives(4)
                        } else if (size in 1..3) {
                            bindLiveCard(list[0])
                            loadRecommendLives(3)
                        } else if (size == 4) {
                            bindLiveCard(list[0])
                            showLives(list.subList(1, list.size))
                        }
                    }
                }

                override fun onFail(e: NetError) {

                }
            })
    }

    /**
     * Builds a fresh adapter chain, an ItemBridgeAdapter wrapping an ArrayObjectAdapter with
     * UnLivingAdapter as presenter, adds the rooms in order and attaches it to the panel's grid.
     * rootView must already be inflated.
     */
    private fun showLives(list: List<LiveBean>) {
        val bridgeAdapter = ItemBridgeAdapter()
        val livingAdapter = UnLivingAdapter()
        val objectAdapter = ArrayObjectAdapter(livingAdapter)
        bridgeAdapter.setAdapter(objectAdapter)
        // The adapter's cancel callback removes the whole panel from its parent, whereas the live
        // card's click only hides it.
        livingAdapter.setClickListener(object : CancelCallback {
            override fun onCancel() {
                container?.removeView(rootView)
            }
        })
        for (i in 0..(list.size - 1)) {
            objectAdapter.add(list[i])
        }
        val gridView = rootView!!.requireViewById<VerticalGridView>(R.id.gv_un_living)
        gridView.addItemDecoration(DividerGridItemDecoration(20))
        gridView.adapter = bridgeAdapter
    }

    /**
     * Shows and fills the replay card for one video. A null bean or a layout without the replay
     * container leaves the card hidden.
     */
    private fun bindReplayCard(bean: AuthorShowListBean.ReplayVideoBean?) {
        rootView?.apply {
            bean?.let { bean ->
                val replayContainer = findViewById<View>(R.id.cl_replay_video_container) ?: return
                replayContainer.visibility = View.VISIBLE
                requireViewById<TextView>(R.id.tv_un_living_up_name).text = bean.author
                requireViewById<TextView>(R.id.tv_un_living_video_name).text = bean.title
                // video_duration is converted to a float and truncated to an int before
                // formatting, so 125.6 becomes 125.
                requireViewById<TextView>(R.id.tv_back_duration).text =
                    TimeFormatter2.formatDuration(bean.video_duration?.toFloat()?.toInt()!!)
                requireViewById<ImageView>(R.id.iv_un_living_bg).also {
                    ImageLoader2.instance.loadSized(context, it, UrlUtils.toHttp(bean.video_pic),
                        R.drawable.ic_cover_default, R.drawable.ic_cover_default)
                }
                val videoFocus = requireViewById<View>(R.id.v_replay_video_focus)
                val videoCard = requireViewById<View>(R.id.card_un_living_back)
                // Gaining focus shows the highlight view and scales the card to 1.1 over 300 ms;
                // losing focus hides the highlight and scales back to 1.
                videoCard.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        videoFocus.visibility = View.VISIBLE
                        videoCard.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300)
                    } else {
                        videoFocus.visibility = View.GONE
                        videoCard.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    }

                }
                // Starts VodPlayerActivity with the video's hash_id, then finishes the hosting
                // activity when the view's context is an Activity.
                videoCard.setOnClickListener {
                    VodPlayerActivity.launch(it.context, bean.hash_id!!)
                    if (it.context is Activity) {
                        (it.context as Activity).finish()
                    }
                }
            }
        }
    }

    /**
     * Shows and fills the live-room card for one recommended room; a null bean or a missing
     * container leaves the card hidden.
     */
    private fun bindLiveCard(bean : LiveBean?) {
        bean?.let { bean ->
            rootView?.apply {
                // This runs from a network callback that can arrive late. If the hosting activity
                // is finishing or destroyed, nothing is bound and no images are requested.
                if (context is Activity &&
                    ((context as Activity).isDestroyed || (context as Activity).isFinishing)) {
                    return
                }
                val liveContainer = findViewById<View>(R.id.cl_recommend_live_container) ?: return
                liveContainer.visibility = View.VISIBLE
                // Both this line and the description below format a string resource with values
                // saved by showUnLiving: the formatted start time and the offline up's nickname.
                requireViewById<TextView>(R.id.tv_un_living_pre_time).text = String.format(context
                    .getString(R.string.un_living_pre_time), showTime)
                requireViewById<ImageView>(R.id.iv_un_living_cover).apply {
                    ImageLoader2.instance.loadSized(context, this, UrlUtils.toHttp(bean.room_src),
                        R.drawable.ic_cover_default, R.drawable.ic_cover_default)
                }
                requireViewById<TextView>(R.id.tv_un_living_desc).text = String.format(context
                    .getString(R.string.un_living_see_other), nickname)
                requireViewById<TextView>(R.id.tv_un_living_label).text = bean.cate2_name
                requireViewById<TextView>(R.id.tv_un_living_name).text = bean.room_name
                requireViewById<TextView>(R.id.tv_un_living_up_name).text = bean.nickname
                val tv_un_living_up_hot = requireViewById<TextView>(R.id.tv_un_living_up_hot)
                // The heat value hn is formatted only when NumberUtils reports it numeric. A
                // non-numeric value, or an exception while formatting, shows "0".
                if (NumberUtils.isNumeric(bean.hn)) {
                    try {
                        setHotText(tv_un_living_up_hot, NumberUtils.formatCountFromString(bean.hn))
                    } catch (e : Exception) {
                        setHotText(tv_un_living_up_hot, "0")
                    }
                } else {
                    setHotText(tv_un_living_up_hot, "0")
                }
                requireViewById<ImageView>(R.id.iv_un_living_gif).apply {
                    ImageLoader2.instance.loadResource(context, this, R.drawable.icon_history_live)
                }
                val liveFocus = requireViewById<View>(R.id.v_recommend_live_focus)
                val liveCard = requireViewById<View>(R.id.card_un_living)
                liveCard.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        liveFocus.visibility = View.VISIBLE
                        liveCard.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300)
                    } else {
                        liveCard.animate().scaleX(1f).scaleY(1f).setDuration(300)
                        liveFocus.visibility = View.GONE
                    }
                }
                // A room without a room_id ignores the click. Otherwise the player opens that room
                // and the panel is set to GONE, staying attached to its parent.
                liveCard.setOnClickListener {
                    if (!TextUtils.isEmpty(bean.room_id)) {
                        RtmpPlayerActivity.start2(it.context, bean.room_id!!)
                        this@UnLivingPanel.rootView!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Cancels pending requests so their callbacks no longer bind views. Requests started
     * afterwards are disposed as soon as they subscribe.
     */
    fun dispose() {
        disposables.dispose()
    }

    /**
     * Sets the text with any HTML stripped first; the live card uses it for the heat label.
     */
    fun setHotText(textView: TextView, hotText: String?) {
        textView.text = HtmlUtils.stripHtml(hotText)
    }

    /**
     * Returns without doing anything for a null room, a null parent, or a room missing cid2 or
     * upId. Otherwise it stores the start time and nickname for the live card and inflates the
     * layout with the parent's layout params but unattached. It then adds the layout to the parent
     * and keeps the parent as container so the grid's cancel can remove the panel. Finally the
     * replay request starts the loading chain.
     */
    fun showUnLiving(room: RtmpRoom?, parent: ViewGroup?) {
        if (room == null) {
            return
        }
        if (parent == null) {
            return
        }
        val cid2 = room.cid2
        val upId = room.upId
        if (cid2 == null || upId == null) {
            return
        }
        showTime = TimeFormatter2.formatTimestamp(room.showTime)
        nickname = room.nickname
        Logger.t("UnlivingBusiness").d("upId = ${upId}, cid2 = ${cid2}")
        rootView = LayoutInflater.from(parent.context).inflate(R.layout.layout_un_living, parent, false)
        parent.addView(rootView)
        container = parent
        loadReplayVideos(upId, cid2)
    }
}
