/*
 * Sprite that draws the construction background, then the site's name centred near its top edge,
 * then the site's own icon centred over it when there is one. Any touch refreshes the help entry
 * for the site's type id.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui2.Textures;

import pka.android.gesture.touch.TouchState;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.SubtextureSprite;
import engine.android.opengl.texture.Subtexture;

final class ConstructionIcon extends SubtextureSprite {
   private ConstructionPanel panel;

   ConstructionIcon(ConstructionPanel owner, Subtexture texture) {
      super(texture);
      this.panel = owner;
   }

   @Override
   public final void visitBuffer(DrawPipe pipe) {
      super.visitBuffer(pipe);
      Subtexture icon = this.panel.construction.getIcon();
      Textures.Sprites.smallFont.drawStringCentered(pipe, this.x + this.getWidth() / 2, this.y + Scaler.scale(1), this.panel.construction.getName());
      // Sites without an icon show only the name.
      if(icon != null) {
         GameUtil.drawCentered(pipe, icon, this);
      }

   }

   @Override
   public final boolean hitTestChildren(int touchX, int touchY, TouchState state) {
      int typeId = this.panel.construction.typeId;
      // typeId indexes fieldHelps directly, so it must lie within that array.
      HelpTopics.fieldHelps[typeId].refresh();
      return true;
   }
}
