/*
 * Builds the right-hand build panel as one sprite group, which this button wraps. The group holds
 * a framed scroll area around the dice-roller close button, a materials title, an info board, a
 * description field, a rotate button and a create button. refresh reads the owning screen's chosen
 * site and rotation, loads them into these children and lays them out. The screen calls it after
 * each selection or rotation change.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.hud.BoardLoader;
import com.quavezo.robotic.ui.hud.DiceRoller;
import com.quavezo.robotic.ui.hud.FramedPanel;
import com.quavezo.robotic.ui.hud.SelectableItem;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui.hud.UppercaseField;
import com.quavezo.robotic.ui.menu.IconTextButton;
import com.quavezo.robotic.ui2.Textures.Sprites;
import pka.android.sprite.SpriteGroup;
import pka.android.ui.label.TextBlock;

/**
 * The panel to the right which appears when a building is selected.
 */
final class BuildPanel extends IconTextButton {
  final FirmBuildScreen owner;
  private SpriteGroup root = new SpriteGroup();
  private TextBlock title = new TextBlock(FirmBuildScreen.materialsLabel,
      Sprites.smallFont);
  private BoardLoader infoBox = new BoardLoader();
  private TitleText nameField = new TitleText("", 400);
  private UppercaseField createButton = new CreateButton(this,
      FirmBuildScreen.createLabel);
  private SelectableItem cycleButton = new CycleButton(this, Theme.moveTexture,
      Sprites.rotateIcon);
  private DiceRoller closeButton = new CloseButton2(this);
  private FramedPanel scrollArea = new FramedPanel(closeButton,
      Theme.selectTexture);

  public BuildPanel(FirmBuildScreen owner) {
    super(null, null);
    this.owner = owner;
    root.setSprites(scrollArea, title, infoBox, nameField, cycleButton,
        createButton);
    setWrapped(root);
  }

  /**
   * Updates the panel for the selected site and rotation.
   */
  public final void refresh() {
    // With no site chosen nothing is touched, so the panel keeps whatever it last showed.
    if (owner.selected != null) {
      nameField.setText(owner.selected.description);
      infoBox.load(owner.selected);
      closeButton.setDice(owner.selected, owner.rotation);
      label = owner.selected.getName();
      // The scroll area first gets width 200 and zero height, so its width can place the
      // right-hand column. Its real height is set at the end from the computed button row.
      scrollArea.setSize(200, 0);
      scrollArea.setZoom(0.8f);
      scrollArea.scrollToVerticalRatio(0.45f);
      int x = scrollArea.getWidth() + 8;
      nameField.setPosition(x, 0);
      // The title sits at least 218 down, or 4 below the name field if that ends lower. For
      // example, a name field ending at 230 puts the title at 234.
      title.setPosition(x, Math.max(218, nameField.getBottom() + 4));
      infoBox.setPosition(x, title.getBottom() + 4);
      // The button row starts 8 below whichever of the scroll area or the info box reaches lower.
      int y = Math.max(scrollArea.getBottom(), infoBox.getBottom()) + 8;
      createButton.setY(y);
      cycleButton.setPosition(Scaler.scale(2), y);
      // Bounds are laid out before the create button's x is computed, so the right-aligned x uses
      // the group width after every child is placed.
      root.layoutBounds();
      createButton.setX(root.getWidth() - createButton.getWidth() - Scaler.scale(2));
      // The scroll area is stretched to end 8 above the button row. For example, y of 300 gives it
      // height 292.
      scrollArea.setSize(200, y - 8);
    }
  }

}
