/*
 * Button that gives the screen's robot to the action page's demolish menu as its selection. It is
 * enabled only while a robot is shown and its needsOwnerCheck returns true.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.firm.build.ImageView;

import engine.android.opengl.texture.Subtexture;

final class TransferItem extends ImageView {
   private ActionMenuPage owner;

   TransferItem(ActionMenuPage page, Subtexture texture) {
      super(texture);
      this.owner = page;
   }

   @Override
   public final boolean canToggle() {
      return this.owner.screen.robot != null && this.owner.screen.robot.needsOwnerCheck();
   }

   @Override
   protected final void onToggle() {
      this.owner.itemPanel.setSelected(this.owner.screen.robot);
   }
}
