package com.quavezo.robotic;

import pka.android.extra.connect.Labeled;

/** A player found by the connection helper; a click connects to it. */
final class PeerButton extends TextButton {

  PeerButton(MultiplayerConnectState state, Labeled peer) {
    super(peer.getDescription());
    this.state = state;
    this.peer = peer;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    state.connect(peer);
  }

  private MultiplayerConnectState state;
  private Labeled peer;
}
