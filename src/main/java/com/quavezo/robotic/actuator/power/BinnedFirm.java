/*
 * Runs a building that trades parcels with a local bin transport and staffs itself from a market.
 * Outbound reservations carry produced items out, inbound parcel bins receive inputs, and staff
 * bins hold employed agents. While active, each onEvent pass converts inbound bins in state 6 into
 * outbound items, posts demands for open inbound bins, offers reserved outbound slots, and lists
 * or clears staff bins. Producers call tryAddItems and takeInputs, and the transport calls matches
 * and deliver back to free a slot or complete a delivery. The phase sets every bin priority
 * through refreshBins, and writeTo/readFrom and write/read persist state in field orders that must
 * match.
 */
package com.quavezo.robotic.actuator.power;

import android.util.Log;

import app.command.GameUtil;
import app.command.ModeSender;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.remote.command.BaseCommands;
import com.quavezo.robotic.remote.command.StateCommands;
import com.quavezo.robotic.actuator.market.MatchingBook;
import com.quavezo.robotic.actuator.market.OfferBook;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.agent.move.WorkerAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.battle.Player;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;
import pka.util.array.IndexFinder;
import pka.util.ringbuffer.ShortRingBuffer;

import java.io.IOException;
import java.util.Arrays;

/** A firm with parcel bins for interfacing with the bin transport. */
public class BinnedFirm extends Building {
    /**
     * Static scratch space that takeInputs fills with matched bins before consuming them, shared
     * by every instance; it has 10 slots, so a recipe passed to takeInputs may list at most 10
     * item types.
     */
    private static final ParcelBin[] scratchBins = new ParcelBin[10];
    public boolean active2;
    /**
     * Exists only when initBins was called with upkeep, so null means the firm keeps no efficiency
     * reading; the add*Input/addOutput counters assert it is present.
     */
    public ShortRingBuffer efficiencyMeter;
    public BinReservation[] outboundBins;
    public ParcelBin[] inboundBins;
    public StaffBin[] staffBins;
    private int lastSyncTick;
    /**
     * Count of outbound slots holding an item; filled slots stay packed at indices
     * 0..filledBins-1, which addItems relies on to pick the next slot and matches restores by
     * swapping.
     */
    private byte filledBins;
    public byte phase;
    /**
     * The -99 default lets loadState assert it runs only once; any negative value means no site
     * type (isTypeless, getFirmTypeOrNull), and -2 and -5 are the values isSpecialType tests.
     */
    public byte typeIndex = -99;
    public byte mode;
    byte state4;
    /**
     * Counts gathered between efficiency periods by addInput/addDoubleInput and addOutput, zeroed
     * after each roll in onEvent.
     */
    public short pendingInput;
    public short pendingOutput;
    private float rawOutput;
    private float lastOutput;
    private int lastUpdateTick;
    /**
     * World clock of the last delivery per port, indexed by port over the same 14 ports that
     * updateInboundStats walks; refreshInboundBins raises the priority of ports that have waited
     * longer.
     */
    private int[] lastFilledTick = new int[14];
    /**
     * Set from progress in reset and used by deactivate to mark neighbors when it is nonzero.
     */
    public byte pendingCount = 0;
    protected transient int workerCount;
    protected transient int parkingCount;
    public static final Schema serializerInfo = new UnitFactory(BinnedFirm.class);

    @Override
    public final BaseCommands getPhysicalState() {
        // Both getters cast the shared state to ByteCommands, so the state held by this firm must
        // be of that type or the cast throws.
        return (ByteCommands) state;
    }

    @Override
    public final Marker getState() {
        return (ByteCommands) state;
    }

    public final void loadState(Site firm) {
        // typeIndex must be assigned before the next assertion, because getFirmType indexes the
        // registry by it; inbound bins are created only when the site lists inputs.
        assert typeIndex == -99;
        typeIndex = firm.typeId;
        assert firm == getFirmType();
        target = firm.radius;
        initBins(firm.kind, firm.slots, firm.height, firm.inputs == null ? null : ParcelBin.createBinsForPorts(firm.inputs, firm.itemSize), firm.enabled);
    }

    @Override
    public final Marker createState() {
        return new ModeSender();
    }

