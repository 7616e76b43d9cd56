package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.tilemap.TileMap;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class PowerMonitor extends BinnedFirm {
	public static final Schema TYPE22 = new PowerMonitorType(PowerMonitor.class);

	private transient int lastLevel;

	@Override
	public final void onEvent(int delta, int ts) {
		super.onEvent(delta, ts);
		if (active) {
			byte level = (byte) Math.min(
					127,
					getStore().getRemainingLife(position, (byte) 6)
							* 127 / 16);
			if (level != lastLevel) {
				((ByteCommands) state).resetValue(level);
				lastLevel = level;
			}

			TileMap map = getStore();
			if (map.getResource(position) == 6
					&& hasFreeOutboundBin()) {
				map.ageTile(position);
				tryAddItems(getFirmType().getType(), 1);
			} else if (hasNoOutboundItems())
				setStateFlag(true);

			clearWakeup();
			scheduleIn(4000);
		}
	}

	@Override
	public final boolean isOpen() {
		return true;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		super.write(writer);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public final void readFrom(ObjectReader reader, int version) throws IOException {
		super.readFrom(reader, version);
	}
}
