/*
 * Draws a 400 px wide banner with a translucent dark backdrop, a centered image and, below the
 * image, a bar whose value is ClientSettings.musicVolume. Every color passes through applyAlpha
 * with the sprite's visibility, so the whole banner fades as one.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import engine.android.opengl.texture.Subtexture;

public final class BannerWidget extends SizedSprite {

    private static final Subtexture image = Textures.sprites.bannerImage;

    public BannerWidget() {
        // The 60 extra px cover 20 above the image, a 20 px gap, and the 20 px bar.
        setSize(400, image.frameHeight + 60);
    }

    @Override
    public final void visitBuffer(DrawPipe pipe) {
        pipe.fillRect(this.x, y, width, height, GameUtil.applyAlpha(visibility, 0xD0000000));
        pipe.drawSubtextureAt(image, this.x + (width - image.frameWidth) / 2, y + 20, visibility);
        int x = this.x;
        // drawBox receives the bar's center x, and the bar is 40 px narrower than the banner,
        // which leaves 20 px on each side.
        int centerX = width / 2 + x;
        int top = y + 40;
        // bar below the image
        PathDrawer.drawBox(pipe, centerX, image.frameHeight + top, width - 40, 20, ClientSettings.instance.musicVolume,
                GameUtil.applyAlpha(visibility, 0xE0E0E0E0), GameUtil.applyAlpha(visibility, 0x20202020),
                GameUtil.applyAlpha(visibility, 0), 2);
    }

}
