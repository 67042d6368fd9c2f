/*
 * Shows either a logged-in profile (nickname, avatar and level badge) or a QR code for scan login,
 * depending on UserInfoManager's login state. onStartLazy calls showLoginView. When logged out,
 * that method asks the presenter for a QR code, and the result reaches showQrCode through
 * UserQrCodeCallback. showQrCode draws the bitmap and binds QRLoginService, passing it mHandler so
 * MyHandler receives messages 0 and 17. Message 0 saves the SSO token and loads user info through
 * UserLoginCallback, which switches to the profile view and posts LoginSuccessEvent. The service
 * fields, mPendingCode and mHandler are shared across these paths; polling stops in onPause and
 * the service is unbound in onDestroy.
 */
package com.evmeto.xl.douyutv.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evmeto.tv.frame.bus.BusProvider
import com.evmeto.tv.frame.log.LogUtil
import com.evmeto.tv.frame.mvp.BaseLazyFragment
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.event.LoginSuccessEvent
import com.evmeto.xl.douyutv.presenter.UserLoginPresenter
import com.evmeto.xl.douyutv.service.QRLoginService
import com.evmeto.xl.douyutv.tools.LoginTools
import com.evmeto.xl.douyutv.utils.ImageUrls
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.QrCodeUtils
import com.evmeto.xl.douyutv.utils.SpUtils
import com.evmeto.xl.douyutv.utils.ToastUtils
import com.evmeto.xl.douyutv.view.CircleImageView
import com.evmeto.xl.douyutv.view.LoginOutDialog
import com.evmeto.xl.douyutv.manager.LoginStateLog
import com.evmeto.xl.douyutv.manager.UserInfoManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class UserLoginFragment : BaseLazyFragment<UserLoginPresenter>(), View.OnClickListener {
    /**
     * Returns the field built when the fragment is constructed rather than a new instance, so
     * every call yields the same presenter.
     */
    override fun newPresenter(): UserLoginPresenter {
        return mLoginPresent
    }

    @BindView(R.id.iv_bur_qr)
    lateinit var mQrImage: ImageView

    @BindView(R.id.ll_user_info)
    lateinit var mBeforeLoginLayout: LinearLayout

    @BindView(R.id.rl_user_info)
    lateinit var mAfterLoginLayout: LinearLayout

    @BindView(R.id.cv_user_pic)
    lateinit var mCircleIv: CircleImageView

    @BindView(R.id.tv_user_name)
    lateinit var mTvName: TextView

    @BindView(R.id.btn_user_login_out)
    lateinit var mBtnLoginOut: Button

    @BindView(R.id.iv_user_level)
    lateinit var mUserLevel: ImageView
    /**
     * Holds the last QR bitmap, written from the subscribe block in showQrCode.
     */
    private var mQrBm: Bitmap? = null
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null no polling
     * can be started or restarted.
     */
    private var mQrService: QRLoginService? = null
    /**
     * Becomes non-null on the first bindService call and is never cleared; together with isBound
     * it keeps showQrCode from binding a second time.
     */
    private var mServiceConnection: ServiceConnection? = null
    /**
     * Holds the result of Activity.bindService; unbindService only unbinds when this is true.
     */
    private var isBound: Boolean = false
    private var mHandler: Handler? = null
    private var mDialogLoginOut: LoginOutDialog? = null
    /**
     * Holds a QR code waiting for the service to connect. Whichever runs first, onServiceConnected
     * or the delayed check in showQrCode, clears it and starts polling, so that code is polled
     * only once.
     */
    private var mPendingCode: String? = null

    internal val mLoginPresent: UserLoginPresenter = UserLoginPresenter()

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onStartLazy() {
        super.onStartLazy()
        showLoginView()
    }

    /**
     * Branches on login state: logged in refreshes and shows the profile, logged out shows the QR
     * layout and requests a new code.
     */
    fun showLoginView() {
        if (UserInfoManager.getInstance().isLogin()) {
            updateUserInfo()
            showUserView()
        } else {
            mBeforeLoginLayout.visibility = View.VISIBLE
            mAfterLoginLayout.visibility = View.GONE
            // Created before loadQrCode so the handler already exists when showQrCode or
            // onServiceConnected hands it to the service.
            mHandler = MyHandler(this)
            presenter!!.loadQrCode(UserQrCodeCallback())
        }
    }

    private fun showUserView() {
        mBeforeLoginLayout.visibility = View.GONE
        mAfterLoginLayout.visibility = View.VISIBLE

        mBtnLoginOut.setOnClickListener(this)

        // Prefixing "" turns the stored value into a String; "示例用户" is shown when no nickname is
        // stored.
        mTvName.text = "" + SpUtils.get(context!!, "nickname", "示例用户")!!

        // The badge URL is urlPre followed by icon, e.g. "pre/" plus "lv3.png" gives
        // "pre/lv3.png"; both keys default to empty.
        val builder = StringBuilder()

        builder.append(SpUtils.get(context!!, "urlPre", "") as String)

        builder.append(SpUtils.get(context!!, "icon", "") as String)

        val urlString = builder.toString()

        LogUtil.logMessage(TAG, urlString)
        Glide.with(context)
                .load(ImageUrls.helper.build(urlString))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .b(R.drawable.im_lv1)
                .c(R.drawable.im_lv1)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mUserLevel)
        //加载用户头像
        val picUrl = SpUtils.get(context!!, "image_pic", "") as String
        Glide.with(this)
                .load(ImageUrls.helper.build(picUrl))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .b(R.drawable.uc_defalut_pic)
                .c(R.drawable.uc_defalut_pic)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mCircleIv)
    }

    /**
     * Asks the presenter to refresh the profile; on success the callback reads nickname, level and
     * avatar from SpUtils, and failure is ignored.
     */
    private fun updateUserInfo() {
        presenter!!.loadUserInfo(
                object : UserInfoManager.SsoLoginCallback {
                    override fun onLoginSuccess() {
                        // The callback can arrive after the fragment is detached, and the SpUtils
                        // and Glide calls below need a context.
                        if (context == null) {
                            return
                        }
                        mTvName.text = "" + SpUtils.get(context!!, "nickname", "示例用户")!!
                        // The level is read as an Int under "lever", defaulting to 1, then turned
                        // into a String for getLevelIcon.
                        val level = (SpUtils.get(context!!, "lever", 1) as Int).toString()

                        val picUrl = SpUtils.get(context!!, "image_pic", "") as String

                        Glide.with(context)
                                .load(ImageUrls.helper.build(picUrl))
                                .asBitmap()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .b(R.drawable.uc_defalut_pic)
                                .c(R.drawable.uc_defalut_pic)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(mCircleIv)

                        getLevelIcon(level)
                    }

                    override fun onLoginFail(error: Int, msg: String) {
                    }
                }
        )
    }

    /**
     * An empty string returns without loading. Levels outside 1..120 are forced to 1, e.g. "0" or
     * "150" becomes 1 while "37" stays 37. The presenter then resolves the level to a URL, which
     * onQrUrl loads into the badge.
     */
    private fun getLevelIcon(level: String) {
        if (level.isEmpty()) {
            return
        }
        var levelInt: Int = 0
        levelInt = level.toInt()
        if (levelInt.toInt() <= 0 || levelInt.toInt() > 120) {
            levelInt = 1
        }
        presenter!!.loadQrUrl(levelInt,
                object : UserInfoManager.QrUrlCallback {
                    override fun onQrUrl(urlString: String) {
                        LogUtil.logMessage(TAG, urlString)
                        if (context == null) {
                            return
                        }
                        Glide.with(context)
                                .load(ImageUrls.helper.build(urlString))
                                .asBitmap()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .b(R.drawable.im_lv1)
                                .c(R.drawable.im_lv1)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(mUserLevel)
                    }
                }
        )
    }
    /**
     * Returns the layout id of fragment
     *
     * @return layout id
     */
    override fun getLayoutId() : Int {
        return R.layout.fragment_user_login
    }

    companion object {
        val TAG = UserLoginFragment::class.java.simpleName
    }

    override fun onStopLazy() {
        LogUtil.logMessage(TAG, "onStopLazy")
        super.onStopLazy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unbinds before super.onDestroy, while activity is still available for unbindService.
     */
    override fun onDestroy() {
        ToastUtils.cancel()
        unbindService()
        super.onDestroy()
    }

    /**
     * Only the logout button is handled, and logout runs only after the user confirms in the
     * dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_user_login_out -> {
                mDialogLoginOut = LoginOutDialog(activity!!, true)
                mDialogLoginOut!!.show()
                mDialogLoginOut!!.setConfirmCallback(object : LoginOutDialog.ConfirmCallback {
                    override fun onConfirm() {
                        presenter!!.logout()
                    }
                })
            }
        }
    }

    /**
     * The QR content is url with code appended, e.g. "u?c=" and "abc" give "u?c=abc". If bitmap
     * generation throws, nothing is emitted and the image view keeps what it showed before.
     */
    fun showQrCode(url: String, code: String) {
        //      拼接二维码链接
        val builder = StringBuilder()
        builder.append(url)
        builder.append(code)
        val content = builder.toString()
        LogUtil.logMessage(TAG, content)
        //              生成二维码图片
        Observable.create(
                object : ObservableOnSubscribe<Bitmap> {
                    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
                        // A generation exception becomes null, so the error never reaches the
                        // emitter.
                        val bm = try {
                            QrCodeUtils.createQrBitmap(content, resources.getDimension(R.dimen.px600).toInt(), resources.getDimension(R.dimen.px600).toInt(), null)
                        } catch (e: Exception) {
                            null
                        }
                        mQrBm = bm
                        if (bm != null) {
                            emitter.onNext(bm)
                        }
                    }
                }
        ).b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .a(Consumer<Bitmap> { bitmap ->
                    if (bitmap != null) {
                        mQrImage.setImageBitmap(bitmap)
                    }
                })

        //      根据可见状态去开启服务
        if (getUserVisibleHint()) {

            if (mServiceConnection == null && !isBound) {
                LogUtil.logMessage(TAG, "mQrService 开始绑定" + LoginStateLog.describe())
                // Stored before bindService so onServiceConnected can find it if the connection
                // arrives first.
                mPendingCode = code
                bindService()
                // onServiceConnected arrives asynchronously after bindService and starts polling
                // with the pending code when the page is visible. The 500 ms delay
                // gives the binder time to connect. Polling starts only if the service is
                // connected, still bound and the page is still visible.
                Observable.b(500L, TimeUnit.MILLISECONDS).a(AndroidSchedulers.mainThread()).
                        a(Consumer<Long> {
                            LogUtil.logMessage(TAG, "UserLoginFragment 可见状态 ：" + getUserVisibleHint())
                            // A null mPendingCode means onServiceConnected has already started
                            // polling, so this branch is skipped.
                            if (mQrService != null && isBound && getUserVisibleHint() && mPendingCode != null) {
                                mPendingCode = null
                                // Stopping first ends any earlier poll before the new code is
                                // polled.
                                mQrService!!.stop()
                                mQrService!!.startLogin(code)
                                mQrService?.setHandler(mHandler)
                            }
                        })
            } else {
                if (mQrService != null) {
                    mQrService!!.stop()
                    mQrService!!.startLogin(code)
                    mQrService?.setHandler(mHandler)
                } else {
                    // Reached when the service is not connected, for example after a disconnect or
                    // a failed bind; the failure image replaces the QR code.
                    showErrorNet()
                }
            }
        } else {
            presenter!!.cancelQrLogin()
        }
    }

    /**
     * Called from asynchronous callbacks, so it returns when the fragment is detached, because
     * resources needs an attached fragment.
     */
    fun showErrorNet() {
        val activity = activity
        if (!isAdded || activity == null) {
            return
        }
        mQrImage.setImageDrawable(resources.getDrawable(R.drawable.ic_code_loadfail))
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. If bindService returns false,
     * mServiceConnection stays set and isBound stays false, so later calls to showQrCode take the
     * non-binding path.
     */
    private fun bindService() {
        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                mQrService = (service as QRLoginService.LocalBinder).getService()
                // The handler is attached even when no code is pending, so a later restart only
                // needs stop and startLogin.
                mQrService!!.setHandler(mHandler)
                val code = mPendingCode
                if (code != null && getUserVisibleHint()) {
                    mPendingCode = null
                    mQrService!!.stop()
                    mQrService!!.startLogin(code)
                }
                LogUtil.logMessage(TAG, "mQrService 绑定完成" + LoginStateLog.describe())
            }

            override fun onServiceDisconnected(name: ComponentName) {
                mQrService = null
            }
        }
        val intent = Intent(activity, QRLoginService::class.java)
        isBound = activity!!.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Pending messages 0 and 17 are removed first so MyHandler does not act after teardown;
     * mQrService and mServiceConnection are not cleared here.
     */
    fun unbindService() {
        if (mHandler != null) {
            mHandler!!.removeMessages(0)
            mHandler!!.removeMessages(17)
        }
        if (mServiceConnection != null && isBound) {
            activity!!.unbindService(mServiceConnection!!)
            isBound = false
        }
    }

    /**
     * Only stops polling; the service stays bound.
     */
    fun stopService() {
        mQrService?.stop()
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onPageResume(this::class.java)
    }

    /**
     * Each time the page leaves the foreground, QR login and polling stop; only a later call to
     * showQrCode restarts them.
     */
    override fun onPause() {
        super.onPause()
        presenter!!.cancelQrLogin()
        stopService()
        PageTracker.onPagePause(this::class.java)
    }

    /**
     * Used once the QR token has been saved. Success switches to the profile view when a context
     * exists and posts LoginSuccessEvent in either case; failure clears login state and shows the
     * message.
     */
    internal inner class UserLoginCallback : UserInfoManager.SsoLoginCallback {

        override fun onLoginSuccess() {
            //更新头像，显示为用户登录界面
            if (context != null) {
                val level = (SpUtils.get(context!!, "lever", 1) as Int).toString()
                getLevelIcon(level)
                showUserView()
            }
            LogUtil.logMessage(TAG, "LoginEvent 发送登录成功事件")
            BusProvider.getBus().post(LoginSuccessEvent())
        }

        override fun onLoginFail(error: Int, msg: String) {
            UserInfoManager.getInstance().logout()
            ToastUtils.show(msg)
        }
    }


    /**
     * Passes the presenter's QR code result to showQrCode, or to showErrorNet on failure.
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
     * Handles status messages from the service: 0 completes login, and 17 reports a status in
     * arg1.
     */
    private inner class MyHandler constructor(userLoginFragment: UserLoginFragment) : Handler() {
        internal var mWeakRef: WeakReference<UserLoginFragment>? = null

        init {
            mWeakRef = WeakReference(userLoginFragment)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (mWeakRef == null) return
            when (msg.what) {
                //二维码登录成功
                0 -> {
                    if (mWeakRef!!.get() != null) {
                        mWeakRef!!.get()!!.stopService()
                        mWeakRef!!.get()!!.getPresenter()!!.cancelQrLogin()
                    }
                    // For what 0, msg.obj is cast to SsoTokenBean; a message carrying another
                    // object would throw here.
                    val bean = msg.obj as SsoTokenBean
                    LogUtil.logMessage("TAG", "SsoTokenBean received")
                    // The token is saved before user info is requested.
                    UserInfoManager.getInstance().saveSsoToken(bean)
                    LoginTools.helper.reset()
                    mWeakRef!!.get()!!.getPresenter()!!.loadUserInfo(
                            UserLoginCallback()
                    )
                }
                17 -> {
                    LogUtil.logValue("TAG", msg.arg1)
                    // -1 and -2 stop polling and cancel. -4 and -5 are ignored, so polling
                    // continues. Any other value stops, cancels and shows the failure image.
                    when (msg.arg1) {
                        -1, -2 -> if (mWeakRef!!.get() != null) {
                            mWeakRef!!.get()!!.stopService()
                            if (mWeakRef!!.get()!!.getPresenter() != null) {
                                mWeakRef!!.get()!!.getPresenter()!!.cancelQrLogin()
                            }
                        }
                        -5, -4 -> {
                            //这两种错误不做处理
                        }
                        else -> {
                            if (mWeakRef!!.get() != null) {
                                mWeakRef!!.get()!!.stopService()
                                if (mWeakRef!!.get()!!.getPresenter() != null) {
                                    mWeakRef!!.get()!!.getPresenter()!!.cancelQrLogin()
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
