/*
 * Animates 400 sparkle particles that fly out from one point in the sprite's area and fade in as
 * they move away. Each particle keeps a direction, a lifetime and a random phase. Every frame a
 * shared elapsed clock, scaled by the speed, picks each particle's place in its cycle. Particles
 * that run past their lifetime are given a new direction and phase.
 */
package com.quavezo.robotic.game.ui.effects;

import android.os.SystemClock;
import android.util.FloatMath;

import com.quavezo.robotic.ui2.Textures;

import java.util.Random;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import engine.android.opengl.texture.Subtexture;

public final class DustParticles extends SizedSprite {

  private static final Subtexture[] frames = Textures.Sparkles.frames;
  /**
   * Frame picks follow the same 20-particles-per-frame stepping as the cloud field; the last frame
   * gets a single particle in each cycle.
   */
  private static final int frameCycle = 20 * (frames.length - 1) + 1;

  private int elapsed;
  private float speed;

  private float[] xs = new float[400];
  private float[] ys = new float[400];
  private int[] seeds = new int[400];
  private int[] lifetimes = new int[400];

  private int scale = 4;
  private long lastTime = -1;
  private Random random = new Random();
  /**
   * Divides the width to place the origin on x: 2 puts it at mid-width. It must not be zero.
   */
  private int density = 2;

  public DustParticles() {
    for (int n = 0; n < 400; n++) {
      this.respawn(n);
    }
  }

  public final void setDensity(int density) {
    this.density = density;
  }

  private void respawn(int n) {
    float dir = this.random.nextFloat() * 2f * (float) Math.PI;
    // Speed lies in 0.10-0.15, so lifetime 4096 / v lies in about 27306-40960. Each particle
    // therefore covers the same 4096 units per cycle, whatever its speed.
    float v = 0.10f + 0.05f * this.random.nextFloat();

    this.xs[n] = FloatMath.cos(dir) * v;
    this.ys[n] = FloatMath.sin(dir) * v;

    this.lifetimes[n] = (int) (4096 / v);
    // A random starting phase inside the lifetime keeps the particles from moving in step.
    this.seeds[n] = this.random.nextInt(this.lifetimes[n]);
  }

  public final void setSpeed(float speed) {
    this.speed = speed;
  }

  @Override
  public final void visitBuffer(DrawPipe buf) {
    buf.pushState();
    buf.pushMatrix();
    buf.scale(1f / this.scale, 1f / this.scale);

    int foreColor = this.visibility;
    long now = SystemClock.uptimeMillis();
    // The first frame has no previous time, so it counts as 1 ms.
    int msec = (int) (this.lastTime == -1 ? 1 : now - this.lastTime);
    this.lastTime = now;

    this.elapsed += msec * this.speed;
    // Phase clock shared by all particles; a float speed scales it, and the sum is truncated on
    // assignment.
    int msecBase = (int) (this.elapsed * 0.15);

    Subtexture p;
    int v;
    int xOff;
    int yOff;
    int screenX;
    int screenY;
    float particleSize;
    float alpha;

    int width = this.width * this.scale;
    int height = this.height * this.scale;
    int maxSize = Math.max(width, height);

    screenX = width / this.density;
    screenY = height / 3;

    for (int n = 0; n < 400; n++) {
      // The particle's position in its cycle, from 0 to its lifetime minus 1.
      v = (this.seeds[n] + msecBase) % this.lifetimes[n];
      alpha = (float) v / this.lifetimes[n];
      if (alpha > 0.2) {
        // After the first fifth of the cycle, distance grows faster: at half the cycle, v is
        // multiplied by 1.3 squared, which is 1.69.
        alpha += 0.8f;
        v *= alpha * alpha;
      }

      xOff = (int) (screenX + this.xs[n] * v);
      yOff = (int) (screenY + this.ys[n] * v);

      // Off-screen particles are skipped before the respawn check, so only visible ones are
      // respawned here.
      if (xOff < -100 || yOff < -100 || xOff >= width || yOff >= height) {
        continue;
      }

      float progress = (float) v / this.lifetimes[n];

      // Only boosted values can pass 1: at 0.6 of the cycle the progress is 0.6 × 1.4², about
      // 1.18.
      if (progress > 1) {
        this.respawn(n);
        continue;
      }

      particleSize = v * 1f / maxSize;
      if (particleSize > 1.5f) {
        particleSize = 1.5f;
      }
      // Particles stay hidden until they are half the larger side away from the origin, and are
      // capped at 1.5× size.
      if (particleSize <= 0.5f) {
        continue;
      }

      p = frames[(n % frameCycle) / 20];
      buf.drawSubtextureScaled(p, xOff, yOff, particleSize, foreColor);
    }

    buf.popMatrix();
    buf.popState();
  }
}
