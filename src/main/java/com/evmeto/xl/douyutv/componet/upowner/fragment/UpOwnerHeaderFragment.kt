/*
 * Header pane for an up owner's page, shown beside a navigation grid of content rows. The
 * presenter is created in onFragmentAttached, and initView reads the up id and inflates the grid.
 * initData then asks the presenter for author info and follow state. The results come back through
 * bindVideoAuthor, updateFollowState and showClosedRoomInfo, which fill the views and build one
 * row per non-empty content category. Row changes and grid selections are forwarded to the
 * registered RowsObserver and PositionSelectedListener. Placeholder and content-focus changes are
 * routed to the host through the lazily created MainFragmentAdapter.
 */
package com.evmeto.xl.douyutv.componet.upowner.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import app.bus.RxBusHolder
import app.log.Logger2
import app.lib.event.user.follow.FollowStateChangedEvent
import app.image.ImageLoader2
import butterknife.BindView
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.ClosedRoomRecoBean
import com.evmeto.xl.douyutv.bean.VideoAuthorBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerRow
import com.evmeto.xl.douyutv.contract.UpOwnerHeaderContract
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.presenter.UpOwnerHeaderPresenter
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.TimeFormatter2
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.NaviGridLayout
import com.evmeto.xl.douyutv.widget.QrLoginDialog

