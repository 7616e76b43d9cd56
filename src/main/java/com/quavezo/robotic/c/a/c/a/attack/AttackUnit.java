/*
 * One attack candidate: its inherited position is an enemy target. evaluateFitness scores that
 * target and also sets attackCount and threshold, the number of our units to send and the enemy
 * defense level. isDone then activates that many units at the target, so scoring must come before
 * isDone. reset clears the count, and the fields are serialized after the parent's in a fixed
 * order.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import pka.android.core.util.RandomUtil;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;

import java.io.IOException;

public class AttackUnit extends SearchNode {

	public static final Schema type = new AttackUnitType(AttackUnit.class);
	/**
	 * Units to send, set by evaluateFitness, capped at 2*threshold+2 and cleared by reset.
	 */
	private int attackCount;

	/**
	 * Enemy defense level at the target: guards count 1, defenses 1 or 3, a base target adds 3,
	 * and the minimum is 2.
	 */
	private int threshold;
	private boolean urgent;

	@Override
	public final boolean isAlive() {
		// The unset position marks a unit with no target.
		return position != -268435457;
	}

	@Override
	public final void reset() {
		super.reset();
		attackCount = 0;
	}

	public final void setTarget(int target, boolean urgent) {
		this.position = target;
		this.urgent = urgent;
	}

	@Override
	public final boolean isDone() {
		assert isAlive();
		// The assert requires a target. Activation uses the attackCount from the last scoring.
		return planner.context.activateUnits(position, attackCount, true);
	}

	private int stateA, stateB, stateC;

	public final float evaluateFitness() {

		final Player enemy = planner.otherSide();
		final Player player = planner.context;
		final MoveBuffer unitList = player.unitList;
		final int target = position;
		final Building building = planner.getGrid().updateBumps(target);
		float score;
		// Only firms owned by the enemy are scored; anything else triggers RoadPlanner.preload and
		// scores -1000.
		if (building instanceof BinnedFirm && building.cellIndex == enemy.playerId) {
			final BinnedFirm bld = (BinnedFirm) building;
			final int typeNum = bld.typeIndex;
			final boolean focusFriendly = typeNum == planner.mode;
			// A home target is a typed firm whose match value against our home is at most 25.
			final boolean homeTarget = bld.getFirmType().isInMask(SiteRegistry.typeMask) && bld.matches(player.home) <= 25;
			final boolean playerSt = bld.getFirmType() == SiteRegistry.defenseSite || bld.getFirmType() == SiteRegistry.missileSite;
			planner.search.start(target, 0, 4);
			float offenseScale = 1;
			// The planner's bonus scales the force only for ordinary targets: not the focused
			// type, not near home, not urgent.
			if (!focusFriendly && !homeTarget && !urgent)
				offenseScale = planner.bonus;

			int distSum = 0;
			int unitSum = 0;
			final int count = unitList.sortByType(SiteRegistry.guardSite, target);
			final BinnedFirm[] list = unitList.filtered;
			for (int i = 0; i < count; i++) {
				final Reservoir unit = (Reservoir) list[i];
				// Only units with a positive pushPhase count, weighted by that value, for both the
				// distance sum and the unit sum.
				final int nv = unit.pushPhase();
				if (nv > 0) {
					distSum += GameUtil.manhattanDistance(target, unit.position) * nv;
					unitSum += nv;
				}
			}
			// The cast truncates; for example, 7 units with bonus 0.8 give 5.
			attackCount = (int) Math.max(0, unitSum * offenseScale);
			if (attackCount <= 0) {
				score = -1000.0F; // Not Ready to Attack
			} else {
				// 1000 divided by the weighted average distance. For example, distSum 60 and
				// unitSum 6 give 100.
				final float rangeScore = 1000.0F / ((float) distSum / unitSum);
				// Calc Defensive threshold.

				final MoveBuffer enemyMain = enemy.unitList;
				threshold = enemyMain.filterByTypeWithin(SiteRegistry.guardSite, target, SiteRegistry.guardSite.getPower());
				final int defenseCount = enemyMain.filterByTypeWithin(SiteRegistry.defenseSite, target, SiteRegistry.defenseSite.getPower());
				final BinnedFirm[] coll = enemyMain.filtered;
				for (int i = 0; i < defenseCount; i++)
					if (!(coll[i].getState4() == -1)) {
						threshold += 3;
					} else {
						threshold++;
					}

				if (bld.getFirmType() == SiteRegistry.baseSite)
					threshold += 3;
				if (threshold < 2)
					threshold = 2;

				final int maxS = threshold * 2 + 2;
				// The attack must outnumber the threshold strictly. For example, threshold 2 needs
				// at least 3 units and caps the send at 6.
				if (attackCount <= threshold) {
					score = -1000.0F; // Threshold Failure.
				} else {
					if (attackCount > maxS)
						attackCount = maxS;
					final int sendSize = attackCount;
					float res = MathUtil.clampFloat(0, +100, rangeScore);

					// Example: threshold 2 with 3 units sent gives 100*3/6 = 50.
					final float unitScore = MathUtil.clampFloat(0, +100, 100.0F * sendSize / maxS);

					res += unitScore;
					// Adds a random term from RandomUtil.randomInt(100), so equal targets do not
					// tie.
					res += RandomUtil.randomInt(100);
					if (focusFriendly)
						res += MathUtil.clampFloat(200.0F, 400.0F, 200 + 50 * planner.threshold);
					if (homeTarget)
						res += 500;
					if (urgent)
						res += 100;
					if (playerSt)
						res += 300;
					// Repeat sightings add 10 each, up to 50 at five visits.
					res += MathUtil.clampInt(0, 50, 10 * visits);
					score = res;
				}
			}
		} else {
			RoadPlanner.preload();
			score = -1000.0F;
		}
		return score;
	}

	public AttackUnit() {
	}

	@Override
	public String toString() {
		try {
			// A RuntimeException while building the text is logged with the planner and board,
			// then rethrown.
			return isAlive() ? "Attack: Pos:" + GameUtil.coordToString(position) + "  Site:" + planner.board.grid.updateBumps(position) + "   Age:" + visits
					+ "  Fitness:" + fitness : "Attack: not alive";
		} catch (RuntimeException e) {
			AppUtil.logWarning(this + "  " + planner + "  __  " + (planner == null ? "" : planner.board));
			throw e;
		}
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		// read must consume these fields in this same order after the parent's data.
		super.write(writer);
		writer.writeInt(attackCount);
		writer.writeInt(threshold);
		writer.writeBool(urgent);
		writer.writeInt(stateA);
		writer.writeInt(stateB);
		writer.writeInt(stateC);
	}

	@Override
	public final void read(ObjectReader reader, int subVer) throws IOException {
		super.read(reader, subVer);
		attackCount = reader.input.readInt();
		threshold = reader.input.readInt();
		urgent = reader.input.readBoolean();
		stateA = reader.input.readInt();
		stateB = reader.input.readInt();
		stateC = reader.input.readInt();
	}

}
