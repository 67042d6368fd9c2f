/*
 * Single-method callback, onCancel, taking no arguments and returning nothing.
 */
package com.evmeto.xl.douyutv.contract

interface CancelCallback {
    fun onCancel()
}
