/*
 * Shows a TV user-center screen that switches between a logged-out QR-code login view and a
 * logged-in profile view with daily sign-in, update check and feedback entries. When logged out,
 * the presenter fetches a QR url and code, showQrCode renders the bitmap off the main thread, and
 * a bound QRLoginService polls with that code and reports back through MyHandler. A handler
 * message carrying an SsoTokenBean saves the token and loads the user through UserLoginCallback,
 * which switches to the profile view and posts LoginSuccessEvent. Visibility, pause and destroy
 * callbacks stop polling and cancel QR requests, and onDestroy unbinds the service. The shared
 * mHandler must exist before the service connects, because it is handed to the service on connect
 * and on every restart.
 */
package com.evmeto.xl.douyutv.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.tv.frame.prefs.PrefsHelper
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.dot.PointManager
import com.evmeto.xl.douyutv.event.LoginSuccessEvent
import com.evmeto.xl.douyutv.event.UserInfoUpdateEvent
import com.evmeto.xl.douyutv.extension.toast
import com.evmeto.xl.douyutv.framework.update.CheckAppVersion
import com.evmeto.xl.douyutv.manager.ManagerInfo
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.model.FishBallModel
import com.evmeto.xl.douyutv.model.SignModel
import com.evmeto.xl.douyutv.model.SignStateModel
import com.evmeto.xl.douyutv.net.ApiFactory
import com.evmeto.xl.douyutv.presenter.UserCenterPresenter
import com.evmeto.xl.douyutv.service.QRLoginService
import com.evmeto.xl.douyutv.tools.LoginHelper
import com.evmeto.xl.douyutv.utils.ImageUrlUtils
import com.evmeto.xl.douyutv.utils.ManifestUtil
import com.evmeto.xl.douyutv.utils.QrCodeUtils
import com.evmeto.xl.douyutv.utils.SpUtils
import com.evmeto.xl.douyutv.utils.ToastUtils2
import com.evmeto.xl.douyutv.view.BoderQRImageView
import com.evmeto.xl.douyutv.view.CircleImageView
import com.evmeto.xl.douyutv.view.FeedbackDialog
import com.evmeto.xl.douyutv.view.LoginOutDialog

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class UserCenterFragment : BaseLazyFragment<UserCenterPresenter>(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Update checker from the most recent update click, kept so it can be released on the next
     * click or in onDestoryLazy.
     */
    private var mCheckApp: CheckAppVersion? = null
    /**
     * Last QR bitmap, written on an io thread inside showQrCode and read back in the same emitter.
     */
    private var mQrBm: Bitmap? = null
    /**
     * Receives QRLoginService results; a new MyHandler is created on each logged-out display and
     * given to the service on connect and on every startCheck.
     */
    private var mHandler: Handler? = null
    private var mServiceConnection: ServiceConnection? = null
    private var mQrService: QRLoginService? = null
    /**
     * Result of Context.bindService, so true means a bind was requested, not that
     * onServiceConnected has run yet.
     */
    private var isBound: Boolean = false
    private var mDialogLoginOut: LoginOutDialog? = null
    /**
     * Last fish-ball count from the server; sign() adds the sign-in bonus to it for display
     * without refetching.
     */
    private var oldNum: Int = 0

    @BindView(R.id.rl_left_layout)
    lateinit var mLeftLayout: RelativeLayout
    @BindView(R.id.iv_user_level)
    lateinit var mUserLevel: ImageView
    @BindView(R.id.civ_user_head)
    lateinit var mUserHead: CircleImageView
    @BindView(R.id.tv_user_name)
    lateinit var mUserName: TextView
    @BindView(R.id.no_login_info)
    lateinit var mNoLoginInfo: LinearLayout
    @BindView(R.id.no_login_qr)
    lateinit var mNoLoginQR: LinearLayout
    @BindView(R.id.bqr_iv)
    lateinit var mQrIv: BoderQRImageView
    @BindView(R.id.ll_sign)
    lateinit var mSignLayout: LinearLayout
    @BindView(R.id.tv_sign_num)
    lateinit var mSignNum: TextView
    @BindView(R.id.tv_sign)
    lateinit var mSignBt: TextView
    @BindView(R.id.tv_logout)
    lateinit var mLogoutBt: TextView
    @BindView(R.id.ll_user_center_layout)
    lateinit var mUserLayout: LinearLayout
    @BindView(R.id.v_update_border)
    lateinit var mUpdateBorder: View
    @BindView(R.id.rl_update)
    lateinit var mUpdateLayout: RelativeLayout
    @BindView(R.id.rl_feedback)
    lateinit var mFeedbackLayout: RelativeLayout
    @BindView(R.id.v_feedback_border)
    lateinit var mFeedBackBorder: View
    @BindView(R.id.tv_user_fishball)
    lateinit var mUserFishBallTv: TextView
    @BindView(R.id.iv_sign_1)
    lateinit var mSignStateView: ImageView

    /**
     * Mirrors the latest setUserVisibleHint value.
     */
    private var isFragmentVisible: Boolean = false
    /**
     * Lets onResume skip the first resume, when initData and setUserVisibleHint have already set
     * up the view.
     */
    private var resumeFirst: Boolean = true
    /**
     * Holds only the EventBus subscription from initData; the network calls in this class are not
     * added to it.
     */
    private val mDisposableContainer = CompositeDisposable()

    override fun getLayoutId(): Int =  R.layout.fragment_user_center


    /**
     * The same fragment handles clicks and focus for all four buttons, and each handler dispatches
     * on view id.
     */
    override fun bindUI(rootView: View) {
        super.bindUI(rootView)
        mSignBt.setOnClickListener(this)
        mLogoutBt.setOnClickListener(this)
        mUpdateLayout.setOnClickListener(this)
        mFeedbackLayout.setOnClickListener(this)
        mSignBt.setOnFocusChangeListener(this)
        mLogoutBt.setOnFocusChangeListener(this)
        mUpdateLayout.setOnFocusChangeListener(this)
        mFeedbackLayout.setOnFocusChangeListener(this)
        // Builds from the "636" channel hide the update entry, so it can neither be clicked nor
        // focused.
        if (ManifestUtil.getChannel() == "636") {
            mUpdateLayout.visibility = View.GONE
        }
        val ext = PointManager.getExtString()
        PointManager.getInstance().addDot("init_page_mem|page_mem", ext)
    }

    override fun newPresenter(): UserCenterPresenter = UserCenterPresenter()

    /**
     * Subscribes to UserInfoUpdateEvent before the first render, so a later user-info update puts
     * the screen back into QR login mode.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mDisposableContainer.add(
            EventBus.getInstance()
            .toObservable(UserInfoUpdateEvent::class.java).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<UserInfoUpdateEvent>  {
                @Throws(Exception::class)
                override fun accept(event: UserInfoUpdateEvent?) {
                    // Restores the logged-out layout: left panel, info and QR shown, sign and user
                    // panels hidden.
                    mLeftLayout.visibility = View.VISIBLE
                    mNoLoginInfo.visibility = View.VISIBLE
                    mNoLoginQR.visibility = View.VISIBLE
                    mSignLayout.visibility = View.GONE
                    mUserLayout.visibility = View.GONE
                    mHandler = null
                    // A fresh handler replaces the old one; the service only receives it the next
                    // time showQrCode restarts the check.
                    mHandler = MyHandler(this@UserCenterFragment)
                    val presenter = getPresenter()
                    presenter?.getQrCode( UserQrCodeCallback())
                }
            }))
        showLoginView()
    }

    /**
     * Logout only opens a confirmation dialog; the presenter logs out when onConfirm fires.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.tv_sign -> sign()
                R.id.tv_logout -> {
                    mDialogLoginOut = LoginOutDialog(activity!!, true)
                    mDialogLoginOut!!.show()
                    // The callback is set after show(), so it applies only to a confirm that comes
                    // after this call.
                    mDialogLoginOut!!.setCallback(object : LoginOutDialog.LogoutCallback {
                        override fun onConfirm() {
                            val presenter = getPresenter()
                            presenter!!.logout()
                        }
                    })
                }
                R.id.rl_update -> initCheckAppUpdate()
                R.id.rl_feedback -> {
                    FeedbackDialog(activity!!).show()
                    val ext = PointManager.getExtString()
                    PointManager.getInstance().addDot("click_feedback|page_mem", ext)
                }
            }
        }

    }

    /**
     * The sign and logout buttons swap their background and scale to 1.08. The update and feedback
     * tiles scale to 1.12 and fade their own border in or out. Each animation runs for 300 ms.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view != null) {
            when (view.id) {
                R.id.tv_sign ->
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.shape_user_center_sign_bt)
                        view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(300)
                        // Focus on the text buttons always hides the update tile border, whether
                        // focus is gained or lost.
                        mUpdateBorder.alpha = 0f
                    } else {
                        view.setBackgroundResource(R.drawable.shape_user_center_sign_bt_normal)
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                        mUpdateBorder.alpha = 0f
                    }
                R.id.tv_logout ->
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.shape_user_center_sign_bt)
                        view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(300)
                        mUpdateBorder.alpha = 0f
                    } else {
                        view.setBackgroundResource(R.drawable.shape_user_center_sign_bt_normal)
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                        mUpdateBorder.alpha = 0f
                    }
                R.id.rl_update -> if (hasFocus) {
                    view.animate().scaleX(1.12f).scaleY(1.12f).setDuration(300)
                    mUpdateBorder.alpha = 1f
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    mUpdateBorder.alpha = 0f
                }
                R.id.rl_feedback -> if (hasFocus) {
                    view.animate().scaleX(1.12f).scaleY(1.12f).setDuration(300)
                    mFeedBackBorder.alpha = 1f
                } else {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                    mFeedBackBorder.alpha = 0f
                }
            }
        }
    }

    /**
     * Posts a sign-in with the current token and, on error code 0, marks the day as signed and
     * adds the bonus to the displayed balance.
     */
    private fun sign() {
        val ext = PointManager.getExtString()
        PointManager.getInstance().addDot("click_register|page_mem", ext)
        val observable = ApiFactory.getSignService().sign("" + UserInfoManager.getInstance().getToken())
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<SignModel> {
                    override fun onNext(value: SignModel) {
                        if (value.getError() == 0) {
                            "签到成功".toast()
                            // updateSignUI(2) writes oldNum into the balance, so the next line
                            // must run after it to show the total with the bonus.
                            updateSignUI(2)
                            // Bonus from the "signFishBallNum" pref, default 100; for example
                            // oldNum 500 with no pref stored shows 600.
                            mUserFishBallTv.text = "" + (oldNum + PrefsHelper.getInstance(context).getInt("signFishBallNum", 100))
                        } else {
                            ("" + value.getMsg()).toast()
                        }
                    }

                    override fun onError(e: Throwable) {
                        "网络错误".toast()
                    }

                    // The request is not disposed anywhere, so the callbacks can still arrive
                    // after the fragment is gone.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                }
                )

    }

    private fun initCheckAppUpdate() {
        // Every click creates a new checker; the previous one is released first.
        mCheckApp?.release()
        mCheckApp = CheckAppVersion(activity)
        mCheckApp?.init()

        mCheckApp?.checkVersion(false)
        val ext = PointManager.getExtString()
        PointManager.getInstance().addDot("click_update|page_mem", ext)
    }

    /**
     * Starts two independent requests: the presenter's user-info call, which fills name, level and
     * avatar from SpUtils, and a direct fish-ball balance request.
     */
    private fun updateUserInfo() {
        val presenter = getPresenter()
        presenter!!.getUserInfo(object : UserInfoManager.SsoLoginCallback {
            override fun onLoginSuccess() {
                // Reads the cached nickname, "lever" level and "image_pic" path; each read has a
                // fallback default in case the value is missing.
                mUserName.text = "" + SpUtils.get(getContext()!!, "nickname", "示例用户")!!
                // The level is read as an Int and turned into a String because getLevelIcon takes
                // text.
                val level = (SpUtils.get(getContext()!!, "lever", 1) as Int).toString()
                val photo = SpUtils.get(getContext()!!, "image_pic", "") as String
                // Loads the avatar into the circular view as an ARGB_8888 bitmap, using Glide's
                // RESULT disk cache.
                Glide.with(context)
                        .load(ImageUrlUtils.ImageUrlFactory.getUrl(photo))
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .b(R.drawable.uc_defalut_pic)
                        .c(R.drawable.uc_defalut_pic)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(mUserHead)
                getLevelIcon(level)

            }

            // Failure leaves whatever name, level and avatar were on screen before.
            override fun onLoginFail(error: Int, msg: String) {

            }
        })

        val observable = ApiFactory.getSignService().getFishBallNum("" + UserInfoManager.getInstance().getToken())
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<FishBallModel> {
                    // Stores the balance in oldNum as well, which sign() and updateSignUI(2) use
                    // later. A null data block or an error leaves the old text.
                    override fun onNext(value: FishBallModel) {
                        if (value.getData() != null) {
                            mUserFishBallTv.text = "" + value.getData()!!.getSilver()
                            oldNum = value.getData()!!.getSilver()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                }
                )

    }

    /**
     * Handles the user-info result after a QR login: on success it switches to the profile view
     * and tells the rest of the app; on failure it wipes the partially stored login.
     */
    internal inner class UserLoginCallback : UserInfoManager.SsoLoginCallback {

        override fun onLoginSuccess() {
            val level = (SpUtils.get(getContext()!!, "lever", 1) as Int).toString()
            getLevelIcon(level)
            showUserView()
            TvLogger.info(UserCenterFragment.TAG, "LoginEvent 发送登录成功事件")
            // Posted after the view switch, so listeners see the fragment already showing the
            // profile.
            EventBus.getInstance().post(LoginSuccessEvent())

        }

        override fun onLoginFail(error: Int, msg: String) {
            // Clears the saved SSO token and user data, so isLogin() goes back to false and the
            // next visible resume shows a QR code again.
            UserInfoManager.getInstance().clearUserInfo()
            ToastUtils2.show(msg)
        }

    }

    /**
     * Sends the presenter's QR result to showQrCode, or to the load-failure image if the request
     * fails.
     */
    internal inner class UserQrCodeCallback : UserInfoManager.QrCodeCallback {
        override fun onGetQrCodeSuccess(url: String, code: String) {
            showQrCode(url, code)
        }

        override fun onGetQrCodeFail() {
            showErrorNet()
        }

    }


    /**
     * Falls back to level 1 when the parsed value is outside 1..120, for example "0" or "121"
     * becomes "1" while "120" is kept. An empty string loads nothing.
     */
    private fun getLevelIcon(level: String) {
        var level = level
        if (!TextUtils.isEmpty(level)) {
            if (Integer.parseInt(level) <= 0 || Integer.parseInt(level) > 120) {
                level = "1"
            }
            val levelNum = Integer.parseInt(level)
            val presenter = getPresenter()
            // The presenter resolves a level to an icon url, and the icon is loaded into
            // mUserLevel.
            presenter!!.getLevelIconUrl(levelNum, object : UserInfoManager.QrUrlCallback {
                override fun onGetUrl(url: String) {
                    TvLogger.info(TAG, url)
                    // The url can arrive after the fragment has detached; then context is null,
                    // and the code returns instead of starting Glide.
                    if (context == null) {
                        return
                    }
                    Glide.with(context!!)
                            .load(ImageUrlUtils.ImageUrlFactory.getUrl(url))
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .b(R.drawable.im_lv1)
                            .c(R.drawable.im_lv1)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(mUserLevel)
                }
            })
        }
    }

    /**
     * A "signState" pref of 0 hides the left panel and skips the sign-state request. Any other
     * value fetches today's state from the server. In both cases the profile panels are shown and
     * the user info is refreshed.
     */
    private fun showUserView() {
        if (PrefsHelper.getInstance(context).getInt("signState", 0) == 0) {
            mLeftLayout.visibility = View.GONE
        } else {
            getSignState()
        }
        mNoLoginInfo.visibility = View.GONE
        mNoLoginQR.visibility = View.GONE
        mSignLayout.visibility = View.VISIBLE
        mUserLayout.visibility = View.VISIBLE
        updateUserInfo()
        val signFishblls = PrefsHelper.getInstance(context).getInt("signFishBallNum", 100)
        // Shows the per-day bonus from prefs, default 100, before any sign-in happens.
        mSignNum.text = signFishblls.toString() + "鱼丸"

    }

    /**
     * The QR payload is the url followed by the code, so url "u?c=" and code "42" encode "u?c=42".
     * The code alone is what the service polls with.
     */
    fun showQrCode(url: String, code: String) {
        val qrContent = url + code
        TvLogger.info(TAG, qrContent)
        // Bitmap generation runs on an io thread, sized by the px600 dimension for both width and
        // height. A null bitmap emits nothing, so the view keeps its previous image.
        Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
                mQrBm = QrCodeUtils.createQrCode(qrContent, this@UserCenterFragment.resources.getDimension(R.dimen.px600).toInt(),
                        this@UserCenterFragment.resources.getDimension(R.dimen.px600).toInt(), null)
                if (mQrBm != null) {
                    emitter.onNext( mQrBm!!)
                }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Bitmap> {
                    override fun accept(value: Bitmap?) {
                        if (value != null) {
                            mQrIv.setImageBitmap(value)
                        }
                    }

                })

        // Polling only starts while the fragment is visible to the user. When it is hidden, the
        // presenter's QR request is cancelled instead.
        if (userVisibleHint) {
            // A connection object or bind flag means a bind already happened. If
            // onServiceConnected has not run yet, mQrService is null and the failure image is
            // shown.
            if (mServiceConnection != null || isBound) {
                if (mQrService != null) {
                    // Stops the old check first, so only the newest code is polled, and hands over
                    // the current handler, which may have been replaced since binding.
                    mQrService!!.stopCheck()
                    mQrService!!.startCheck(code)
                    mQrService?.setHandler(mHandler)
                } else {
                    showErrorNet()
                }

            } else {
                TvLogger.info(TAG, "mQrService 开始绑定" + ManagerInfo.getInfo())
                // Binding connects asynchronously, so polling is started from a 500 ms timer
                // rather than right after this call.
                bindService()
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {
                            @Throws(Exception::class)
                            override fun accept(value: Long?) {
                                TvLogger.info(TAG, "UserLoginFragment 可见状态 ：" + userVisibleHint)
                                // Checks the service, the bind and visibility again, because any
                                // of them may have changed during the delay. If the service is
                                // still not connected, no polling starts.
                                if (mQrService != null && isBound && userVisibleHint) {
                                    mQrService!!.stopCheck()
                                    mQrService!!.startCheck(code)
                                    mQrService?.setHandler(mHandler)
                                }
                            }
                        })

            }
        } else {
            val presenter = getPresenter()
            presenter!!.cancelQrRequest()
        }

    }

    /**
     * Fragment.resources throws when the fragment is not attached, so the failure image is only
     * set while it is added to an activity.
     */
    fun showErrorNet() {
        val hostActivity = this@UserCenterFragment.activity
        if (isAdded && hostActivity != null) {
            mQrIv.setImageDrawable(resources.getDrawable(R.drawable.ic_code_loadfail))
        }
    }

    /**
     * The connection is kept in a field so unbindService can pass the same object back to the
     * activity.
     */
    private fun bindService() {
        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                // Casts the binder to QRLoginService.QrBinder; a service binder of any other type
                // throws here.
                mQrService = (binder as QRLoginService.QrBinder).getService()
                mQrService!!.setHandler(mHandler)
                TvLogger.info(TAG, "mQrService 绑定完成" + ManagerInfo.getInfo())
            }

            override fun onServiceDisconnected(name: ComponentName) {
                // Clearing the reference makes showQrCode show the failure image until the service
                // reconnects.
                mQrService = null
            }
        }
        val serviceIntent = Intent(activity, QRLoginService::class.java)
        // Binds through the activity with BIND_AUTO_CREATE, so the service is created if needed
        // and lives as long as this binding.
        isBound = activity!!.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Picks the initial layout from the login state and the "signState" pref. When logged out, it
     * only prepares the handler; the QR code itself is requested from setUserVisibleHint, onResume
     * or the update event.
     */
    fun showLoginView() {

        if (!UserInfoManager.getInstance().isLogin()) {
            mNoLoginInfo.visibility = View.VISIBLE
            mNoLoginQR.visibility = View.VISIBLE
            mSignLayout.visibility = View.GONE
            mUserLayout.visibility = View.GONE
            mHandler = MyHandler(this)
        } else {
            if (PrefsHelper.getInstance(context).getInt("signState", 0) == 0) {
                mLeftLayout.visibility = View.GONE
                mNoLoginInfo.visibility = View.GONE
                mUserLayout.visibility = View.VISIBLE
                // showUserView also calls updateUserInfo, so in this branch the user-info and
                // balance requests each run twice.
                updateUserInfo()
                showUserView()
            } else {
                mNoLoginInfo.visibility = View.GONE
                mNoLoginQR.visibility = View.GONE
                mSignLayout.visibility = View.VISIBLE
                mUserLayout.visibility = View.VISIBLE
                val signFishblls = PrefsHelper.getInstance(context).getInt("signFishBallNum", 100)
                mSignNum.text = signFishblls.toString() + "鱼丸"
                showUserView()
                // showUserView has already requested the sign state for a non-zero pref, so this
                // second request redraws the button with the latest answer.
                getSignState()
            }
        }
    }

    /**
     * A missing data block or a failed request falls back to state 1, which leaves the sign button
     * enabled and focusable.
     */
    private fun getSignState() {
        val observable = ApiFactory.getSignService().getSignState("" + UserInfoManager.getInstance().getToken())
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<SignStateModel> {
                    override fun onNext(value: SignStateModel) {
                        if (value.getData() != null) {
                            updateSignUI(value.getData()!!.getStatus())
                        } else {
                            updateSignUI(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        updateSignUI(1)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                }
                )
    }

    /**
     * State 2 disables the button with the already-signed text and redraws the balance from
     * oldNum. State 3 disables it with the after-19:00 text. State 1 and every other value, such
     * as 0 or 4, show the enabled sign button.
     */
    private fun updateSignUI(state: Int) {
        when (state) {
            1 -> {
                mSignStateView.setImageResource(R.drawable.icon_user_center_sign)
                mSignBt.text = "签到"
                mSignBt.isFocusable = true
                mSignBt.setBackgroundResource(R.drawable.shape_user_center_sign_bt_normal)
                mSignBt.setTextColor(Color.parseColor("#ffffff"))
            }
            2 -> {
                mUserFishBallTv.text = "" + oldNum
                mSignStateView.setImageResource(R.drawable.icon_user_center_sign_done)
                mSignBt.text = "今日已签到"
                mSignBt.isFocusable = false
                mSignBt.setBackgroundResource(R.drawable.shape_user_center_sign_bg_not)
                mSignBt.setTextColor(Color.parseColor("#33ffffff"))
            }
            3 -> {
                mSignStateView.setImageResource(R.drawable.icon_user_center_sign_util)
                mSignBt.text = "19点之后可签到"
                mSignBt.isFocusable = false
                mSignBt.setBackgroundResource(R.drawable.shape_user_center_sign_bg_not)
                mSignBt.setTextColor(Color.parseColor("#33ffffff"))
            }
            else -> {
                mSignStateView.setImageResource(R.drawable.icon_user_center_sign)
                mSignBt.text = "签到"
                mSignBt.isFocusable = true
                mSignBt.setBackgroundResource(R.drawable.shape_user_center_sign_bt_normal)
                mSignBt.setTextColor(Color.parseColor("#ffffff"))
            }
        }

    }


    /**
     * 移除Service绑定
     */
    fun unbindService() {
        // Removes pending result messages of both handled types, so none are processed after the
        // fragment is destroyed.
        if (mHandler != null) {
            mHandler!!.removeMessages(0)
            mHandler!!.removeMessages(17)
        }
        // Guards against unbinding twice, because onDestroy may run after a failed or repeated
        // bind.
        if (mServiceConnection != null && isBound) {
            activity!!.unbindService(mServiceConnection!!)
            isBound = false
        }
    }

    /**
     * Handles QRLoginService results. The fragment is reached through a WeakReference, but because
     * this is an inner class it also calls outer members such as updateUserInfo and showErrorNet
     * directly.
     */
    private inner class MyHandler : Handler {
        internal var mWeakRef: WeakReference<UserCenterFragment>? = null

        constructor(userLoginFragment: UserCenterFragment) {
            mWeakRef = WeakReference(userLoginFragment)
        }


        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mWeakRef != null) {
                when (msg.what) {
                    0 -> {
                        // Message 0 carries an SsoTokenBean in obj: polling stops and the QR
                        // request is cancelled before the token is saved.
                        val fragment = mWeakRef!!.get()
                        if (fragment != null) {
                            fragment.stopService()
                            fragment.getPresenter()!!.cancelQrRequest()
                        }
                        val ssoToken = msg.obj as SsoTokenBean
                        TvLogger.info("TAG", ssoToken.toString())
                        val uManager = UserInfoManager.getInstance()
                        uManager.saveSsoToken(ssoToken)
                        LoginHelper.onLogin()
                        // Unlike the null check above, this dereferences the weak reference with
                        // !!, so it throws if the fragment has already been collected.
                        val presenter = mWeakRef!!.get()!!.getPresenter()
                        presenter!!.getUserInfo(UserLoginCallback())
                        // Runs next to the presenter's user-info call with the newly saved token,
                        // so the name, level, avatar and balance load right away.
                        updateUserInfo()
                    }
                    // Message 17 reports a status in arg1 and is handled by value.
                    17 -> {
                        TvLogger.debug("TAG", msg.arg1)
                        when (msg.arg1) {
                            -1, -2 -> {
                                val fragment = mWeakRef!!.get()
                                fragment?.stopService()
                                if (fragment != null) {
                                    val presenter = fragment.getPresenter()
                                    presenter?.cancelQrRequest()
                                }
                            }
                            -5, -4 -> {
                                // these results need no handling here
                            }
                            else -> {
                                val fragment: UserCenterFragment? = mWeakRef!!.get()
                                fragment?.stopService()
                                val presenter: UserCenterPresenter?
                                if (fragment != null) {
                                    presenter = fragment.getPresenter()
                                    if (presenter != null) {
                                        presenter.cancelQrRequest()
                                        showErrorNet()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止Service
     */
    fun stopService() {
        if (mQrService != null) {
            mQrService!!.stopCheck()
        }
    }

    /**
     * Releases the last update checker when the lazy fragment is torn down.
     */
    override fun onDestoryLazy() {
        super.onDestoryLazy()
        if (mCheckApp != null) {
            mCheckApp!!.release()
        }
    }

    /**
     * Cancels pending toasts, drops the event subscription and unbinds before the base class
     * destroys the fragment.
     */
    override fun onDestroy() {
        ToastUtils2.cancel()
        mDisposableContainer.clear()
        unbindService()
        super.onDestroy()
    }

    /**
     * Polling and the QR request stop whenever the fragment pauses, and onResume starts them
     * again.
     */
    override fun onPause() {
        super.onPause()
        stopService()
        val presenter = getPresenter()
        presenter?.cancelQrRequest()

    }

    /**
     * After the first resume, a logged-out, visible fragment fetches a fresh QR code, because
     * onPause cancelled the previous one.
     */
    override fun onResume() {
        super.onResume()
        if (resumeFirst) {
            resumeFirst = false
            return
        }
        if (!UserInfoManager.getInstance().isLogin() && userVisibleHint) {
            getPresenter()?.getQrCode(UserQrCodeCallback())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
        // Becoming visible while logged out fetches a QR code, and the callback then starts
        // polling.
        if (!UserInfoManager.getInstance().isLogin() && isFragmentVisible) {
            val presenter = getPresenter()
            presenter?.getQrCode( UserQrCodeCallback())

        }

        // Becoming hidden stops polling and cancels the pending QR request, whatever the login
        // state.
        if (!isFragmentVisible) {
            stopService()
            val presenter = getPresenter()
            presenter?.cancelQrRequest()
        }
    }

    companion object {
        val TAG = UserCenterFragment::class.java.simpleName

        /**
         * Puts the category index, name and id into the fragment's arguments bundle, which Android
         * keeps when it recreates the fragment.
         */
        fun newInstance(cateIndex: Int, cateName: String, cateId: String): UserCenterFragment {
            val bundle = Bundle()
            bundle.putInt("cateIndex", cateIndex)
            bundle.putString("cateName", cateName)
            bundle.putString("cateId", cateId)
            val fragment = UserCenterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
