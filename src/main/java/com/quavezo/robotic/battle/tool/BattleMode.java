/*
 * Acts as the entry tool for battle mode, grouping the attack, retract and missile tools under a
 * SelectionMenu wrapped in a ConfirmButton. setSession has to reach each sub-tool, giving it its
 * owner and session, before any of them is used. When isVisible is queried, the attack tool
 * becomes the active world tool.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.ConfirmButton;
import com.quavezo.robotic.ui.hud.SelectionMenu;
import com.quavezo.robotic.game.level.LevelScreen;

import engine.android.opengl.texture.Subtexture;

/**
 * Battle mode menu tool
 */
public final class BattleMode extends BaseTool {
	public AttackTool attackTool;
	private WrapperTool[] tools;
	private ConfirmButton toolMenu;
	private SelectionMenu toolSelector;

	public BattleMode() {
		this.attackTool = new AttackTool();
		WrapperTool return_selector = new RetractTool();
		// The array order sets the menu order, and index 0, the attack tool, is the default one
		// isVisible switches to.
		this.tools = new WrapperTool[]{this.attackTool, return_selector, new MissileTool()};
		this.toolSelector = new SelectionMenu(this.tools);
		this.toolMenu = new ConfirmButton(this.toolSelector);
	}

	@Override
	public final Subtexture getTexture() {
		return Textures.ui.battleIcon;
	}

	@Override
	protected final int getTitleRes() {
		return R.string.menu_battle;
	}

	@Override
	public final void setSession(LevelScreen root) {
		super.setSession(root);
		// Each sub-tool gets this tool as its owner and shares the same level session.
		for (WrapperTool tool : this.tools) {
			tool.owner = this;
			tool.setSession(root);
		}
	}

	@Override
	public final void onEnter() {
		addListener(this.toolMenu);
	}

	@Override
	public final boolean isVisible() {
		// A query with side effects: each call centres the selector on the attack tool and makes
		// it the active world tool. It then reports false, so this tool itself is never shown as
		// visible.
		this.toolSelector.centerIn(this.tools[0]);
		GameEngine.instance.world.setTool(this.tools[0]);
		return false;
	}
}
