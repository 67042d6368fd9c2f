/*
 * Serves as a base activity that connects a layer manager to the Android activity lifecycle.
 * initialize follows a fixed order: beforeInit, registration with AppManager, initView, then
 * creating the manager, routing its events to onEvent, registering the subclass's layers, and
 * onInitFinished. Each later lifecycle callback is passed to the manager after the matching super
 * call. The back key is swallowed while the manager reports a displayed layer, and forwardEvent
 * sends events on to tagged layers.
 */
package com.evmeto.xl.douyutv.event.layer

import android.os.Bundle

import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.framework.AppManager

abstract class LayerActivity<LY : Layer, LM : LayerManager<LY>> : TVBaseActivity() {
    var manager: LM? = null
        private set

    override fun initialize(savedInstanceState: Bundle?) {
        beforeInit()
        AppManager.getInstance().addActivity(this)
        initView(savedInstanceState)
        // initView has already run here, so getLayers can return layers that use views created
        // there.
        manager = createManager()
        if (manager != null) {
            // Events raised by the manager reach this activity through onEvent.
            manager!!.setEventCallback { this.onEvent(it) }
        }
        manager?.registerLayers(getLayers())
        manager?.onActivityCreate(savedInstanceState)
        onInitFinished(savedInstanceState)
    }

    open fun beforeInit() {}

    abstract fun onInitFinished(savedInstanceState: Bundle?)

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createManager(): LM

    abstract fun getLayers(): List<LY>

    override fun onBackPressed() {
        // While a layer is displayed, the back press is consumed entirely, and the activity is not
        // finished.
        if (manager != null && manager!!.hasDisplayedLayer()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (manager != null) {
            manager!!.onActivityDestroy()
        }
        // This removal pairs with addActivity in initialize.
        AppManager.getInstance().removeActivity(this)
    }

    override fun onPause() {
        super.onPause()
        if (manager != null) {
            manager!!.onActivityPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (manager != null) {
            manager!!.onActivityResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (manager != null) {
            manager!!.onActivitySaveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()
        if (manager != null) {
            manager!!.onActivityStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (manager != null) {
            manager!!.onActivityStop()
        }
    }

    /**
     * The default does nothing, so subclasses override this to react to manager events.
     */
    open fun onEvent(event: LayerEvent) {

    }

    fun forwardEvent(event: LayerEvent) {
        if (manager != null) {
            manager!!.dispatchToTaggedLayers(event)
        }
    }
}
