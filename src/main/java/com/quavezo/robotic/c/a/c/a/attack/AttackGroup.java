/*
 * Holds five AttackUnit candidates and decides when to launch one. think runs one planning step:
 * it refreshes whether home is under attack, iterates and scores the units, then chooses between
 * RoadPlanner preload, release and warmUp. When the best unit reports done, it records the attack
 * time and target. execute aims a unit at a random enemy piece, and isTargetValid lets other code
 * ask whether a firm was attacked recently. Fields are serialized after the parent's in a fixed
 * order.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Supply;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.BranchNode;
import com.quavezo.robotic.search.node.SearchNode;
import pka.android.core.util.RandomUtil;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class AttackGroup extends
		BranchNode {
	public static final Schema type = new AttackGroupType(
			AttackGroup.class);
	/**
	 * Board clock of the last launched attack, with that attack's target; isTargetValid reads
	 * both.
	 */
	private int lastAttackTime;
	private int target = -268435457;
	/**
	 * Whether enemy units attack our home, refreshed on each think step that is not skipped.
	 */
	private boolean active;
	private int savedP, savedQ, savedR;

	@Override
	public final float evaluateFitness(SearchNode owner) {
		return ((AttackUnit) owner).evaluateFitness();
	}

	@Override
	public final void execute(SearchNode owner) {
		final AttackUnit group = (AttackUnit) owner;
		group.reset();
		final Player enemy = planner.otherSide();
		final int total = enemy.unitList.count;
		// With no enemy pieces, the unit is left reset and gets no target.
		if (total != 0) {
			// Urgent targets arise only at planner weight 0.5 or more, and then only when
			// randomByte(30) returns 0.
			final boolean off = !(planner.weight < 0.5F) && RandomUtil.randomByte(30) == 0;
			group.setTarget(
					enemy.unitList.pieces[RandomUtil.randomInt(total)].getCount(),
					off);
		}
	}

	private static AttackUnit[] createUnits() {
		final int MaxOffensiveGroupSize = 5;
		final AttackUnit[] ans = new AttackUnit[MaxOffensiveGroupSize];
		for (int i = 0; i < MaxOffensiveGroupSize; i++)
			ans[i] = new AttackUnit();
		return ans;
	}

	public AttackGroup() {
		super(createUnits());

	}

	public final void think() {
		final Player context = planner.context;
		final Player enemy = planner.otherSide();
		final RoadPlanner strat = planner;
		final int universalTime = strat.board.clock;
		final int elapsed = universalTime - lastAttackTime;
		// Below weight 0.1, a step is skipped whenever RandomUtil.chance(0.9f) is true.
		final boolean low = planner.weight < 0.1;

		final boolean pause = low && RandomUtil.chance(0.9f);
		if (!pause) {
			final Supply home = context.home;
			final int myMain = home.countTypedStaff();
			int ammoStock = home.stockOf(Commodities.AMMUNITION);
			active = enemy.unitList.isAttacked(home.position,
					SiteRegistry.typeMask);
			strat.balance.update();
			// The ammunition balance level raises the stock by 5, 10 or 15; other levels leave it
			// as is.
			switch (strat.balance.getLevel(Commodities.AMMUNITION)) {
			case BALANCED:
				ammoStock += 5;
				break;
			case SURPLUS:
				ammoStock += 10;
				break;
			case OVERFLOW:
				ammoStock += 15;
				break;
			default:
				break;
			}
			Math.min(myMain * 2, ammoStock);

			// Order matters: iterate, then removeDuplicates, then evaluateAll, so bestChild
			// reflects fresh, distinct scores.
			iterate(10);
			removeDuplicates();
			evaluateAll();
			if (bestChild == null) {
				RoadPlanner.preload();
			} else if (strat.weight != 0) {
				selectBest();
				RoadPlanner.release();
				RoadPlanner.warmUp();
				// A best unit seen fewer than three times is held back unless
				// RandomUtil.chance(0.95f) fails.
				if (((AttackUnit) bestChild).visits < 3
						&& RandomUtil.chance(0.95f)) {
					RoadPlanner.release();
				} else if (elapsed < 20000
						&& ((AttackUnit) bestChild).fitness < 400) {
					RoadPlanner.preload();
				} else {
					RoadPlanner.warmUp();
					// Time and target are recorded only when activation succeeds, but the unit is
					// reset either way so it can be reused.
					if (((AttackUnit) bestChild).isDone()) {
						lastAttackTime = planner.board.clock;
						target = ((AttackUnit) bestChild).position;
					}
					((AttackUnit) bestChild).reset();
				}
			}
		}

	}

	public final boolean isActive() {
		return active;
	}

	public final boolean isTargetValid(BinnedFirm target) {
		// A firm counts as a valid target only if it is the last target and fewer than 4000 ticks
		// have passed since that attack.
		return this.target == target.position
				&& planner.board.clock < lastAttackTime + 4000;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		// read must consume the same fields in this same order after the parent's data.
		super.write(writer);
		writer.writeInt(lastAttackTime);
		writer.writeInt(target);
		writer.writeBool(active);
		writer.writeInt(savedP);
		writer.writeInt(savedQ);
		writer.writeInt(savedR);
	}

	@Override
	public final void read(ObjectReader reader, int subVer) throws IOException {
		super.read(reader, subVer);
		lastAttackTime = reader.input.readInt();
		target = reader.input.readInt();
		active = reader.input.readBoolean();
		savedP = reader.input.readInt();
		savedQ = reader.input.readInt();
		savedR = reader.input.readInt();
	}

}
