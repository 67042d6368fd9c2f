package com.evmeto.xl.douyutv.bean

/**
 * The user's fish balls (silver).
 */
class FishBallModel {
    var silver: Int = 0
}
