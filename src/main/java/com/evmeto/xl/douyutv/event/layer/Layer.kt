/*
 * Base for a layer, which can supply a view, receives events through handleEvent and follows
 * lifecycle callbacks. Its four final dispatch methods only forward to the host given to
 * attachManager, which is stored through a WeakProperty delegate. While that host is absent, they
 * do nothing and isActive reports false. The lifecycle, isActiveLayer and isDisplayed overrides
 * just call the interface defaults.
 */
package com.evmeto.xl.douyutv.event.layer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.evmeto.xl.douyutv.extension.WeakProperty

/**
 * Base class that each Layer should extend.
 * */
abstract class Layer: LayerLifecycle, EventDispatcher {

    /**
     * Set by the manager before onCreate is called.
     * */
    var activity: FragmentActivity? = null

    /**
     * Returns null by default, so the layer contributes no view to the root.
     */
    open fun createView(rootView: ViewGroup): View? = null

    private var layerActor: LayerHost? by WeakProperty()



    abstract fun handleEvent(event: LayerEvent)


    final override fun dispatchEvent(event: LayerEvent) {
        layerActor?.dispatchEvent(event)
    }


    final override fun isActive(): Boolean {
        // Reports false when no host is attached, because null never equals true.
        return layerActor?.isActive() == true
    }


    final override fun dispatchToTaggedLayers(event: LayerEvent) {
        layerActor?.dispatchToTaggedLayers(event)
    }


    final override fun notifyCallback(event: LayerEvent) {
        layerActor?.notifyCallback(event)
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
    }

    /**
     * Replaces any earlier host, and dispatch calls reach nothing until this runs.
     */
    fun attachManager(lm: LayerHost) {
        layerActor = lm
    }

    override fun isActiveLayer(): Boolean {
        return super.isActiveLayer()
    }

    override fun isDisplayed(): Boolean {
        return super.isDisplayed()
    }

}
