/*
 * Draws one of several subtextures, picked from the uptime elapsed since the sprite was first
 * drawn while visible, and loops through the frames at a fixed frame duration. Width and height
 * come from the first frame, so the frames array must hold at least one element.
 */
package pka.android.engine.sprite.anim;

import android.os.SystemClock;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;

public final class AnimatedSprite extends Sprite
{
	private Subtexture[] frames;
	private int frameDuration = 20; // 20 Ms
	
	
	private long startTime;


	/**
	 * The byte argument is ignored, and frames advance every 100 ms instead of the 20 ms field
	 * default.
	 */
	public AnimatedSprite(Subtexture[] frames, byte dummy)
	{
		this(frames);
		frameDuration = 100;
	}
	
	private AnimatedSprite(Subtexture[] frames)
	{
		this.frames = frames;
	}
	
	@Override
	public final int getWidth()
	{
		return frames[0].frameWidth;
	}
	
	@Override
	public final int getHeight()
	{
		return frames[0].frameHeight;
	}

	@Override
	public final void visitBuffer(DrawPipe b)
	{
		if (visibility != 0)
		{
			if (startTime == 0)
				startTime = SystemClock.uptimeMillis();
			// Example: 350 ms elapsed at 100 ms per frame gives frame 3, and with 3 frames the
			// modulo wraps this to frame 0.
			int frame = (int) ((SystemClock.uptimeMillis() - startTime) / frameDuration);
			b.drawSubtextureAt(frames[frame % frames.length], x, y, visibility);
		}
	}
}
