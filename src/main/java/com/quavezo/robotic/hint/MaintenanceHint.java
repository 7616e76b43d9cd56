package com.quavezo.robotic.hint;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.agent.move.LaborAgent;

public final class MaintenanceHint extends Hint {
	private static final String tooLessMaintenanceMessage = AppUtil.resources
			.getString(R.string.hint_too_less_maintenance);

	private int nextWarnTick = -1;

	@Override
	public final void update() {
		if (owner.world.clock >= nextWarnTick) {
			int busy = 0;
			int idle = 0;

			byte player = owner.playerId;
			for (Agent agent : owner.world.agents) {
				if (agent instanceof LaborAgent
						&& ((LaborAgent) agent).cellIndex == player
						&& ((LaborAgent) agent).hasEmployer()) {
					++busy;
					if (((LaborAgent) agent).isTimerNegative()
							&& ((LaborAgent) agent).getStateId() != 4)
						++idle;
				}
			}

			if (busy > 10 && idle > busy / 4) {
				owner.view.setText(tooLessMaintenanceMessage);
				nextWarnTick = owner.world.clock + 50000;
			}
		}
	}
}
