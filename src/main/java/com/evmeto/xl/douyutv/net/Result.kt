package com.evmeto.xl.douyutv.net

fun <T : Any> Result<T>.getOrDefault(default: T): T {
    return getOrNull() ?: default
}

@Throws
fun <T> Result<T>.getOrThrow(throwable: Throwable? = null): T {
    // A non-null throwable is thrown in place of the stored exception for both Error and
    // Exception.
    return when (this) {
        is Result.Ok -> value
        is Result.Error -> throw throwable ?: exception
        is Result.Exception -> throw throwable ?: exception
    }
}

fun <T> Result<T>.getOrNull(): T? {
    return when (this) {
        is Result.Ok -> value
        else -> null
    }
}
