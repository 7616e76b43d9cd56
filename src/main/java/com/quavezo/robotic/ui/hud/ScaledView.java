/*
 * Wraps a drawable so it is laid out at a logical size and drawn scaled to fit the real view.
 * visitOffset computes the scale, publishes the logical height to the engine and lays out the
 * content. visitBuffer applies the translation and scale around the content's draw, and hit tests
 * divide touch coordinates by the same scale.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.tiles.RenderSetup;

import pka.android.drawing.DrawPipe;
import pka.android.drawing.DrawVisitor;
import pka.android.gesture.touch.TouchHandler;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.SizedSprite;
import pka.android.sprite.Sprite;

public final class ScaledView extends SizedSprite {
	private DrawVisitor content;
	private int designWidth = 720;
	private int designHeight = Scaler.scale(160);
	private float scale = 1F;

	public ScaledView(DrawVisitor visitor) {
		this.content = visitor;
	}

	@Override
	public final void visitRenderer(GameRenderer renderer) {
		content.visitRenderer(renderer);
	}

	@Override
	public final void visitOffset(int width, int height) {
		this.width = width;
		this.height = height;
		float scaleX = width / (float) designWidth;
		float scaleY = height / (float) designHeight;
		float scaleFactor = Math.min(scaleX, scaleY);
		// The scale is the smaller of the device density scale and the factor that fits the design
		// size into the view. For example, a fit factor of 2.0 with a density of 1.6 gives 1.6,
		// which the next step snaps to 1.5.
		scale = Math.min(RenderSetup.getDensityScale(), scaleFactor);
		// upscaling snaps down to quarter steps
		if (scale > 1.0F)
			scale = (int) (scale * 4F) / 4F;
		// Writes the logical height, real height divided by scale, into GameEngine.instance.speed.
		GameEngine.instance.speed = (int) (height / scale);
		content.visitOffset((int) (width / scale), (int) (height / scale));
	}

	@Override
	public final void setHeight(int h) {
		height = h;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		boolean scaled = scale != 1.0F;
		// pushState and popState bracket the translation, so nothing leaks to later draws. The
		// extra matrix push applies only when scaling is needed.
		buffer.pushState();
		if (scaled) {
			buffer.translateInt(x, y);
			buffer.pushMatrix();
			buffer.scale(scale, scale);
		} else {
			buffer.translateInt(x, y);
		}
		content.visitBuffer(buffer);
		if (scaled)
			buffer.popMatrix();
		buffer.popState();
	}

	@Override
	public final boolean hitTestChildren(int x, int y, TouchState touchstate) {
		// Touch coordinates are mapped into the content's logical space by dividing by the current
		// scale. Content that is not a TouchHandler never receives touches.
		int scaledX = (int) (x / scale);
		int scaledY = (int) (y / scale);
		return content instanceof TouchHandler ? ((TouchHandler) content)
				.handle(scaledX, scaledY, touchstate) : false;
	}

	@Override
	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final float getScale() {
		return scale;
	}

	@Override
	public final void dump(int i) {
		super.dump(i);
		if (content instanceof Sprite)
			((Sprite) content).dump(i + 1);
	}
}
