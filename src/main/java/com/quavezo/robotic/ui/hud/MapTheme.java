package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.battle.tool.BaseTool;

import engine.android.opengl.texture.Subtexture;
import pka.android.display.TextureSource;

/** Where the tool icons stand in the tool menu of the HUD. */
public final class MapTheme {
	private SelectionMenu menu;

	public MapTheme(SelectionMenu menu) {
		this.menu = menu;
	}

	public final Subtexture getSubtexture(TextureSource source) {
		return source.getTexture();
	}

	/** @return the distance from the top of the menu to the middle of the row showing the icon */
	public final int getOffset(Subtexture icon) {
		BaseTool[] items = menu.items;
		for (int i = 0; i < items.length; i++) {
			if (items[i].getTexture() == icon)
				return menu.indexAt(i);
		}
		return 0;
	}
}
