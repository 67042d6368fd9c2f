package com.evmeto.xl.douyutv.event.layer

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.evmeto.xl.douyutv.extension.WeakProperty
import com.evmeto.xl.douyutv.extension.logDebug

/**
 * Groups layers by tag and forwards Activity lifecycle calls to them. The layout and activity are
 * held through WeakProperty.
 */
abstract class LayerManager<LY: Layer>(act: FragmentActivity, ml: ViewGroup): LayerHost(), LayerLifecycle {

    /**
     * Lifecycle calls and views follow the order in which tags were first added. The same instance
     * added twice under one tag is kept once.
     */
    private val layersByTag: LinkedHashMap<String, MutableSet<LY>> = linkedMapOf()

    private var eventCallback: ((LayerEvent)->Unit)? = null
    private val managerLayout: ViewGroup? by WeakProperty(ml)
    private val activity: FragmentActivity? by WeakProperty(act)

    private val handler by lazy { Handler(Looper.getMainLooper()) }


    private fun registerLayer(layer: LY) {
        // The tag is the class name, so all layers of one class share a tag and all receive events
        // naming it.
        addLayer(layer.javaClass.name, layer)
    }


    fun registerLayers(layers: List<LY>) {
        layers.forEach {
            registerLayer(it)
        }
    }

    open fun onLayerAttached(layer: LY) {
    }


    /**
     * Stores the layer by the given tag.
     * */
    private fun addLayer(tag: String, layer: LY) {
        layersByTag[tag]?.let {
            it.add(layer)
        } ?: run {
            layersByTag[tag] = mutableSetOf(layer)
        }
    }


    /**
     * Dispatches the event to the layers tagged with the given tag.
     * */
    private fun dispatchToTag(tag: String, event: LayerEvent) {
        layersByTag[tag]?.forEach {
            it.handleEvent(event)
        }
    }


    private fun clearLayers() {
        layersByTag.clear()
        managerLayout?.removeAllViews()
    }


    fun setEventCallback(callback: ((LayerEvent) -> Unit)?) {
        eventCallback = callback
    }


    /**
     * Runs the callback on each layer in this LayerManager.
     * */
    protected fun forEachLayer(call: (tag: String, layer: LY) -> Unit) {
        layersByTag.forEach { (tag, layers) ->
            layers.forEach {
                call.invoke(tag, it)
            }
        }
    }


    /**
     * Runs the given call for a layer; tag and action name the step being run.
     * */
    protected fun invokeLayerAction(tag: String, action: String, layer: LY, call: ()->Unit) {
        call()
    }


    /**
     * Override to react to Activity's onCreate event.
     * */
    open fun onActivityCreate(bundle: Bundle?) {
        // Clears old views first so a repeated onActivityCreate does not add duplicate views.
        managerLayout?.removeAllViews()
        forEachLayer { tag, layer ->
            invokeLayerAction(tag, "onActivityCreate", layer) {
                // The activity and manager are set before onLayerAttached and onCreate, so both
                // can use them.
                layer.activity = activity
                layer.attachManager(this@LayerManager)

                onLayerAttached(layer)

                // Add the layer view.
                managerLayout?.let { ml ->
                    layer.createView(ml)?.let {
                        // Views are added in tag order, so later registered layers draw above
                        // earlier ones.
                        managerLayout?.addView(it)
                    }
                }
                layer.onCreate(bundle)
            }
        }
    }


    /**
     *  Override to react to Activity's onPause event.
     * */
    open fun onActivityPause() {
        forEachLayer { tag, layer ->
            invokeLayerAction(tag, "onActivityPause", layer) {
                layer.onPause()
            }
        }
    }


    /**
     *  Override to react to Activity's onResume event.
     * */
    open fun onActivityResume() {
        forEachLayer { tag, layer ->
            invokeLayerAction(tag, "onActivityResume", layer) {
                layer.onResume()
            }
        }
    }


    /**
     *  Override to react to Activity's onSaveInstanceState event.
     * */
    open fun onActivitySaveInstanceState(bundle: Bundle?) {
        forEachLayer { tag, layer ->
            invokeLayerAction(tag, "onActivitySaveInstanceState", layer) {
                layer.onSaveInstanceState(bundle)
            }
        }
    }


    /**
     *  Calls onStart on the layer it is invoked with.
     * */
    private inner class OnActivityStartAction: (String, LY) -> Unit {
        override fun invoke(tag: String, layer: LY) {
            invokeLayerAction(tag, "onActivityStart", layer) {
                layer.onStart()
            }
        }

    }


    /**
     *  Override to react to Activity's onStart event.
     * */
    open fun onActivityStart() {
        forEachLayer(OnActivityStartAction())
    }


    /**
     *  Override to react to Activity's onStop event.
     * */
    open fun onActivityStop() {
        forEachLayer { tag, layer ->
            invokeLayerAction(tag, "onActivityStop", layer) {
                layer.onStop()
            }
        }
    }


    /**
     *  Override to react to Activity's onDestroy event.
     * */
    open fun onActivityDestroy() {
        forEachLayer { tag, layer ->
            invokeLayerAction(tag, "onActivityDestroy", layer) {
                layer.onDestroy()
            }
        }

        // Runs after onDestroy. Layers must be registered again before the next onActivityCreate.
        clearLayers()
    }


    /**
     * Returns true if any registered layer reports that it is displayed.
     */

    open fun hasDisplayedLayer(): Boolean {
        // Sorting by tag name changes only the check order. Any displayed layer gives true.
        layersByTag.toSortedMap().forEach { (_, layers) ->
            layers.filter { it.isDisplayed() }.apply {
                if (isNotEmpty()) {
                    return true
                }
            }
        }

        return false
    }


    /**
     * Returns true if any registered layer reports that it is active.
     */
    open fun hasActiveLayer(): Boolean {
        // Every layer of a tag is checked, and logged, before the result for that tag is known.
        layersByTag.toSortedMap().forEach { (_, layers) ->
            layers.filter {
                logDebug("LayerManager", "layer: $it isActive: ${it.isActiveLayer()}")
                it.isActiveLayer()
            }.apply {
                if (isNotEmpty()) {
                    return true
                }
            }
        }

        return false
    }


    override fun isActive(): Boolean {
        return hasActiveLayer()
    }

    override fun dispatchEvent(event: LayerEvent) {
        dispatchToTaggedLayers(event)
        notifyCallback(event)
    }


    override fun dispatchToTaggedLayers(event: LayerEvent) {
        // Null or empty tags reach no layer, but dispatchEvent still passes the event to the
        // callback.
        val tags = event.getTags()?.takeIf { it.isNotEmpty() } ?: return

        // Posted to the main looper, so layers handle the event on the main thread after the
        // caller returns, even when it is dispatched from inside handleEvent.
        handler.post {
            tags.forEach {
                dispatchToTag(it, event)
            }
        }
    }


    override fun notifyCallback(event: LayerEvent) {
        handler.post {
            // The callback is read when the post runs, so a callback set after dispatch still gets
            // the event.
            eventCallback?.invoke(event)
        }
    }
}
