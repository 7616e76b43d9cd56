package com.quavezo.robotic;

import pka.android.core.util.Task;
import pka.android.extra.connect.Labeled;

/** Adds a found player to the list on the renderer thread. */
final class PeerFoundTask implements Task {
  private MultiplayerConnectLayout layout;
  private Labeled peer;

  PeerFoundTask(MultiplayerConnectLayout layout, Labeled peer) {
    this.layout = layout;
    this.peer = peer;
  }

  @Override
  public final void run() {
    layout.addPeer(peer);
  }
}
