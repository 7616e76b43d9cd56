/*
 * Labor agents that look for, hold and leave a job in a firm's staff bin, acting as offers in an
 * offer book keyed by their type. performStep drives the search: it drops an employer that fails
 * checkEmployer and offers the agent to the queue of the lane under its traffic node. Once
 * employed, it moves on to the transition's from-state. matches completes a hire, with markMatched
 * and release toggling the hiring flag in between. Employer code, wage and the facing countdown
 * are mirrored into the ExtendedCommands state, and fields and references are persisted
 * separately.
 */
package com.quavezo.robotic.agent.move;

import app.command.UnitActionSender;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.actuator.market.Demand;
import com.quavezo.robotic.actuator.market.Offer;
import com.quavezo.robotic.actuator.market.OfferBook;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import com.quavezo.robotic.remote.command.StateCommands;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public abstract class LaborAgent extends PathAgent implements Offer {
	public static final Schema TYPE = new LaborAgentInfo(LaborAgent.class);

	public byte type;
	/**
	 * -1 means no wage, as hasWage tests; the value is pushed to the remote state on every step
	 * and on setWage.
	 */
	protected byte wage = -1;
	public StaffBin staffBin;
	public BinnedFirm employer;
	/**
	 * Set by markMatched and cleared by release or matches; while set, performStep waits and
	 * deactivate withdraws the agent from the player.
	 */
	private boolean hiring;

	public LaborAgent() {
		// facing doubles as the countdown used by decrementTimer and the expiry checks; 5 is also
		// the value resetTimer restores.
		super.facing = 5;
		super.target = 2;
	}

	@Override
	public final Marker createState() {
		return new UnitActionSender();
	}

	@Override
	public void syncState(StateCommands commands, ChannelHub hub) {
		super.syncState(commands, hub);
		commands.setState(code, cellIndex, type);
	}

	@Override
	public void onStep() {
		super.onStep();
		syncEmployerCode();
		syncFacing();
		((ExtendedCommands) state).setFlag(wage);
	}

	/**
	 * Publishes the employer's code, or -1 when unemployed.
	 */
	private void syncEmployerCode() {
		((ExtendedCommands) state).setShort(employer == null ? (short) -1 : employer.code);
	}

	private void syncFacing() {
		((ExtendedCommands) state).clearShort(facing);
	}


	/**
	 * True with no employer or when the employer reports extra output; hasEmployer is its
	 * negation.
	 */
	public boolean needsEmployer() {
		return employer == null || employer.hasExtraOutput();
	}

	public final boolean hasEmployer() {
		return !needsEmployer();
	}

	public final boolean hasWage() {
		return wage != -1;
	}

	public final byte getWage() {
		return wage;
	}

	public final void setWage(byte wage) {
		this.wage = wage;
		//noinspection ConstantConditions
		((ExtendedCommands) state).setFlag(wage);
	}

	/**
	 * Returns true only after transitionTo with d's from-state; every other path leaves the state
	 * unchanged and returns false.
	 */
	public final boolean performStep(AttackNode d) {
		// Called for its side effect: an employer failing the check is quit before needsEmployer
		// is consulted.
		checkEmployer();
		if(!hasEmployer()) {
			if(hiring) {
				return false;
			}

			OfferBook vacancies = getEmployerStaff();
			if(vacancies == null) {
				// Retries the firm search only when bindToFirm last found no firm and left this
				// marker value.
				if(pendingCell == -268435457) {
					bindToFirm();
				}
				return false;
			}

			// The flag is true when unemployed or when the book already holds three or more offers
			// of this type; e.g. 2 such offers with an employer gives false.
			vacancies.offer(this, employer == null || vacancies.countOffers(type) >= 3);
			if(!hasEmployer()) {
				return false;
			}

			transitionTo(d.getFrom(), 0);
			return true;
		} else if(!checkEmployer() && employer != null) {
			return false;
		}

		notifyEmptiestBin();
		
		transitionTo(d.getFrom(), 0);
		return true;
	}

	@Override
	public final int getKind() {
		return type;
	}

	@Override
	public final void markMatched() {
		hiring = true;
	}

	@Override
	public final void release() {
		hiring = false;
	}

	/**
	 * The demand must be a StaffBin of an active firm. An agent employed by a Unit never moves to
	 * another Unit, and any current job is quit first; a failed quit rejects the match.
	 */
	@Override
	public final boolean matches(Demand doff) {
		StaffBin bin = (StaffBin) doff;
		assert bin.firm != null;
		assert bin.firm.active : "Dead firms cannot hire agents!";

		if(employer instanceof Unit) {
			if(bin.firm instanceof Unit) {
				return false;
			}

			if(!quitEmployer()) {
				return false;
			}
		} else if(employer != null && !quitEmployer()) {
			return false;
		}

		assert employer == null;

		bin.assignAgent(this);
		hiring = false;

		return true;
	}

	public final void attachBin(BinnedFirm employer, StaffBin staffBin) {
		this.employer = employer;
		this.staffBin = staffBin;
		syncEmployerCode();
	}

	@Override
	public void removeFromWorld() {
		super.removeFromWorld();
		getPlayer().tally.leave(type);
	}

	/**
	 * The employer-left hook runs before the bin drops the agent, so subclasses still see their
	 * bin-related state.
	 */
	@Override
	public void deactivate() {
		super.deactivate();
		if(hiring) {
			getPlayer().withdraw(this);
		}

		if(staffBin != null) {
			onEmployerLeft(employer);
			staffBin.clearAgent(this);
		}
	}

	protected void onEmployerLeft(final BinnedFirm employer) {
		assert employer != null;
	}

	/**
	 * Only the agent in its firm's emptiest bin asks the local offer book to fill demand, at one
	 * above that bin's priority; the result says whether that succeeded.
	 */
	protected final boolean notifyEmptiestBin() {
		if(staffBin != null && staffBin.firm.findEmptiestStaff() == staffBin) {
			OfferBook offers = getEmployerStaff();
			return offers != null && offers.fillDemand(this, staffBin.priority + 1);
		}

		return false;
	}

	/**
	 * Null when the agent is on no traffic node.
	 */
	public final OfferBook getEmployerStaff() {
		TrafficNode currentNode = getNode();
		return currentNode == null ? null : currentNode.getLane(world).getQueue();
	}

	/**
	 * Needs a staff bin. A parking bin must first be reparked, or nothing changes and false
	 * returns. The hook runs while employer is still set, then both references clear and -1 is
	 * published.
	 */
	public final boolean quitEmployer() {
		hasDebugState();

		assert staffBin != null;
		if(staffBin.parking && !tryRepark()) {
			return false;
		}

		staffBin.removeAgent(this);
		onEmployerLeft(employer);
		staffBin = null;
		employer = null;
		syncEmployerCode();

		return true;
	}

	/**
	 * Returns whether the current employer is kept; quits it otherwise.
	 */
	public final boolean checkEmployer() {
		// The employer is dropped when isPathClear holds for it as a Building or it is a special
		// type; the result is then false even if the quit failed.
		if(employer != null) {
			if(isPathClear((Building) employer)
					|| employer.isSpecialType()) {
				quitEmployer();
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts the timer down; returns whether it has not run out.
	 */
	public final boolean decrementTimer() {
		// Floors at -2: from 1, one call gives 0 and returns true, the next gives -1 and false,
		// then -2, where it stays.
		if(facing > -2) {
			facing--;
		}

		syncFacing();

		return facing >= 0;
	}

	/**
	 * Restores the 5-step countdown, zeroes progress and hides item 2 in the remote state.
	 */
	public final void resetTimer() {
		facing = 5;
		progress = 0;
		syncFacing();
		((ExtendedCommands) state).hideItem((byte) 2);
	}

	public final boolean isTimerExpired() {
		return facing <= 0;
	}

	public final boolean isTimerNegative() {
		return facing < 0;
	}

	public final byte getStateId() {
		return agentState.getWakeupDelay(this);
	}

	/**
	 * With no action from the employer, the agent quits and the backup is used.
	 */
	public final Marker chooseAction(Marker backup) {
		Marker action = chooseAction((Building) employer, null);
		if(action != null) {
			return action;
		}

		quitEmployer();
		return backup;
	}

	@Override
	public final short getPriority() {
		return 1;
	}

	@Override
	public String toString() {
		return super.toString() + " staffBin:" + staffBin;
	}

	/**
	 * Order must match read: type, hiring, wage; employer and bin travel as references in writeTo
	 * and readFrom.
	 */
	@Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeByte(type);
		writer.writeBool(hiring);
		writer.writeByte(wage);
	}

	@Override
	public void read(ObjectReader reader, int ver) throws IOException {
		super.read(reader, ver);
		type = reader.input.readByte();
		hiring = reader.input.readBoolean();
		wage = reader.input.readByte();
	}

	@Override
	public void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
		writer.writeHandler.writeRef(employer);
		writer.writeHandler.writeRef(staffBin);
	}

	@Override
	public void readFrom(ObjectReader reader, int ver) throws IOException {
		super.readFrom(reader, ver);
		employer = (BinnedFirm) reader.readHandler.readRef(BinnedFirm.class);
		staffBin = (StaffBin) reader.readHandler.readRef(StaffBin.class);
	}

	/**
	 * Targets the player's nearest unit-list piece; with none, pendingCell gets the marker that
	 * performStep checks to retry.
	 */
	public final boolean bindToFirm() {
		BinnedFirm binnedFirm = getPlayer().unitList.nearestPiece(position);
		if(binnedFirm == null) {
			pendingCell = -268435457;
			return false;
		}

		pendingCell = binnedFirm.position;
		resetPath();
		return true;
	}
}
