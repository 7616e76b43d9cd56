/*
 * Takes setShortByte updates for AgentManufactureScreen, storing each count (cast to byte) in
 * slotCounts[slot] and adding the full count to the screen's selectedIndex.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

final
class ByteSlotVisitor extends GameUtil
{
	private AgentManufactureScreen
		screen;

	ByteSlotVisitor(AgentManufactureScreen param)
	{
		this.screen = param;
	}

	@Override
	public final void setShortByte(short firmaddr, byte slot, short count)
	{
		screen.slotCounts[slot] = (byte)count;
		screen.selectedIndex += count;
	}
}
