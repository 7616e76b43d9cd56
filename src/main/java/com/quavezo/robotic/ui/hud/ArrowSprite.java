/*
 * Places a single arrow image beside a target sprite and makes it bob back and forth when drawn.
 * Both public pointAt overloads go through alignWith, which picks the arrow frame, records which
 * axis the bob uses and sets the position once. visitBuffer draws nothing until one of them has
 * chosen an image.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;
import pka.android.display.TextureSource;

/**
 * Bobbing arrow placed next to a sprite.
 */
public final class ArrowSprite extends SizedSprite {
	private Subtexture arrowImage;

	private boolean horizontal;

	public final ArrowSprite pointAt(Sprite band) {
		// Direction 0 with centering puts the arrow under the band, centered horizontally, with
		// its top on the band's bottom edge.
		return alignWith((byte) 0, band, true, 0);
	}

	/**
	 * Places the arrow in relation to a sprite.
	 *
	 * @param direction 0 = below the sprite, 1 = left of the sprite
	 */
	@SuppressWarnings("SameParameterValue")
	private ArrowSprite alignWith(byte direction, Sprite sprite, boolean centerize, int padding) {
		// Even directions bob up and down in visitBuffer, because horizontal is true for them; odd
		// directions bob sideways.
		horizontal = direction % 2 == 0;
		switch (direction) {
			case 0:
				arrowImage = Textures.sprites.arrows[0];
				// Centering example: a sprite at x=100 that is 60 wide and an arrow 20 wide give x
				// = 100 + (60 - 20) / 2 = 120. Without centering the arrow straddles sprite.x, at
				// 100 - 10 = 90.
				setPosition(
						sprite.x + ((centerize ? sprite.getWidth() : 0) - arrowImage.frameWidth) / 2,
						sprite.getBottom() + padding);
				break;
			case 1:
				arrowImage = Textures.sprites.arrows[1];
				// The arrow's right edge meets the sprite's left edge, and padding pushes the
				// arrow down.
				setPosition(sprite.x - arrowImage.frameWidth,
						sprite.y
								+ ((centerize ? sprite.getHeight() : 0) - arrowImage.frameHeight)
								/ 2 + padding);
				break;
		}
		return this;
	}

	public final SizedSprite pointAt(TextureSource source) {
		MapTheme theme = GameEngine.instance.mapTable.theme;
		// The theme's offset for the source's subtexture, plus 12 px, becomes the vertical
		// padding. The arrow then sits left of menuState without centering.
		int spriteHeight = theme.getOffset(theme.getSubtexture(source));
		return alignWith((byte) 1, GameEngine.instance.mapTable.menuState, false,
				spriteHeight + 12);
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		if (arrowImage != null) {
			// Subtracting 12 centers the GameUtil.pingPong(24) oscillation around the stored
			// position.
			int pingPong = GameUtil.pingPong(24) - 12;
			if (horizontal) {
				pipe.drawSubtexture(arrowImage, x, y + pingPong);
			} else {
				pipe.drawSubtexture(arrowImage, x + pingPong, y);
			}
		}
	}

}
