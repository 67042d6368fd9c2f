/*
 * Keeps one shared set of listeners and hands each message given to handleEvent to every
 * registered listener in turn. The set is copy-on-write and all three methods lock the single
 * instance, so a listener may register or unregister from inside its callback.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DanmuInjector {

  private Set<OnDanmuMessageListener> listeners = new CopyOnWriteArraySet<>();

  private DanmuInjector() {
  }

  private static final DanmuInjector ourInstance = new DanmuInjector();

  public static DanmuInjector getInstance() {
    return ourInstance;
  }

  public synchronized void handleEvent(Object message) {
    for (OnDanmuMessageListener listener : listeners) {
      // CopyOnWriteArraySet accepts null, so register(null) can store a null entry; it is skipped
      // here.
      if (listener == null) {
        continue;
      }
      listener.onDanmuMessage(message);
    }
  }

  public synchronized void register(OnDanmuMessageListener listener) {
    listeners.add(listener);
  }

  public synchronized void unRegister(OnDanmuMessageListener listener) {
    listeners.remove(listener);
  }

  public interface OnDanmuMessageListener {
    void onDanmuMessage(Object message);
  }

}
