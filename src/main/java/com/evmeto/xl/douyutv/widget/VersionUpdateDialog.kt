/*
 * A version-update prompt built on view binding. The (Context, Boolean) constructor inflates the
 * layout and records whether to offer the ignore checkbox. onCreate wires the clicks and the
 * checkbox when the dialog is first created. first_text confirms, third_text dismisses through
 * DialogQueue, and the checkbox writes the ignored version to ConfigStore. Call setVersion before
 * the checkbox can be ticked, because onIgnoreChanged reads version at that moment; setMessage,
 * centerMessage and setCallBack configure the text and the confirm action.
 */
package com.evmeto.xl.douyutv.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.databinding.DialogVersionUpdateBinding
import com.evmeto.xl.douyutv.manager.DialogQueue
import com.evmeto.xl.douyutv.utils.ConfigStore

class VersionUpdateDialog : Dialog {

    private var binding: DialogVersionUpdateBinding? = null

    /**
     * Refers to this dialog and is assigned only by the Boolean constructor; the third_text click
     * passes it to DialogQueue.
     */
    private lateinit var dialog: Dialog

    private var showIgnoreCheckbox: Boolean = true

    private var version: String? = null

    /**
     * getLock returns this object, and the confirm click holds it while it checks and sets the
     * application ready flag.
     */
    private val lock: Any = Any()

    private var callBack: VersionUpdateDialog.ConfirmCallback? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initView()
    }

    /**
     * This constructor delegates first, so initView runs while showIgnoreCheckbox still holds its
     * default of true; that is why checkbox visibility is applied in onCreate.
     */
    constructor(context: Context, showIgnoreCheckbox: Boolean) : this(context, R.style.style_dialog_no_title) {
        this.dialog = this
        this.showIgnoreCheckbox = showIgnoreCheckbox
    }

    private fun initView() {
        binding = DialogVersionUpdateBinding.inflate(LayoutInflater.from(context))
        window!!.setContentView(binding!!.root)
        binding!!.secondText.movementMethod = ScrollingMovementMethod.getInstance()
        // third_text takes the initial focus when the dialog opens.
        binding!!.thirdText.requestFocus()
    }

    private fun onIgnoreChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Ticking stores the current version under ignoreVersionUpdate, but only if it is
        // non-empty; unticking stores the literal string "null".
        if(isChecked) {
            if(!version.isNullOrEmpty()) {
                ConfigStore.putDouyuTvConfig("ignoreVersionUpdate", version!!)
            }
        } else {
            ConfigStore.putDouyuTvConfig("ignoreVersionUpdate", "null")
        }
    }

    fun getVersion(): String? {
        return version
    }

    fun getLock() = lock

    /**
     * Dismisses the dialog.
     */
    override fun dismiss() {
        super.dismiss()
    }

    fun setMessage(info: String?) {
        binding?.secondText?.text = info
    }

    fun setCallBack(callBack: VersionUpdateDialog.ConfirmCallback) {
        this.callBack = callBack
    }

    /**
     * Hiding first_text also disables the third_text dismiss in the click handler; third_text is
     * then centred inside its LinearLayout parent.
     */
    fun centerMessage() {
        binding!!.apply {
            firstText.visibility = View.GONE
            thirdText.visibility = View.VISIBLE
            val layoutParams: LinearLayout.LayoutParams = thirdText.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            thirdText.layoutParams = layoutParams
            thirdText.requestLayout()
        }
    }

    fun setVersion(ver: String?) {
        version = ver
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val clickListener = ClickListener()
        binding!!.thirdText.setOnClickListener(clickListener)
        binding!!.firstText.setOnClickListener(clickListener)
        if(showIgnoreCheckbox) {
            binding!!.checkBox.visibility = View.VISIBLE
        } else {
            binding!!.checkBox.visibility = View.GONE
        }
        binding!!.checkBox.setOnCheckedChangeListener{button:CompoundButton, isChecked:Boolean ->
            onIgnoreChanged(button, isChecked)
        }
    }

    override fun show() {
        super.show()
        // On every show, after super.show(), the window is centred, sized to wrap content in both
        // directions and dimmed to 0.6.
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.dimAmount = 0.6f // dimAmount在0.0f和1.0f之间，0.0f完全不暗，即背景是可见的，1.0f让背景全部变暗
        window!!.attributes = layoutParams
    }

    private inner class ClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                // Cancel dismisses through DialogQueue rather than calling dismiss() directly. A
                // forced offer (centerMessage hides first_text) stays: BACK twice exits.
                R.id.third_text -> if (binding!!.firstText.visibility == View.VISIBLE) {
                    DialogQueue.getInstance().dismissDialog(dialog)
                }
                // Only the first confirm made while the app is not ready fires the callback.
                // setReady(true) runs inside the lock, so a second click sees ready and does
                // nothing.
                R.id.first_text -> synchronized(getLock()) {
                    if (!TVApplication.getAppInstance().isReady()) {
                        TVApplication.getAppInstance().setReady(true)
                        if (callBack != null) {
                            callBack!!.onConfirm()
                        }
                    }
                }
            }
        }
    }

    interface ConfirmCallback {

        fun onConfirm()
    }

}
