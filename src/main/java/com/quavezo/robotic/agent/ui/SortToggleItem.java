/*
 * Toggle button that moves the screen to whatever findPreviousUnit returns for the current robot.
 * It is enabled only while a robot is shown and the screen's hasOwner flag is set.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.firm.build.SubtextureView;

import engine.android.opengl.texture.Subtexture;

final class SortToggleItem extends SubtextureView {
   private RobotScreen owner;

   SortToggleItem(RobotScreen screen, Subtexture texture) {
      super(texture);
      this.owner = screen;
   }

   @Override
   public final boolean canToggle() {
      return this.owner.robot != null && this.owner.hasOwner;
   }

   @Override
   protected final void onToggle() {
      this.owner.onPanelBytes(this.owner.robotData().findPreviousUnit(this.owner.robot));
   }
}
