package com.evmeto.xl.douyutv.bean

/**
 * The answer of VideoService.getSubRecordVodList; nothing reads its fields.
 */
class FollowVidewDataBean
