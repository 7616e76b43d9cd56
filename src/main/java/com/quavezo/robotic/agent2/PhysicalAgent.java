/*
 * Agent with a place in the grid: a packed position that stays XY_NULL until set, an owning Player
 * picked from world.modules by cellIndex, and a progress counter that climbs toward target.
 * tryInteract drives interaction: it notifies the Player and adds one step of progress. When
 * progress reaches target, it stamps the state level and calls onFinished, which by default
 * removes the agent. Each progress change is pushed to the BaseCommands state through showItem.
 * Serialization adds these fields after Agent's in a fixed order that read mirrors.
 */
package com.quavezo.robotic.agent2;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.remote.command.BaseCommands;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.battle.Player;

import java.io.IOException;

import app.command.GameUtil;
import pka.android.core.direction.Countable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import app.serial.Codable;
import pka.text.TextSink;
import pka.util.ObjectStrings;
import pka.util.text.HexEncoder;

public abstract class PhysicalAgent extends Agent implements Countable, Codable {

	public boolean active;

	public int position;

	public byte progress;

	public byte target;

	public byte cellIndex;

	private short occupancy;

	public PhysicalAgent() {
		active = true;
		// XY_NULL: no position yet
		position = -268435457;
	}

	/**
	 * Returns the Manhattan distance from position to the other's count, and for a PhysicalAgent
	 * that count is its position, so the result is a distance.
	 */
	public final int matches(Countable c) {
		return GameUtil.manhattanDistance(position, c.getCount());
	}

	public final int distanceToXY(int xy) {
		return GameUtil.manhattanDistance(position, xy);
	}

	/**
	 * Casts the state that createState built, so it throws ClassCastException if a subclass built
	 * a different Marker type.
	 */
	public BaseCommands getPhysicalState() {
		return (BaseCommands) super.getState();
	}

	public Marker getState() {
		return getPhysicalState();
	}

	public void onStep() {
		super.onStep();
		clear();
	}

	/**
	 * Private, so it is separate from Agent.clear; it shows the current progress on the state.
	 */
	private void clear() {
		BaseCommands cmds = getPhysicalState();
		cmds.showItem(progress);
	}

	public final int getCount() {
		return position;
	}

	public void attach(Simulation world) {
		super.attach(world);
		this.active = true;
	}

	public void deactivate() {
		this.active = false;
	}

	/**
	 * Asserts that the agent is still active, so a second call fails when assertions are on;
	 * handleException checks active before calling it.
	 */
	public void removeFromWorld() {
		assert active;

		active = false;
		Simulation.touch();

		Player cell = getPlayer();
		if (cell != null) {
			cell.removeAgent(this);
		}
		getPhysicalState().start();
	}

	/**
	 * Returns whatever sits at world.modules[cellIndex], which may be null.
	 */
	public final Player getPlayer() {
		return world.modules[cellIndex];
	}

	/**
	 * Gives the class name, cellIndex, code in hex and coordinate, as Name@2:hex:coord.
	 */
	public String toString() {
		return (new StringBuilder()).append(ObjectStrings.simpleName(getClass()))
				.append('@').append(cellIndex).append(':').append(
						HexEncoder.toHex(code)).append(':').append(
						GameUtil.coordToString(position)).toString();
	}

	public final void describeTo(TextSink cs) {
		cs.appendString(ObjectStrings.simpleName(getClass()));
		cs.appendChar('@');
		cs.appendInt(cellIndex);
		cs.appendChar(':');
		GameUtil.writeDecimal(cs, code, 3);
		cs.appendChar('(');
		GameUtil.writeCoord(cs, position);
		cs.appendChar(')');
	}

	/**
	 * Unlike Agent's version, this writes NULLWORLD when world is null, so logging works before
	 * attach; it then adds the coordinate in parentheses, or (XY_NULL) when position is unset.
	 */
	protected final void describeHeader(TextSink cs) {
		if (world == null) {
			cs.appendString("NULLWORLD");
		} else {
			cs.appendInt(world.clock);
		}
		int xy = position;
		if (xy == -268435457) {
			cs.appendString("(XY_NULL) :: ");
		} else {
			cs.appendString(" (");
			GameUtil.writeCoord(cs, xy);
			cs.appendString(") :: ");
		}
	}

