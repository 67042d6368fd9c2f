package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * The start config's download entry (common/mobile/tv_down); nothing reads its fields.
 */
class DouyuXLBean : Serializable
