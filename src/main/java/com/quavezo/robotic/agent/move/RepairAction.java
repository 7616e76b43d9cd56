/*
 * Road-repair behaviour for a repair robot. Each evaluation first makes sure a bout of repairs is
 * paid for by taking the repair item from a reachable employer. It then finishes a repair step if
 * one was just made, and either reserves the next cell for another repair or wanders along open
 * directions. The forced variant picks a random open direction and gives up a pending reservation
 * when it moves away.
 */
package com.quavezo.robotic.agent.move;

import static com.quavezo.robotic.ui.lab.path.step.Movements.MOVE;

import com.quavezo.robotic.map.grid.RoadGeometry;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.BehaviorNode;
import com.quavezo.robotic.tilemap.ExtendedTile;

import pka.android.core.util.RandomUtil;
import pka.android.core.direction.Direction;

public class RepairAction extends BehaviorNode
{
	@Override
	public final Marker evaluate(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		Marker action;
		final var self = (RepairRobot) a_agent;
		self.getTrafficSystem();
		final var blockCell = self.getTile();

		if (self.needsEmployer())
		{
			action = getTo();
		}
		else
		{
			// A new bout of 10 repairs starts only when the employer can be reached and gives up
			// the item; otherwise the robot leaves by the from-state.
			if (self.repairTicks <= 0)
			{
				if (!self.canReach(self.employer) || !self.employer.takeInputs(RepairRobot.repairCode))
				{
					action = getFrom();
					return action;
				}
				self.repairTicks = 10;
				self.setWage(RepairRobot.repairCode[0]);
			}
			// The last step was a repair: the tile's value goes back to 100 and the reservations
			// are released. After the tenth repair of the bout, the wage is cleared and the timer
			// decremented.
			if (a_currentMoveMarker == RepairRobot.repairTag)
			{
				blockCell.extra = 100;
				blockCell.applyFrom(self.getWorld().grid);
				self.releaseReserved();
				if (--self.repairTicks == 0)
				{
					self.setWage((byte) -1);
					self.decrementTimer();
				}
			}
			// After a refused attempt, the robot skips 5 evaluations before it tries to repair
			// again.
			if (self.idleCooldown > 0)
			{
				--self.idleCooldown;
			}
			else if (blockCell.extra <= 20 && blockCell.building == null)
			{
				RepairRobot.trace();
				// A repair needs the reservation. On a tile with 3 or more locks, the robot still
				// repairs one time in three.
				if (self.reserve(a_nextPos) && (blockCell.countLocks() < 3 ||
					RandomUtil.randomInt(3) == 0))
				{
					action = RepairRobot.repairTag;
					return action;
				}
				RepairRobot.trace();
				self.idleCooldown = 5;
			}
			final var dirClockwise = RoadGeometry.rotateRight(self.dirIndex);
			var blockFlags = blockedDirections(self, blockCell);
			// When no direction is open, the robot turns clockwise from its current heading;
			// otherwise it takes a random open direction.
			action = blockFlags == 0 ? MOVE[dirClockwise] : MOVE[RandomUtil.randomSetBit(blockFlags)];
		}
		return action;
	}

	@Override
	public final Marker evaluateForced(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker, final boolean a_canMove)
	{
		var action = a_currentMoveMarker;
		final var self = (RepairRobot) a_agent;
		final var dirIndex = RandomUtil.randomSetBit(
			blockedDirections(self, self.getTile()));

		// The robot moves only if a direction is open and the grid lets it leave that way; a
		// pending repair step then gives up its reservation.
		if (dirIndex != -1 && self.getWorld().grid.canExitTowards(a_nextPos, dirIndex))
		{
			if (action == RepairRobot.repairTag)
			{
				self.releaseReserved();
			}
			action = MOVE[dirIndex];
		}
		return action;
	}

	/** Direction bits open from the tile, minus those whose neighbour is shared or points back at it. */
	private static byte blockedDirections(final RepairRobot a_self, final ExtendedTile a_cur)
	{
		// Starts from the bits the tile stores for the robot's cell index.
		var blockFlags = a_cur.getPlayerValue(a_self.cellIndex);

		for (byte d = 0; d < 4; ++d)
		{
			if ((1 << d & blockFlags) != 0)
			{
				final var nbr = a_self.getStore().tileAt(
					a_cur.getCount() + Direction.NEIGHBOR_OFFSETS[d]);
				if (nbr != null && nbr.owner != -1)
				{
					// Drops a direction whose neighbour has owner -2 or points back along the
					// opposite direction (d+2)%4. For example, d=1 is dropped when the neighbour's
					// owner is 3; an owner of -1 keeps the bit.
					if (nbr.owner == -2 || nbr.owner == (d + 2) % 4)
					{
						blockFlags &= ~(1 << d);
					}
				}
			}
		}
		return blockFlags;
	}

	@Override
	public String toString()
	{
		return RepairAction.class.getSimpleName();
	}
}
