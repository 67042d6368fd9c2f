/*
 * Supplies the common key-value parameters DotHeart collects when native code asks.
 */
package com.evmeto.libmedia.dot;

import java.util.Map;

public interface IDotElementCallback {

    /**
     * 获取公共打点信息
     *
     * @return 返回打点信息key-value表
     */
    Map<String, String> onGetDotElement();
}
