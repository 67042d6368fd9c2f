package com.evmeto.xl.douyutv.net

/**
 * Declares an empty interface that adds no members to its implementers.
 */
interface ResponseResult
