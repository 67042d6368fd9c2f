/*
 * Marker interface for a request that ImageConfig.Builder can hold.
 */
package app.image

interface ImageRequest {
}
