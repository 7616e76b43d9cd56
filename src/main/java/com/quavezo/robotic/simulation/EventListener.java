/*
 * Scheduled agents that implement this receive the objects Simulation broadcasts through
 * notifyListeners.
 */
package com.quavezo.robotic.simulation;

import pka.android.core.callback.Listener;

public interface EventListener {
   void onEvent(Listener event);
}
