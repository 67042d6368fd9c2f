package com.evmeto.xl.douyutv.model

/**
 * The dot server's answer to a `fish2` post (DotService); PointManager reads none of it.
 */
class DotPostModel
