package com.quavezo.robotic;

final class ContinueAction extends TextButton {

  ContinueAction(MenuScene scene, String continueLabel) {
    super(continueLabel);
    this.scene = scene;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    scene.board.press();
  }

  private MenuScene scene;
}
