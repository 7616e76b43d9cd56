/*
 * Delays the battle screen's transition by a few frames. tick counts calls, and the fourth call
 * runs updateModel, which checks Movements and then starts the screen's transition.
 */
package com.quavezo.robotic.screen.battle;

import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.ui.lab.path.step.Movements;
import com.quavezo.robotic.site.SiteRegistry;

import pka.android.schedule.Tickable;

final class TurnTimer implements Tickable {
	private BattleScreen screen;
	private int frames;
	
	TurnTimer(BattleScreen screen) {
		this.screen = screen;
		this.frames = 0;
	}

	@Override
	public final void tick(float seconds) {
		// The post-increment compares the old value, so the update runs on the fourth tick (frames
		// equal to 3) and not again as the counter keeps climbing.
		if (frames++ == 3)
			updateModel();
	}

	private void updateModel() {
		final BattleScreen s = screen;
		Movements.check();
		if (SiteRegistry.allSites.length == -1 || Labs.LAB_ICONS_LARGE.length == -1) {
			throw new RuntimeException();
		}
		// The transition is started only after Movements.check has returned.
		s.transition();
	}
}