    @Override
    public final void syncState(StateCommands state, ChannelHub a_) {
        super.syncState(state, a_);
        // The last argument sends the staff bin count, 0 when the firm has no staff bins.
        state.setFull(code, cellIndex, typeIndex, position, facing, (short) (staffBins == null ? 0 : staffBins.length));
    }

    /**
     * Parameters shadow the fields, hence the explicit this; refreshBins runs only after all three
     * arrays are in place so their priorities reflect the current phase, and the 10-entry meter
     * exists only with upkeep.
     */
    protected final void initBins(byte staffType, int staffBins, int outboundBins, ParcelBin[] inboundBins, boolean upkeep) {
        this.staffBins = new StaffBin[staffBins];
        for (int i = 0; i < staffBins; i++)
            this.staffBins[i] = new StaffBin(this, staffType);
        this.outboundBins = new BinReservation[outboundBins];
        for (int i = 0; i < outboundBins; i++)
            this.outboundBins[i] = new BinReservation(this);
        this.inboundBins = inboundBins;
        if (inboundBins != null)
            for (ParcelBin bin : inboundBins)
                bin.bindFirm(this);
        refreshBins();
        if (upkeep)
            efficiencyMeter = new ShortRingBuffer(10);
    }

    @Override
    public void onStep() {
        // Republishes phase with active2, mode and state4 to the state object on every step, after
        // the superclass step.
        super.onStep();
        pushPhase();
        pushMode();
        pushState();
    }

    private void pushPhase() {
        ((ByteCommands) state).setValueFlag(phase, active2);
    }

    private void pushMode() {
        ((ByteCommands) state).clearValue(mode);
    }

    private void pushState() {
        ((ByteCommands) state).toggleValue(state4);
    }

    @Override
    public void onEvent(int stateTick, int sysTick) {
        // Smooths each period's counts with weight 0.7 on the new value. Example from zero:
        // pendingInput 10 and pendingOutput 10 give rawOutput 7 and lastOutput 7, so the meter
        // records 100*7/14 = 50; a zero rawOutput records 0 instead of dividing.
        if (efficiencyMeter != null && world.crossesPeriod(4000, sysTick)) {
            lastOutput = (lastOutput * .3f + pendingOutput * .7f);
            rawOutput = (rawOutput * .3f + pendingInput * .7f);
            efficiencyMeter.advance();
            efficiencyMeter.set((int) (100f * (rawOutput == 0 ? 0f : rawOutput / (rawOutput + lastOutput))));
            pendingInput = 0;
            pendingOutput = 0;
            updateEfficiency();
        }
        super.onEvent(stateTick, sysTick);
        if (active) {
            assert getTile() != null;
            // Skipped while suspended. A bin moved from state 0 to 1 is posted in the same pass.
            // After a port's demand succeeds, later bins of that port are skipped until another
            // port succeeds, giving one successful demand per port run each pass.
            if (inboundBins != null && !isSuspended()) {
                boolean placed = false;
                byte currentPort = -1;
                for (ParcelBin bin : inboundBins) {
                    // A bin in state 6 becomes one outbound item of the same port and is reset,
                    // but only when addItems finds a free outbound slot; otherwise it stays in
                    // state 6 for a later pass.
                    if (bin.state == 6 && addItems(bin.port, 1)) {
                        bin.reset();
                        placed = true;
                    }
                    if (bin.state == 0 && bin.assigned)
                        bin.state = 1;
                    if (bin.state == 1 && bin.priority != -100 && bin.port != currentPort) {
                        assert bin.state == 1 : "Place has wrong state: " + bin;
                        if (getBinTransport().addDemand(bin, true))
                            currentPort = bin.port;
                    }
                }
                if (placed)
                    updateInboundStats();
                if (world.crossesPeriod(4000, sysTick))
                    refreshInboundBins();
            }
            if (outboundBins != null) {
                byte currentPort = -1;
                // Walks from the last slot down; currentPort is updated whether or not the offer
                // matched, so a run of adjacent same-port reservations gets one offer per pass.
                for (int i = outboundBins.length - 1; i >= 0; i--) {
                    final BinReservation place = outboundBins[i];
                    if (place.state == 1 && currentPort != place.port) {
                        tryPlaceBin(place);
                        currentPort = place.port;
                    }
                }
            }
            if (staffBins != null) {
                // When market.addDemand fails for a job type, usedJobs remembers it so later free
                // bins of that type are not offered in the same pass; types -1 and 7 are never
                // listed.
                OfferBook market = getMarket();
                byte usedJobs = -1;
                for (StaffBin bin : staffBins)
                    if (bin.enabled) {
                        if (bin.isFree() && !bin.listed)
                            if (bin.type != -1 && bin.type != 7 && bin.type != usedJobs && !market.addDemand(bin, true))
                                usedJobs = bin.type;
                    }
                    else if (!bin.isFree())
                        bin.agent.quitEmployer();
                    else if (bin.listed) {
                        bin.release();
                        market.removeDemand(bin);
                    }
            }
        }
        else updateStaffBins();
    }

