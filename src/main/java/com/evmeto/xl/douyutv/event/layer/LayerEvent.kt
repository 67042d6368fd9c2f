package com.evmeto.xl.douyutv.event.layer

abstract class LayerEvent {

    /**
     * A set of tags defining the layers which should receive this event.
     * */
    abstract fun getTags(): Array<String>?

}
