/*
 * Sink for Coded messages with a failure flag and an error callback.
 */
package com.quavezo.robotic.remote;

import pka.callback.Coded;

public interface RemoteOutput
{
  boolean hasFailed();

  void send(Coded message);

  void onError();
}
