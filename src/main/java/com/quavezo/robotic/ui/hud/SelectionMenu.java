/*
 * A tool picker sprite that holds an array of BaseTool items and the currently selected one, and
 * hands drawing, positioning, sizing and touch handling to a SelectionPainter grid created over
 * it. The painter reads items, selected, vertical and phase straight from this object, so a change
 * to them shows on the next draw with no relayout call here.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.battle.tool.BaseTool;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;

import pka.android.opengl.texture.font.BitmapFont;
import pka.android.display.TextureSource;
import pka.android.drawing.DrawPipe;
import pka.android.core.util.Rect;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.ui.control.GridWidget;
import pka.util.array.IndexFinder;

public final class SelectionMenu extends Sprite {
	public SelectionMenu() {}

	/**
	 * The array is stored as given, and the painter indexes into this same array.
	 */
	public SelectionMenu(BaseTool... items) {
		this.items = items;
	}

	/**
	 * Switches the painter to one column with a row per item; vertical mode, the default, puts all
	 * items in one row.
	 */
	public final void setHorizontal() {
		vertical = false;
	}

	public final void setItems(BaseTool[] items) {
		this.items = items;
	}

	public final int indexOf(TextureSource selected) {
		return IndexFinder.indexOf(items, selected);
	}

	public final int indexAt(int segmentId) {
		return selectorPainter.cellCenter(segmentId);
	}

	final static BitmapFont fontTexture = Textures.Sprites.tooltipFont;
	boolean vertical = true;
	protected final static int padding = Scaler.scale(6);
	protected final static int margin = Scaler.scale(3);
	/**
	 * ARGB tint that the painter draws behind the selected item's cell.
	 */
	int phase = 0x40ffff4e;// selectColor
	private GridWidget selectorPainter = new SelectionPainter(this, Textures.Sprites.touchCircle);
	BaseTool[] items;
	TextureSource selected;

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		selectorPainter.visitBuffer(pipe);
	}

	@Override
	public final void setPosition(int newX, int newY) {
		super.setPosition(newX, newY);
		selectorPainter.setPosition(newX, newY);
	}

	@Override
	public final boolean hitTestChildren(int cursorX, int cursorY, TouchState state) {
		selectorPainter.hitTestChildren(cursorX, cursorY, state);
		return true;
	}

	@Override
	public final int getWidth() {
		return selectorPainter.getWidth();
	}

	@Override
	public final int getHeight() {
		return selectorPainter.getHeight();
	}

	@Override
	public final void drawContent(DrawPipe pipe, Rect parentClip) {
		visitBuffer(pipe);
	}

	/**
	 * The selection changes only for an item whose isVisible() is true; otherwise the previous
	 * selection stays.
	 */
	public final void selectIfEnabled(TextureSource item) {
		if (item.isVisible())
			selected = item;
	}

	public final void centerIn(TextureSource item) {
		selected = item;
	}
}
