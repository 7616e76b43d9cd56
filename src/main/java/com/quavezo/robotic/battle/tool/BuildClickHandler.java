/*
 * Build-menu button; toggling it makes its owning build tool advance to its next rotation and
 * check placement again, then closes the menu.
 */
package com.quavezo.robotic.battle.tool;

import engine.android.opengl.texture.Subtexture;
import pka.android.a.o.f.fade.FadeInWidget;

final class BuildClickHandler extends FadeInWidget {
	private BuildTool owner;

	BuildClickHandler(BuildTool owner, Subtexture subtexture) {
		super(subtexture);
		this.owner = owner;
	}

	@Override
	protected final void onToggle() {
		owner.onBuildStarted();
		owner.closeMenu();
	}
}
