package com.quavezo.robotic.hint;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.bin.BinReservation;

public final class TransportHint extends Hint {
	private static String tooLessTransportMessage = AppUtil.resources
			.getString(R.string.hint_toolesstransport);

	private long lastWarnTick;

	@Override
	public final void update() {
		if (owner.world.timeSince(lastWarnTick) >= 50000) {
			int idle = 0;
			int backs = 0;

			BinnedFirm[] move = owner.unitList.pieces;
			for (int i = 0, d = owner.unitList.count; i < d; i++) {
				BinnedFirm s = move[i];
				BinReservation[] outbound = s.getOutboundBins();

				if (outbound != null) {
					int numFilled = s.getFilledBins();
					if (numFilled >= outbound.length - 2)
						backs++;
					else
						idle++;
				}
			}

			if (idle > 5) {
				if (backs > idle / 2) {
					owner.view.setText(tooLessTransportMessage);
					lastWarnTick = owner.world.clock;
				}
			}
		}
	}
}
