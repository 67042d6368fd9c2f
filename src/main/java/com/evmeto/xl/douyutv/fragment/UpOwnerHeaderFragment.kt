/*
 * Shows the header of an up owner's page: avatar, name, play and fan counts, a follow button, live
 * state and a grid of tabs. newInstance stores the up id in the arguments, bindUI reads it and
 * inflates the tab grid, and initData then asks UpOwnerHeaderPresenter for the owner info and
 * follow state. The presenter answers through showUpOwnerMsg, showLastLiveMsg, updateFollowState
 * and responseError. Those calls fill the views, build the tab rows and report them to the
 * registered observer and listeners. initData uses upId with !!, so it depends on bindUI having
 * run first.
 */
package com.evmeto.xl.douyutv.fragment

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import butterknife.BindView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.mvp.BaseFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.RtmpPlayerActivity
import com.evmeto.xl.douyutv.itempresenter.NaviPresenters
import com.evmeto.xl.douyutv.bean.ClosedRoomRecoBean
import com.evmeto.xl.douyutv.bean.VideoAuthorBean
import com.evmeto.xl.douyutv.event.FollowStateChangedEvent
import com.evmeto.xl.douyutv.presenter.UpOwnerHeaderPresenter
import com.evmeto.xl.douyutv.fragment.row.UpOwnerRow
import com.evmeto.xl.douyutv.manager.UserManager
import com.evmeto.xl.douyutv.utils.FormatUtils
import com.evmeto.xl.douyutv.utils.ImageUrlUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.TimeUtils
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.douyutv.view.LoginDialog
import com.evmeto.xl.douyutv.widget.NaviGridLayout
import com.evmeto.xl.leanback.widget.ArrayObjectAdapter

class UpOwnerHeaderFragment : BaseFragment<UpOwnerHeaderPresenter>(), View.OnClickListener, UpOwnerSupportFragment.MainFragmentAdapterProvider {

    @BindView(R.id.up_owner_header_tab_stub)
    lateinit var navigationStub: android.view.ViewStub

    @BindView(R.id.up_owner_header_root)
    lateinit var up_owner_header_root: android.widget.LinearLayout

    @BindView(R.id.up_owner_avatar)
    lateinit var up_owner_avatar: com.evmeto.xl.douyutv.view.CircleImageView

    @BindView(R.id.up_owner_name)
    lateinit var up_owner_name: android.widget.TextView

    @BindView(R.id.up_owner_play_count)
    lateinit var up_owner_play_count: android.widget.TextView

    @BindView(R.id.up_owner_fan_count)
    lateinit var up_owner_fan_count: android.widget.TextView

    @BindView(R.id.up_owner_follow)
    lateinit var up_owner_follow: android.widget.RelativeLayout

    @BindView(R.id.live_message_notice)
    lateinit var live_message_notice: android.widget.TextView

    @BindView(R.id.live_message_last_time)
    lateinit var live_message_last_time: android.widget.TextView

    @BindView(R.id.up_owner_live_notice)
    lateinit var up_owner_live_notice: android.widget.LinearLayout

    @BindView(R.id.up_owner_live_state_icon)
    lateinit var up_owner_live_state_icon: android.widget.ImageView

    @BindView(R.id.icon_live_state_text)
    lateinit var icon_live_state_text: android.widget.TextView

    @BindView(R.id.icon_add_image)
    lateinit var icon_add_image: android.widget.ImageView

    @BindView(R.id.icon_add_text)
    lateinit var icon_add_text: android.widget.TextView

    @BindView(R.id.up_owner_msg)
    lateinit var up_owner_msg: android.widget.LinearLayout

    @BindView(R.id.up_owner_header_divider)
    lateinit var up_owner_header_divider: android.view.View

    @BindView(R.id.up_owner_live_state)
    lateinit var up_owner_live_state: android.widget.RelativeLayout

    @BindView(R.id.error_layout)
    lateinit var error_layout: android.widget.LinearLayout

    /**
     * Stays null until bindUI inflates the stub and looks the grid up, so hasFocus and
     * setupNaviGridLayout must not run before bindUI.
     */
    private var navigationLayout: NaviGridLayout ? = null
    private var rootView: View ? = null
    /**
     * Set by showUpOwnerMsg; until then a click on the live state text does nothing.
     */
    private var videoAuthorBean: VideoAuthorBean ? = null
    private var upId: String ? = null

    private var headerNaviChangeListener: OnHeaderNaviChangeListener ? = null
    private var onRowsObserver: OnUpOwnerHeaderRowsObserver ? = null
    private var loginDialog: LoginDialog ? = null

