/*
 * Maps each TV channel type to a fixed numeric string code stored as its value.
 */
package com.evmeto.xl.douyutv.constant

enum class TvChannelType(val value: String) {
    LESHI("708"),
    NVIDIA("636")
}
