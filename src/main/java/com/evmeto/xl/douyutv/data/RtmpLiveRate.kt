/*
 * Clarity id values; LD and HD can only be reassigned within this file.
 */
package com.evmeto.xl.douyutv.data

val RATE_TICKET_SD = 0
//低清晰度的clarity值id
var RATE_TICKET_LD = 1
    private set
//高清晰度的clarity值id
var RATE_TCIKET_HD = 2
    private set