	/**
	 * After logging, prints the coordinate, centres the HUD on it and sets the stage's secondary
	 * marker there through GameEngine.instance, then removes the agent if it is still active.
	 */
	public final void handleException(Throwable throwable, Object obj) {
		logException((new StringBuilder("PhysicalAgent.onException: preDebugState="))
				.append(obj).toString(), throwable);
		int xy = position;
		System.out.println((new StringBuilder("IsoDebug.pauseAndShow() "))
				.append(GameUtil.coordToString(xy)).toString());
		GameEngine.instance.session.hud.centerOnPacked(xy);
		GameEngine.instance.session.stage.setSecondaryMarker(xy);
		if (active) {
			removeFromWorld();
		}
	}

	public void addOccupant(PhysicalAgent agent) {
		occupancy++;
	}

	public final void removeOccupant() {
		occupancy--;
	}

	/**
	 * Returns true when the agent is inactive, already complete, or completed by this call; it
	 * returns false when visible is false or progress stays below target. Example: with target 3
	 * and progress 2, addProgress(1) reaches 3, the level becomes clock plus time, onFinished
	 * runs, and the result is true. With visible false, onPair still runs but no progress is
	 * added.
	 */
	public boolean tryInteract(PhysicalAgent reactor, int time, boolean visible) {
		if (active && !isComplete()) {
			getPlayer().onPair(this, reactor);
			if (visible && addProgress(1)) {
				getPhysicalState().setLevel(world.clock + time);
				onFinished();
			} else {
				return false;
			}
			return true;
		} else {
			return true;
		}
	}

	public final boolean isComplete() {
		return progress == target;
	}

	public final int getRemaining() {
		return target - progress;
	}

	protected void onFinished() {
		removeFromWorld();
	}

	public boolean isInteractable() {
		return true;
	}

	public boolean isBlocking() {
		return false;
	}

	/**
	 * Returns true once progress reaches target and clamps progress to target; for example,
	 * progress 1, target 2 and an add of 5 give 6, which is clamped to 2, and the call returns
	 * true. The assert only guards the path that does not complete.
	 */
	public final boolean addProgress(int maximum) {
		progress += maximum;

		if (progress >= target) {
			progress = target;
			clear();
			return true;
		}
		assert progress >= 0;

		clear();
		return false;
	}

	/**
	 * Skips the state update when progress is already zero.
	 */
	public final void resetProgress() {
		if (progress != 0) {
			progress = 0;
			clear();
		}
	}

	public final byte getTarget() {
		return target;
	}

	/**
	 * After Agent's fields, writes cellIndex, active, position, progress, target and occupancy;
	 * read must take them in this order.
	 */
	public void write(ObjectWriter ds) throws IOException {
		super.write(ds);
		ds.writeByte(cellIndex);
		ds.writeBool(active);
		ds.writeInt(position);
		ds.writeByte(progress);
		ds.writeByte(target);
		ds.writeShort(occupancy);
	}

	public void read(ObjectReader ds, int len)
			throws IOException {
		super.read(ds, len);
		cellIndex = ds.input.readByte();
		active = ds.input.readBoolean();
		position = ds.input.readInt();
		progress = ds.input.readByte();
		target = ds.input.readByte();
		occupancy = ds.input.readShort();
	}

	public void writeTo(ObjectWriter ds) throws IOException {
		super.writeTo(ds);
	}

	public void readFrom(ObjectReader ds, int len)
			throws IOException {
		super.readFrom(ds, len);
	}

	/**
	 * Schema for PhysicalAgent; its create throws because the class is abstract.
	 */
	public static final Schema TYPE3 = new PhysicalAgentType(PhysicalAgent.class);

	public final short getOccupancy() {
		return occupancy;
	}
}
