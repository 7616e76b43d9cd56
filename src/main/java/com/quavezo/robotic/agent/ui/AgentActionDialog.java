/*
 * Builds the menu that sets how many units one slot of AgentManufactureScreen should make. The
 * menu has one entry per preset amount, an entry that gives this slot 99 and every other slot 0,
 * and an entry that sets this slot to 0. selectAction stores the slot, shows the remove entry only
 * for a nonzero count, sets the header and opens the menu. onChildSelected then turns the chosen
 * index into screen.setCount calls and calls onClick.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.ui.menu.item.MenuEntry;
import pka.android.a.o.f.label.IconLabel;

final
class AgentActionDialog extends MenuButton
{
	private byte
		selectedSlot;
	private AgentManufactureScreen
		screen;
	private MenuEntry
		removeEntry;

	public
	AgentActionDialog(AgentManufactureScreen screen)
	{
		super();
		this.screen = screen;
		// The preset amounts take the first indexes, and the two fixed entries follow at
		// amounts.length and amounts.length + 1; onChildSelected decodes the choice by this order.
		MenuEntry[] entries = new MenuEntry[9];
		for(byte i = 0; i < AgentManufactureScreen.amounts.length; ++i)
		{
			String str = new StringBuilder()
				.append(AgentManufactureScreen.amounts[i])
				.append(" ")
				.append(AppUtil.resources.getString(AgentManufactureScreen.amounts[i] == 1 ? R.string.robot : R.string.robots))
				.toString();
			entries[i] = new MenuEntry(null, str);
		}
		entries[AgentManufactureScreen.amounts.length] = new MenuEntry(AppUtil.resources.getString(R.string.only_this_robot));
		entries[AgentManufactureScreen.amounts.length + 1] = removeEntry = new MenuEntry(AppUtil.resources.getString(R.string.remove));
		setActions(entries);
		setMode(2);
	}

	@Override
	protected final void
	onChildSelected(int index, IconLabel label)
	{
		if(index < AgentManufactureScreen.amounts.length)
		{
			screen.setCount(selectedSlot, AgentManufactureScreen.amounts[index]);
		}
		else if(index == AgentManufactureScreen.amounts.length)
		{
			// Each slot is visited, so the selected slot is raised to 99 and all others are
			// zeroed.
			for(byte slot = 0; slot < screen.slotCounts.length; ++slot)
			{
				if(slot == selectedSlot)
				{
					screen.setCount(selectedSlot, 99);
					continue;
				}
				screen.setCount(slot, 0);
			}
		}
		else
		{
			screen.setCount(selectedSlot, 0);
		}
		onClick();
	}

	public final void
	selectAction(int slot)
	{
		this.selectedSlot = (byte)slot;
		// Remove is offered only when the slot already has a nonzero count.
		removeEntry.visible = screen.slotCounts[slot] != 0;
		setContent(Labs.LAB_ICONS[slot], AppUtil.getFormattedString(R.string.agentmanufacture_howmany, new CharSequence[]{Labs.LAB_NAMES[slot]}));
		press();
	}
}
