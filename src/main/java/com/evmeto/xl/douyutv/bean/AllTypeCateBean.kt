package com.evmeto.xl.douyutv.bean

/**
 * The answer of MobileService.getLiveCate1List; nothing reads its fields.
 */
class AllTypeCateBean
