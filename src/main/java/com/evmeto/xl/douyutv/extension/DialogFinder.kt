/*
 * Resolves a view ID inside a Dialog with findViewById, giving null when absent.
 */
package com.evmeto.xl.douyutv.extension

import android.app.Dialog
import android.view.View

internal object DialogFinder : (Dialog, Int) -> View? {

    override fun invoke(dialog: Dialog, id: Int): View? = dialog.findViewById(id)
}
