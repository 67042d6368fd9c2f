/*
 * Runs a TV user-center screen that switches between a logged-out layout, showing a login code to
 * scan, and a logged-in layout with profile, balance, a sign-in button and update and feedback
 * tiles. When logged out, the presenter is asked for a code through QrStateCallback. showQrCode
 * renders it off the main thread, binds QRLoginService once and starts polling, and results come
 * back through the handler bound in onCreate. When logged in, registerUserCallback loads the
 * profile, level badge and balance. A LogoutEvent on the bus restores the logged-out layout and
 * requests a fresh code.
 */
package com.evmeto.xl.douyutv.componet.user

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import coil.request.ImageRequest

import com.evmeto.lib.dylog.upload.LogUploadManager
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVBaseFragment
import com.evmeto.xl.douyutv.bean.FishBallModel
import com.evmeto.xl.douyutv.bean.QrCodeBean
import com.evmeto.xl.douyutv.bean.SignStateModel
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.framework.update.AppUpdateController
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.presenter.UserCenterPresenter
import com.evmeto.xl.douyutv.service.QRLoginService
import com.evmeto.xl.douyutv.utils.LoginRequester
import com.evmeto.xl.douyutv.utils.QrCodeUtils
import com.evmeto.xl.douyutv.utils.TvChannelChecks
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.BoderQRImageView
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.ConfirmDialog
import com.evmeto.xl.douyutv.widget.LoadingDialog

import app.bus.RxBusHolder
import app.image.ImageLoader2
import app.log.Logger2
import app.prefs.SpHelper

import app.core.event.user.login.LoginSuccessEvent
import app.core.event.user.login.LogoutEvent

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * The fragment is its own click and focus listener, so the four buttons share one onClick and one
 * onFocusChange that branch on view id.
 */
