/*
 * Single-method callback, onComplete, taking no arguments and returning nothing.
 */
package com.evmeto.xl.douyutv.contract

interface CompletionCallback {
    fun onComplete()

}
