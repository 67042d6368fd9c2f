/*
 * Carries a single integer status; when the key is missing it stays 0, the same as an explicit 0.
 */
package com.evmeto.xl.douyutv.bean

class SignStateModel {
    /**
     * status : 0
     */

    var status: Int = 0
}
