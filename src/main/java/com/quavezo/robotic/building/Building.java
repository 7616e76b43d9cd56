package com.quavezo.robotic.building;

import app.command.GameUtil;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import pka.android.core.direction.Direction;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public abstract class Building extends PhysicalAgent {
	public static final Schema TYPE17 = new BuildingType(Building.class);

	public byte facing;
	public byte outlineMask;

	private int builtTick;

	private int nextAlertTick;
	private int repairProgress;

	@Override
	public void attach(Simulation world) {
		super.attach(world);
		builtTick = world.clock;
	}

	@Override
	public void deactivate() {
		ExtendedTile tile = world.grid.tileAt(position);
		assert tile.building == this : "No building on tile " + this;
		world.grid.setAreaFlags(position, outlineMask, false);
		tile.building = null;
		getPlayer().notifier.onTileUpdate(this);
		world.grid.releaseIfEmpty(position);
		super.deactivate();
	}

	public final int getAge() {
		return (world.clock - builtTick) / 20;
	}

	public boolean canAccept(PathAgent agent) {
		return false;
	}

	public void accept(PathAgent agent) {
		throw new UnsupportedOperationException();
	}

	public final TrafficNode getTile() {
		return getPlayer().notifier.getNode(position);
	}

	@Override
	public void onEvent(int state, int eventId) {
		if (active == false) {
			repairProgress += eventId;
			if (repairProgress >= getRepairCost()) {
				sleepForever();
				return;
			}
		} else if (progress > 0 && world.clock >= nextAlertTick) {
			addProgress(-1);
			nextAlertTick = world.clock + 3000;
		}

		scheduleIn(1000);
	}

	@Override
	public boolean tryInteract(PhysicalAgent agent, int faceTile, boolean repair) {
		if (repair)
			nextAlertTick = world.clock + 3000;
		return super.tryInteract(agent, faceTile, repair);
	}

	protected int getRepairCost() {
		return 2000;
	}

	public void printDebugInfo() {
		System.out.println("### BUILDING: " + GameUtil.coordToString(position)
				+ "   (outlineMask: " + outlineMask + ") " + this);
	}

	public final int getFrontTile() {
		return position
				+ Direction.NEIGHBOR_OFFSETS[facing];
	}

	public final int getBackTile() {
		return position
				+ Direction.NEIGHBOR_OFFSETS[facing] * 2;
	}

	public boolean isOpen() {
		return false;
	}

	@Override
	public void removeFromWorld() {
		super.removeFromWorld();
		repairProgress = 0;
	}

	public void reset() {
		removeFromWorld();
	}

	public boolean isActive() {
		return false;
	}

	@Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeInt(builtTick);
		writer.writeInt(nextAlertTick);
		writer.writeByte(facing);
		writer.writeByte(outlineMask);
		writer.writeInt(repairProgress);
	}

	@Override
	public void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
		builtTick = reader.input.readInt();
		nextAlertTick = reader.input.readInt();
		facing = reader.input.readByte();
		outlineMask = reader.input.readByte();
		repairProgress = reader.input.readInt();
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
