/*
 * Searches the fragment's dialog first, then its view; gives null if neither exists or holds the
 * ID.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View
import androidx.fragment.app.DialogFragment

internal object DialogFragmentFinder : (DialogFragment, Int) -> View? {

    override fun invoke(fragment: DialogFragment, id: Int): View?
            = fragment.dialog?.findViewById(id) ?: fragment.view?.findViewById(id)
}
