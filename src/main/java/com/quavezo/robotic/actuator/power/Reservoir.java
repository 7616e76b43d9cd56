/*
 * Stores ammunition charge and directs its guards. On each event, while active, it scores opposing
 * pieces within Manhattan distance 25 to choose a phase. It then points the first fighting guard
 * at the nearest tile accepted by a shared filter. Arriving or interacting agents are passed to
 * that guard as targets and refresh the occupancy flag.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.tilemap.TileMap;
import app.command.GameUtil;
import java.io.IOException;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Facility that holds ammunition charge for its guards. While operational it
 * sets its phase from the pieces within range and lets a fighting guard target
 * the nearest matching agent found with a shared filter.
 */
public class Reservoir extends BinnedFirm {
	/**
	 * Shared filter instance to avoid allocation churn when querying for guard
	 * assignments.
	 */
	private static final TargetFilter sharedFilter = new TargetFilter((byte) 0);

	/**
	 * Schema for registering this type with the simulation's object factory.
	 */
	public static final Schema TYPE32 = new ReservoirFactory(Reservoir.class);

	/** Accumulated ammunition charge. */
	private byte charge;

	{
		// New instances start with active2 true, so phase scoring runs until read restores a
		// stored value.
		active2 = true;
	}

	@Override
	public final void onEvent(int k, int l) {
		super.onEvent(k, l);

        if (!active) return;

		if (active2) {
			MoveBuffer movebuffer = getPlayer().getOpponent().unitList;
			int pos = position;
			byte baseType = SiteRegistry.baseSite.typeId;
			byte guardType = SiteRegistry.guardSite.typeId;
			int score = 0;
			boolean baseInRange = false;

			for (int idx = 0; idx < movebuffer.count; idx++) {
				BinnedFirm piece = movebuffer.pieces[idx];

				int distance = GameUtil.manhattanDistance(pos, piece.position);
				if (distance > 25) {
					continue;
				}

				// A base in range forces the top level and ends the scan, so any later pieces are
				// not counted.
				if (piece.typeIndex == baseType) {
					baseInRange = true;
					break;
				}

				// Guards add 3 and other pieces add 1. Example: one guard and one other piece give
				// score 4, level 2, phase 1. Two non-guard pieces give score 2, level 1, phase 0.
				if (piece.typeIndex == guardType)
					score += 3;
				else
					score++;
			}

			byte level;
			if (baseInRange)
				level = 3;
			else if (score >= 3)
				level = 2;
			else if (score > 0)
				level = 1;
			else
				level = 0;

			switch (level) {
				default:
					break;

				case 1:
				case 0:
					setPhase((byte) 0);
					break;

				case 2:
					setPhase((byte) 1);
					break;

				case 3:
					setPhase((byte) 2);
					break;
			}
		}

		Guard guard = findActiveGuard();

		if (null != guard) {
			TileMap tilemap = world.grid;
			int pos = position;
			TargetFilter targetfilter = sharedFilter;

			// The filter is static and shared by every reservoir, so its owner id is set right
			// before each search.
			targetfilter.ownerId = getPlayer().playerId;

			int tileIndex = tilemap.findNearest(pos, targetfilter, 4);

			// Any other result is treated as a tile index; with assertions enabled, a missing
			// foreign agent on that tile throws AssertionError.
			if (tileIndex != -0x10000001) {
				PhysicalAgent physicalagent = tilemap.tileAt(tileIndex).findForeignRoadAgent(
						getPlayer().playerId);

				if (!assertionsDisabled && physicalagent == null) {
					throw new AssertionError();
				} else {
					guard.assignTarget(physicalagent);
				}
			}
		}
	}

	@Override
	public final void addOccupant(PhysicalAgent physicalagent) {
		super.addOccupant(physicalagent);
		forwardEvent(physicalagent);
	}

	@Override
	public final boolean tryInteract(PhysicalAgent physicalagent, int i, boolean flag) {
		// Unlike addOccupant, the guard is told before the parent handles the interaction.
		forwardEvent(physicalagent);
		return super.tryInteract(physicalagent, i, flag);
	}

    private void forwardEvent(PhysicalAgent physicalagent) {
        Guard guard = findActiveGuard();
        updateOccupancy();
        if (null != guard) {
            guard.assignTarget(physicalagent);
        }
    }

    /** Flags the post as occupied while agents are on it. */
    private void updateOccupancy() {
        setStateFlag(getOccupancy() != 0);
    }

    /**
     * Returns the first assigned fighting guard in bin order, or null; pushPhase counts these same
     * guards.
     */
    private Guard findActiveGuard() {
        for (StaffBin staffbin : staffBins) {
            if (!staffbin.isAssigned()) continue;
            Guard guard = (Guard) staffbin.agent;
            if (guard.isFighting()) return guard;
        }
        return null;
    }

    // Takes up to i charge, refilling by 10 from ammo inputs when short.
	public final int drawCharge(int i) {
		// Example: charge 3 and i = 5 with ammo taken gives 13, returns 5 and leaves 8. Without
		// ammo it returns 3 and leaves 0.
		if (charge < i && takeInputs(Commodities.ammoIds))
			charge += 10;
		int j = Math.min(i, charge);
		charge -= j;
		return j;
	}

	public final int pushPhase() {
		int count = 0;
		for (StaffBin staffbin : this.staffBins) {
			count = (!staffbin.isAssigned()
					|| !((Guard) staffbin.agent).isFighting() ? count : count + 1);
		}
		return count;
	}

	@Override
	public final void write(ObjectWriter objectwriter) throws IOException {
		// Charge and active2 follow the parent's fields, and read consumes them in the same order.
		super.write(objectwriter);
		objectwriter.writeByte(charge);
		objectwriter.writeBool(active2);
	}

	/**
	 * Reads reservoir state from input stream.
	 * @throws IOException if reading fails
	 */
	@Override
	public final void read(ObjectReader objectreader, int i) throws IOException {
		super.read(objectreader, i);
		charge = objectreader.input.readByte();
		active2 = objectreader.input.readBoolean();
	}

	@Override
	public final void writeTo(ObjectWriter objectwriter) throws IOException {
		super.writeTo(objectwriter);
	}

	@Override
	public final void readFrom(ObjectReader objectreader, int i) throws IOException {
		super.readFrom(objectreader, i);
	}

	private static boolean assertionsDisabled = !Reservoir.class.desiredAssertionStatus();
}
