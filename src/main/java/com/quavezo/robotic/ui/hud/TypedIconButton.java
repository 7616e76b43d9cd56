/*
 * Draws a type frame and, when a subclass reports a worker-state index, the matching icon centred
 * in the frame and its label beside it. Index -1 draws only the frame, with a different colour.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.WorkerStates;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.sprite.SizedSprite;

public abstract class TypedIconButton extends SizedSprite {
	private static Subtexture frameTexture = Textures.Sprites.typeFrame;
	private static BitmapFont labelFont = Textures.Sprites.mainFont;

	public TypedIconButton() {
		// Only the height is fixed to the frame. The width is left to the sized-sprite base class
		// or to callers.
		height = frameTexture.frameHeight;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		byte type = getIndex();
		buffer.drawSubtextureAt(frameTexture, x, y, type == -1 ? -8355712 : -1);
		if (type != -1) {
			Subtexture icon = WorkerStates.icons[type];
			if (icon != null)
				buffer.drawSubtexture(icon, x
						+ (frameTexture.frameWidth - icon.frameWidth) / 2, y
						+ (frameTexture.frameHeight - icon.frameHeight) / 2);
			// The label starts 8 pixels right of the frame and is centred vertically on the frame
			// height.
			labelFont
					.drawString(
							buffer,
							x + frameTexture.frameWidth + 8,
							y
									+ (frameTexture.frameHeight - labelFont
											.getLineHeight()) / 2,
							WorkerStates.labels[type]);
		}
	}

	/**
	 * Returns an index into WorkerStates.icons and WorkerStates.labels, or -1 for none.
	 */
	protected abstract byte getIndex();
}