    @Override
    protected void onFinished() {
    }

    @Override
    public final void deactivate() {
        if (staffBins != null) {
            for (StaffBin bin : staffBins) {
                assert bin.listed == false;
                if (bin.agent != null) {
                    // An agent that does not quit via quitEmployer has its world event removed
                    // instead; each bin's agent reference is cleared either way.
                    if (!bin.agent.quitEmployer())
                        world.removeEvent(bin.agent);
                    bin.agent = null;
                }
            }
        }
        super.deactivate();
        // Neighbors are marked only after the superclass deactivation, and only when reset stored
        // a nonzero progress.
        if (pendingCount != 0)
            getStore().markNeighbors(position, outlineMask, pendingCount);
    }

    @Override
    public final void reset() {
        if (active) {
            // Acts only on an active firm: the player is told first, and progress is kept in
            // pendingCount for the later deactivate.
            getPlayer().onUnitMoved(this);
            pendingCount = progress;
            super.reset();
        }
    }

    public final void setActive(boolean active) {
        this.active2 = active;
    }

    public final void setPhase(byte phase) {
        this.phase = phase;
        // Priorities are recomputed for the new phase before suspension (phase -2) releases every
        // inbound bin with release2.
        refreshBins();
        if (isSuspended())
            if (inboundBins != null)
                for (ParcelBin bin : inboundBins)
                    bin.release2();
        pushPhase();
    }

    @Override
    public final boolean isInteractable() {
        return getOccupancy() == 0;
    }

    protected final void refreshBins() {
        if (inboundBins != null) refreshInboundBins();
        if (outboundBins != null) refreshOutboundBins();
        if (staffBins != null) refreshStaffBins();
    }

    protected void refreshStaffBins() {
        if (isSuspended())
            for (StaffBin bin : staffBins)
                bin.setEnabled(false);
        else {
            // Priority is phase*16 minus the bin index, so earlier bins rank higher; for phase 2
            // the bins get 32, 31, 30 and so on, stored as bytes.
            final int basePriority = phase * 16;
            for (int i = 0; i < staffBins.length; i++) {
                staffBins[i].setEnabled(true);
                staffBins[i].priority = (byte) (basePriority - i);
            }
        }
    }

    protected void refreshInboundBins() {
        // In the non-prioritized branch, the first bin of each port run gets base plus
        // floorLog2(elapsed/800 + 1), and the following bins of the run get base-1, base-2 and so
        // on. Example: phase 1 gives base 20; a port filled 2400 ticks ago gives floorLog2(4) = 2,
        // so 22, then 19, 18. A missing world is treated as clock 0.
        final byte basePriority = (byte) (phase * 16 + 4);
        if (isPrioritized())
            for (ParcelBin bin : inboundBins)
                bin.setPriority(basePriority);
        else {
            byte currentPort = -1;
            int now = this.world == null ? 0 : this.world.clock;
            int rank = 0;
            for (ParcelBin bin : inboundBins)
                if (currentPort == bin.port)
                    bin.setPriority((byte) (basePriority - (byte) ++rank));
                else {
                    currentPort = bin.port;
                    bin.setPriority((byte) (basePriority + MathUtil.floorLog2((now - lastFilledTick[bin.port]) / 800 + 1)));
                    rank = 0;
                }
        }
    }

    protected void refreshOutboundBins() {
    }

    /** Moves all inbound bins in state 5 to state 6. */
    public final void markReady(){
        // Bins moved to state 6 are turned into outbound items by the next onEvent pass.
        for (ParcelBin bin : inboundBins)
            if (bin.state == 5)
                bin.state = 6;
    }

