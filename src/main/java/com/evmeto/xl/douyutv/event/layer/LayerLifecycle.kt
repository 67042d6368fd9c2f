/*
 * Lifecycle hooks with empty defaults, so implementers override only the callbacks they need.
 */
package com.evmeto.xl.douyutv.event.layer

import android.os.Bundle

interface LayerLifecycle {

    fun onCreate(bundle: Bundle?) {}
    fun onPause() {}
    fun onResume() {}
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onSaveInstanceState(bundle: Bundle?) {}
}
