package com.quavezo.robotic.actuator.power;

import app.command.GameUtil;
import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.site.MissileSite;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.building.Building;
import pka.android.core.util.RandomUtil;
import pka.android.core.direction.Direction8;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class Carrier extends BinnedFirm {
	public static final Schema TYPE21 = new CarrierType(Carrier.class);

	private boolean armed = false;
	// target cell
	private int target = -268435457;
	private byte tag = 0;
	// target of in-flight missile
	private int carried = -268435457;

	private int spareA;
	private int spareB;
	private int spareC;

	private int lastDeliveryTick;

	@Override
	public final void onEvent(int delta, int ts) {
		super.onEvent(delta, ts);
		if(super.active) {
			if(this.carried != -268435457) {
				Building hit = super.world.grid.getBuilding(this.carried);
				if(hit != null) {
					if(hit instanceof BinnedFirm && hit.isComplete() && ((BinnedFirm)hit).getFirmType() != SiteRegistry.baseSite && hit.active) {
						hit.reset();
					} else {
						int hits = RandomUtil.randomByte(2) + 1;

						for(int n = 0; n < hits; ++n) {
							hit.tryInteract(this, 0, true);
						}
					}
				}

				this.carried = -268435457;
			}

			this.clearWakeup();
			this.scheduleIn(500);
			this.requestCodes();
			if(this.armed && super.world.clock >= this.lastDeliveryTick + 2500) {
				if(this.target != -268435457 && this.distanceToXY(this.target) <= 25) {
					if(!super.getStore().isRoadOf(this.target, this.getPlayer().getOpponent().playerId)) {
						this.target = -268435457;
					} else {
						super.addInput();
						int targetCell = this.target;
						int flightTime = GameUtil.euclideanDistance(super.position, targetCell) * 19 + 60;
						byte aimState = (byte)(this.directionToTarget() + 8 + 8);
						if(aimState != super.state4) {
							this.setState(aimState);
						} else {
							this.setState((byte)(this.directionToTarget() + 8));
							PhysicalAgent victim = super.world.grid.getBuilding(this.target);
							this.armed = false;
							((ByteCommands)super.state).setSlot(flightTime, victim.code, true);
							this.lastDeliveryTick = super.world.clock;
							++super.world.spawnCount;
							this.carried = this.target;
							this.clearWakeup();
							this.scheduleIn(flightTime);
							this.target = -268435457;
							this.requestCodes();
						}
					}
				} else {
					super.addOutput();
				}
			}
		}

	}

	public final int getCarried() {
		return this.carried;
	}

	private void requestCodes() {
		if(!this.armed && super.takeInputs(MissileSite.missileCodes)) {
			this.armed = true;
			int nextState;
			if(super.state4 < 8) {
				nextState = 6;
			} else {
				nextState = (super.state4 - 8) % 8;
			}

			nextState += 16;
			this.setState((byte)nextState);
		}

	}

	private byte directionToTarget() {
		return Direction8.directionByAngle(super.position, this.target);
	}

	@Override
	public final boolean isBlocking() {
		return true;
	}

	public final void setTarget(int cell) {
		this.target = cell;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeBool(this.armed);
		writer.writeInt(this.lastDeliveryTick);
		writer.writeInt(this.target);
		writer.writeByte(this.tag);
		writer.writeInt(this.carried);
		writer.writeInt(this.spareA);
		writer.writeInt(this.spareB);
		writer.writeInt(this.spareC);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
		this.armed = reader.input.readBoolean();
		this.lastDeliveryTick = reader.input.readInt();
		this.target = reader.input.readInt();
		this.tag = reader.input.readByte();
		this.carried = reader.input.readInt();
		this.spareA = reader.input.readInt();
		this.spareB = reader.input.readInt();
		this.spareC = reader.input.readInt();
	}


	@Override
	public final void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public final void readFrom(ObjectReader reader, int version) throws IOException {
		super.readFrom(reader, version);
	}

	// the cell the missiles are aimed at
	public final int pushPhase() {
		return this.target;
	}
}
