package com.quavezo.robotic.ui;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawVisitor;
import pka.android.gesture.touch.TouchListener;
import pka.android.gesture.touch.TouchState;
import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;

/**
 * Button that shows or hides the main panel's icons widget in its selected slot, switching between
 * the collapse and expand icons. A press claims the touch with a ToggleListener, which performs
 * the toggle on the first move.
 */
final class ToggleButton extends CheckableButton {
	private MainPanel			owner;
	boolean pressed	= false;

	ToggleButton(MainPanel mainMenu, Subtexture image) {
		super(image);
		owner = mainMenu;
	}

	@Override
	protected void onToggle() {
		// An empty slot means the icons are hidden, so this branch shows them.
		if (((DrawVisitor[]) owner.children.getItems())[owner.selected] == null) {
			owner.setChild(owner.selected, owner.icons);
			owner.toggleButton.setSubtexture(Textures.Sprites.collapseIcon);
		} else {
			owner.setChild(owner.selected, null);
			owner.toggleButton.setSubtexture(Textures.Sprites.expandIcon);
		}
	}

	@Override
	public boolean hitTestChildren(int x, int x2, TouchState state) {
		// Always returns true, claiming the touch even when no child was hit.
		super.hitTestChildren(x, x2, state);
		state.tryClaimTouch(listener);
		pressed = true;
		return true;
	}

	private TouchListener	listener	= new ToggleListener(this);
}
