/*
 * Base activity that drives a layer manager from the Android activity lifecycle. The final
 * onCreate fixes the setup order: window setup, content view, registry entry, then manager
 * creation, the subclass hook, the event listener, the registered layers, the manager's own
 * onCreate, and finally onLayerCreate. Later lifecycle callbacks run super first and then forward
 * to the manager. Every manager call uses a safe call, so a null manager skips all layer handling.
 */
package com.evmeto.xl.douyutv.layer

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.evmeto.xl.douyutv.framework.ActivityRegistry

abstract class LayerActivity<LY : Layer, LM : LayerManager<LY>> : FragmentActivity() {
    private var layerManager: LM? = null

    abstract fun registerLayers():List<LY>
    abstract fun onCreateLayerManager():LM?
    abstract fun getLayoutId():Int
    abstract fun onCreatedLayerManager(savedInstanceState: Bundle?)
    abstract fun onLayerCreate(savedInstanceState: Bundle?)

    open fun initWindow(){}
    open fun onLayerManagerEvent(event: LayerEvent){}

    fun getLayerManager():LM?{return layerManager}

    /**
     * Final so subclasses cannot reorder setup; they plug in through the abstract hooks.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWindow()
        setContentView(getLayoutId())
        ActivityRegistry.getInstance().addActivity(this)

        // When this returns null, every layerManager call below and in the later lifecycle methods
        // is skipped.
        layerManager = onCreateLayerManager()
        onCreatedLayerManager(savedInstanceState)
        // The listener is attached before layers are added and created, so events raised during
        // those steps already reach onLayerManagerEvent.
        layerManager?.setOnLayerEventListener { onLayerManagerEvent(it) }
        layerManager?.addLayers(registerLayers())
        // Layers are added before the manager's onCreate, so they exist when it runs.
        layerManager?.onCreate(savedInstanceState)
        onLayerCreate(savedInstanceState)
    }

    fun sendLayerEvent(event: LayerEvent){
        layerManager?.sendLayerEvent(event)
    }

    override fun onPause() {
        super.onPause()
        layerManager?.onPause()
    }

    override fun onResume() {
        super.onResume()
        layerManager?.onResume()
    }

    override fun onStop() {
        super.onStop()
        layerManager?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        layerManager?.onDestroy()
        ActivityRegistry.getInstance().removeActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        layerManager?.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // The layers get the first chance to consume the back press.
        if(layerManager?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
