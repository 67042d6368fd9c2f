/*
 * Drives a TV login screen with two focusable tabs: one shows a QR-code view, the other a
 * phone-number form that logs in with an SMS verification code. bindViews must run first. It looks
 * up the views, wires focus listeners that swap which views are visible, and wires click listeners
 * that pass the form text into requestVerifyCode and loginWithCode. Both requests encrypt the
 * phone number and a fixed area code through MakeUrlClient before calling TVApi. A sent code
 * starts a shared 60-second countdown that locks the send button. A successful login hands the
 * token bean to the Handler given to setHandler as message 0, then clears the form.
 */
package com.evmeto.xl.douyutv.componet.user

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.lib.http.MakeUrlClient
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.GsonHelper
import com.google.gson.JsonElement
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class PhoneLoginPanel {

    /**
     * Only its simple class name is used, as the Logger tag for the login response.
     */
    object LogTag

    var qrTab: TextView? = null
        private set

    var phoneTab: TextView? = null
        private set

    var sendCodeButton: TextView? = null
        private set
    private var loginButton: TextView? = null
    var phoneInput: EditText? = null
        private set
    var captchaInput: EditText? = null
        private set

    var formGroup: ViewGroup? = null
        private set
    var qrCodeImage: ImageView? = null
        private set
    /**
     * Receives the login result. While it is null, a successful login sends no message, but the
     * form is still reset.
     */
    private var handler: Handler? = null

    /**
     * Bottom compound drawable taken from the QR tab at bind time. It is put back under a tab when
     * that tab loses focus.
     */
    var tabIcon:Drawable? = null
        private set

    /**
     * Created on the first successful send and reused for every later send.
     */
    private var countDownTimer:CountDownTimer? = null




    /**
     * Checks only that the text is non-empty and exactly 11 characters long, not that it is all
     * digits. For example, a 10-character number shows a toast and sends no request.
     */
    private fun requestVerifyCode(inputPhoneNum: String, context: Context){
        val phoneNum:String
        if (TextUtils.isEmpty(inputPhoneNum)){
            ToastUtils.showShort("请输入手机号！")
            return
        }
        if (inputPhoneNum.length != 11){
            ToastUtils.showShort("手机号不合法!请重新输入！")
            return
        }

        phoneNum = inputPhoneNum

        val phoneNumEncrypt = encryptPhone(context, phoneNum)

        // The area code goes through the same encryption as the number, so the API receives both
        // in the same form.
        val areaCode = "0086"
        val areaCodeEncrypt = encryptPhone(context, areaCode)
        Logger.d("sendVerifyCode  phoneNumEncrypt  = $phoneNumEncrypt, areaCode = $areaCodeEncrypt")
        TVApi.sendVerifyCode(phoneNumEncrypt, areaCodeEncrypt).subscribe(object : NetObserver<BaseModel<*>>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(value: BaseModel<*>) {
                val bean = value.data
                Logger.d("sendVerifyCode onNext data = $bean")

                // A nonzero error code means the send failed. The toast uses the data itself if it
                // is a String, otherwise its tips field. If neither yields text, nothing is shown,
                // and in every failure case the countdown is not started.
                if (value.getError() != 0) {
                    var message: String? = bean as? String
                    // fall back to the "tips" field when the data isn't a plain message
                    if (message.isNullOrEmpty() && bean is JSONObject) {
                        message = bean.optString("tips")
                    }
                    if (message.isNullOrEmpty() && bean is Map<*, *>) {
                        message = bean["tips"]?.toString()
                    }
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                    return
                }

                ToastUtils.showShort("验证码已发送！")

                if (countDownTimer == null) {
                    createCountDownTimer()
                }
                countDownTimer!!.start()

                // Moves focus to the code field and requests the keyboard so the code can be typed
                // right away.
                showSoftKeyboard()

            }

            override fun onFail(e: NetError) {

            }

        })

    }

    /**
     * Runs the same checks as requestVerifyCode plus a non-empty code, in this order: empty
     * number, empty code, length. So an empty number with an empty code reports only the number.
     */
    private fun loginWithCode(inputPhoneNum:String, captcha:String, context:Context){
        if (TextUtils.isEmpty(inputPhoneNum)){
            ToastUtils.showShort("请输入手机号！")
            return
        }
        if (TextUtils.isEmpty(captcha)){
            ToastUtils.showShort("请输入验证码！")
            return
        }
        if (inputPhoneNum.length != 11){
            ToastUtils.showShort("手机号不合法!请重新输入！")
            return
        }
        Logger.d("checkVerifyCode  phoneNum  = $inputPhoneNum")

        val phoneNumEncrypt = encryptPhone(context, inputPhoneNum)
        val areaCode = "0086"
        val areaCodeEncrypt = encryptPhone(context, areaCode)
        Logger.d("checkVerifyCode  phoneNumEncrypt  = $phoneNumEncrypt, areaCode = $areaCodeEncrypt")
        TVApi.loginWithVerifyCode(phoneNumEncrypt, areaCodeEncrypt, captcha).subscribe(object : NetObserver<BaseModel<JsonElement>>(){


            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(bean: BaseModel<JsonElement>) {
                val json = bean.data
                // A null data body returns before the error check, so an error response without
                // data shows nothing at all.
                if (json == null) {
                    return
                }
                if (bean.getError() != 0) {
                    ToastUtils.showShort(json.toString())
                    return
                }
                Logger.t(LogTag::class.java.simpleName).d("bean = $bean")
                // Serialises the JsonElement and parses it again with the same Gson instance to
                // map it onto SsoTokenBean.
                val ssoTokenBean = GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(json), SsoTokenBean::class.java)
                Logger.d("checkVerifyCode ssoTokenBean bean = $ssoTokenBean")

                ssoTokenBean?.let {
                    // A bean without shortToken counts as not logged in: no message is sent and
                    // the form keeps its input.
                    if (it.shortToken == null) return

                    // The Handler's owner receives what = 0 with the SsoTokenBean as obj.
                    val msg = Message.obtain()
                    msg.what = 0
                    msg.obj = it
                    handler?.sendMessage(msg)

                    resetInputs()
                }
            }

            override fun onFail(e: NetError) {
            }

        })

    }

    private fun createCountDownTimer() {
        // Counts down 60000 ms in 1000 ms ticks, and the integer division truncates. For example,
        // 42500 ms left shows 42. The button stays unclickable until onFinish restores its label.
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val leftTimes = millisUntilFinished / 1000
                sendCodeButton?.text = "${leftTimes}秒后重试"
                sendCodeButton?.isClickable = false
            }

            override fun onFinish() {
                sendCodeButton?.isClickable = true
                sendCodeButton?.text = sendCodeButton?.context?.getString(R.string.send_verify_code)
            }
        }
    }

    private fun encryptPhone(context: Context, data: String): String {
        // Both the number and the area code pass 0 as the third argument.
        return MakeUrlClient.getInstance().dataEncrypt(context, data, 0)
    }

    /**
     * Must run before the other methods, since the listeners and requests dereference these views.
     * qrCodeIv and syncLoginView are toggled only by tab focus, and syncLoginView may be null.
     */
    fun bindViews(rootView:View, qrCodeIv:View, syncLoginView:View?){
        qrCodeImage = rootView.findViewById(R.id.iv_qr_code)
        qrTab = rootView.findViewById(R.id.tv_tab_qr)
        phoneTab = rootView.findViewById(R.id.tv_tab_phone)
        formGroup = rootView.findViewById(R.id.group_phone_form)
        sendCodeButton = rootView.findViewById(R.id.tv_send_verify_code)
        loginButton = rootView.findViewById(R.id.tv_login)
        captchaInput = rootView.findViewById(R.id.et_capture)
        phoneInput = rootView.findViewById(R.id.et_phone_num)

        // compoundDrawables is ordered left, top, right, bottom, so index 3 is the drawable under
        // the tab text.
        tabIcon = qrTab?.compoundDrawables!![3] //下标为3.代表取出的第四个drawable

        // When the QR tab gains focus, the QR views are shown, the form is hidden, and both tabs
        // turn white with no icon. When it loses focus, the QR tab gets the accent color and
        // tabIcon.
        qrTab!!.setOnFocusChangeListener{ _, hasFocus ->
            if (hasFocus){
                qrCodeIv.visibility = View.VISIBLE
                syncLoginView?.visibility = View.VISIBLE
                qrCodeImage?.visibility = View.VISIBLE
                formGroup!!.visibility = View.GONE
                qrTab!!.setTextColor(Color.WHITE)
                qrTab!!.setCompoundDrawables(null,null,null,null)
                phoneTab!!.setTextColor(Color.WHITE)
                phoneTab!!.setCompoundDrawables(null,null,null,null)
            } else {
                qrTab!!.setTextColor(Color.parseColor("#EC9438"))
                qrTab!!.setCompoundDrawables(null,null,null,tabIcon)
            }
        }

        // Phone tab focus shows the form and hides the QR views, but it whitens only the QR tab.
        // Its own color and icon are set again only when it loses focus.
        phoneTab!!.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                qrCodeIv.visibility = View.GONE
                syncLoginView?.visibility = View.GONE
                qrCodeImage?.visibility = View.GONE
                formGroup!!.visibility = View.VISIBLE
                qrTab!!.setTextColor(Color.WHITE)
                qrTab!!.setCompoundDrawables(null,null,null,null)

            } else {
                phoneTab!!.setTextColor(Color.parseColor("#EC9438"))
                phoneTab!!.setCompoundDrawables(null,null,null,tabIcon)
            }
        }

        // The text is read at click time, and rootView's context is used for encryption.
        sendCodeButton!!.setOnClickListener {
            val inputPhoneNum = phoneInput!!.text.toString()
            val context = rootView.context
            requestVerifyCode(inputPhoneNum, context)
        }

        loginButton!!.setOnClickListener {
            val inputPhoneNum = phoneInput!!.text.toString()
            val captcha = captchaInput!!.text.toString()
            val context = rootView.context
            loginWithCode(inputPhoneNum, captcha, context)
        }

        // Giving the QR tab focus fires its listener, so the panel opens in QR mode with the form
        // hidden.
        qrTab!!.requestFocus()

    }

    /**
     * Also called after a successful login. It clears both fields, stops the resend countdown and
     * restores the send button.
     */
    fun resetInputs(){
        captchaInput?.setText("")
        phoneInput?.setText("")
        countDownTimer?.cancel()
        sendCodeButton?.isClickable = true
        sendCodeButton?.text = sendCodeButton?.context?.getString(R.string.send_verify_code)
    }

    fun getHandler(): Handler? = handler

    fun setHandler(handler: Handler){
        this.handler = handler
    }

    private fun showSoftKeyboard(){
        captchaInput?.requestFocus()
        val imm = captchaInput?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //强制显示输入法
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
    }
}
