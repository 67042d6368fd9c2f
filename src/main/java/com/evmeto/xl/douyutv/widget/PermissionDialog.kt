/*
 * Centred two-choice dialog whose view is built in onCreate, so binding can only be used after the
 * dialog is first shown. Both text views send their clicks and focus changes to the dialog itself.
 * The first choice reports confirm and closes the dialog; the second reports cancel and leaves it
 * open. A focused choice is scaled up to 1.2 and scaled back to 1 when it loses focus.
 */
package com.evmeto.xl.douyutv.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.databinding.DialogPermissionBinding

class PermissionDialog(private var context: Context, text: String) : AlertDialog(context, R.style.semitransparent_dialog), View.OnClickListener , View.OnFocusChangeListener{

    var callback : Callback2? = null

    init {
        this.context = context;
    }

    private lateinit var binding: DialogPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        configureWindow()
        initBinding()

    }

    /**
     * Inflates with the dialog's themed getContext(), not the context field passed to the
     * constructor.
     */
    private fun initBinding() {
        binding = DialogPermissionBinding.inflate(LayoutInflater.from(getContext()))
        setContentView(binding.root)
        bindListeners()
    }

    private fun configureWindow() {
        val lp = window!!.attributes
        window!!.setGravity(Gravity.CENTER)
        // Width is a fixed 580 pixels, and height follows the content.
        window!!.setLayout(580, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.attributes = lp
    }

    fun bindListeners() {
        binding.firstText.setOnClickListener(this)
        binding.secondText.setOnClickListener(this)
        binding.firstText.onFocusChangeListener = this
        binding.secondText.onFocusChangeListener = this
    }



    override fun dismiss() {
        super.dismiss()
    }



    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.firstText -> {
                // Confirm is reported before the dialog closes, so the callback still sees it
                // showing.
                callback?.onConfirm()
                dismiss()
            }
            R.id.secondText -> {
                // The dialog is not dismissed on this path.
                callback?.onCancel()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Both directions animate over 300 ms, so focus moving quickly between the two texts
            // can cut an animation short.
            v?.animate()!!.scaleX(1.2f).scaleY(1.2f).setDuration(300)
        } else {
            v?.animate()!!.scaleX(1f).scaleY(1f).setDuration(300)
        }
    }



    interface Callback2 {
        fun onConfirm() : Unit

        fun onCancel() : Unit
    }

    /**
     * The back key finishes the host when the context is an Activity, and returns false without
     * passing the key to the base Dialog handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            (context as? Activity)?.finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
