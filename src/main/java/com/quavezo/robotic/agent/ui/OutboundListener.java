/*
 * Passes clearTriple commands to OutboundListPanel.setEntry as slot, spot and count, and drops
 * them while the panel has no firm.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

final
class OutboundListener extends GameUtil
{
	private OutboundListPanel
		panel;

	OutboundListener(OutboundListPanel param)
	{
		this.panel = param;
	}

	@Override
	public final void clearTriple(short firmaddr, byte slot, byte spot, byte count)
	{
		if(panel.firm != null)
		{
			panel.setEntry(slot, spot, count);
		}
	}
}
