/*
 * Contract for sending layer events to tagged layers, to a callback, and for reporting activity.
 */
package com.evmeto.xl.douyutv.event.layer

interface EventDispatcher {

    fun dispatchEvent(event: LayerEvent)

    fun dispatchToTaggedLayers(event: LayerEvent)

    fun isActive(): Boolean

    fun notifyCallback(event: LayerEvent)

    fun isActiveLayer(): Boolean = false

    fun isDisplayed(): Boolean = false
}
