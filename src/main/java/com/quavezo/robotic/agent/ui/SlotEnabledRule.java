/*
 * Caption whose icon shows only when the last slot's count is not -1 and the screen's
 * selectedIndex is zero.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.hud.TextCaption;

final
class SlotEnabledRule extends TextCaption
{
	private AgentManufactureScreen
		screen;

	SlotEnabledRule(AgentManufactureScreen screen, String text)
	{
		super(text);
		this.screen = screen;
	}

	@Override
	protected final boolean hasIcon()
	{
		return screen.slotCounts[screen.slotCounts.length - 1] != -1 && screen.selectedIndex == 0;
	}
}
