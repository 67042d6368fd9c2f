/*
 * Holds one room's stream-ticket record, shaped for Gson parsing. Each @SerializedName maps a JSON
 * key to a property. Every scalar value, including numeric-looking flags, times and prices, stays
 * a String for callers to interpret. Being Serializable, an instance can be passed on whole
 * through Java serialization.
 */
package com.evmeto.xl.douyutv.bean.player

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Keys
 * missing from the JSON then keep their default: an empty string for the first nine properties and
 * null for the rest. Each rateSetting entry is parsed as a further RtmpTicket.
 */
data class RtmpTicket(
        @SerializedName("room_id") val id: String = "",
        @SerializedName("rtmp_cdn") val cdn: String = "",
        @SerializedName("rtmp_live") val live: String = "",
        @SerializedName("rtmp_url") val url: String = "",
        @SerializedName("rate_switch") val rate: String = "",
        @SerializedName("expire_time") val expireTime: String = "",
        @SerializedName("ticket_id") val ticketId: String = "",
        @SerializedName("price") val price: String = "",
        @SerializedName("start_time") val startTime: String = "",
        @SerializedName("end_time") val endTime: String? = null,
        @SerializedName("is_forever") val statues: String? = null,//0限时1永久
        @SerializedName("trail_seconds") val trailTimes: String? = null,
        @SerializedName("need_pay") val needPay: String? = null,//是否需要购买 0不需要购买
        @SerializedName("cdns") val cdns: String? = null,
        @SerializedName("payment_mode") val paymentMode: String? = null,//节目付费类型
        @SerializedName("is_pay") val isPay: String? = null,//判断是否已购买 0未购买
        @SerializedName("ticket_name") val ticketName: String? = null,//门票名称
        @SerializedName("rate") val bitrate: String? = null,//码率
        @SerializedName("show_start") val showStart: String? = null,//活动开始时间
        @SerializedName("show_end") val showEnd: String? = null,//活动结束时间
        @SerializedName("wait_time") val waitTime: String? = null,
        @SerializedName("ticket_privilege_m") val privilegeUrl: String? = null,//特权信息页
        @SerializedName("ticket_effect_type") val effectType: String? = null,//是否特权 0不是 1是
        @SerializedName("rateSetting") private val rateBeanList: List<RtmpTicket>? = null
) : Serializable {}
