package com.evmeto.xl.douyutv.net

/**
 * The outcome of a request: Ok with its data, Exception with the NetError of a failed answer, or
 * Error with any other failure.
 */
sealed class Result<out T> {
    data class Ok<out T>(val value: T) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
    data class Exception(val exception: Throwable) : Result<Nothing>()
}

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
