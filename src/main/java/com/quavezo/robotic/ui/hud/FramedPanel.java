/*
 * A viewport that draws a nine-patch frame, clips its content to the area inside a 3 px border,
 * and then overlays the theme board texture across the full bounds.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.Theme;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.core.viewport.Viewport;
import engine.android.opengl.texture.NinePatch;

public final class FramedPanel extends Viewport {

	private int borderWidth = 3;

	private NinePatch frameTexture;

	public FramedPanel(Sprite content, NinePatch frameTexture) {
		super(content);
		this.frameTexture = frameTexture;
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		frameTexture.draw(pipe, x, y, width, height);
		// The pushClip and popClip around the content must stay paired. Example: a 100x50 panel
		// clips to 94x44, starting 3 px in from each edge.
		pipe.pushClip(x + borderWidth, y + borderWidth, width - borderWidth * 2, height - borderWidth * 2);
		super.visitBuffer(pipe);
        pipe.popClip();
		Theme.boardTexture.draw(pipe, x, y, width, height);
	}
}
