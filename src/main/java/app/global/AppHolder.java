/*
 * Process-wide static slots for the Application instance and two boolean flags.
 */
package app.global;

import android.app.Application;

public class AppHolder {
    public static Application application;
    public static boolean initialized;
    public static boolean DEBUG;
}
