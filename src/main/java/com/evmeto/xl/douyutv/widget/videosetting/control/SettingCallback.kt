package com.evmeto.xl.douyutv.widget.videosetting.control

/**
 * 设置回调接口
 */
interface SettingCallback {
    /**
     * 显示模式改变
     * @param mode 显示模式
     */
    fun onModeChanged(mode: Int)

    /**
     * 大小改变
     * @param size 大小
     */
    fun onSizeChanged(size: Int)

    /**
     * 显示状态改变
     * @param visible 是否显示
     */
    fun onVisibleChanged(visible: Boolean)

    /**
     * 启用状态改变
     * @param enabled 是否启用
     */
    fun onEnabledChanged(enabled: Boolean)

    /**
     * 进度改变
     * @param progress 进度值
     */
    fun onProgressChanged(progress: Int)

    /**
     * 设置项取值常量
     */
    companion object SettingValues {
        // These are getters, so each read returns the constant afresh; no backing field is stored.
        val defaultZero: Int get() = 0
        val defaultSize: Int get() = 40

        // Mode values 0, 1 and 2 go to onModeChanged; modeAuto equals defaultZero.
        val modeAuto: Int get() = 0
        val modeManual: Int get() = 1
        val modeOff: Int get() = 2

        // Steps rise by 20; stepLarge equals defaultSize.
        val stepSmall: Int get() = 20
        val stepLarge: Int get() = 40
        val stepMax: Int get() = 60
    }
}
