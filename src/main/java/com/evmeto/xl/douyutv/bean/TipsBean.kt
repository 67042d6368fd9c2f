/*
 * Wraps a single nullable tips text and is Serializable.
 */
package com.evmeto.xl.douyutv.bean

import java.io.Serializable

class TipsBean : Serializable {
    var tips: String? = null
}
