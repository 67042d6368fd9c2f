/*
 * Implements RequestOptions around a possibly null ImageRequest, which it does not keep.
 */
package app.image.options

import app.image.ImageRequest

class DefaultRequest(request: ImageRequest?): RequestOptions {
}
