package com.evmeto.xl.douyutv.widget.videosetting.control

/**
 * 设置面板回调接口
 */
interface SettingListener {
    /**
     * 开关状态改变
     * @param isOn 开关状态
     */
    fun onToggle(isOn: Boolean)

    /**
     * 选项被选择
     * @param value 选中的值
     */
    fun onSelect(value: String)
}
