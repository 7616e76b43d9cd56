package com.quavezo.robotic;

/** Level map's "Random level" button: opens the level generator. */
final class LevelGenerateAction extends TextButton {

  LevelGenerateAction(LevelSelectScreen screen, String label) {
    super(label);
    this.screen = screen;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    screen.owner.setScene(screen.activity.generateScreen);
  }

  private LevelSelectScreen screen;
}
