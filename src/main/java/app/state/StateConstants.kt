/*
 * Supplies the constant value 5 through a companion object named Instance.
 */
package app.state

interface StateConstants {

    companion object Instance {
        val value = 5
    }
}
