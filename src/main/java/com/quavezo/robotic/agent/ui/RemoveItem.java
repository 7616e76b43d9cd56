/*
 * Button that sends a drop for the screen's robot and then closes the screen. It is enabled only
 * while a robot is shown and its firm type level is not 0.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.firm.build.ImageView;

import engine.android.opengl.texture.Subtexture;

final class RemoveItem extends ImageView {
   private ActionMenuPage owner;

   RemoveItem(ActionMenuPage page, Subtexture texture) {
      super(texture);
      this.owner = page;
   }

   @Override
   public final boolean canToggle() {
      return this.owner.screen.robot != null && this.owner.screen.robot.getFirmType().getLevel() != 0;
   }

   @Override
   protected final void onToggle() {
      this.owner.screen.robot.sendDrop();
      this.owner.screen.closeScreen();
   }
}
