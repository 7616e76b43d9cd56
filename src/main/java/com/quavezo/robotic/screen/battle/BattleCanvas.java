/*
 * Draws the battle canvas: a composite widget with five child slots, holding the battle background
 * sprite in slot 1.
 */
package com.quavezo.robotic.screen.battle;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.sprite.SubtextureSprite;
import pka.android.widget.CompositeWidget;

final class BattleCanvas extends CompositeWidget {
	private Sprite battleLayer;

	public BattleCanvas() {
		super(5);
		battleLayer = new SubtextureSprite(Textures.ui.battleBackground);
		setChild(1, battleLayer);
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		// The whole widget area is filled with a dark grey before the children draw, so the
		// background sprite and other children appear over it.
		pipe.fillRect(0, 0, width3, height3, 0xFF202020);
		super.visitBuffer(pipe);
	}

	@Override
	public final void visitOffset(int x, int y) {
		super.visitOffset(x, y);
		// The background is re-centred on every offset update, so it follows the scene offset.
		battleLayer.centerOn(x, y);
	}
}
