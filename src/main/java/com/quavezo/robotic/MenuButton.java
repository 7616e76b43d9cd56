/*
 * Base for fixed 160 by 60 menu buttons drawn over the multiplayer screen's shared icon texture,
 * with an optional icon followed by a label. By default a button is pressable only while the
 * parent screen reports ready; subclasses may override that, and whatever isPressable returns
 * decides whether the label is drawn white or gray.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;

import engine.android.opengl.texture.Subtexture;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;

abstract class MenuButton extends ClickableWidget {
    private Subtexture icon;
    private String label;
    private MultiplayerGameScreen parent;

    public MenuButton(MultiplayerGameScreen parent, String label) {
        this.parent = parent;
        this.label = label;
    }

    public MenuButton(MultiplayerGameScreen parent, Subtexture icon, String label) {
        this.parent = parent;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void visitBuffer(DrawPipe draw) {
        MultiplayerGameScreen.iconTexture.draw(draw, x, y, 160, 60);
        centerIn(draw);
        boolean enabled = isPressable();
        int cx = x + 10;
        if (icon != null) {
            // Centers the icon vertically in the 60-unit height and starts the label 4 units after
            // it.
            draw.drawSubtexture(icon, cx, y + (60 - icon.frameHeight) / 2);
            cx += icon.frameWidth + 4;
        }
        // -1 sets every color bit for enabled labels; disabled ones use light gray.
        Textures.Sprites.mainFont.drawString(draw, cx, y + 16, label, enabled ? -1 : 0xFFAAAAAA);
    }

    @Override
    public final int getWidth() {
        return 160;
    }

    @Override
    public final int getHeight() {
        return 60;
    }

    @Override
    public boolean isPressable() {
        return parent.isReady();
    }
}
