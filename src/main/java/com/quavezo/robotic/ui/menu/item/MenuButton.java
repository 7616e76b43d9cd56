/*
 * A menu button that owns a grid of IconLabel actions and opens it as a popup. Pressing lays out
 * the grid and pushes this button onto the engine's popup stack; choosing an action clears the
 * popups and then runs that entry's reset. The shared nine-patch style is built once in the static
 * block.
 */
package com.quavezo.robotic.ui.menu.item;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.menu.ScrollablePanel;
import com.quavezo.robotic.ui2.Textures;

import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.a.o.f.label.GridPanel;
import pka.android.a.o.f.label.IconLabel;

public class MenuButton extends ScrollablePanel {
	public GridPanel selector = new ButtonPainter(this, buttonTexture);

	public MenuButton(Subtexture icon2, CharSequence caption2) {
		super(icon2, caption2);
		selector.decorator = buttonStyle;
		selector.minWidth = Scaler.scale(150);
		selector.paddingY = Scaler.scale(4);
		selector.paddingX = Scaler.scale(5);
		selector.gap = Scaler.scale(3);
		// Layout runs after padding, gap and minimum width are set, so the cell sizes take them
		// into account.
		selector.layout();
		selector.borderColor = 0x00000000;
		setWrapped(selector);
	}

	private static BitmapFont buttonTexture = Textures.Sprites.menuFont;
	private static NinePatch buttonStyle;
	static {
		NinePatch bgs = new NinePatch(Textures.Sprites.menuBackground);
		bgs.tiled = true;
		bgs.bottom = 20;
		bgs.top = 20;
		bgs.right = 20;
		bgs.left = 20;
		buttonStyle = bgs;
	}

	public MenuButton() {
		this(null, "");
	}

	public final void setContent(Subtexture icon2, CharSequence caption2) {
		// Only assigns the fields; no relayout happens here.
		this.label = caption2;
		this.icon = icon2;
	}

	public final void updateLayout2() {
		// No actions: nothing happens. One action: its reset runs directly without opening the
		// popup. Two or more: the popup opens through press.
		if (selector.itemCount != 0) {
			if (selector.itemCount == 1) {
				selector.firstCell().reset();
			} else {
				press();
			}
		}
	}

	@Override
	public final void press() {
		selector.layout();
		onPressed();
		GameEngine.instance.unitTable.pushPopup(this);
	}

	@Override
	public final void onClick() {
		GameEngine.instance.unitTable.clearPopups();
	}

	protected void onChildSelected(int index, IconLabel entry) {
		// Popups close before the entry's action runs.
		onClick();
		entry.reset();
	}

	public final MenuButton addAction(IconLabel entry) {
		selector.addCell(entry);
		return this;
	}

	public final void clearActions() {
		selector.clearCells();
	}

	public final boolean isIdle() {
		return selector.itemCount == 0;
	}

	public final void setActions(IconLabel... entries) {
		selector.setCells(entries);
	}

	public final void setMode(int count) {
        selector.columns = count;
        selector.layout();
	}
}
