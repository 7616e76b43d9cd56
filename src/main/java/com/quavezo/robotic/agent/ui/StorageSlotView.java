/*
 * Shared contract for the robot screen's panels. Each one takes a firm through setContainer and
 * supplies the command callback that receives its updates. The interface also provides common
 * padding and the small font as constants.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.menu.layout.RowSpec;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.remote.command.ShortByteCommands;

import pka.android.opengl.texture.font.BitmapFont;

interface StorageSlotView extends RowSpec {
   int slotPaddingX = Scaler.scale(2);
   int slotPaddingY = Scaler.scale(2);
   BitmapFont slotAtlas = Textures.Sprites.smallFont;

   void setContainer(Firm firm);

   /**
    * Each panel returns its own callback; RobotStoragePanel returns one that adds no overrides.
    */
   ShortByteCommands getCallback();
}
