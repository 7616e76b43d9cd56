/*
 * Builds the two-choice priority menu that PriorityPanel opens for warehouse-site tasks. The
 * choices are priority 0 and priority -2, and each is applied through PriorityPanel.setPriority.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.menu.item.MenuButton;

import pka.android.a.o.f.label.IconLabel;

final class EvacuatePriorityMenu extends MenuButton {
	public EvacuatePriorityMenu(PriorityPanel panel) {
		setContent(null, AppUtil.resources.getString(R.string.priority));
		IconLabel[] actions = new IconLabel[2];
		actions[0] = new PriorityItem(panel, (byte) 0, AppUtil.resources.getString(R.string.prio_mid));
		actions[1] = new PriorityItem(panel, (byte) -2, AppUtil.resources.getString(R.string.prio_evacuate));
		setActions(actions);
	}
}
