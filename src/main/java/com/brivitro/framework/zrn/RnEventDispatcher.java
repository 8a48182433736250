/*
 * Broadcasts integer-coded events with a parameter map to all registered listeners. The listener
 * list is static and shared across the process. A copy-on-write list lets listeners be added or
 * removed while a dispatch is looping.
 */
package com.brivitro.framework.zrn;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RnEventDispatcher {

  private static final List<RnEventListener> listeners = new CopyOnWriteArrayList<>();

  public static void addListener(RnEventListener listener) {
    // The contains check keeps the same listener from being added twice, so it receives each event
    // only once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static void removeListener(RnEventListener listener) {
    listeners.remove(listener);
  }

  public static void clearListeners() {
    listeners.clear();
  }

  public static void dispatch(int event, Map<String, Object> params) {
    // Events with null params are dropped, which keeps the @NonNull contract of onEvent.
    if (params == null) {
      return;
    }
    for (RnEventListener listener : listeners) {
      // Null entries are skipped because addListener does not reject them.
      if (listener != null) {
        listener.onEvent(event, params);
      }
    }
  }

  public interface RnEventListener {

    void onEvent(int event, @NonNull Map<String, Object> params);
  }
}
