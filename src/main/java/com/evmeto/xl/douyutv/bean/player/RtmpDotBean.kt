/*
 * Serializable data holder that carries one mutable Long interval.
 */
package com.evmeto.xl.douyutv.bean.player

import java.io.Serializable

data class RtmpDotBean(var interval: Long) : Serializable
