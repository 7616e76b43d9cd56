package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.actuator.market.OfferBook;
import com.quavezo.robotic.agent.move.DeliveryRobot;
import com.quavezo.robotic.bin.StaffBin;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class Unit extends Depot {
	public static final Schema TYPE19 = new SlotType(Unit.class);

	@Override
	public final void attach(Simulation s) {
		super.attach(s);
		if (getClass() == Unit.class)
			computeSlotScore(Commodities.CEMENT.id, (byte) -1);
	}

	@Override
	public final void onEvent(int delta, int ts) {
		super.onEvent(delta, ts);
		if (active) {
			OfferBook offers = getMarket();
			if (staffBins != null && phase != -2) {
				int count = 0;
				int slot = staffBins.length;
				int i = 0;
				for (StaffBin e : staffBins) {
					if (e.agent instanceof DeliveryRobot) {
						if (e.parking == false
								&& e.agent.getStateId() != 9) {
							workerCount += 1;
						} else {
							parkingCount += 1;
						}
					}
					if (e.listed) {
						count++;
					} else if (e.isFree()) {
						if (slot == staffBins.length)
							slot = i;
					}
					i++;
				}

				// offer up to five free, unlisted bins
				while (count < 5) {
					StaffBin bin;
					while (slot < staffBins.length) {
						bin = staffBins[slot];
						if (bin.isFree() && !bin.listed)
							break;
						slot++;
					}
					if (slot == staffBins.length
							|| (bin = staffBins[slot]) == null)
						break;
					bin.type = 7;
					offers.addDemand(bin, true);
					count++;
				}
			}
		}
	}

	public final boolean tryAssign(DeliveryRobot agent) {
		boolean done = false;
		for (StaffBin e1 : staffBins) {
			if (e1.isFree() && !e1.listed) {
				e1.assignAgent(agent);
				done = true;
				break;
			}
		}
		return done;
	}

	@Override
	protected final void onFinished() {
		for (StaffBin e1 : staffBins) {
			if (e1.isParking())
				e1.agent.removeFromWorld();
		}
		super.onFinished();
	}

	@Override
	protected final void refreshStaffBins() {
		if (staffBins != null) {
			if (isSuspended()) {
				for (StaffBin e1 : staffBins) {
					e1.setEnabled(false);
				}
			} else {
				for (StaffBin e2 : staffBins) {
					e2.priority = -1;
					e2.setEnabled(true);
				}
			}
		}
	}

	@Override
	public final boolean hasExtraOutput() {
		return true;
	}

	@Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
	}

	@Override
	public void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
	}

	@Override
	public void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public void readFrom(ObjectReader reader, int version) throws IOException {
		super.readFrom(reader, version);
	}
}
