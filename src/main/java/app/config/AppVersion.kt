/*
 * Holds two fixed integer codes, shared through the companion object.
 */
package app.config

class AppVersion {
    companion object {
        val releaseCode = 555555

        val buildCode = 555555
    }
}