class UpOwnerHeaderFragment : TVBaseFragment<UpOwnerHeaderPresenter>(), View.OnClickListener,
    UpOwnerSupportFragment.MainFragmentAdapterProvider {

    @BindView(R.id.error_layout)
    lateinit var error_layout: LinearLayout
    @BindView(R.id.up_owner_avatar)
    lateinit var up_owner_avatar: CircleImageView
    @BindView(R.id.up_owner_name)
    lateinit var up_owner_name: TextView
    @BindView(R.id.up_owner_play_count)
    lateinit var up_owner_play_count: TextView
    @BindView(R.id.up_owner_fan_count)
    lateinit var up_owner_fan_count: TextView
    @BindView(R.id.up_owner_follow)
    lateinit var up_owner_follow: RelativeLayout
    @BindView(R.id.icon_add_image)
    lateinit var icon_add_image: ImageView
    @BindView(R.id.icon_add_text)
    lateinit var icon_add_text: TextView
    @BindView(R.id.up_owner_live_notice)
    lateinit var up_owner_live_notice: LinearLayout
    @BindView(R.id.up_owner_live_state)
    lateinit var up_owner_live_state: RelativeLayout
    @BindView(R.id.up_owner_live_state_icon)
    lateinit var up_owner_live_state_icon: ImageView
    @BindView(R.id.live_message_notice)
    lateinit var live_message_notice: TextView
    @BindView(R.id.live_message_last_time)
    lateinit var live_message_last_time: TextView
    @BindView(R.id.icon_live_state_text)
    lateinit var icon_live_state_text: TextView
    @BindView(R.id.up_owner_header_root)
    lateinit var up_owner_header_root: LinearLayout
    @BindView(R.id.up_owner_header_divider)
    lateinit var up_owner_header_divider: View
    @BindView(R.id.up_owner_msg)
    lateinit var up_owner_msg: LinearLayout
    @BindView(R.id.stub_navigation)
    lateinit var navigationStub: ViewStub

    /**
     * Current follow state, passed back to the presenter when the follow button is clicked.
     */
    private var followed: Boolean = false
    private var upId: String? = null
    private var presenter: UpOwnerHeaderPresenter? = null
    private var videoAuthor: VideoAuthorBean? = null
    private var loginDialog: QrLoginDialog? = null

    private var navigationLayout: NaviGridLayout? = null

    /**
     * Created on the first getMainFragmentAdapter call; until then, and while its fragmentHost is
     * null, setProgressVisible and setHeaderLoading do nothing.
     */
    private var fragmentAdapter: MainFragmentAdapter? = null

    private var rowsObserver: RowsObserver? = null
    private var positionListener: PositionSelectedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_upowner_header
    }

    /**
     * True only once the grid has been inflated in initView and holds at least one child, so
     * callers never move focus into an empty grid.
     */
    val isHeadersDataReady: Boolean
        get() = navigationLayout != null && navigationLayout!!.childCount != 0

    /**
     * Relays every grid selection to the position listener, if one has been registered.
     */
    private val onItemSelectedListener =
        NaviGridLayout.OnItemSelectedListener { position ->
            Log.e(TAG, "position:$position")
            if (positionListener != null) {
                positionListener!!.onPositionSelected(position)
            }
        }

    /**
     * Requires initView to have set navigationLayout, because the `!!` dereferences throw
     * otherwise.
     */
    private fun showRows(rowList: List<UpOwnerRow>, focusPosition: Int) {
        if (navigationStub != null) {
            val arrayObjectAdapter =
                ArrayObjectAdapter(UpOwnerHeaderContract.Presenter())
            arrayObjectAdapter.addAll(0, rowList)
            navigationLayout!!.setAdapterAndPosition(arrayObjectAdapter, focusPosition)
            if (rowsObserver != null) {
                rowsObserver!!.onRowsChanged(rowList)
            }
        }
        // The placeholder is hidden and the follow button shown even when there are no rows, so
        // the follow button can still take focus.
        setProgressVisible(false)
        up_owner_follow.visibility = View.VISIBLE
        // With no rows the follow button takes focus and the error layout is shown; otherwise
        // focus goes to the grid.
        if (rowList.size == 0) {
            up_owner_follow.requestFocus()
            error_layout.visibility = View.VISIBLE
        } else {
            navigationLayout!!.requestFocus()
        }
    }

    /**
     * Prefers the populated grid and falls back to the follow button, returning whether a view
     * accepted focus.
     */
    fun requestInitialFocus(): Boolean {
        return if (isHeadersDataReady) {
            navigationLayout!!.requestFocus()
        } else if (up_owner_follow != null) {
            up_owner_follow.requestFocus()
        } else {
            false
        }
    }

    /**
     * Only an upward move into a populated grid is handled; every other direction returns false so
     * the caller can handle it.
     */
    fun requestFocusDistance(direction: Int): Boolean {
        Log.d(TAG, "requestFocusDistance: ")
        return if (direction == View.FOCUS_UP && isHeadersDataReady) {
            navigationLayout!!.requestFocus()
        } else {
            false
        }
    }

    /**
     * Hides the placeholder and passes true to the host's setContentFocused, through the same
     * adapter path as setHeaderLoading.
     */
    fun resetLoadingState() {
        setProgressVisible(false)
        setHeaderLoading(true)
    }

    /**
     * Ignored until the grid has children, so a position requested before the rows arrive is
     * dropped.
     */
    fun focusPosition(position: Int) {
        if (isHeadersDataReady) {
            navigationLayout!!.selectPosition(position, true)
        }
    }

    fun setPositionListener(listener: PositionSelectedListener) {
        this.positionListener = listener
    }

    fun setRowsObserver(observer: RowsObserver) {
        this.rowsObserver = observer
    }

    /**
     * Forwards the flag to the host's setContentFocused when the adapter and its host both exist.
     */
    fun setHeaderLoading(loading: Boolean) {
        if (fragmentAdapter != null && fragmentAdapter!!.fragmentHost != null) {
            fragmentAdapter!!.fragmentHost!!.setContentFocused(loading)
        }
    }

    /**
     * A null bean changes nothing. The notice and the last-live time are each shown only when
     * their string is non-empty.
     */
    fun showClosedRoomInfo(closedRoomRecoBean: ClosedRoomRecoBean?) {
        if (closedRoomRecoBean != null) {
            up_owner_header_divider.visibility = View.VISIBLE
            up_owner_live_notice.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(closedRoomRecoBean.closeNotice)) {
                live_message_notice.visibility = View.VISIBLE
                live_message_notice.text = closedRoomRecoBean.closeNotice
            }
            if (!TextUtils.isEmpty(closedRoomRecoBean.showTime)) {
                // The show time is formatted by TimeFormatter2 and appended to a fixed label.
                val time =
                    "上次直播时间：" + TimeFormatter2.formatTimestamp(closedRoomRecoBean.showTime)
                live_message_last_time.visibility = View.VISIBLE
                live_message_last_time.text = time
            }
        }
    }

    fun showToast(msg: String?) {
        ToastUtils.showToast(msg)
    }

    fun setProgressVisible(visible: Boolean) {
        if (fragmentAdapter != null && fragmentAdapter!!.fragmentHost != null) {
            fragmentAdapter!!.fragmentHost!!.setPlaceholderShown(visible)
        }
    }

    /**
     * Fills the header from the author bean, builds the content rows, then handles the anchor's
     * live state.
     */
    fun bindVideoAuthor(videoAuthorBean: VideoAuthorBean) {
        videoAuthor = videoAuthorBean
        up_owner_header_root.visibility = View.VISIBLE
        up_owner_msg.visibility = View.VISIBLE
        if (headerCallback != null) {
            headerCallback!!.onHeaderReady()
        }
        // The default avatar drawable is passed for both of the loader's drawable arguments.
        ImageLoader2.instance.loadSized(
                up_owner_avatar.context, up_owner_avatar, UrlUtils.toHttp(videoAuthorBean.avatar_url),
                R.drawable.up_owner_avatar_default, R.drawable.up_owner_avatar_default
        )
        up_owner_name.text = videoAuthorBean.name

        up_owner_play_count.text =
            String.format(getString(R.string.follow_tab_play_count), NumberUtils.formatCountFromString(videoAuthorBean.playCount))
        up_owner_fan_count.text =
            String.format(getString(R.string.follow_tab_follow_count), NumberUtils.formatCountFromString(videoAuthorBean.followNum))

        // Rows keep a fixed order of video, replay, then related, and a row is skipped only when
        // its count string is exactly "0". For example, videoNum "12", replayNum "0" and
        // relatedVideoCount "3" give two rows, video then related; a null count still adds its
        // row.
        val rowList = ArrayList<UpOwnerRow>()
        if ("0" != videoAuthorBean.videoNum) {
            rowList.add(
                UpOwnerRow(
                    0,
                    "视频",
                    upId,
                    "up_owner_video"
                )
            )
        }
        if ("0" != videoAuthorBean.replayNum) {
            rowList.add(
                UpOwnerRow(
                    1,
                    "直播回看",
                    upId,
                    "up_owner_replay"
                )
            )
        }
        if ("0" != videoAuthorBean.relatedVideoCount) {
            rowList.add(
                UpOwnerRow(
                    2,
                    "相关视频",
                    upId,
                    "up_owner_relate"
                )
            )
        }
        // Passes -1 as the focus position to setAdapterAndPosition.
        showRows(rowList, -1)

        // For anchors, a live stream shows the live-state indicator; otherwise the presenter loads
        // room info, and a null roomId throws here.
        if (videoAuthorBean.isAnchor()) {
            if (videoAuthorBean.isLiving()) {
                up_owner_live_state.visibility = View.VISIBLE
            } else {
                presenter!!.loadRoomInfo(videoAuthorBean.roomId!!)
            }
        }
    }

    /**
     * isTriggerMe marks a change caused by this screen: it broadcasts FollowStateChangedEvent and
     * sets the activity result to resultCode before the views are updated.
     */
    fun updateFollowState(isFollowed: Boolean, isTriggerMe: Boolean) {
        if (isTriggerMe) {
            RxBusHolder.getBus().post(FollowStateChangedEvent())
        }
        if (isTriggerMe) {
            if (activity != null) {
                requireActivity().setResult(resultCode)
            }
        }
        // followed starts as false until loadFollowState reports, so a click before then passes
        // false.
        followed = isFollowed
        if (followed) {
            icon_add_image.visibility = View.GONE
            icon_add_text.text = "已关注"
        } else {
            icon_add_image.visibility = View.VISIBLE
            icon_add_text.text = "关注"
        }
    }

    /**
     * Runs before initData, which depends on upId and the inflated grid set here.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        // Reads the "up_id" key that newInstance stores, and throws if the fragment was created
        // without arguments.
        upId = arguments!!.getString("up_id")
        (up_owner_live_state_icon.drawable as AnimationDrawable).start()

        // The grid exists in the view tree only after the stub is inflated, so inflating must come
        // before findViewById.
        navigationStub.inflate()
        navigationLayout = rootView.findViewById(R.id.navigation_layout)
        navigationLayout!!.setOnItemSelectedListener(onItemSelectedListener)
    }

    /**
     * Shows the placeholder, then starts both presenter loads. The presenter must already exist
     * from onFragmentAttached and upId from initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setProgressVisible(true)
        presenter!!.loadAuthorInfo(upId!!)
        presenter!!.loadFollowState(upId!!)

        up_owner_follow.setOnClickListener(this)
        icon_live_state_text.setOnClickListener(this)
    }

    override fun onFragmentAttached() {
        presenter = UpOwnerHeaderPresenter()
        presenter!!.attachView(this)
    }

    /**
     * Follow clicks either pass the current state to the presenter when logged in or open a QR
     * login dialog; clicks on the live text open the player for the author's room.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.up_owner_follow -> if (UserInfoManager.peekInstance().isLoggedIn()) {
                presenter!!.setFollowed(upId!!, followed)
            } else {
                // The dialog is created once and reused, but its listener is reassigned on every
                // click, and either outcome dismisses it.
                if (loginDialog == null) {
                    val activity = activity ?: return
                    loginDialog = QrLoginDialog(activity)
                }
                loginDialog?.startQrLogin()
                loginDialog?.show()
                loginDialog?.listener = (object : QrLoginDialog.Listener {
                    override fun onLoginSuccess() {
                        ToastUtils.showToast("登录成功")
                        loginDialog?.dismiss()
                    }

                    override fun onLoginFailed() {
                        ToastUtils.showToast("登录失败，请重新登录")
                        loginDialog?.dismiss()
                    }
                })
            }
            // Needs the author bean from bindVideoAuthor; a null roomId throws.
            R.id.icon_live_state_text -> if (activity != null && videoAuthor != null) {
                RtmpPlayerActivity.launcher.start2(
                    requireActivity(),
                    videoAuthor!!.roomId!!
                )
            }
        }
    }

    /**
     * Login on an open dialog is stopped while paused, and onResume restarts it only if the dialog
     * is still showing.
     */
    override fun onPause() {
        super.onPause()
        if (loginDialog != null) {
            loginDialog!!.stopLogin()
        }
        AnalyticsHelper.onPageEnd(UpOwnerHeaderFragment::class.java)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.onPageStart(UpOwnerHeaderFragment::class.java)
        if (loginDialog != null && loginDialog!!.isShowing) {
            loginDialog!!.startQrLogin()
        }
    }

    /**
     * After detaching, presenter is null, so any later call that dereferences it with `!!` throws.
     */
    override fun onFragmentDetached() {
        if (presenter != null) {
            presenter!!.detachView()
        }
        presenter = null
    }

    /**
     * True when focus is on the follow button or anywhere inside the grid; the log line reads the
     * same two checks.
     */
    val isFocusInsideHeader: Boolean
        get() {
            Logger2.debug(
                TAG,
                "up_owner_follow.hasFocus()" + up_owner_follow.hasFocus() + "navigationLayout.isDescendantGainFocus()" + navigationLayout!!.hasFocusWithin()
            )
            return up_owner_follow.hasFocus() || navigationLayout!!.hasFocusWithin()
        }

    /**
     * Always returns the same adapter instance once created.
     */
    override fun getMainFragmentAdapter(): MainFragmentAdapter {
            if (fragmentAdapter == null) {
                fragmentAdapter = MainFragmentAdapter(this)
            }
            return fragmentAdapter!!
        }

    /**
     * Binds the header fragment to the support fragment's generic adapter type.
     */
    class MainFragmentAdapter(fragment: UpOwnerHeaderFragment) :
        UpOwnerSupportFragment.MainFragmentAdapter<UpOwnerHeaderFragment>(fragment)

    /**
     * Notified with the full row list each time showRows runs.
     */
    interface RowsObserver {
        fun onRowsChanged(rows: List<UpOwnerRow>?)
    }

    interface PositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    private var headerCallback: HeaderReadyCallback? = null

    interface HeaderReadyCallback {
        fun onHeaderReady()
    }

    companion object {

        private const val TAG = "UpOwnerHeaderFragment"

        /**
         * Result code set on the activity when this screen changes the follow state.
         */
        private val resultCode =
            1

        fun getResultCode(): Int {
            return resultCode
        }

        /**
         * Stores up_id under the key that initView reads back.
         */
        fun newInstance(up_id: String): UpOwnerHeaderFragment {
            val args = Bundle()
            args.putString("up_id", up_id)
            val fragment = UpOwnerHeaderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
