/*
 * Tap area that, on any touch, centres the HUD on the current robot's packed slot when there is a
 * robot, then closes the robot screen in either case.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.ItemView;

import pka.android.gesture.touch.TouchState;

final class StorageTapHandler extends ItemView {
   private StorageContent owner;

   StorageTapHandler(StorageContent content) {
      super();
      this.owner = content;
   }

   @Override
   public final boolean hitTestChildren(int touchX, int touchY, TouchState state) {
      if(this.owner.owner.robot != null) {
         GameEngine.instance.session.hud.centerOnPacked(this.owner.owner.robot.slot);
      }

      this.owner.owner.closeScreen();
      // The touch always counts as handled.
      return true;
   }
}
