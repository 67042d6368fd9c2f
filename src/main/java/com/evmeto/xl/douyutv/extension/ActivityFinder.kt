/*
 * Resolves a view ID against an Activity with findViewById, giving null when absent.
 */
package com.evmeto.xl.douyutv.extension

import android.app.Activity
import android.view.View

internal object ActivityFinder : (Activity, Int) -> View? {

    override fun invoke(activity: Activity, id: Int): View? = activity.findViewById(id)
}
