package com.evmeto.xl.douyutv.bean

/**
 * The answer of DouyuXLService.getAppInfo; nothing reads its fields.
 */
class DouyuXLModel
