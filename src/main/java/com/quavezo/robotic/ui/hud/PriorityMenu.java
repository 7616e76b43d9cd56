/*
 * Builds the full priority menu: a help topic, an automatic-priority entry, and the explicit
 * priorities 2, 1, 0, -1 and -2. PriorityPanel opens it through setAutoEnabled, which decides
 * whether the automatic entry is shown.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.menu.item.MenuButton;

import pka.android.a.o.f.label.IconLabel;

final class PriorityMenu extends MenuButton {
	private AutoPriorityItem autoItem;

	public PriorityMenu(PriorityPanel panel) {
		setContent(null, AppUtil.resources.getString(R.string.priority));
		IconLabel[] actions = new IconLabel[7];
		// The help topic is the first action and is not tied to the panel.
		actions[0] = HelpTopics.priorityHelp;
		autoItem = new AutoPriorityItem(panel, AppUtil.resources.getString(R.string.prio_auto));
		actions[1] = autoItem;
		actions[2] = new PriorityItem(panel, (byte) 2, AppUtil.resources.getString(R.string.prio_max));
		actions[3] = new PriorityItem(panel, (byte) 1, AppUtil.resources.getString(R.string.prio_high));
		actions[4] = new PriorityItem(panel, (byte) 0, AppUtil.resources.getString(R.string.prio_mid));
		actions[5] = new PriorityItem(panel, (byte) -1, AppUtil.resources.getString(R.string.prio_low));
		actions[6] = new PriorityItem(panel, (byte) -2, AppUtil.resources.getString(R.string.prio_off));
		setActions(actions);
	}

	/**
	 * Changes the automatic entry's visibility before calling press(), so the change is in place
	 * when the menu opens.
	 */
	public final void setAutoEnabled(boolean enabled) {
		autoItem.visible = enabled;
		press();
	}
}
