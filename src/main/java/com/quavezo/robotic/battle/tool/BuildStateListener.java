/*
 * Building-selection screen bound to a build tool. Dismissing it with no site selected clears the
 * world's active tool.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.firm.build.FirmBuildScreen;

final class BuildStateListener extends FirmBuildScreen {
	private BuildTool owner;

	BuildStateListener(BuildTool owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		if (this.selected == null) {
			GameEngine.instance.world.setTool((BaseTool) null);
		}
	}
}
