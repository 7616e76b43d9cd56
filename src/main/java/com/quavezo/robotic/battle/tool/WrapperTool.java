package com.quavezo.robotic.battle.tool;

import pka.android.display.TextureSource;

/**
 * A tool that belongs to an owner tool; entering it also enters the owner.
 */
public abstract class WrapperTool extends BaseTool {
	/**
	 * The tool that contains this tool.
	 */
	BaseTool owner;

	@Override
	public void onEnter() {
		super.onEnter();
		// owner is null until the owning tool assigns it, and this call would then throw.
		owner.onEnter();
	}

	@Override
	public final TextureSource getTarget() {
		return owner;
	}

	@Override
	public final boolean isVisible() {
		// Becomes the current tool, then reports true, unlike BaseTool.
		super.isVisible();
		return true;
	}
}
