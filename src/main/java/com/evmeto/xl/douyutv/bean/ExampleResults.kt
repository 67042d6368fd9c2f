package com.evmeto.xl.douyutv.bean

/**
 * The answer of the template ExampleService; nothing reads its fields.
 */
class ExampleResults
