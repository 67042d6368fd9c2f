/*
 * Confirm/cancel dialog that is fully built in the constructor: the init block inflates the layout
 * and wires both buttons before any show. Confirm notifies the listener and then closes; cancel
 * only closes.
 */
package com.evmeto.xl.douyutv.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.evmeto.xl.douyutv.R

class ConfirmDialog constructor(context: Context, cancelable: Boolean) : Dialog(context, R.style.FullScreenDialog) {
    private lateinit var confirmButton: TextView
    private lateinit var cancelButton: TextView

    var listener: Listener? = null
    /**
     * The default true is overwritten in init, which runs after this initializer because it is
     * declared later.
     */
    private var cancelable: Boolean = true

    init {
        this.cancelable = cancelable
        initViews()
    }

    /**
     * Guarded by isShowing, so a second dismiss call does nothing.
     */
    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }

    /**
     * This stores the flag for initViews and passes the value to the Dialog's own cancel state.
     */
    override fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        super.setCancelable(cancelable)
    }

    private fun initViews() {
        setContentView(R.layout.dialog_confirm)
        confirmButton = findViewById<TextView>(R.id.id_confirm)!!
        cancelButton = findViewById<TextView>(R.id.id_cancel)!!
        confirmButton.setOnClickListener { view -> onConfirmClick(view) }
        cancelButton.setOnClickListener { view -> onCancelClick(view) }


        val params = window!!.attributes
        window!!.attributes = params
        setCanceledOnTouchOutside(false)
        // Goes through the overridden setCancelable, so the stored flag and the Dialog's own state
        // both match the constructor argument.
        setCancelable(cancelable)
    }


    private fun onConfirmClick(view: View) {
        // The listener runs before dismiss, while the dialog is still showing; with no listener
        // set, the dialog just closes.
        listener?.onConfirm()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }


    interface Listener {
        fun onConfirm()
    }

}
