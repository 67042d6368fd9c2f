/*
 * Abstract grid fragment with no members of its own; it only limits the presenter type to
 * BasePresenter.
 */
package com.evmeto.xl.douyutv.base

import com.evmeto.tv.frame.mvp.BasePresenter

abstract class WizardGridFragment<P : BasePresenter<*>?> : BaseGridFragment<P>() {
}
