package com.evmeto.xl.douyutv.bean

/**
 * The app's settings from the server: sign-in state, history and danmaku switches, player choice
 * and the devices that need the other player (device.paly_repair).
 */
class ConfigsModel {
    var sign: Sign? = null
    var tianshu_switch: Int = 0
    var dy_player_status: Int = 0
    var barrage_status: Int = 0
    var device: Device? = null

    class Sign {
        var daily_sign_status: Int = 0
        var daily_sign_fishball: Int = 0
    }

    class Device {
        var paly_repair: List<String>? = null
    }
}
