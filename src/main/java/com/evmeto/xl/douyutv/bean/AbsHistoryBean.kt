package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * An entry of the watch history: a live room (LiveHistoryBean) or a video (VideoHistoryBean).
 */
abstract class AbsHistoryBean : Serializable
