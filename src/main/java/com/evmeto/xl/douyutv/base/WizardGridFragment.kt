package com.evmeto.xl.douyutv.base

/**
 * Adds no members, so subclasses get BaseGridFragment behaviour unchanged.
 */
abstract class WizardGridFragment<P> : BaseGridFragment<P>() {
}
