/*
 * Extends BaseGridFragment for any presenter type without adding behaviour, only a private tag.
 */
package com.evmeto.xl.douyutv.fragment.base

import com.evmeto.tv.frame.mvp.Presenter

abstract class WizardGridFragment<P : Presenter<*>> : BaseGridFragment<P>() {

    companion object {
        private val TAG = "WizardGridLazyFragment"
    }

}