class UserCenterFragment : TVBaseFragment<UserCenterPresenter>(), View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * Written on the io thread inside showQrCode's emitter and read right after in the same
     * lambda.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * A non-null connection marks that binding was already attempted; showQrCode checks it
     * together with isServiceBound so it binds only once.
     */
    private var serviceConnection: ServiceConnection? = null
    private var qrLoginService: QRLoginService? = null
    /**
     * Holds bindService's return value; releaseQrService unbinds only while this is true and then
     * clears it.
     */
    private var isServiceBound = false
    /**
     * Set when the 500 ms timer in showQrCode fires before the service has connected;
     * onServiceConnected polls this code and clears it.
     */
    private var pendingQrCode: String? = null
    @BindView(R.id.user_left_layout)
    lateinit var mLeftLayout: RelativeLayout
    @BindView(R.id.user_head)
    lateinit var mUserHead: CircleImageView
    @BindView(R.id.user_level)
    lateinit var mUserLevel: ImageView
    @BindView(R.id.user_name)
    lateinit var mUserName: TextView
    @BindView(R.id.user_fishball)
    lateinit var mUserFishBallTv: TextView
    @BindView(R.id.sign_bt)
    lateinit var mSignBt: TextView
    @BindView(R.id.update_bt)
    lateinit var mUpdateLayout: RelativeLayout
    @BindView(R.id.feedback_bt)
    lateinit var mFeedbackLayout: RelativeLayout
    @BindView(R.id.feedback_border)
    lateinit var mFeedBackBorder: View
    @BindView(R.id.update_border)
    lateinit var mUpdateBorder: View
    @BindView(R.id.sign_layout)
    lateinit var mSignLayout: LinearLayout
    @BindView(R.id.user_layout)
    lateinit var mUserLayout: LinearLayout
    @BindView(R.id.no_login_info)
    lateinit var mNoLoginInfo: LinearLayout
    @BindView(R.id.no_login_qr)
    lateinit var mNoLoginQR: LinearLayout
    @BindView(R.id.sign_state)
    lateinit var mSignStateView: ImageView
    @BindView(R.id.logout_bt)
    lateinit var mLogoutBt: TextView
    @BindView(R.id.sign_num)
    lateinit var mSignNum: TextView
    @BindView(R.id.user_qrcode)
    lateinit var mQrIv: BoderQRImageView
    @BindView(R.id.tv_login_tips)
    lateinit var mTvLoginTips: TextView
    /**
     * Last balance from loadFishBallNum, starting at 0. signIn adds the cached reward only to the
     * displayed text: a balance of 250 with a reward of 100 shows "350" while this stays 250.
     */
    private var fishBallNum = 0
    /**
     * Created in onFragmentAttached and nulled in onFragmentDetached; calls that use !! assume the
     * fragment is attached.
     */
    private var presenter: UserCenterPresenter? = null
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Replaced on each update click; onDestroyView unbinds only the most recent controller.
     */
    private var loadingHelper: AppUpdateController? = null

    /**
     * Binds QRLoginService with BIND_AUTO_CREATE and stores the connection so releaseQrService can
     * unbind it. On connect, the service gets the fragment's handler before any pending code is
     * polled, so the first poll result already has a receiver.
     */
    private fun bindQrService() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                qrLoginService = (binder as QRLoginService.LocalBinder).service
                qrLoginService!!.setHandler(handler)
                // A code whose 500 ms wait ended before the connection is polled now.
                pendingQrCode?.let { qrLoginService!!.startPolling(it) }
                pendingQrCode = null
                Logger2.info(TAG, "mQrService 绑定完成" + SystemTimeManager.currentTimeMillis())
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Only the reference is dropped; isServiceBound stays true, so releaseQrService
                // still unbinds.
                qrLoginService = null
            }
        }
        val qrSeriverIntent = Intent(activity, QRLoginService::class.java)
        // bindService reports only whether binding started; the connection callback arrives later
        // on the main thread.
        isServiceBound = requireActivity().bindService(
                qrSeriverIntent,
                serviceConnection!!,
                Context.BIND_AUTO_CREATE
        )
    }

    /**
     * 加载鱼丸余额
     */
    private fun loadFishBallNum() {
        // Shows the fetched balance and caches it in fishBallNum. Failures are ignored, leaving
        // the previous text and value.
        TVApi.getFishBallNum()
                .subscribe(object : NetObserver<FishBallModel>() {
                    override fun onSubscribe(d: Disposable) {
                        // Like the other network calls here, the subscription goes to
                        // addDisposable.
                        addDisposable(d)
                    }

                    override fun onFail(e: NetError?) {}
                    override fun onNext(value: FishBallModel) {
                        mUserFishBallTv.text = "" + value.silver
                        fishBallNum = value.silver
                    }
                })
    }

    /**
     * Loads the user's level badge into mUserLevel, not a login code. Levels outside 0..120 become
     * 1, so -3 or 150 load level 1 while 0 and 120 pass unchanged.
     */
    private fun loadQrCode(level: Int) {
        var level = level
        if (level < 0 || level > 120) {
            level = 1
        }
        presenter!!.loadLevelIcon(level, object : UserInfoManager.StringCallback {
            override fun onResult(url: String) {
                Logger2.info(TAG, url)
                // The callback can arrive after the fragment has lost its context; the image load
                // is then skipped.
                if (context == null) {
                    return
                }
                ImageLoader2.instance
                        .loadSized(
                                context,
                                mUserLevel,
                                UrlUtils.toHttp(url),
                                R.drawable.icon_level,
                                R.drawable.icon_level
                        )
            }
        })
    }

    /**
     * Fetches today's sign state. On failure it falls back to status 1, which updateSignState
     * handles like any value other than 2 or 3 and so re-enables the sign button.
     */
    private fun loadSignState() {
        TVApi.getSignState().subscribe(object : NetObserver<SignStateModel>() {
            override fun onNext(value: SignStateModel) {
                updateSignState(value.status)
            }

            override fun onFail(e: NetError?) {
                updateSignState(1)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    /**
     * Builds a new AppUpdateController on each click, binds its download service and opens the
     * update dialog with false passed in.
     */
    private fun showLoadingDialog() {
        loadingHelper = AppUpdateController(requireActivity())
        loadingHelper?.bindDownloadService()
        loadingHelper?.showUpdateDialog(false)
    }

    /**
     * Swaps in the static user_center_qr drawable. It returns early when not added, because
     * resources throws IllegalStateException on a detached fragment.
     */
    fun showDefaultQr() {
        val context = activity
        if (!isAdded || context == null) {
            return
        }

        mQrIv.setImageDrawable(resources.getDrawable(R.drawable.user_center_qr))
    }

    /**
     * One handler for the fragment's life, bound in onCreate and passed to both the service and
     * qrViewHelper.
     */
    private val handler = UserCenterHandler()
    /**
     * Receives the code image and tips views in initView and the handler in refreshLoginState.
     */
    private val qrViewHelper = PhoneLoginPanel()
    /**
     * Wires the four buttons for clicks and focus and hides the update tile when
     * TvChannelChecks.isLeshi() is true. If logged out, it requests a login code at once.
     */
    override fun initView(view: View?) {
        super.initView(view)
        mSignBt.setOnClickListener(this)
        mLogoutBt.setOnClickListener(this)
        mUpdateLayout.setOnClickListener(this)
        mFeedbackLayout.setOnClickListener(this)
        mSignBt.onFocusChangeListener = this
        mLogoutBt.onFocusChangeListener = this
        mUpdateLayout.onFocusChangeListener = this
        mFeedbackLayout.onFocusChangeListener = this
        if (TvChannelChecks.isLeshi()) {
            mUpdateLayout.visibility = View.GONE
        }
        // view!! assumes initView is given the inflated root.
        qrViewHelper.bindViews(view!!, mQrIv, mTvLoginTips)
        if (!UserInfoManager.instance.isLoggedIn()) {
            // If the presenter is not attached yet, ?. skips the request without error.
            presenter?.requestLoginQrCode(QrStateCallback())
        }
    }

    /**
     * Subscribing before refreshLoginState means a LogoutEvent posted from the refresh's callbacks
     * already has this listener.
     */
    override fun initData(bundle: Bundle?) {
        addDisposable(RxBusHolder.getBus()
                .toObservable(LogoutEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The logout path makes mLeftLayout visible again, since a logged-in refresh
                    // may have hidden it; refreshLoginState's logged-out branch does not touch it.
                    mLeftLayout.visibility = View.VISIBLE
                    mNoLoginInfo.visibility = View.VISIBLE
                    mNoLoginQR.visibility = View.VISIBLE
                    mSignLayout.visibility = View.GONE
                    mUserLayout.visibility = View.GONE
                    presenter?.requestLoginQrCode(QrStateCallback())
                }
        )
        refreshLoginState()
    }

    /**
     * Picks the layout from the login flag and the cached signState preference, default 0. Logged
     * out, it shows the code panels and gives qrViewHelper the handler. Logged in with signState
     * 0, it hides the left column without fetching the sign state. Any other value shows the sign
     * row with the cached reward, default 100, and fetches the current state.
     */
    fun refreshLoginState() {
        if (!UserInfoManager.instance.isLoggedIn()) {
            mNoLoginInfo.visibility = View.VISIBLE
            mNoLoginQR.visibility = View.VISIBLE
            mSignLayout.visibility = View.GONE
            mUserLayout.visibility = View.GONE
            qrViewHelper.setHandler(handler)
        } else {
            val signState =
                    SpHelper.getInstance(context).getInt("signState", 0)
            if (signState == 0) {
                mLeftLayout.visibility = View.GONE
                mNoLoginInfo.visibility = View.GONE
                mUserLayout.visibility = View.VISIBLE
                showSignedInView()
            } else {
                mNoLoginInfo.visibility = View.GONE
                mNoLoginQR.visibility = View.GONE
                mSignLayout.visibility = View.VISIBLE
                mUserLayout.visibility = View.VISIBLE
                val num =
                        SpHelper.getInstance(context).getInt("signFishBallNum", 100)
                mSignNum.text = num.toString() + "鱼丸"
                showSignedInView()
                loadSignState()
            }
        }
    }

    /**
     * Does nothing until the service has connected, so lifecycle callbacks can call it without
     * checking.
     */
    fun stopQrPolling() {
        if (qrLoginService != null) {
            qrLoginService!!.stopPolling()
        }
    }

    /**
     * Handles a completed scan; msg.obj must be an SsoTokenBean or the cast throws. Polling stops
     * first, then the token is stored, login is requested and the logged-in view is shown, which
     * starts the profile load.
     */
    fun handleLoginMessage(msg: Message) {
        stopQrPolling()
        val tokenBean = msg.obj as SsoTokenBean
        Logger2.info("TAG", tokenBean.toString())
        UserInfoManager.instance.saveSsoToken(tokenBean)
        LoginRequester.requestLogin() //请求登录
        showSignedInView()
    }

    /**
     * Branches on msg.arg1: -5 and -4 change nothing, -2 and -1 only stop polling, and any other
     * value stops polling and restores the default image.
     */
    fun handleQrMessage(msg: Message) {
        when (msg.arg1) {
            -5, -4 -> {}
            -2, -1 -> stopQrPolling()
            else -> {
                stopQrPolling()
                showDefaultQr()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler.bind(this)
    }

    override fun getLayoutId(): Int = R.layout.user_center_fragment

    /**
     * Loads the profile through the presenter. On success it fills in name and avatar, loads badge
     * and balance, and posts LoginSuccessEvent. On error it clears stored user data and posts
     * LogoutEvent, which the initData subscription turns into the logged-out layout with a new
     * code request.
     */
    protected fun registerUserCallback() {
        presenter!!.loadUserInfo(object : UserInfoManager.LoginCallback {
            override fun onSuccess() {
                mUserName.text = UserInfoManager.instance.getNickname()
                val level = UserInfoManager.instance.getLevel()
                val avatarUrl = UserInfoManager.instance.getAvatarUrl()
                ImageLoader2.instance.loadSized(
                        context, mUserHead, UrlUtils.toHttp(avatarUrl), R.drawable.user_head,
                        R.drawable.user_head
                )
                loadQrCode(level)
                loadFishBallNum()
                RxBusHolder.getBus().post(LoginSuccessEvent())
            }

            override fun onError(code: Int, msg: String) {
                UserInfoManager.instance.clearUserInfo()
                RxBusHolder.getBus().post(LogoutEvent())
            }
        })
    }

    /**
     * A new presenter is made on each attach and released on detach, so calls that need it only
     * work between the two.
     */
    override fun onFragmentAttached() {
        presenter = UserCenterPresenter()
        presenter!!.attachView(this)
    }

    override fun onFragmentDetached() {
        if (presenter != null) presenter!!.detachView()
        presenter = null
    }

    /**
     * Called from onDestroy. Removes queued handler messages with what 0 and 17 so none arrive
     * afterwards, then unbinds only if binding had started, clearing the flag so a second call
     * skips the unbind.
     */
    fun releaseQrService() {
        handler.removeMessages(0)
        handler.removeMessages(17)
        if (serviceConnection != null && isServiceBound) {
            requireActivity().unbindService(serviceConnection!!)
            isServiceBound = false
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.sign_bt -> {
                this.signIn()
            }
            R.id.update_bt -> {
                showLoadingDialog()
            }
            R.id.logout_bt -> {
                // A new dialog is built on each press; presenter.logout runs only when the user
                // confirms.
                confirmDialog = ConfirmDialog(requireActivity(), true)
                confirmDialog!!.show()
                confirmDialog!!.listener = (object : ConfirmDialog.Listener {
                    override fun onConfirm() {
                        presenter!!.logout()
                    }
                })
            }
            R.id.feedback_bt -> {
                // The loading dialog shows on every press, but pending logs are uploaded once per
                // fragment instance because hasReported then stays true.
                LoadingDialog(requireActivity()).show()
                if (!hasReported) {
                    LogUploadManager.getInstance().uploadPendingLogs()
                    hasReported = true
                }
            }
        }
    }

    private var hasReported = false

    /**
     * Focused controls scale up over 300 ms. Sign and logout grow to 1.08 and switch to the active
     * background, while update and feedback grow to 1.12 and reveal their border view through
     * alpha. Losing focus returns each to scale 1.0.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.sign_bt -> {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.logout_bt_active)
                    v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(300)
                    // The text buttons keep the update tile's border hidden whichever way focus
                    // moves.
                    mUpdateBorder.alpha = 0f
                } else {
                    v.setBackgroundResource(R.drawable.logout_bt_bg)
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    mUpdateBorder.alpha = 0f
                }
            }
            R.id.logout_bt -> {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.logout_bt_active)
                    v.animate().scaleX(1.08f).scaleY(1.08f).setDuration(300)
                    mUpdateBorder.alpha = 0f
                } else {
                    v.setBackgroundResource(R.drawable.logout_bt_bg)
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    mUpdateBorder.alpha = 0f
                }
            }
            R.id.update_bt -> {
                if (hasFocus) {
                    v.animate().scaleX(1.12f).scaleY(1.12f).setDuration(300)
                    mUpdateBorder.alpha = 1f
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    mUpdateBorder.alpha = 0f
                }
            }
            R.id.feedback_bt -> {
                if (hasFocus) {
                    v.animate().scaleX(1.12f).scaleY(1.12f).setDuration(300)
                    mFeedBackBorder.alpha = 1f
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    mFeedBackBorder.alpha = 0f
                }
            }
        }
    }

    /**
     * On success it shows a toast, applies state 2, then overwrites the balance text with
     * fishBallNum plus the cached reward. The bare balance that updateSignState(2) wrote is
     * replaced, and fishBallNum itself is not increased.
     */
    private fun signIn() {
        TVApi.sign()
                .subscribe(object : NetObserver<List<String>>() {
                    override fun onNext(strings: List<String>) {
                        showToast("签到成功")
                        updateSignState(2)
                        mUserFishBallTv.text = (fishBallNum +
                                SpHelper.getInstance(
                                        context
                                )
                                        .getInt(
                                                "signFishBallNum",
                                                100
                                        )).toString() + ""
                    }

                    override fun onFail(e: NetError?) {
                        // onFail assumes it is given a non-null error.
                        val message = e!!.getMessage("网络错误")
                        showToast(message)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * Maps a status to the sign controls. 2 shows the signed icon, rewrites the balance text and
     * removes focus; 3 shows the clock icon with the after-19:00 text and removes focus. Any other
     * value, including the 1 used on failure, restores a focusable button. Making the button
     * unfocusable keeps D-pad navigation off it, and #33ffffff is white at alpha 0x33, so its text
     * is dimmed.
     */
    private fun updateSignState(signState: Int) {
        when (signState) {
            2 -> {
                mUserFishBallTv.text = fishBallNum.toString() + ""
                mSignStateView.setImageResource(R.drawable.signed_icon)
                mSignBt.text = "今日已签到"
                mSignBt.isFocusable = false
                mSignBt.setBackgroundResource(R.drawable.logout_bt_bgf)
                mSignBt.setTextColor(Color.parseColor("#33ffffff"))
            }
            3 -> {
                mSignStateView.setImageResource(R.drawable.sign_time_icon)
                mSignBt.text = "19点之后可签到"
                mSignBt.isFocusable = false
                mSignBt.setBackgroundResource(R.drawable.logout_bt_bgf)
                mSignBt.setTextColor(Color.parseColor("#33ffffff"))
            }
            else -> {
                mSignStateView.setImageResource(R.drawable.sign_icon)
                mSignBt.text = "签到"
                mSignBt.isFocusable = true
                mSignBt.setBackgroundResource(R.drawable.logout_bt_bg)
                mSignBt.setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

    override fun onDestroy() {
        // The fragment is still attached here, so requireActivity inside releaseQrService works.
        releaseQrService()
        super.onDestroy()
    }

    /**
     * Polling pauses with the fragment. Resuming while logged out requests a new code, whose
     * showQrCode call restarts it.
     */
    override fun onPause() {
        super.onPause()
        stopQrPolling()
    }

    override fun onResume() {
        // firstResume is read before super.onResume, so a change the base class makes there does
        // not affect this check; the first resume relies on initView's request instead.
        val resumedAgain = !firstResume
        super.onResume()
        if (resumedAgain && !UserInfoManager.instance.isLoggedIn()) {
            presenter?.requestLoginQrCode(QrStateCallback())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinds the download service only if an update dialog was opened.
        if (loadingHelper != null) {
            loadingHelper!!.unbindDownloadService()
        }
    }

    /**
     * Used by both refreshLoginState and handleLoginMessage. It starts a profile load through
     * registerUserCallback, then lays out the logged-in panels. With cached signState 0 the left
     * column is hidden and no state is fetched. The sign count shows the cached reward, 100 when
     * unset.
     */
    private fun showSignedInView() {
        registerUserCallback()
        val signState =
                SpHelper.getInstance(context).getInt("signState", 0)
        if (signState == 0) {
            mLeftLayout.visibility = View.GONE
        } else {
            loadSignState()
        }
        mNoLoginInfo.visibility = View.GONE
        mNoLoginQR.visibility = View.GONE
        mSignLayout.visibility = View.VISIBLE
        mUserLayout.visibility = View.VISIBLE
        val num =
                SpHelper.getInstance(context).getInt("signFishBallNum", 100)
        mSignNum.text = num.toString() + "鱼丸"
    }

    /**
     * 展示二维码
     */
    fun showQrCode(qrcode: QrCodeBean) {
        // The scan content is the bean's url with its code appended: url "a?c=" and code "x" give
        // "a?c=x".
        val url = qrcode.url + qrcode.code // 组装内容
        Logger2.info(TAG, url)
        // Builds a square bitmap sized by the view_250 dimension on the io scheduler, then loads
        // it into mQrIv with Coil on the main thread. If generation fails, nothing is emitted and
        // the current image stays.
        addDisposable(
                Observable.create<Bitmap> { emitter: ObservableEmitter<Bitmap> ->
                    qrBitmap = try {
                        QrCodeUtils.createQrCode(
                                url, resources.getDimension(
                                R.dimen.view_250
                        )
                                .toInt(), resources.getDimension(R.dimen.view_250)
                                .toInt(), null
                        )
                    } catch (e: IllegalStateException) {
                        // The fragment detached while this ran, so it has no resources left.
                        null
                    }
                    if (qrBitmap != null) {
                        emitter.onNext(qrBitmap!!)
                    }
                }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bitmap: Bitmap? -> // 设置图片
                            if (bitmap != null) {
                                val target = mQrIv
                                val context = target.context
                                val imageLoader = coil.Coil.imageLoader(context)
                                val builder = ImageRequest.Builder(target.context)
                                        .data(bitmap)
                                        .target(target)
                                imageLoader.enqueue(builder.build())
                            }
                        }
        )
        //更新扫描使用的二维码
        if (!this.userVisibleHint) {
            // A hidden fragment still gets the new image, but no service is bound and no polling
            // starts.
            return
        }

        //绑定二维码扫码服务，延时后开始轮询
        if (serviceConnection == null && !isServiceBound) {
            // serviceConnection stays set after this call, so later codes take the else branch and
            // reuse the binding.
            Logger2.info(TAG, "mQrService 开始绑定" + SystemTimeManager.currentTimeMillis())
            bindQrService()
            addDisposable(
                    Observable
                            .timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { l: Long? ->
                                Logger2.info(
                                        TAG,
                                        "UserLoginFragment 可见状态 ：" + this@UserCenterFragment.userVisibleHint
                                )
                                // bindService connects asynchronously, so the service reference
                                // may still be null when this runs; polling starts only if the
                                // connection has arrived and the fragment is still visible. If it
                                // has not connected, the code is kept and onServiceConnected
                                // starts polling it.
                                if (qrLoginService != null && isServiceBound && this@UserCenterFragment.userVisibleHint) {
                                    // The previous poll stops before the new code starts, so only
                                    // one code is polled at a time.
                                    qrLoginService!!.stopPolling()
                                    qrLoginService!!.startPolling(qrcode.code!!)
                                    qrLoginService?.setHandler(handler)
                                } else if (this@UserCenterFragment.userVisibleHint) {
                                    // Kept only while visible; if the fragment is hidden when the
                                    // timer fires, pendingQrCode is left unchanged.
                                    pendingQrCode = qrcode.code
                                }
                            }
            )

        } else {
            // Later codes reuse the connected service. If it has not connected yet, showDefaultQr
            // is called instead of keeping the code in pendingQrCode.
            if (qrLoginService != null) {
                qrLoginService!!.stopPolling()
                qrLoginService!!.startPolling(qrcode.code!!)
                qrLoginService?.setHandler(handler)
            } else {
                showDefaultQr()
            }
        }
    }


    /**
     * Relays the presenter's code callbacks: onWaiting shows the default image and onQrCode
     * renders and polls the new code. As an inner class, each instance reaches this fragment's
     * views.
     */
    inner class QrStateCallback : UserInfoManager.QrCodeCallback {
        override fun onWaiting() {
            showDefaultQr()
        }

        override fun onQrCode(url: QrCodeBean) {
            showQrCode(url)
        }
    }

    /**
     * TAG is the class's simple name, used both as the log tag and by getTag; createInstance
     * returns an instance with no arguments.
     */
    companion object {
        private val TAG = UserCenterFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        fun createInstance(): UserCenterFragment {
            return UserCenterFragment()
        }
    }
}
