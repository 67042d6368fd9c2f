/*
 * Abstract base for the host that layers forward their dispatch calls to.
 */
package com.evmeto.xl.douyutv.event.layer

abstract class LayerHost: EventDispatcher {
}
