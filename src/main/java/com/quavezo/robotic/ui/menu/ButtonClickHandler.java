/*
 * A close button on an IconTextButton's header; toggling it calls the owner's onClick, which by
 * default clears every open popup.
 */
package com.quavezo.robotic.ui.menu;

import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

final class ButtonClickHandler extends CheckableButton {
	ButtonClickHandler(IconTextButton owner, Subtexture icon) {
		super(icon);
		this.owner = owner;
	}
	
	private IconTextButton owner;

	@Override
	protected final void onToggle() {
		IconTextButton.isSticky();
		this.owner.onClick();
	}
}
