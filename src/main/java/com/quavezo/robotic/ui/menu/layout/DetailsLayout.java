/*
 * Stacks a title, a body, and a bottom row with buttons on the left and a footer on the right;
 * onLayout needs all four parts from setParts.
 */
package com.quavezo.robotic.ui.menu.layout;

import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.math.MathUtil;

public class DetailsLayout extends SpriteGroup {
	private Sprite titleView;
	private Sprite bodyView;
	private Sprite footerView;
	private BoxLayout buttonRow;

	public DetailsLayout() {
		setOffsetsToZero(8);
	}

	public final void setParts(Sprite title, Sprite body, BoxLayout buttons, Sprite footer) {
		assert title != null;
		this.titleView = title;
		this.bodyView = body;
		this.buttonRow = buttons;
		this.footerView = footer;
		Sprite[] sprites = { title, body, buttons, footer };
		setSprites(sprites);
	}

	@Override
	public void onChildrenChanged() {
		if (buttonRow != null) {
			buttonRow.onChildrenChanged();
		}
	}

	@Override
	public void onLayout(int maxWidth, int maxHeight) {
		width = MathUtil.clampInt(220, 660, maxWidth);
		height = Math.max(300, maxHeight);
		titleView.setPosition(8, 8);
		bodyView.setPosition(0, titleView.getBottom() + 4);
		int bodyMaxWidth = width - (offsetX + margin) - 4;
		int bodyMaxHeight = height - bodyView.y - Math.max(buttonRow.getHeight(), footerView.getHeight()) - 8 * 2;
		// Body height is capped by its width, and its width by twice its height: with bodyMaxWidth
		// 600 and bodyMaxHeight 200 it becomes 400 by 200, with 300 and 500 it becomes 300 by 300.
		bodyView.setSize(Math.min(bodyMaxWidth, bodyMaxHeight * 2), Math.min(bodyMaxWidth, bodyMaxHeight));
		// Buttons and footer share one top edge, 8 below the body.
		int bottomY = bodyView.getBottom() + 8;
		buttonRow.setPosition(4, bottomY);
		footerView.setPosition(width - (offsetX + margin) - footerView.getWidth() - 4, bottomY);
	}
}
