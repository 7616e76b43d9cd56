/*
 * A menu tool whose entry opens the options menu. The menu is created once with the tool and
 * pressed on every onEnter.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.ui.menu.OptionsMenu;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;

import engine.android.opengl.texture.Subtexture;

/**
 * A tool that opens the options menu.
 */
public final class OptionsTool extends BaseTool {
	
    private OptionsMenu options = new OptionsMenu(false);

    @Override
	protected final int getTitleRes() {
        return R.string.menu_options;
    }
	
	@Override
	public final Subtexture getTexture() {
		return Textures.Sprites.optionsIcon;
	}   
	
	@Override
	public final void onEnter() {
		super.onEnter();
		// simply display the Options menu.
		options.press();
	}

	/**
	 * The tool is kept out of the tool menu.
	 */
	@Override
	public final boolean isVisibleInMenu() {
		return false;
	}
}
