package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.site.MultiSite;
import com.quavezo.robotic.site.RobotSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import java.io.IOException;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * A unit that cycles through slots (0-6) with pending activation counts.
 * Each activation selects the next slot after the current one that still has
 * a count left and decrements that count. Deployment happens only if a free
 * direction is available.
 */
public class SlotCycler extends StateMachineUnit {
	/**
	 * Schema for creating SlotCycler instances in the world's type registry.
	 */
	public static final Schema TYPE33 = new SlotCyclerFactory(SlotCycler.class);

	/**
	 * Pending activation counts for each slot (0-6), decremented after
	 * activation.
	 */
	private byte[] slotCounts;

	/** Currently selected slot for activation, or -1 if none. */
	private byte currentSlot;

	{
        // Seven slots, all with zero counts, and no current slot.
        slotCounts = new byte[7];
        currentSlot = -1;
    }

	// Returns the robot site of this unit.
	@Override
	public final MultiSite getMultiSite() {
		return getRobotSite();
	}

	// Returns the firm type of this unit, which is the robot site.
	@Override
	public final Site getFirmType() {
		return getRobotSite();
	}

	@Override
	public final void markBusy() {
		super.markBusy();
		byte slot = 0;
		// Pushes every slot count to the display once busy is set, since syncSlot skipped updates
		// before.
		for (; slot < 7; slot++)
			syncSlot(slot);
	}

	// Sends the slot index and its count to the display.
	private void syncSlot(byte slot) {
		// Updates are dropped while not busy; markBusy resends all slots afterwards.
		if (busy)
			world.environment.setShortByte(code, slot, (short) slotCounts[slot]);
	}

	/**
	 * Sets the pending activation count for the specified slot.
	 *
	 * @param slots
	 *            Slot index (0-6)
	 * @param value
	 *            Activation count (decremented after each activation)
	 */
	public final void computeSlotScore(byte slots, byte value) {
		// The slot index must be 0-6 or the array access throws.
		slotCounts[slots] = value;
		syncSlot(slots);
	}

	@Override
	public final byte getIndicatorPhase() {
		return currentSlot;
	}

    /*
    Find the next slot after the current one that still has activations left.
	Returns false if there is none.
    */
    @Override
	protected final boolean pushState() {
		byte start = 1;
		byte next = -1;
		for (byte step = start; step <= 7; step++) {
            // Scans seven steps after currentSlot, ending on currentSlot itself; from -1 this
            // covers slots 0 to 6. E.g. current 5 with only slot 1 counted checks 6, 0, then picks
            // 1.
            byte slot = (byte)((currentSlot + step) % 7);
			if (slotCounts[slot] > 0) {
				slotCounts[slot] = (byte) (slotCounts[slot] - 1);
				syncSlot(slot);
				next = slot;
				break;
			}
		}
		// Becomes -1 when no slot has a count left, so false is returned.
		currentSlot = next;

		return currentSlot != -1;
	}

	@Override
	protected final boolean pushPhase() {
		boolean ok = true;

        // Deploy in a free adjacent direction, if any.
        byte freeDir = PathAgent.findFreeDirection(this);
        // With no free direction nothing spawns, though pushState has already decremented the
        // slot's count.
        if (freeDir == -1) {
            ok = false;
        } else {
            // Spawns with the slot chosen by pushState.
            getPlayer().spawnAgent(currentSlot, position, freeDir, null);
        }

        return ok;
	}

	/** Returns the robot site type for this unit. */
	private RobotSite getRobotSite() {
		// typeIndex must index a RobotSite in SiteRegistry.allSites, else ClassCastException.
		return (RobotSite) SiteRegistry.allSites[typeIndex];
	}

	@Override
	public final void write(ObjectWriter objectwriter) throws IOException {
		super.write(objectwriter);
		// Writes all seven counts, then the current slot; read fills the existing array in the
		// same order.
		objectwriter.writeBytes(slotCounts);
		objectwriter.writeByte(currentSlot);
	}


	@Override
	public final void read(ObjectReader objectreader, int i) throws IOException {
		super.read(objectreader, i);
		objectreader.readBytes(slotCounts);
		currentSlot = objectreader.input.readByte();
	}

	@Override
	public final void writeTo(ObjectWriter objectwriter) throws IOException {
		super.writeTo(objectwriter);
	}

	@Override
	public final void readFrom(ObjectReader objectreader, int i)
			throws IOException {
		super.readFrom(objectreader, i);
	}

}
