/*
 * Text button that opens the market link from AppLinks in a view intent whenever its press state
 * changes, using the menu scene's activity.
 */
package com.quavezo.robotic;

import android.content.Intent;

import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;

final class MarketButton extends pka.android.ui.control.TextButton {

  MarketButton(MenuScene scene, String text, BitmapFont style,
      NinePatch background) {
    super(text, style, background);
    this.scene = scene;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    Intent marketIntent =
        new Intent(Intent.ACTION_VIEW, AppLinks.MARKET_URI);
    scene.screen.activity.startActivity(marketIntent);
  }

  private MenuScene scene;
}
