package com.quavezo.robotic.hint;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Depot;

public final class LowStorageHint extends Hint {
	private CommodityType storage;
	private String lowStorageMessage;
	private String recoveredMessage;
	private boolean alarmed = false;
	private boolean recovered = false;

	public LowStorageHint(CommodityType commodity, int messageId) {
		this.storage = commodity;
		this.lowStorageMessage = AppUtil.getFormattedString(
				R.string.hint_lowstorage, commodity.name,
				Integer.toString(10));
		this.recoveredMessage = AppUtil.resources.getString(messageId);
	}

	@Override
	public final void update() {
		if (owner.home != null) {
			int quant = 0;
			BinnedFirm[] tz = owner.unitList.pieces;

			CommodityType storage2 = storage;
			for (int i = 0; i < owner.unitList.count; i++) {
				BinnedFirm s = tz[i];
				if (s instanceof Depot)
					quant += ((Depot) s).stockOf(storage2);
			}
			if (recovered || quant != 0) {
				if (alarmed) {
					if (quant >= 15) {
						recovered = false;
						alarmed = false;
					}
				} else if (quant < 10) {
					owner.view.setText(lowStorageMessage);
					alarmed = true;
				}
			} else {
				recovered = true;
				alarmed = true;
				owner.view.setText(recoveredMessage);
			}
		}
	}
}
