/*
 * Panel for a firm that is still a placeholder under construction. It places the construction icon
 * at the top left, the worker list and a progress bar to the icon's right, and the slot grid below
 * it. setContainer keeps the firm and its site only for placeholders and clears needsReload, so
 * the list shows loading frames until ConstructionCallback applies a delta. isVisible is false for
 * any other firm.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.hud.BoardLoader;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.free.R;

import pka.android.sprite.Sprite;
import pka.android.sprite.SubtextureSprite;
import pka.android.ui.control.ProgressBar;

public final class ConstructionPanel extends BasePanel {
   /**
    * Gap between the icon and the list or bar; it is scaled once in the static block.
    */
   private static int padding;
   private ConstructionList list;
   Site construction;
   byte slotType;
   /**
    * False from setContainer until ConstructionCallback runs; while it is false, ConstructionList
    * draws loading frames.
    */
   boolean needsReload;
   Firm container;
   BoardLoader slots;
   private ProgressBar progressModel;
   private SubtextureSprite progressIcon;
   private ShortByteCommands callback;

   public ConstructionPanel() {
      super();
      this.slots = new ConstructionGrid();
      this.progressModel = new ConstructionProgress(this);
      this.progressIcon = new ConstructionIcon(this, Textures.Sprites.constructionIcon);
      this.callback = new ConstructionCallback(this);
      this.visible = true;
      this.setSprites(new Sprite[]{this.progressIcon, this.list = new ConstructionList(this), this.slots, this.progressModel});
      // The icon is placed first because the list, bar and grid are all positioned from its right
      // and bottom edges.
      this.progressIcon.setPosition(slotPaddingY, slotPaddingX);
      this.list.setPosition(this.progressIcon.getRight() + padding, slotPaddingX);
      // The bar's top sits 20 pixels above the icon's bottom edge, and the bar is 10 pixels tall.
      this.progressModel.setPosition(this.progressIcon.getRight() + padding, this.progressIcon.getBottom() - 10 - 10);
      // The width fills the space left of RobotScreen.panelPadding, after the gap, the left
      // padding and the icon's right edge are taken off.
      this.progressModel.setSize(RobotScreen.panelPadding - padding - slotPaddingY - this.progressIcon.getRight(), 10);
      this.slots.setPosition(0, this.progressIcon.getBottom());
      this.layoutBounds();
   }

   @Override
   public final ShortByteCommands getCallback() {
      return this.callback;
   }

   @Override
   public final CharSequence getTitle() {
      return AppUtil.resources.getText(R.string.construction);
   }

   @Override
   public final Sprite getContent() {
      return this;
   }

   @Override
   public final boolean isVisible() {
      return this.container != null;
   }

   @Override
   public final void setContainer(Firm firm) {
      this.needsReload = false;
      if (firm.isPlaceholder()) {
         this.container = firm;
         this.construction = firm.getSite();
         // Loads the grid from the new site with a null delta; ConstructionCallback later passes
         // real deltas against this same site.
         this.slots.loadDelta(this.construction, null);
         this.layoutBounds();
      } else {
         this.container = null;
         this.construction = null;
      }
   }

   static {
      padding = Scaler.scale(2);
   }
}
