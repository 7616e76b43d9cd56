/*
 * Grid panel inside a MenuButton that forwards each activated cell, with its index and entry, to
 * the owning button.
 */
package com.quavezo.robotic.ui.menu.item;

import pka.android.opengl.texture.font.BitmapFont;
import pka.android.a.o.f.label.GridPanel;

final class ButtonPainter extends GridPanel {
	ButtonPainter(MenuButton owner, BitmapFont buttonTexture2) {
		super(buttonTexture2, (byte) 0);
		this.owner = owner;
	}

	private MenuButton owner;

	@Override
	protected final void activateCell(int cellId) {
		owner.onChildSelected(cellId, cells[cellId]);
	}
}
