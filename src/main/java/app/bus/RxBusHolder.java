/*
 * Lazily caches the RxBus singleton; the whole check and assignment run under the class lock.
 */
package app.bus;

public class RxBusHolder {

    private static RxBus bus;

    public static RxBus getBus() {
        synchronized (RxBusHolder.class) {
            if (bus == null) {
                synchronized (RxBusHolder.class) {
                    if (bus == null) {
                        bus = RxBus.getDefault();
                    }
                }
            }

            return bus;
        }
    }
}
