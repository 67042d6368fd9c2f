/*
 * A confirm/cancel dialog for focus-driven screens. Both constructors store the cancelable flag
 * and then call setup. setup inflates dialog_confirm2, sets an optional title and wires both
 * buttons. The sure button calls the registered OnSureListener, if there is one, and then
 * dismisses; cancel only dismisses. Focus on either button swaps its background and scales it up,
 * and losing focus restores it. Register the listener with setOnSureListener before the user can
 * press sure, because confirm reads it only at click time.
 */
package com.evmeto.xl.douyutv.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evmeto.xl.douyutv.R

class ConfirmDialog2 : Dialog {

    lateinit var sureView: TextView
    lateinit var cancelView: TextView
    private var listener: OnSureListener? = null

    /**
     * Holds the last value passed to setCancelable; the constructors assign it before setup, and
     * the override keeps it current.
     */
    private var cancelable = false

    constructor(context: Context, cancelable: Boolean) : super(context, R.style.style_dialog_no_title) {
        this.cancelable = cancelable
        setup(null)
    }

    constructor(context: Context, cancelable: Boolean, title: String?) : super(context, R.style.style_dialog_no_title) {
        this.cancelable = cancelable
        setup(title)
    }

    private fun setup(title: String?) {
        setContentView(R.layout.dialog_confirm2)
        // The non-null assertions make a layout that lacks either button id fail here at
        // construction rather than on the first click.
        sureView = findViewById<TextView>(R.id.confirm_ok_btn)!!
        cancelView = findViewById<TextView>(R.id.confirm_cancel_btn)!!
        // A null or empty title leaves whatever title_text the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.title_text)!!.text = title
        }

        sureView.setOnClickListener { v -> confirm(v) }
        cancelView.setOnClickListener { v -> cancel(v) }

        val dialogParams = window!!.attributes
        window!!.attributes = dialogParams

        // Touches outside never dismiss; the cancelable flag applied next only governs BACK.
        setCanceledOnTouchOutside(false)
        // setCancelable is overridden below to record the flag and pass it on to
        // Dialog.setCancelable.
        setCancelable(cancelable)

        sureView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        cancelView.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
    }

    private fun confirm(v: View) {
        // The listener runs before dismiss, so it still sees the dialog as showing.
        if (listener != null) {
            listener!!.onSure()
        }
        dismiss()
    }

    private fun cancel(v: View) {
        dismiss()
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        animateFocus(view, hasFocus)
    }

    /**
     * The isShowing guard lets a repeated click, or a dismiss after the dialog has gone, return
     * without reaching Dialog.dismiss again.
     */
    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }

    fun animateFocus(view: View, gainFocus: Boolean) {
        if (gainFocus) {
            view.setBackgroundResource(R.drawable.btn_bg_focus)
            // On focus the button scales to 115% over 300 ms; the else branch returns it to full
            // size with the white background.
            view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300)
        } else {
            view.setBackgroundResource(R.drawable.btn_bg_white)
            view.animate().scaleX(1.00f).scaleY(1.00f).setDuration(300)
        }
    }

    fun setOnSureListener(listener: OnSureListener) {
        this.listener = listener
    }

    override fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        super.setCancelable(cancelable)
    }

    /**
     * Called when the sure button is clicked, before the dialog is dismissed.
     */
    interface OnSureListener {

        fun onSure()
    }
}