    private var dataLoaded: Boolean = false
    private var headerLoadDoneListener: IHeaderLoadDoneListener ? = null
    /**
     * Created lazily by getMainFragmentAdapter; until then showProgress and showError do nothing.
     */
    private var mainFragmentAdapter: MainFragmentAdapter? = null
    /**
     * Holds the last state given to updateFollowState and is passed to changeFollowState as the
     * current state, so the presenter can decide which way to toggle.
     */
    private var isFollowed: Boolean = false

    /**
     * Until getFollowState reports back through updateFollowState, a click on follow passes false
     * to changeFollowState.
     */
    init {
        isFollowed = false
    }

    /**
     * Selections made before setOnHeaderNaviChangeListener is called are only logged and then
     * dropped.
     */
    private val onItemSelectedListener
            = NaviGridLayout.OnItemSelectedListener { position ->
        Log.e(UpOwnerHeaderFragment.TAG, "position:" + position)
        if (headerNaviChangeListener != null) {
            headerNaviChangeListener!!.onHeaderNaviChange(position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upowner_header
    }

    override fun newPresenter(): UpOwnerHeaderPresenter {
        return UpOwnerHeaderPresenter()
    }

    /**
     * Progress stays visible until setupNaviGridLayout or responseError hides it; both presenter
     * requests go out before the click listeners are attached.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showProgress(true)
        getPresenter()!!.getUpOwnerInfo(upId!!)
        getPresenter()!!.getFollowState(upId!!)
        up_owner_follow.setOnClickListener(this)
        icon_live_state_text.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.icon_live_state_text -> {
                if (activity != null && videoAuthorBean != null) {
                    // roomId is dereferenced with !!, so an author bean without a room id throws
                    // here.
                    RtmpPlayerActivity.launcher.launchWithDefaults(activity!! as Context, videoAuthorBean!!.roomId!!)
                }
            }
            R.id.up_owner_follow -> {
                // A logged-in user toggles straight away; otherwise one LoginDialog is created and
                // reused on later clicks.
                if (UserManager.getInstance().isLogin()) {
                    getPresenter()!!.changeFollowState(upId!!, isFollowed)
                } else {
                    if (loginDialog == null) {
                        // With no activity the dialog stays null, and the safe calls below turn
                        // the click into a no-op.
                        loginDialog = if (activity != null) LoginDialog(activity as Context) else null
                    }
                    loginDialog?.startRefresh()
                    loginDialog?.show()
                    // The callback is set again on every click; a successful login only dismisses
                    // the dialog, so the follow change waits for another click.
                    loginDialog?.setLoginCallback(object : LoginDialog.LoginCallback {
                        override fun onLoginSuccess() {
                            ToastUtils2.show("登录成功")
                            loginDialog?.dismiss()
                        }

                        override fun onLoginFailed() {
                            ToastUtils2.show("登录失败，请重新登录")
                            loginDialog?.dismiss()

                        }
                    })
                }
            }
        }
    }

    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        this.rootView = rootView
        // Arguments must be set, as newInstance does; if "up_id" is missing, upId is null and the
        // !! in initData throws.
        val args = arguments!!
        upId = args.getString("up_id")
        // The cast assumes the icon's drawable is an AnimationDrawable; any other drawable throws
        // ClassCastException.
        val drawable = up_owner_live_state_icon.getDrawable()
        (drawable as AnimationDrawable).start()
        // The grid only exists after the stub is inflated, so the findViewById below must follow
        // this call.
        navigationStub.inflate()
        navigationLayout = rootView.findViewById(R.id.navigationLayout)
        navigationLayout!!.setOnItemSelectedListener(onItemSelectedListener)
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onPageStart(UpOwnerHeaderFragment::class.java)
        // Pairs with onPause, which stops the refresh and cancels the pending request; resuming
        // restarts the refresh only while the dialog is still showing.
        if (loginDialog != null) {
            if (loginDialog!!.isShowing()) {
                loginDialog!!.startRefresh()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (loginDialog != null) {
            loginDialog!!.stopRefresh()
            loginDialog!!.cancelRequest()
        }
        PageTracker.onPageEnd(UpOwnerHeaderFragment::class.java)
    }

    /**
     * Called from showUpOwnerMsg with dialogPosition -1. It fills the grid, tells the rows
     * observer, hides the progress and shows the follow button.
     */
    private fun setupNaviGridLayout(pageRows: List<UpOwnerRow>,
                                    dialogPosition: Int) {
        if (navigationStub != null) {
            val presenter = NaviPresenters.NaviItemPresenter()
            val adapter = ArrayObjectAdapter(presenter)
            adapter.addAll(0, pageRows)
            navigationLayout!!.setAdapter(adapter, dialogPosition)
            if (onRowsObserver != null) {
                onRowsObserver!!.onRowsCompleted(pageRows)
            }
        }
        showProgress(false)
        up_owner_follow.setVisibility(View.VISIBLE)
        // For example, an owner whose video, replay and related counts are all "0" gives an empty
        // list, so the error layout appears under the follow button.
        if (pageRows.size == 0) {//没有可点击项，焦点放在follow上
            up_owner_follow.requestFocus()
            error_layout.setVisibility(View.VISIBLE)
        } else {
            navigationLayout!!.requestFocus()
        }
    }

    /**
     * Calls that arrive before the grid has children are ignored.
     */
    fun setNaviRowSelection(position: Int) {
        if (hasNavigationChildren()) {
            navigationLayout!!.setSelectedPosition(position, true)
        }
    }

    fun setOnUpOwnerHeaderRowsObserver(observer: OnUpOwnerHeaderRowsObserver) {
        onRowsObserver = observer
    }

    fun setOnHeaderNaviChangeListener(listener: OnHeaderNaviChangeListener) {
        headerNaviChangeListener = listener
    }

    /**
     * Only an upward move into a grid that has children takes focus; the result says whether the
     * grid accepted it, and every other direction returns false.
     */
    fun requestFocusDistance(direction: Int): Boolean {
        Log.d(TAG, "requestFocusDistance: ")
        val result: Boolean
        result = if (direction == View.FOCUS_UP && hasNavigationChildren()) {
            navigationLayout!!.requestFocus()
        } else {
            false
        }
        return result
    }

    /**
     * Falls back to the follow button when the owner has no tabs, so the header can always take
     * focus once it is bound.
     */
    fun gainFocus(): Boolean {
        val result: Boolean
        if (hasNavigationChildren()) {
            result = navigationLayout!!.requestFocus()
        } else {
            result = up_owner_follow.requestFocus()
        }
        return result
    }

    /**
     * navigationLayout is dereferenced with !!, so this throws if it is called before bindUI.
     */
    fun hasFocus(): Boolean {
        TvLogger.debug(TAG, "up_owner_follow.hasFocus()" + up_owner_follow.hasFocus()
                + "navigationLayout.isDescendantGainFocus()" + navigationLayout!!.isDescendantGainFocus())
        return up_owner_follow.hasFocus() || navigationLayout!!.isDescendantGainFocus()
    }

    fun hasNavigationChildren(): Boolean {
        // Returns false both before bindUI and when showUpOwnerMsg built no rows.
        return navigationLayout != null && navigationLayout!!.getChildCount() != 0
    }

    /**
     * Stores the bean, shows the header, notifies the load-done listener, fills the views and
     * builds the tab rows. It then either shows the live badge or asks for the last live info.
     */
    fun showUpOwnerMsg(bean: VideoAuthorBean) {
        videoAuthorBean = bean
        up_owner_header_root.setVisibility(View.VISIBLE)
        up_owner_msg.setVisibility(View.VISIBLE)
        dataLoaded = true
        if (headerLoadDoneListener != null) {
            headerLoadDoneListener!!.doneLoad()
        }
        // Uses Glide's bitmap path. RGB_565 uses two bytes per pixel instead of four for
        // ARGB_8888, and RESULT caches the transformed image on disk.
        Glide.with(this).load(ImageUrlUtils.getUrl(bean.avatar_url)).asBitmap().placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(
                DiskCacheStrategy.RESULT).into(up_owner_avatar)
        up_owner_name.setText(bean.name)
        val followTabPlayCountString = String.format(
                getString(R.string.follow_tab_play_count), FormatUtils.formatCount(
                bean.playCount))
        up_owner_play_count.setText(followTabPlayCountString)

        val followCountString = String.format(
                getString(R.string.follow_tab_follow_count),
                FormatUtils.formatCount(bean.followNum))
        up_owner_fan_count.setText(followCountString)

        // Counts are compared as strings, so only an exact "0" hides a tab. For example, videoNum
        // "12", replayNum "0" and relatedVideoCount "3" give rows with ids 0 and 2, and the ids
        // then differ from the list positions.
        val list = ArrayList<UpOwnerRow>()
        if (bean.videoNum != "0") {
            list.add(UpOwnerRow(0, "视频", upId, "up_owner_video"))
        }
        if (bean.replayNum != "0") {
            list.add(UpOwnerRow(1, "直播回看",
                    upId, "up_owner_replay"))
        }

        if (bean.relatedVideoCount != "0") {
            list.add(UpOwnerRow(2, "相关视频", upId, "up_owner_relate"))
        }
        setupNaviGridLayout(list, -1)//-1 : 所有都没有得到焦点，以便向下是本身焦点
        // Non-anchors get neither the badge nor the request; a last-live request answers through
        // showLastLiveMsg.
        if (bean.isAnchor) {
            if (bean.isLiving) {
                up_owner_live_state.setVisibility(View.VISIBLE)
            } else {
                getPresenter()!!.getLastLiveInfo(bean.roomId!!)
            }
        }
    }


    /**
     * A null replay leaves the whole notice hidden; the notice text and the last time are each
     * shown only when non-empty.
     */
    fun showLastLiveMsg(replay: ClosedRoomRecoBean?) {
        if (replay != null) {
            up_owner_header_divider.setVisibility(View.VISIBLE)
            up_owner_live_notice.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(replay.closeNotice)) {
                live_message_notice.setVisibility(View.VISIBLE)
                live_message_notice.setText(replay.closeNotice)
            }
            if (!TextUtils.isEmpty(replay.showTime)) {
                val showTimeString = "上次直播时间：" + TimeUtils.formatTime(
                        replay.showTime)
                live_message_last_time.setVisibility(View.VISIBLE)
                live_message_last_time.setText(showTimeString)
            }
        }
    }

    /**
     * Hides the progress and shows the host's error view; the header views keep their state.
     */
    fun responseError() {
        showProgress(false)
        showError(true)
    }

    /**
     * change_state marks a real toggle. It posts FollowStateChangedEvent and sets the activity
     * result; with false only the label and isFollowed change.
     */
    fun updateFollowState(state: Boolean, change_state: Boolean) {
        if (change_state) {
            EventBus.getInstance().post(FollowStateChangedEvent())
        }
        if (change_state && activity != null) {
            // Callers can compare the result code with getReturnTypeFollowStateChange, which
            // returns 1.
            activity!!.setResult(RETURN_TYPE_FOLLOW_STATE_CHANGE)
        }
        isFollowed = state
        if (state) {
            icon_add_image.setVisibility(View.GONE)
            icon_add_text.setText("已关注")
        } else {
            icon_add_image.setVisibility(View.VISIBLE)
            icon_add_text.setText("关注")
        }
    }

    fun showMessage(msg: String?) {
        ToastUtils2.show(msg)
    }

    interface OnHeaderNaviChangeListener {
        fun onHeaderNaviChange(position: Int)
    }


    /**
     * Forwards to the host's loading view; it is skipped when the adapter has not been requested
     * yet or has no host.
     */
    fun showProgress(show: Boolean) {
        if (mainFragmentAdapter != null && mainFragmentAdapter!!.getFragmentHost() != null) {
            mainFragmentAdapter!!.getFragmentHost()!!.showMainLoading(show)
        }
    }

    fun showError(show: Boolean) {
        if (mainFragmentAdapter != null && mainFragmentAdapter!!.getFragmentHost() != null) {
            mainFragmentAdapter!!.getFragmentHost()!!.showError(show)
        }
    }

    interface OnUpOwnerHeaderRowsObserver {
        fun onRowsCompleted(pageRows: List<UpOwnerRow>)
    }

    /**
     * Returns the same adapter on every call, so the host and showProgress work through one
     * instance.
     */
    override fun getMainFragmentAdapter(): MainFragmentAdapter {
        if (mainFragmentAdapter == null) {
            mainFragmentAdapter = MainFragmentAdapter(this)
        }
        return mainFragmentAdapter!!
    }

    interface IHeaderLoadDoneListener {
        fun doneLoad()
    }

    /**
     * Binds this fragment to the generic adapter so that UpOwnerSupportFragment can reach its
     * host.
     */
    class MainFragmentAdapter(fragment: UpOwnerHeaderFragment)
        : UpOwnerSupportFragment.MainFragmentAdapter<UpOwnerHeaderFragment>(fragment)

    companion object {

        private val TAG = "UpOwnerHeaderFragment"

        private val RETURN_TYPE_FOLLOW_STATE_CHANGE = 1

        fun getReturnTypeFollowStateChange(): Int {
            return RETURN_TYPE_FOLLOW_STATE_CHANGE
        }

        /**
         * The only shown way to supply "up_id", which bindUI requires.
         */
        fun newInstance(up_id: String): UpOwnerHeaderFragment {
            val args = Bundle()
            args.putString("up_id", up_id)
            val fragment = UpOwnerHeaderFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
