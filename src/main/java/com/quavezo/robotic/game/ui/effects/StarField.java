/*
 * Draws a still star backdrop over the sprite's area: up to 100 small stars, then up to 50 large
 * tinted halos, all faded by the sprite's visibility. Both NoiseOffset walkers are re-initialised
 * each frame with the same arguments and zero drift. Nothing here moves the stars between calls.
 */
package com.quavezo.robotic.game.ui.effects;

import android.os.SystemClock;

import app.command.GameUtil;
import com.quavezo.robotic.pathing.NoiseOffset;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import engine.android.opengl.texture.Subtexture;

public final class StarField extends SizedSprite {

  private static final Subtexture[] sprites = Textures.Sparkles.frames;
  private static final Subtexture sparkleTexture = Textures.Sparkles.texture;

  private NoiseOffset starsA;
  private NoiseOffset starsB;

  private int originX = 16384;
  private int originY = 16384;
  /**
   * One sixth, so each drawing unit is one sixth of a pixel.
   */
  private float scale = 0.16666667f;

  public StarField() {
    this.starsA = new NoiseOffset();
    this.starsB = new NoiseOffset();
  }

  @Override
  public final void visitBuffer(DrawPipe buf) {
    buf.pushState();
    buf.pushMatrix();
    buf.scale(this.scale, this.scale);

    int alpha = this.visibility;
    SystemClock.uptimeMillis();

    // 16384 / 8 * 6 = 12288; the second walker starts 16200 further on each axis.
    int totalOffsetX = this.originX / 8 * 6;
    int totalOffsetY = this.originY / 8 * 6;

    this.starsA.init(totalOffsetX, totalOffsetY, 0, 0);
    this.starsB.init(totalOffsetX + 16200, totalOffsetY + 16200, 0, 0);

    float invScale = 1/this.scale;

    // Sprite size in drawing units (×6), plus a 24-unit margin.
    int width = (int) (this.width * invScale) + 24;
    int height = (int) (this.height * invScale) + 24;

    Subtexture p;
    int xOff;
    int yOff;
    for (int n = 0; n < 100; n++) {
      xOff = this.starsA.offsetX;
      yOff = this.starsA.offsetY;

      if (xOff >= 0 && yOff >= 0 && xOff < width && yOff < height) {
        p = sprites[0];
        // Every small star uses the first sparkle frame and the sprite's visibility as its colour.
        buf.drawSubtextureAt(p, xOff, yOff, alpha);
      }

      this.starsA.advance();
    }

    int foreColor = GameUtil.multiplyColors(alpha, 806364214);
    // Halos are drawn 16200 units up and left of their point, so the bounds grow to match.
    width += 16200;
    height += 16200;

    for (int n = 0; n < 50; n++) {
      xOff = this.starsB.offsetX;
      yOff = this.starsB.offsetY;

      if (xOff >= 0 && yOff >= 0 && xOff < width && yOff < height) {
        // Widths cycle through 7200, 10200 and 13200, and heights alternate between 7200 and
        // 10200.
        buf.drawSubtextureRect(sparkleTexture, xOff - 16200, yOff - 16200,
            7200 + (n % 3) * 3000, 7200 + (n % 2) * 3000, foreColor);
      }

      this.starsB.advance();
    }

    buf.popMatrix();
    buf.popState();
  }
}
