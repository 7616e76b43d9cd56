/*
 * Draws two drifting cloud layers into a rectangle: up to 500 small animated puffs, then up to 50
 * large tinted puffs. Each call moves a drift offset, kept in thousandths, by the elapsed time
 * multiplied by the engine's state value. The drift direction slowly turns over time. Two
 * NoiseOffset walkers are re-initialised from the rectangle, the scroll offsets and the drift,
 * then stepped once per puff. A puff is drawn only when its position falls inside the visible
 * area.
 */
package com.quavezo.robotic.game.ui.effects;

import android.os.SystemClock;
import android.util.FloatMath;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.pathing.NoiseOffset;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.core.util.Rect;
import engine.android.opengl.texture.Subtexture;

public final class CloudField {

  /**
   * With 3 frames this is 41: n 0-19 use frame 0, 20-39 use frame 1, only n 40 uses frame 2, and n
   * 41 starts over at frame 0.
   */
  private static final int puffFrames = 20 * (Textures.Clouds.frames.length - 1) + 1;

  private NoiseOffset puffsA;
  private NoiseOffset puffsB;

  private int offsetX;
  private int offsetY;

  private long lastTime;
  private int speedAccum;

  public CloudField() {
    this.puffsA = new NoiseOffset();
    this.puffsB = new NoiseOffset();

    this.lastTime = SystemClock.uptimeMillis();
    // Starts the drift angle one sixteenth of the way round, since 25000 / 400000 = 1/16.
    this.speedAccum = 25000;
  }

  public final void drawCloud(DrawPipe buf, Rect init, int offsetLeft,
      int offsetTop) {
    int width = init.width();
    int height = init.bottom - init.top;
    buf.pushState();
    buf.translateInt(init.left, init.top);

    buf.pushMatrix();
    float zoom = GameEngine.instance.session.hud.getZoom();
    // Drawing units are quarter pixels divided by zoom, which is why later values are shifted left
    // by 2 and multiplied by zoom.
    buf.scale(0.25f / zoom, 0.25f / zoom);

    // random movement
    long now = SystemClock.uptimeMillis();
    int speedCorrection = GameEngine.instance.state.value;
    int msec = ((int) (now - this.lastTime)) * speedCorrection;
    this.lastTime = now;

    this.speedAccum += msec;
    // The direction makes one full turn for every 400000 accumulated units.
    float rad = (float) (Math.PI * 2 * (this.speedAccum % 400000) / 400000.0);
    // This updates the field, because the local offsetX is only declared below; the float product
    // is truncated to int on assignment.
    offsetX += msec * FloatMath.cos(rad) * 20f;
    offsetY += msec * FloatMath.sin(rad) * 20f / 2;

    // Whole units of the drift, which are passed to the walkers.
    int offsetX = this.offsetX / 1000;
    int offsetY = this.offsetY / 1000;

    int initialLeft = (offsetLeft / 8 + width) << 2;
    int initialTop = (offsetTop / 8 + height) << 2;

    puffsA.init(initialLeft, initialTop, offsetX, offsetY);
    // The second layer gets inputs shifted by 8800 instead of the same ones as the first layer.
    puffsB.init(initialLeft + 8800, initialTop + 8800, offsetX, offsetY);

    // Unary minus binds before the shift: init.left 20 gives -(2) << 2 = -8.
    offsetLeft = -(init.left / 8) << 2;
    offsetTop = -(init.top / 8) << 2;
    // Screen size converted to drawing units, plus a 16-unit margin.
    width = (int) ((width << 2) * zoom) + 16;
    height = (int) ((height << 2) * zoom) + 16;

    Subtexture p;
    int xOff;
    int yOff;
    for (int n = 0; n < 500; n++) {
      xOff = puffsA.offsetX + offsetLeft;
      yOff = puffsA.offsetY + offsetTop;

      if (xOff >= 0 && yOff >= 0 && xOff < width && yOff < height) {
        p = Textures.Clouds.frames[(n % puffFrames) / 20];
        buf.drawSubtextureAt(p, xOff, yOff, 0xFFFFFFFF);
      }

      puffsA.advance();
    }

    int puffColor = GameUtil.multiplyColors(0xFFFFFFFF, 806363190);
    // Large puffs are drawn 4400 units up and left of their point, so the bounds grow by 4400 to
    // keep puffs whose corner lies off the top or left edge.
    width += 4400;
    height += 4400;

    for (int n = 0; n < 50; n++) {
      xOff = puffsB.offsetX + offsetLeft;
      yOff = puffsB.offsetY + offsetTop;

      if (xOff >= 0 && yOff >= 0 && xOff < width && yOff < height) {
        // Widths cycle through 2800, 4800 and 6800, and heights alternate between 2800 and 4800.
        buf.drawSubtextureRect(Textures.Clouds.texture, xOff - 4400, yOff - 4400,
            2800 + (n % 3) * 2000, 2800 + (n % 2) * 2000, puffColor);
      }

      puffsB.advance();
    }

    // Pops run in the reverse order of the pushes, so the caller's matrix and state come back
    // unchanged.
    buf.popMatrix();
    buf.popState();
  }
}
