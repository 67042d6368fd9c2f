package com.evmeto.xl.douyutv.bean

/**
 * 直播播放参数model
 */
class ParameterBean(var key: String, var value: String)
