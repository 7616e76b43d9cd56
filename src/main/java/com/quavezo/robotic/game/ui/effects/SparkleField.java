/*
 * Draws two scrolling sparkle layers into a rectangle the caller gives: up to 300 small animated
 * sparkles, then up to 50 large tinted ones. A drift offset, kept in thousandths, moves by real
 * elapsed time in a fixed direction. Two NoiseOffset walkers are re-initialised each call from the
 * caller's positions and the drift, then stepped once per sparkle. A sparkle is drawn only when it
 * falls in the visible area.
 */
package com.quavezo.robotic.game.ui.effects;

import android.os.SystemClock;
import android.util.FloatMath;

import app.command.GameUtil;
import com.quavezo.robotic.pathing.NoiseOffset;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

public final class SparkleField {

  /**
   * With 3 frames this is 41, so n 0-19 use frame 0, 20-39 use frame 1, and only n 40 uses frame
   * 2.
   */
  private static final int sparkleCount = 20 * (Textures.Sparkles.frames.length - 1) + 1;

  private NoiseOffset sparkleA;
  private NoiseOffset sparkleB;

  private int offsetX;
  private int offsetY;

  private long lastTime;

  public SparkleField() {
    this.sparkleA = new NoiseOffset();
    this.sparkleB = new NoiseOffset();
    this.offsetX = 55636477;
    this.offsetY = 43553676;
    this.lastTime = SystemClock.uptimeMillis();
  }

  public final void drawSparkles(DrawPipe buf, int left, int top, int width,
      int height, int offsetLeft, int offsetTop, int initialLeft, int initialTop) {
    buf.pushState();
    buf.translateInt(left, top);

    buf.pushMatrix();
    // Unlike the cloud field, no zoom is applied, so drawing units are always quarter pixels.
    buf.scale(0.25f, 0.25f);

    long now = SystemClock.uptimeMillis();
    int msec = (int) (now - this.lastTime);
    this.lastTime = now;

    // A fixed angle of 2.4 rad: each ms moves x by about -147 and y by about +67 thousandths,
    // because y is halved.
    offsetX += msec * FloatMath.cos(2.4f) * 200f;
    offsetY += msec * FloatMath.sin(2.4f) * 200f / 2;

    int offsetX = this.offsetX / 1000;
    int offsetY = this.offsetY / 1000;

    // Caller positions are in pixels; the shift by 2 converts them to quarter-pixel units.
    initialLeft <<= 2;
    initialTop <<= 2;

    sparkleA.init(initialLeft, initialTop, offsetX, offsetY);
    sparkleB.init(initialLeft + 8800, initialTop + 8800, offsetX, offsetY);

    // Negation binds before the shift: offsetLeft 20 gives -(2) << 2 = -8.
    offsetLeft = -(offsetLeft / 8) << 2;
    offsetTop = -(offsetTop / 8) << 2;
    width = (width << 2) + 16;
    height = (height << 2) + 16;

    Subtexture frame;
    int xOff;
    int yOff;
    for (int n = 0; n < 300; n++) {
      xOff = sparkleA.offsetX + offsetLeft;
      yOff = sparkleA.offsetY + offsetTop;

      if (xOff >= 0 && yOff >= 0 && xOff < width && yOff < height) {
        frame = Textures.Sparkles.frames[(n % sparkleCount) / 20];
        buf.drawSubtextureAt(frame, xOff, yOff, 0xFFFFFFFF);
      }

      sparkleA.advance();
    }

    int color = GameUtil.multiplyColors(0xFFFFFFFF, 806364214);
    // Large sparkles are drawn 4400 units up and left of their point, so the bounds grow to match.
    width += 4400;
    height += 4400;

    for (int n = 0; n < 50; n++) {
      xOff = sparkleB.offsetX + offsetLeft;
      yOff = sparkleB.offsetY + offsetTop;

      if (xOff >= 0 && yOff >= 0 && xOff < width && yOff < height) {
        buf.drawSubtextureRect(Textures.Sparkles.texture, xOff - 4400, yOff - 4400,
            2800 + (n % 3) * 2000, 2800 + (n % 2) * 2000, color);
      }

      sparkleB.advance();
    }

    buf.popMatrix();
    buf.popState();
  }
}