    /** Whether all inbound bins get the same base priority. */
    protected boolean isPrioritized() {
        return false;
    }

    private byte computeSlotScore(byte filledBins, byte itemPort) {
        // Integer division: with 8 outbound slots, index 1 scores 0 - 2 = -2 and index 6 scores 3
        // - 2 = 1. Commodities marked important are clamped up to 0, never below.
        byte slotScore = (byte) (filledBins / 2 - outboundBins.length / 4);
        if (Commodities.values[itemPort].important && slotScore < 0)
            slotScore = 0;
        return slotScore;
    }

    /** Agents employed here are accepted and mark their staff bin as occupied. */
    @Override
    public final boolean canAccept(PathAgent agent) {
        // The agent must be a LaborAgent, since the cast comes before the employer check; the
        // parking flag set here is cleared again by accept.
        if (((LaborAgent)agent).employer == this) {
            StaffBin bin = ((LaborAgent)agent).staffBin;
            assert bin.firm == this : "Bin of other firm: " + bin.firm;
            bin.parking = true;
            return true;
        }
        else
            return super.canAccept(agent);
    }

    @Override
    public final void accept(PathAgent agent) {
        assert ((LaborAgent)agent).employer == this : "Firm not employer of agent, firm="+this+", agent="+agent;
        StaffBin bin = ((LaborAgent)agent).staffBin;
        assert bin.firm == this : "Bin of other firm: " + bin.firm;
        if (bin.parking)
            bin.parking = false;
    }

    public final boolean hasFreeOutboundBin() {
        // Holds only while filledBins never exceeds the slot count, which addItems enforces.
        return filledBins != outboundBins.length;
    }

    /** Whether no outbound bin is active. */
    public final boolean hasNoOutboundItems() {
        for (BinReservation place : this.outboundBins)
            if (place.isActive())
                return false;
        return true;
    }

    /** Adds a certain amount to the outbound bins, rejecting all if they are full, and tallies it at the player. */
    public final boolean tryAddItems(byte port, int count) {
        // Tallies only when every item was placed, since addItems is all-or-nothing.
        if (addItems(port, count)) {
            getPlayer().addTally(port, count);
            return true;
        }
        else return false;
    }

    /** Fills the next free outbound bins with the port and offers them to the bin transport. */
    private boolean addItems(byte port, int count) {
        // All-or-nothing: with 8 slots and 6 filled, a request for 3 is refused and nothing is
        // placed.
        if (filledBins + count > outboundBins.length)
            return false;
        for (int i = 0; i < count; i++) {
            BinReservation bin = this.outboundBins[filledBins];
            // The score uses the slot index before the increment, and each slot is offered to the
            // transport immediately after it is filled.
            bin.priority = computeSlotScore(filledBins, port);
            bin.assignPort(port);
            filledBins++;
            tryPlaceBin(bin);
        }
        updateOutboundStats();
        return true;
    }

    /** Checks which inputs are available in the inbound bins.
     * @return Returns a bit mask of the item types without an available bin, 0 if all are available. */
    protected final int countMissing(byte itemTypes[]){
        // Bit i stands for itemTypes[i]. Scanning bins from the last, each available bin clears
        // the first still-set bit of its port, so duplicate types need one bin each. Example:
        // {3,3,5} with available bins of ports 3 and 5 clears bits 2 and 0 and returns 0b010.
        // Shifts are int, so fewer than 32 types fit.
        int neededCount = itemTypes.length;
        int available = (1 << neededCount) - 1;
        for (int j = inboundBins.length - 1; j >= 0; j--) {
            final ParcelBin bin = inboundBins[j];
            if (bin.isAvailable()) {
                for (int i = 0; i < neededCount; i++) {
                    if (itemTypes[i] == bin.port && (available & (1 << i)) != 0) {
                        available &= ~(1 << i);
                        break;
                    }
                }
                if (available == 0)
                    return 0;
            }
        }
        return available;
    }

    /** Checks if all inputs are available. Does not reserve the parcelbins. */
    protected final boolean hasAllInputs(byte itemTypes[]){
        return countMissing(itemTypes) == 0;
    }

