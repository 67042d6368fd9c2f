/*
 * Searches a View and its descendants for the ID, giving null when absent.
 */
package com.evmeto.xl.douyutv.extension

import android.view.View

internal object ViewFinder : (View, Int) -> View? {

    override fun invoke(view: View, id: Int): View? = view.findViewById(id)
}
