package com.quavezo.robotic.remote;

import pka.callback.Coded;

public interface RemoteOutput
{
  boolean isReady();

  void send(Coded message);

  void onError();
}