    /** Checks if all inputs are available, then resets these bins and tallies their removal. */
    public final boolean takeInputs(byte[] itemTypes) {
        int neededCount = itemTypes.length;
        // Uses the same matching as countMissing but records each matched bin; bins are only
        // tallied and reset once every type is matched, so a partial match changes nothing and
        // returns false.
        final ParcelBin[] bins = BinnedFirm.scratchBins;
        long available = (1 << neededCount) - 1;
        int foundCount = 0;
        for (int j = inboundBins.length - 1; j >= 0; j--) {
            final ParcelBin bin = inboundBins[j];
            if (bin.isAvailable()) {
                for (int i = 0; i < neededCount; i++) {
                    if (itemTypes[i] == bin.port && (available & (1 << i)) != 0) {
                        bins[foundCount] = bin;
                        foundCount++;
                        available &= ~(1 << i);
                        break;
                    }
                }
                if (available == 0) {
                    assert foundCount == neededCount;
                    final Player player = getPlayer();
                    for (int i = 0; i < neededCount; i++) {
                        player.addTally(bins[i].port, -1);
                        bins[i].reset();
                    }
                    updateInboundStats();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes a taken reservation by moving the last filled slot into its index and the matched
     * bin to the freed end, keeping filled slots packed. Example: 5 filled and index 1 matched
     * gives 4 filled, slot 4 moved to 1 and rescored for index 1. With no other filled slot left,
     * nothing moves.
     */
    public void matches(BinReservation bin) {
        assert bin.state == 4 : "Bin has wrong state: " + bin;
        assert bin.getFirm() == this : "Wrong building " + bin.getFirm() + " <-> " + this;
        final byte index = (byte) IndexFinder.find(outboundBins, bin);
        assert index != -1;
        this.filledBins--;
        if (filledBins > 0) {
            outboundBins[index] = outboundBins[filledBins];
            outboundBins[filledBins] = bin;
            outboundBins[index].priority = computeSlotScore(index, outboundBins[index].port);
        }
        bin.releaseFromBin();
        updateOutboundStats();
    }

    public void deliver(ParcelBin bin) {
        assert bin.getFirm() == this : "Wrong building " + bin.getFirm() + " <-> " + this;
        // The delivery time is recorded before accept so refreshInboundBins sees the fresh wait
        // for this port.
        lastFilledTick[bin.port] = world.clock;
        bin.accept();
        updateInboundStats();
        //move the bin to the first slot of its port that is not in state 5
        final byte port = bin.port;
        final int bins = inboundBins.length;
        // Scans the port's run from the front, skipping bins in state 5; if the delivered bin is
        // reached first it stays put, otherwise it swaps with the first such bin and priorities
        // are recomputed for the new order. Not finding it further on throws.
        for (int i = 0; i < bins; i++) {
            final ParcelBin current = inboundBins[i];
            if (current.port == port) {
                if (bin == current)
                    return;
                else if (current.state != 5) {
                    for (int j = i + 1; j < bins; j++)
                        if (inboundBins[j] == bin) {
                            inboundBins[j] = current;
                            inboundBins[i] = bin;
                            refreshInboundBins();
                            return;
                        }
                    throw new RuntimeException("Bin not found: " + bin + ", firm:" + this);
                }
            }
        }
    }

    /** Offers an outbound bin to the local bin transport.
     * @return Returns whether the bin was matched. */
    private boolean tryPlaceBin(BinReservation bin) {
        // Returns the transport's answer, true when the bin was matched.
        assert bin.state == 1 : "Place has wrong state: " + bin;
        return getBinTransport().offer(bin, true);
    }

    /** Gets the assigned staff bin with the lowest priority value. */
    public final StaffBin findEmptiestStaff() {
        // Returns null when no bin is assigned; on equal scores the earlier bin wins because the
        // comparison is strict.
        StaffBin result = null;
        int lowestScore = Integer.MAX_VALUE;
        for (StaffBin bin : this.staffBins)
            if (bin.isAssigned()) {
                final int score = bin.getPriorityOrMax();
                if (score < lowestScore) {
                    lowestScore = score;
                    result = bin;
                }
            }
        return result;
    }

    @Override
    public void removeFromWorld() {
        // Cleanup runs only while the firm has a tile, because the transport and market are
        // reached through the tile's lane; after delisting, the remaining agents quit before the
        // superclass removal.
        if (getTile() != null) {
            if (inboundBins != null)
                for (ParcelBin bin : inboundBins)
                    bin.forceRelease();
            if (outboundBins != null)
                for (BinReservation bin : outboundBins)
                    bin.cancel();
            if (staffBins != null) {
                OfferBook market = getMarket();
                assert market != null : "Market is null";
                for (StaffBin bin : staffBins)
                    if (bin.listed) {
                        bin.release();
                        market.removeDemand(bin);
                    }
                updateStaffBins();
            }
        }
        super.removeFromWorld();
    }

    private void updateStaffBins() {
        if (staffBins != null)
            for (StaffBin bin : staffBins)
                if (!bin.isFree())
                    bin.agent.quitEmployer();
    }

    /** Whether the firm is suspended (phase -2). */
    public final boolean isSuspended() {
        return phase == -2;
    }

    @Override
    public void printDebugInfo() {
        super.printDebugInfo();
        if (outboundBins != null) {
            // All debug lines share this log tag.
            Log.d("sphdeb", "  OutboundBins");
            for (BinReservation bin : outboundBins)
                Log.d("sphdeb", "    OUTB :" + bin);
        }
        if (inboundBins != null) {
            Log.d("sphdeb", "  InboundBins");
            for (ParcelBin bin : inboundBins)
                Log.d("sphdeb", "    INB :" + bin);
        }
        Log.d("sphdeb", "  staffBins: " + (staffBins == null ? "null" : Arrays.asList(staffBins)));
    }

    public final boolean hasSpecialStaff() {
        if (staffBins != null)
            for (StaffBin bin : staffBins)
                if (bin.agent != null && bin.agent.getStateId() == 20)
                    return true;
        return false;
    }

    /**
     * Returns the number of staff bins that are not assigned: with 4 bins and 1 assigned the
     * result is 3.
     */
    public final int countBusyStaff() {
        if (this.staffBins == null)
            return 0;
        int count = 0;
        for (StaffBin bin : this.staffBins)
            if (bin.isAssigned())
                count++;
        return this.staffBins.length - count;
    }

    public final int countTypedStaff() {
        int count = 0;
        if (staffBins != null) {
            for (StaffBin bin : staffBins)
                if (bin.agent != null && bin.agent.type == 5)
                    count++;
        }
        return count;
    }

    public final void resetCounts(short[] outputTypeCounts) {
        Arrays.fill(outputTypeCounts, (short) 0);
        // countStaffTypes adds without clearing, so this zeroes first; the array must have an
        // entry for every agent type it may see.
        countStaffTypes(outputTypeCounts);
    }

    public final void countStaffTypes(short[] counts) {
        if (staffBins != null) {
            for (StaffBin staffBin : staffBins) {
                if (staffBin.agent != null)
                    counts[staffBin.agent.type]++;
            }
        }
    }

    public short claimBin(WorkerAgent agent) {
        // Default hooks for subclasses: no bin is claimed, no bin is finished, and level changes
        // are ignored.
        return -1;
    }

    public boolean finishBin(WorkerAgent agent, short type) {
        return false;
    }

    public void onLevelChanged(short oldLevel) {
    }

    public final void addOutput() {
        // These counters only feed the efficiency roll in onEvent, which needs a meter.
        assert efficiencyMeter != null;
        this.pendingOutput++;
    }

    public final void addInput() {
        assert efficiencyMeter != null;
        this.pendingInput++;
    }

    public final void addDoubleInput() {
        assert efficiencyMeter != null;
        this.pendingInput += 2;
    }

    public final void assignStaff(byte jobWithMax, int maxCount) {
        // Each of the maxCount rounds asks the player to spawn an agent for the first free,
        // unlisted staff bin; a round with no such bin does nothing.
        for (int i = 0; i < maxCount; i++) {
            StaffBin emptyBin = null;
            for (StaffBin bin : staffBins)
                if (bin.isFree() && !bin.listed) {
                    emptyBin = bin;
                    break;
                }
            if (emptyBin != null) getPlayer().spawnAgentFor(jobWithMax, emptyBin);
        }
    }

    /** Puts up to a non-negative amount of items of a port into its ready inbound bins and tallies the received count. */
    public void receiveItems(byte port, short amount) {
        // Occupies ready bins of the port until amount is reached; the tally uses the number
        // actually occupied, which can be lower than amount.
        assert amount >= 0;
        if (amount == 0)
            return;
        int received = 0;
        for (ParcelBin bin : inboundBins)
            if (bin.port == port && bin.isReady()) {
                bin.occupy();
                if (++received == amount)
                    break;
            }
        getPlayer().addTally(port, received);
    }

    public void onLinked(BinnedFirm other) {
    }

    public Site getFirmType() {
        // Indexes the registry directly, so a negative typeIndex fails here; getFirmTypeOrNull
        // returns null instead.
        return SiteRegistry.allSites[typeIndex];
    }

    public final Site getFirmTypeOrNull() {
        return typeIndex < 0 ? null : SiteRegistry.allSites[typeIndex];
    }

    @Override
    public String toString() {
        return super.toString() + ":dir" + facing + ":" + (typeIndex < 0 ? "NULLTYPE(" + typeIndex + ")" : SiteRegistry.allSites[typeIndex]);
    }

    public final void setMode(byte mode) {
        this.mode = mode;
        pushMode();
    }

    public final boolean isSpecialType() {
        return typeIndex == -2 || typeIndex == -5;
    }

    /** Checks if a position is within the range of the firm type's power. */
    public final boolean isWithinRange(int position) {
        // Inclusive: with power 3, a position at distance exactly 3 is in range.
        return GameUtil.manhattanDistance(this.position, position) <= getFirmType().power;
    }

    /** Returns the power of the firm type. */
    public final short getCapacity() {
        return getFirmType().power;
    }

    public boolean hasExtraOutput() {
        return false;
    }

    public boolean hasWorkers() {
        return true;
    }

    /**@return Returns the local pool of bin transport units for this firm. */
    private MatchingBook getBinTransport() {
        // Both the transport and the market come from the lane of the current tile, so getTile
        // must be non-null.
        return this.getTile().getLane(world).getBuffer();
    }

    /**@return Returns the local pool of market bins for this firm. */
    public final OfferBook getMarket() {
        return this.getTile().getLane(world).getQueue();
    }

    public final int getFilledBins() {
        return filledBins;
    }

    public final BinReservation[] getOutboundBins() {
        return outboundBins;
    }

    public final StaffBin[] getStaffBins() {
        return staffBins;
    }

    public void countAllBins(short[] counters) {
        // Clears the counters, adds the firm level to wood and plant when hasWorkers holds, then
        // adds held inbound and active outbound bins by port.
        Arrays.fill(counters, (short) 0);
        if (this.hasWorkers()) {
            counters[Commodities.WOOD.id] += this.getFirmType().getLevel();
            counters[Commodities.PLANT.id] += this.getFirmType().getLevel();
        }
        countInbound(counters);
        countOutbound(counters);
    }

    public void countOutbound(short[] counters) {
        if (outboundBins != null)
            for (BinReservation bin : outboundBins)
                if (bin.isActive())
                    counters[bin.port]++;
    }

    public void countInbound(short[] counters) {
        if (inboundBins != null)
            for (ParcelBin bin : inboundBins)
                if (bin.isHeld())
                    counters[bin.port]++;
    }

    public final void setStateFlag(boolean active) {
        // True maps to -1 and false to 0.
        this.setState(active ? (byte) -1 : (byte) 0);
    }

    public final void setState(byte state) {
        // Pushes only on a change, avoiding redundant toggles.
        if (this.state4 != state) {
            this.state4 = state;
            pushState();
        }
    }

    public final byte getState4() {
        return this.state4;
    }
    @Override
    public void markBusy() {
        super.markBusy();
        // Stats are published only while busy, so marking busy pushes all three at once.
        updateInboundStats();
        updateOutboundStats();
        updateEfficiency();
    }
    final void updateInboundStats(){
        // For each of ports 0..13 that has bins, publishes how many are available or taken against
        // the total; entry 14 carries the total inbound count.
        if (busy && inboundBins != null) {
            for (byte i = 0; i < 14; i++) {
                byte remaining = 0;
                byte max = 0;
                for (ParcelBin bin : inboundBins)
                    if (bin.port == i) {
                        max++;
                        if (bin.isAvailableOrTaken()) remaining++;
                    }
                if (max > 0)
                    world.environment.setTriple(code, i, remaining, max);
            }
            world.environment.setTriple(code, (byte) 14, (byte) 0, (byte) inboundBins.length);
        }
    }

    private void updateOutboundStats() {
        if (busy) {
            // Unlike the inbound stats, every port 0..13 is written, including ports with no bins;
            // entry 14 carries the outbound slot count.
            for (byte i = 0; i <= 14; i++)
                if (busy && outboundBins != null)
                    if (i == 14) world.environment.clearTriple(code, i, (byte) 0, (byte) outboundBins.length);
                    else {
                        byte remaining = 0;
                        byte max = 0;
                        for (BinReservation bin : outboundBins)
                            if (bin.port == i) {
                                max++;
                                if (bin.isActive()) remaining++;
                            }
                        world.environment.clearTriple(code, i, remaining, max);
                    }
        }
    }

    private void updateEfficiency() {
        if (busy) {
            // Publishes only while busy and only when the firm has a meter.
            if (efficiencyMeter != null) world.environment.setObject(code, efficiencyMeter);
        }
    }

    public final boolean isTypeless() {
        return typeIndex < 0;
    }

    @Override
    public void writeTo(ObjectWriter a_out) throws IOException {
        // The order here must match readFrom field by field; a new field must be added at the same
        // position in both methods.
        super.writeTo(a_out);
        a_out.writeByte(typeIndex);
        a_out.writeByte(mode);
        a_out.writeFields(staffBins);
        a_out.writeFields(outboundBins);
        a_out.writeFields(inboundBins);
        a_out.writeByte(filledBins);
        a_out.writeByte(phase);
        a_out.writeShort(pendingInput);
        a_out.writeShort(pendingOutput);
        a_out.writeFloat(rawOutput);
        a_out.writeFloat(lastOutput);
        a_out.writeByte(state4);
        a_out.writeObject(efficiencyMeter);
        a_out.writeBool(active2);
        a_out.writeInts(lastFilledTick);
        a_out.writeByte(pendingCount);
        a_out.writeInt(lastUpdateTick);
        a_out.writeInt(lastSyncTick);
    }

    @Override
    public void readFrom(ObjectReader a_in, int version) throws IOException {
        super.readFrom(a_in, version);
        typeIndex = a_in.input.readByte();
        mode = a_in.input.readByte();
        // readFields receives the arrays currently held in the fields, so they must be set before
        // this runs.
        a_in.readFields(staffBins);
        a_in.readFields(outboundBins);
        a_in.readFields(inboundBins);
        filledBins = a_in.input.readByte();
        phase = a_in.input.readByte();
        pendingInput = a_in.input.readShort();
        pendingOutput = a_in.input.readShort();
        rawOutput = a_in.input.readFloat();
        lastOutput = a_in.input.readFloat();
        state4 = a_in.input.readByte();
        efficiencyMeter = (ShortRingBuffer) a_in.readObject(ShortRingBuffer.class);
        active2 = a_in.input.readBoolean();
        // Replaces the 14-entry array with whatever readInts returns.
        lastFilledTick = a_in.readInts(null);
        pendingCount = a_in.input.readByte();
        lastUpdateTick = a_in.input.readInt();
        lastSyncTick = a_in.input.readInt();
    }

    @Override
    public void write(ObjectWriter a_out) throws IOException {
        super.write(a_out);
        // The bin arrays are written as typed arrays in the order staff, outbound, inbound, and
        // read must follow the same order.
        a_out.writeHandler.writeTypedArray(staffBins, StaffBin.class);
        a_out.writeHandler.writeTypedArray(outboundBins, BinReservation.class);
        a_out.writeHandler.writeTypedArray(inboundBins, ParcelBin.class);
    }

    @Override
    public void read(ObjectReader a_in, int version) throws IOException {
        super.read(a_in, version);
        staffBins = (StaffBin[]) a_in.readHandler.readTypedArray(StaffBin.TYPE);
        outboundBins = (BinReservation[]) a_in.readHandler.readTypedArray(BinReservation.TYPE);
        inboundBins = (ParcelBin[]) a_in.readHandler.readTypedArray(ParcelBin.TYPE);
    }
}
