/*
 * A loading dialog whose constructor inflates dialog_loading, centres the window and dims the
 * screen behind it to 0.6.
 */
package com.evmeto.xl.douyutv.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.evmeto.xl.douyutv.R

class LoadingDialog : Dialog{

    constructor(context: Context) : super(context, R.style.style_dialog_no_title) {
        initWindow()
    }

    private fun initWindow() {
        setContentView(R.layout.dialog_loading)
        // The attributes are read, edited and written back so that the dim change takes effect on
        // the window.
        window!!.apply {
            val dialogParams = attributes
            setGravity(Gravity.CENTER)
            dialogParams.dimAmount = 0.6f // 灰度深度
            attributes = dialogParams
        }
    }
}
