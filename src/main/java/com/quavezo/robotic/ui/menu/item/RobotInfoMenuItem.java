/*
 * Menu action that, when run through reset, clears the HUD selection and opens details for the
 * Laborer held in robotInfo, which must be set beforehand.
 */
package com.quavezo.robotic.ui.menu.item;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.HudState;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.ui2.Textures;

public final class RobotInfoMenuItem extends MenuEntry {
	public Laborer robotInfo;

	public RobotInfoMenuItem() {
		super(Textures.Sprites.robotInfoIcon, AppUtil.resources.getString(R.string.menuentry_show_robot_information));
	}

	@Override
	public final void reset() {
		HudState.selection.clear();
		GameEngine.instance.world.showRobotDetails(this.robotInfo);
	}

}
