/*
 * Searches the fragment's view for the ID; gives null while there is no view.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View
import androidx.fragment.app.Fragment

internal object FragmentFinder : (Fragment, Int) -> View? {

    override fun invoke(fragment: Fragment, id: Int): View? = fragment.view?.findViewById(id)
}
