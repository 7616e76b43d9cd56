/*
 * Labor agent that, when employed by a Construction, works through bins. It claims a bin index
 * from the employer, holds the work movement for some ticks, then asks the employer to finish that
 * bin. chooseWorkAction picks the next movement or marker on each call from the claimed bin and
 * the hold counter, both of which are persisted. The bin index is mirrored to the remote state,
 * and leaving the employer releases a claimed bin.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import com.quavezo.robotic.remote.command.StateCommands;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class WorkerAgent extends LaborAgent {
	static final Movement CWRK_MOVE = StepKind.CWRK.pattern;
	private static final Movement CWRK_PRE_MOVE = StepKind.CWRK_PRE.pattern;
	private static final Movement CWRK_POST_MOVE = StepKind.CWRK_POST.pattern;

	public static final Schema TYPE = new IdleRobotType(WorkerAgent.class);

	/**
	 * -1 means no bin is claimed.
	 */
	private short binIndex = -1;
	/**
	 * Work moves left on the claimed bin: 4 if the timer was already negative at claim time, else
	 * 1.
	 */
	private byte holdTicks = 0;

	@Override
	public final void reset() {
		super.reset();
		changeState(IdleState.FindingJob);
	}

	@Override
	public final void syncState(StateCommands commands, ChannelHub channelHub) {
		super.syncState(commands, channelHub);
		clearBin();
	}

	private void clearBin() {
		((ExtendedCommands) state).clearShort(binIndex);
	}

	/**
	 * Employers other than a Construction just get action's to-state. With a bin, each work move
	 * counts holdTicks down and continues while positive; e.g. 4 gives three more work moves. A
	 * refused finish keeps the bin and returns the post move. A finish that leaves the agent
	 * needing an employer ticks the timer and returns the from-state. Otherwise a new bin is
	 * claimed.
	 */
	public final Marker chooseWorkAction(WaitAction action, Movement move) {
		if(!(employer instanceof Construction)) {
			return action.getTo();
		}

		if(binIndex != -1) {
			if(move == CWRK_MOVE) {
				holdTicks--;

				if(holdTicks > 0) {
					return CWRK_MOVE;
				}
			}

			short i = binIndex;
			// Cleared before finishBin is called and restored only if the employer refuses.
			binIndex = -1;
			if(!employer.finishBin(this, i)) {
				binIndex = i;
				clearBin();
				return CWRK_POST_MOVE;
			}

			if(needsEmployer()) {
				decrementTimer();
				return action.getFrom();
			}
		}

		binIndex = employer.claimBin(this);
		clearBin();

		if(binIndex != -1) {
			if(isTimerNegative()) {
				holdTicks = 4;
			} else {
				holdTicks = 1;
			}

			return CWRK_MOVE;
		}

		// No bin is free, so the pre-work move is returned.
		return CWRK_PRE_MOVE;
	}

	@Override
	protected final void onEmployerLeft(BinnedFirm employer) {
		super.onEmployerLeft(employer);
		// Reports the claimed bin's level change to the departing employer, then forgets the bin.
		if(binIndex != -1) {
			employer.onLevelChanged(binIndex);
			binIndex = -1;
		}
	}

	@Override
	public final AgentState stateById(String id) {
		// Saved ids are IdleState constant names, since StatefulAgent writes the owner's toString.
		return IdleState.valueOf(id).action;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeShort(binIndex);
		writer.writeByte(holdTicks);
	}

	@Override
	public final void read(ObjectReader reader, int ver) throws IOException {
		super.read(reader, ver);
		binIndex = reader.input.readShort();
		holdTicks = reader.input.readByte();
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public final void readFrom(ObjectReader reader, int ver) throws IOException {
		super.readFrom(reader, ver);
	}
}
