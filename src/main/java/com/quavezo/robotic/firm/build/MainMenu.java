/*
 * Builds the worker panel's fixed row of controls once, in the constructor. A framed menu button
 * sits under a home label, a status icon sits beside it, a cargo label is followed by a product
 * button, and a mode button lies below. Each label sits a scaled 1 right of the item before it,
 * and each item sits directly under its label.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.hud.TypedIconButton;
import com.quavezo.robotic.ui2.Textures.Sprites;
import pka.android.sprite.SpriteGroup;
import pka.android.sprite.SubtextureSprite;
import pka.android.ui.control.CheckableButton;
import pka.android.ui.label.TextBlock;
import pka.android.engine.sprite.widget.TextureWidget;

/**
 * Row of the worker panel with the home and cargo items.
 */
final class MainMenu extends SpriteGroup {
  private TextureWidget firmItem = new MenuIconButton(this, Theme.selectTexture);
  @SuppressWarnings("unused")
  final WorkerPanel owner;
  private CheckableButton powerItem = new ProductIcon(this, Sprites.cargoIcon);
  private SubtextureSprite cargoItem = new StatusIcon(this, Sprites.cellFrame);
  private TypedIconButton scrollItem = new ModeValue(this);

  public MainMenu(WorkerPanel owner) {
    this.owner = owner;
    TextBlock label1 = new TextBlock(AppUtil.resources
        .getString(R.string.home), BaseScreen.OVERLAY_TEXTURE);
    TextBlock label2 = new TextBlock(AppUtil.resources
        .getString(R.string.cargo), BaseScreen.OVERLAY_TEXTURE);
    setSprites(firmItem, label1, cargoItem, label2, powerItem, scrollItem);
    // Order matters: each position is read from the right or bottom edge of an item placed just
    // before.
    int x = firmItem.getRight() + Scaler.scale(1);
    label1.setPosition(x, 0);
    firmItem.setY(label1.getBottom());
    cargoItem.setPosition(x, label1.getBottom());
    x = cargoItem.getRight() + Scaler.scale(1);
    label2.setPosition(x, 0);
    powerItem.setPosition(x, label2.getBottom());
    // The mode button starts a scaled 2 below whichever of the two upper items ends lower.
    scrollItem.setPosition(0, Math.max(firmItem.getBottom(), cargoItem
        .getBottom())
        + Scaler.scale(2));
    // Bounds are computed only after every child has its final position.
    layoutBounds();
  }
}
