/*
 * Empty interface typing the options that ImageConfig exposes as requestOptions.
 */
package app.image.options

interface RequestOptions {
}
