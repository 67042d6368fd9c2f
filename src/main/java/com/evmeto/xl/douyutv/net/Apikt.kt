/*
 * Holds shared service proxies, each built once on first access from a NetManager client for its
 * host; the private constructor leaves the companion properties as the only entry point.
 */
package com.evmeto.xl.douyutv.net

import com.evmeto.tv.frame.net.NetManager

class Apikt private constructor() {

    companion object {

        /**
         * Default lazy is synchronized, so concurrent first reads still build one proxy.
         */
        val PLAYER_SERVICE: PlayerService by lazy { NetManager.getInstance().createRetrofit(APIHelper.HOST_URL_TV, null).create(PlayerService::class.java) }

        val VIDEO_SERVICE: VideoService by lazy { NetManager.getInstance().createRetrofit(APIHelper.HOST_URL_TV, null).create(VideoService::class.java) }

        val PLAYER_STREAM: PlayerStreamService by lazy { NetManager.getInstance().createRetrofit(APIHelper.HOST_NEW_VIDEO, null).create(PlayerStreamService::class.java) }

    }

}
