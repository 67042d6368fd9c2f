/*
 * Assembles image-loading settings through a nested Builder whose build() wraps the held request
 * in DefaultRequest, while the config creates a new default OkHttpClient whenever the builder
 * supplies none.
 */
package app.image

import app.image.options.DefaultRequest
import app.image.options.RequestOptions
import okhttp3.OkHttpClient

class ImageConfig private constructor(builder: Builder, requestOptions: RequestOptions) {
    val httpClient: OkHttpClient = builder.httpClient ?: OkHttpClient.Builder().build()
    val requestOptions: RequestOptions = requestOptions
    val retryCount: Int = builder.retryCount

    class Builder {
        var httpClient: OkHttpClient? = null
            private set
        private var request: ImageRequest? = null
        val retryCount: Int = -1

        fun build(): ImageConfig {
            return ImageConfig(this, DefaultRequest(request))
        }
    }
}
