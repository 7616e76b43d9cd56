/*
 * Groups the road tool and the demolish tool behind one menu entry. The group shares its session
 * with both tools and sets itself as their owner, so a child's onEnter also runs the group's
 * onEnter, which shows the selection menu in the HUD footer. Making the group current actually
 * selects the road tool, with the menu centred on it.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.ui.hud.ConfirmButton;
import com.quavezo.robotic.ui.hud.SelectionMenu;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;

import engine.android.opengl.texture.Subtexture;

public final class RoadToolGroup extends BaseTool
{
    /**
     * The road building tool.
     */
    public RoadTool roadTool;

    /**
     * Menu of the group's tools.
     */
    private SelectionMenu toolSet;

    /**
     * roadTool and toolSet have no initializers of their own. They get their values inside these
     * initializers, which run in source order, so tools exists before the menu is built.
     */
    private WrapperTool[] tools =
    	{ roadTool =
    		new RoadTool(), new DemolishTool() };

    private ConfirmButton toolMenu =
		new ConfirmButton(toolSet =
			new SelectionMenu(tools));

	@Override
    public final Subtexture getTexture() {
        return Textures.Sprites.roadIcon;
    }
    
    @Override
	protected final int getTitleRes() {
        return R.string.menu_road;
    }

    @Override
	public final void setSession(final LevelScreen listener) {
    	super.setSession(listener);
        // Each child needs its owner set before it is entered, because WrapperTool.onEnter calls
        // owner.onEnter.
        for (WrapperTool t : tools) {
            t.owner = this;
            t.setSession(listener);
        }
    }

	@Override
	public final boolean isVisible() {
		final WrapperTool target = tools[0];
		toolSet.centerIn(target);
		GameEngine.instance.world.setTool(target);
		return false;
	}

	@Override
	public final void onEnter() {
		// Show the menu of the road tools
		addListener(toolMenu);
	}

}
