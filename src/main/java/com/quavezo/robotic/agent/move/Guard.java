/*
 * Combat worker that either attacks a target agent or holds a guarded cell, spending one charge
 * per attack. assignTarget and assignCell set the order and enter GuardStates.fighting.
 * FightingState calls canStop to end the order and otherwise chooseAction to search, approach,
 * attack or migrate into a completed BinnedFirm. Being approached or hit by another Guard can
 * retarget it through considerTarget. guardCell, attempts, charge and both flags go into the
 * object data, while targetAgent is stored as a reference.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import com.quavezo.robotic.ui.lab.path.step.Movements;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.agent.ui.RobotComparator;
import java.io.IOException;
import pka.android.core.util.RandomUtil;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Countable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class Guard extends WorkerBase
{
    private static boolean assertionsDisabled = !Guard.class.desiredAssertionStatus();
    private static final Movement FIGHT_KEY = StepKind.FIGHT.pattern;
    static final Movement GUARD_KEY = StepKind.GUARD.pattern;
    public static final Schema TYPE11 = new GuardFactory(Guard.class);
    /**
     * When set, canStop ends the order once elapsed time exceeds 40000, and chooseAction gives up
     * after more than 6 empty searches.
     */
    boolean timeLimited;
    /**
     * Set by finish(); canStop ends the order while it is true, and only assignCell clears it.
     */
    boolean finished;
    PhysicalAgent targetAgent;
    /**
     * Attacks remaining; each attack spends one, and canStop ends the order at zero or below.
     */
    public byte charge;
    /**
     * Cell to hold, or -268435457 when none is set; the constructor, resetGuard and assignTarget
     * use that value.
     */
    int guardCell;
    /**
     * Count of target searches that found nothing; reset to 0 when a target is found or an order
     * is assigned.
     */
    byte attempts;

    /**
     * Checks in priority order: the time limit, idle or no charge, then the finished flag.
     * Otherwise it first drops a target that is inactive or more than 8 away from the guarded
     * cell, or from the employer's position when no cell is set. It then stops only when neither a
     * cell nor a target remains. For example, with guardCell unset and a target 9 away, the target
     * is dropped and the result is true.
     */
    static boolean canStop(Guard unit)
    {
        boolean freeTarget;

        if (unit.timeLimited && unit.getElapsedTime() > 40000) //max time for action
        {
            freeTarget = true;
        }

        else if (unit.isIdle() || unit.charge <= 0)
        {
            byte charge = unit.charge;
            freeTarget = true;
        }
        else if (unit.finished)
        {
            freeTarget = true;
        }
        else
        {
            if (unit.targetAgent != null)
            {
                if (!unit.targetAgent.active) //drop an inactive target
                {
                    unit.dropTarget();
                }
                else
                {
                    int targetPos = unit.guardCell == -268435457 ? unit.employer.position : unit.guardCell;

                    if (unit.targetAgent.distanceToXY(targetPos) > 8) //target is too far from the guarded place
                    {
                        unit.dropTarget();
                    }
                }
            }

            freeTarget = unit.guardCell == -268435457 && unit.targetAgent == null;
        }

        return freeTarget;
    }

    /**
     * FightingState calls this when canStop is true, clearing the target, the cell and the search
     * counter together so the next order starts with zero attempts.
     */
    static void resetGuard(Guard unit) //reset action params
    {
        unit.dropTarget();
        unit.guardCell = -268435457;
        unit.attempts = 0;
    }

    /**
     * Refreshes the charge flag on the state object every step, as addCharge and each attack also
     * do.
     */
    @Override
    public final void onStep()
    {
        super.onStep();
        ((ExtendedCommands)this.state).toggleFlag(this.charge);
    }

    public Guard()
    {
        this.guardCell = -268435457;
        this.attempts = 0;
    }

    @Override
    public final void reset()
    {
        super.reset();
        changeState(LaborState.FindingEmployer);
    }

    public final boolean hasCharge()
    {
        return this.charge > 0;
    }

    /** Whether an order (a target or a cell to guard) is still pending. */
    public final boolean isCharged()
    {
        return this.targetAgent != null || this.guardCell != -268435457;
    }

    public final void addCharge(int quantity)
    {
        if (quantity != 0)
        {
            // The compound += narrows to byte, so for example 120 plus 10 stores -126.
            this.charge += quantity;
            ((ExtendedCommands)this.state).toggleFlag(this.charge);
        }
    }

    /**
     * Releases the old target's occupant slot first, then takes a slot on the new target unless
     * movingOnly is set. It resets the path, and enters fighting only if not already there, so an
     * ongoing fight node is not re-entered.
     */
    private void setTarget(PhysicalAgent target, boolean movingOnly)
    {
        if (this.targetAgent != null) this.targetAgent.removeOccupant();
        this.targetAgent = target;
        if (!movingOnly) target.addOccupant(this);
        resetPath();

        if (this.agentState != GuardStates.fighting) enterState(GuardStates.fighting);
    }

    /**
     * Resets the timer, attempts and finished flag before entering fighting; targetAgent is left
     * as it is.
     */
    public final void assignCell(int cellIndex, boolean timeLimited)
    {
        resetTimeRemaining();
        this.guardCell = cellIndex;
        this.attempts = 0;
        this.finished = false;
        this.timeLimited = timeLimited;
        enterState(GuardStates.fighting);
    }

    /**
     * Clears guardCell, so canStop measures the target's distance from the employer's position.
     */
    public final void assignTarget(PhysicalAgent enemy)
    {
        resetTimeRemaining();
        this.guardCell = -268435457;
        this.attempts = 0;
        setTarget(enemy, false);
    }

    /**
     * Without a target, it searches nearby, then tries a building at guardCell, and counts a
     * failed attempt if both come up empty. With a target, it approaches until in range, migrates
     * into a completed BinnedFirm, or attacks.
     */
    public final Marker chooseAction(Movement lastStep)
    {
        if (isParked()) tryRepark();
        if (this.targetAgent == null) //no target yet
        {
            PhysicalAgent newTarget = this.world.grid.tileObserver.findNearbyTarget(this, 4, false);

            if (newTarget != null) setTarget(newTarget, false); //have a new target

            if (this.targetAgent == null) //fall back to an active foreign building at the guarded cell
            {
                Building building = this.world.grid.updateBumps(this.guardCell);
                // The building is taken only if it is active and its cellIndex differs from this
                // guard's. It is assigned directly, bypassing setTarget, so no occupant slot is
                // taken.
                if (building != null && building.active && building.cellIndex != this.cellIndex) this.targetAgent = building;
            }

            if (this.targetAgent == null)
            {
                ++this.attempts;

                // A time-limited guard gives up on the seventh empty search: attempts 1 to 6 pass,
                // and at 7 it decrements the timer and returns failing.
                if (this.timeLimited && this.attempts > 6)
                {
                    decrementTimer();
                    return GuardStates.failing;
                }
                // From the second empty search on, if hasPlayerRoad holds, the guard reports
                // itself to world module 1 (or 2 when cellIndex is 1) and undoes this attempt's
                // count. It then steps toward the first of the four neighbours that is inside the
                // grid and owned by its cellIndex.
                if (this.attempts > 1) //several searches without a target
                {
                    if (this.world.grid.hasPlayerRoad(this.position, this.cellIndex))
                    {
                        this.world.modules[(this.cellIndex != 1 ? 1 : 2)].onTarget(this.position, this);
                        --this.attempts;
                    }
                    for (byte dir = 0; dir < 4; ++dir)
                    {
                        int cell = this.position + Direction.NEIGHBOR_OFFSETS[dir];
                        if (this.world.grid.containsPacked(cell) && this.world.grid.isOwnedBy(cell, this.cellIndex))
                        {
                            return moveToward(dir, this.position, this.dirIndex); //step towards an own neighbour cell
                        }
                    }
                }

                // With no neighbour to step to, it wanders when standing on guardCell and
                // otherwise walks toward it.
                return this.guardCell == this.position
                    ? chooseRandomAction()
                    : chooseMoveAction(this.guardCell);
            }

            // A target was found, so the empty-search counter restarts.
            this.attempts = 0;
        }
        else if (this.targetAgent instanceof BinnedFirm && RandomUtil.randomInt(2) == 0) //sometimes look for another nearby target
        {
            // Only a BinnedFirm target, on a one-in-two roll, is replaced by whatever this search
            // returns; setTarget releases the old target.
            PhysicalAgent newTarget = this.world.grid.tileObserver.findNearbyTarget(this, 3, true);
            if (newTarget != null) setTarget(newTarget, false);
        }

        if (!assertionsDisabled && targetAgent == null) throw new AssertionError();

        Marker action;
        // A completed BinnedFirm target is treated as a site to enter rather than attack, and it
        // uses range 1.
        boolean siteFinished = targetAgent instanceof BinnedFirm && targetAgent.isComplete();
        Building building = getStore().updateBumps(this.position);

        // After a fight step, or when standing on a closed building, it does not attack this turn.
        // It wanders if the target is a Building whose matches value is at most 2, and otherwise
        // moves toward it.
        if (!siteFinished && (lastStep == FIGHT_KEY || building != null && !building.isOpen()))
        {
            action = this.targetAgent instanceof Building && matches((Countable)this.targetAgent) <= 2
                ? chooseRandomAction()
                : chooseMoveAction(this.targetAgent.position); //keep fighting
        }
        else
        {
            // Range by case: 1 for a finished site, 3 for a Building, 2 otherwise. For example, a
            // non-building enemy with matches 3 is approached, and one with matches 2 is attacked.
            final int range = siteFinished ? 1 : (this.targetAgent instanceof Building ? 3 : 2);

            if (matches((Countable)this.targetAgent) > range) //target is out of range, move closer
            {
                action = chooseMoveAction(this.targetAgent.position);
            }
            else if (siteFinished)
            {
                // Entering the site: work begins, the world migrates the guard into the firm, and
                // the target is cleared without removeOccupant.
                this.beginWork();
                this.world.migrate((BinnedFirm)targetAgent, this);
                targetAgent = null;
                action = Movements.WAIT;
            }
            else //enemy is in range, attack
            {
                // Damage comes from comparing the two robots, and fatigueShot is true with
                // probability 0.75. When called through FightingState, canStop has already ended
                // the order at zero charge, so charge is positive here.
                int damage = RobotComparator.compareRobots(this, this.targetAgent);
                boolean fatigueShot = RandomUtil.chance(0.75);
                ((ExtendedCommands)this.state).setSlot(damage, this.targetAgent.code, fatigueShot);
                this.world.tickCount++;
                this.targetAgent.tryInteract(this, damage, fatigueShot);
                if (!assertionsDisabled && this.charge <= 0) throw new AssertionError();
                --this.charge;
                ((ExtendedCommands)this.state).toggleFlag(this.charge);

                action = FIGHT_KEY;
            }
        }

        return action;
    }

    @Override
    public final void removeFromWorld()
    {
        // Also releases the target's occupant slot, so a removed guard stops holding it.
        super.removeFromWorld();
        dropTarget();
    }

    final void dropTarget()
    {
        if (this.targetAgent != null)
        {
            this.targetAgent.removeOccupant();
            this.targetAgent = null;
        }
        if (this.guardCell != -268435457) resetPath();
    }

    @Override
    public final void addOccupant(PhysicalAgent agent)
    {
        // Another agent occupying this guard is not counted; an active guard instead weighs it as
        // a possible target.
        if (this.active) considerTarget(agent);
    }

    @Override
    public final boolean tryInteract(PhysicalAgent sender, int damage, boolean fatigueShot)
    {
        // The sender is considered as a new target before the base class applies the hit.
        considerTarget(sender);
        return super.tryInteract(sender, damage, fatigueShot);
    }

    /**
     * Switches only to another Guard, only while this guard has charge, and only if it has no
     * target or the newcomer's matches value is strictly lower. It passes movingOnly, so no
     * occupant slot is taken on the new target.
     */
    private void considerTarget(PhysicalAgent agent)
    {
        if (agent instanceof Guard && this.charge > 0 && (
            this.targetAgent == null ||
            matches((Countable)agent) < matches((Countable)this.targetAgent))
        )
        {
            setTarget(agent, true);
        }
    }

    public final boolean isFighting()
    {
        // True only while active, in GuardStates.guarding rather than fighting, and with positive
        // charge.
        return this.active && this.agentState == GuardStates.guarding && this.charge > 0;
    }

    @Override
    public final boolean isBlocking()
    {
        return true;
    }

    @Override
    public final AgentState stateById(String stateName)
    {
        // State names resolve through LaborState, the same enum reset uses for its initial
        // FindingEmployer.
        return LaborState.valueOf(stateName).state;
    }

    public final void finish()
    {
        this.finished = true;
    }

    //region serialization

    @Override
    public final void write(ObjectWriter objectData) throws IOException
    {
        super.write(objectData);
        objectData.writeInt(this.guardCell);
        objectData.writeByte(this.attempts);
        objectData.writeByte(this.charge);
        objectData.writeBool(this.timeLimited);
        objectData.writeBool(this.finished);
    }

    @Override
    public final void read(ObjectReader objectData, int formatVersion) throws IOException
    {
        // Reads in exactly the order write used: the guardCell int, attempts, charge, then the two
        // flags.
        super.read(objectData, formatVersion);
        this.guardCell = objectData.input.readInt();
        this.attempts = objectData.input.readByte();
        this.charge = objectData.input.readByte();
        this.timeLimited = objectData.input.readBoolean();
        this.finished = objectData.input.readBoolean();
    }

    @Override
    public final void writeTo(ObjectWriter referenceWriter) throws IOException
    {
        super.writeTo(referenceWriter);
        // targetAgent is stored as a reference through writeTo and readFrom rather than in the
        // object data.
        referenceWriter.writeHandler.writeRef(this.targetAgent);
    }

    @Override
    public final void readFrom(ObjectReader referenceReader, int formatVersion) throws IOException
    {
        super.readFrom(referenceReader, formatVersion);
        this.targetAgent = (PhysicalAgent)referenceReader.readHandler.readRef(PhysicalAgent.class);
    }

    //endregion
}
