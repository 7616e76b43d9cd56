package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;
import pka.android.ui.label.TextBlock;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.widget.CompositeWidget;

/**
 * Lays out the new-game screen: a title label, a large pattern button showing the game icon with
 * owner.savegameName as its text, and a back button. visitOffset repositions them each time the
 * layout receives its size; it stretches the button to that size, replacing the initial 500 by
 * 500, and pins the back button to the bottom edge.
 */
final class GameSetupLayout 
   extends CompositeWidget
{
   private NewGameScreen       owner;
   private TextBlock           titleLabel   = GameScreenBase.createLabel("");
   private RichTextView        actionButton = new PatternButton();
   private BackButton backButton;

   public GameSetupLayout(NewGameScreen _owner)
   {
      owner = _owner;
      backButton = owner.createBackButton();
      actionButton.setIcon(Textures.Sprites.GAME_ICON);
      // savegameName is read once here, so setSavegameName must be called before
      // NewGameScreen.onAttach builds this layout.
      actionButton.setText(owner.savegameName);
      actionButton.setPadding(10);
      actionButton.setSize(500, 500);
      actionButton.setTexture(NewGameScreen.sceneTexture);

      setChildren(titleLabel, actionButton, backButton);
   }

   @Override
   public final void visitOffset(int dx, int dy)
   {
      super.visitOffset(dx, dy);
      titleLabel.setPosition(10, 10);
      actionButton.setPosition(10, 50);
      actionButton.setSize(dx, dy);
      // Bottom-aligned: with dy 480 and a back button 80 high, the button sits at y 400.
      backButton.setPosition(0, dy - backButton.getHeight());
   }
}  // class GameSetupLayout
