package com.quavezo.robotic;

import android.content.Intent;

import com.quavezo.robotic.ui.menu.IconTextButton;
import engine.android.opengl.texture.TextureStyle;
import pka.android.opengl.texture.region.TextureRegion;

final class MarketButton extends IconTextButton {

  MarketButton(MenuScene scene, String text, TextureRegion style,
      TextureStyle background) {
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
