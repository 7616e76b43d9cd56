/*
 * A nine-patch box with a caption across the top and a wrapped content sprite below it. Its size
 * is recomputed from the content on each call, and setPosition moves the content along with the
 * box.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.ui.control.ClickableWidget;
import engine.android.opengl.texture.NinePatch;

public class LabeledBox extends ClickableWidget {

	private static final NinePatch boxStyle = new NinePatch(Textures.sprites.box);

	private String caption;

	private Sprite content;

	private int minWidth = 100;

	private int topPadding = 25;

	private int sidePadding = 8;

	private int bottomPadding = 4;

	public LabeledBox(String label, Sprite body) {
		this.caption = label;
		this.content = body;
	}

	@Override
	public final int getWidth() {
		// The width is never below 100. A 60 px content gives max(100, 76) = 100.
		return Math.max(minWidth, content.getWidth() + sidePadding * 2);
	}

	@Override
	public final int getHeight() {
		// bottomPadding is counted twice: once under the content and once between the caption and
		// the content, which matches the content offset set in setPosition.
		return topPadding + content.getHeight() + bottomPadding * 2;
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		if (isVisible()) {
			final int width = getWidth();
			final int height = getHeight();

			boxStyle.draw(pipe, x, y, width, height);
			Textures.sprites.smallFont.drawStringAligned(pipe, x, y + bottomPadding, width, caption, 0xFFC0C0C0);
			// The content is drawn after the box and caption, so it lies on top of them.
			content.visitBuffer(pipe);
		}
	}

	@Override
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		// The content is placed only here and is drawn wherever this call last put it.
		content.setPosition(x + sidePadding, y + topPadding + bottomPadding);
	}

	@Override
	protected void onClick(boolean insideX) { }
}
