/*
 * A menu tool whose entry passes one statistics screen, created with the tool, to the world's
 * action handler.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.firm.build.StatsScreen;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;

import engine.android.opengl.texture.Subtexture;

/**
 * A tool that opens the statistics screen.
 */
public final class StatsTool extends BaseTool {
	private StatsScreen stats = new StatsScreen();

    @Override
	protected final int getTitleRes() {
        return R.string.menu_stats;
    }
	
	@Override
	public final Subtexture getTexture() {
		return Textures.Sprites.statsIcon;
	}   
	
	@Override
	public final void onEnter() {
		// simply display the statistics screen.
		GameEngine.instance.world.handleAction(stats);
	}

	/**
	 * The tool is kept out of the tool menu.
	 */
	@Override
	public final boolean isVisibleInMenu() {
		return false;
	}
}
