/*
 * Picks a site and orientation for one building type and scores it. Each builder owns five
 * BuildContext children. buildAt draws candidate points from the planner's tracker, and buildNear
 * scatters points in a ring around a site found by findSite. Both place through tryPlace, which
 * writes position and orientation into the context or leaves it reset. scoreDetailed weighs
 * friendly cover, enemy threat, blocked and resource tiles under the footprint, and planner
 * weights into one float. childDone then attempts the real build. setPlanner must run first,
 * because it stores the planner and sets buildable.
 */
package com.quavezo.robotic.ai.build;

import app.command.GameUtil;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.tilemap.TileMap;
import pka.android.timing.IntervalTimer;
import pka.android.core.util.RandomUtil;
import pka.math.MathUtil;

public abstract class FirmBuilder extends
		BuildBase {

	static IntervalTimer helper = new IntervalTimer();

	/**
	 * Set by setPlanner from whether the board accepts this building type. While it is false,
	 * childDone never builds.
	 */
	boolean buildable;

	@Override
	public final boolean childDone(final SearchNode owner) {
		// A child is done only when the type is buildable and site.tryBuild succeeds; a failed
		// tryBuild is not logged.
		final BuildContext site = (BuildContext) owner;
		boolean res = false;
		if (!buildable) {
			planner.log("SBuildFirm: non buildable " + this);
		} else if (!site.tryBuild(getBuildingType())) {
		} else {
			res = true;
		}
		return res;
	}

	public FirmBuilder() {
		// Five candidate contexts per builder.
		super(new BuildContext[] { new BuildContext(), new BuildContext(),
				new BuildContext(), new BuildContext(), new BuildContext(), });
	}

	@Override
	public void setPlanner(RoadPlanner strategy) {
		super.setPlanner(strategy);
		// Runs after super.setPlanner, so subclasses that read planner in getBuildingType already
		// see it.
		buildable = strategy.board.canAccept(getBuildingType());
	}

	public final void buildAt(RoadPlanner strategy, BuildContext site,
			boolean urgent) {
		// The context is cleared first, so a failed search leaves no stale position or orientation
		// behind.
		site.reset();
		// One random starting orientation is shared by all five candidate points.
		byte start = RandomUtil.randomByte(4);
		for (int round = 0; round < 5; round++) {
			// Each round asks the tracker for a fresh point. The first point that fits in any
			// orientation wins.
			final int point = strategy.tracker.pick(urgent);
			if (tryPlace(strategy, site, point, start))
				return;
		}
		site.reset();
	}

	/**
	 * Searches up to two rounds. Each round finds an anchor site, then tries 20 random points at
	 * distance r1 to r2 from it, clamped to the grid.
	 */
	public final void buildNear(BuildContext site, int r1, int r2) {
		site.reset();
		for (int round = 0; round < 2; round++) {
			int points = -268435457;
			// Up to four findSite calls. It stops early at an anchor within 24 of one of our own
			// units; otherwise the fourth anchor is used even if it is far away.
			for (int j = 0; j < 4; j++) {
				points = findSite();
				final boolean side = planner.context.unitList.nearestDistance(points) <= 24;
				if (side)
					break;
			}
			// If findSite reports no site, the search gives up after calling RoadPlanner.warmUp.
			if (points == -268435457) {
				RoadPlanner.warmUp();
				break;
			}
			for (int i6 = 0; i6 < 20; i6++) {
				final byte z = RandomUtil.randomByte(4);
				// Each try gets its own random starting orientation. The point is clamped so that
				// ring points off the map edge stay on the grid.
				final int tmp = planner.board.grid.clampPacked(RandomUtil
						.randomPointInRange(points, r1, r2));
				if (tryPlace(planner, site, tmp, z))
					return;
			}
		}
		site.reset();
	}

	private boolean tryPlace(RoadPlanner strategy, BuildContext site,
			int point, byte start) {
		boolean res = false;
		boolean k = false;
		for (int track = 0; track < 4; track++) {
			// Tries all four orientations in a cycle from start. For example, start 3 tests 3, 0,
			// 1, 2. On the first one canCreate accepts, the context gets that point and
			// orientation; otherwise it is left untouched.
			final byte beam = (byte) ((start + track) % 4);
			if (strategy.context.canCreate(getBuildingType(), point, beam)) {
				site.position = point;
				site.buildIndex = beam;
				k = true;
				break;
			}
		}
		if (k)
			res = true;
		return res;
	}

	protected abstract Site getBuildingType();

	@Override
	public final byte getKind() {
		// -3 marks a builder with no building type, as EmptyBuilder has.
		return getBuildingType() == null ? (byte) -3 : getBuildingType().typeId;
	}

	protected int findSite() {
		// The default anchor is the position of a random one of our own pieces, or the unset
		// position when we have none.
		final BinnedFirm target = planner.context.unitList.randomPiece();
		return target == null ? -268435457 : target.position;
	}

	protected final float score(RoadPlanner strategy, BuildContext site) {
		return scoreDetailed(strategy, site, false);
	}

	/**
	 * With urgent set, our own guard and defense counts are treated as zero, enemy distance as
	 * 1000, and the crowded-enemy rejection is skipped. Enemy counts and footprint checks still
	 * apply.
	 */
	protected final float scoreDetailed(RoadPlanner strategy, BuildContext site,
			boolean urgent) {
		float finalScore = 0;
		final int wid = 5;
		final int reach = 25;
		final int center = site.position;
		final int staffs = urgent ? 0 : strategy.roads.countMatching(
				SiteRegistry.guardSite, center, reach);
		final int base = urgent ? 0 : strategy.roads.countMatching(
				SiteRegistry.defenseSite, center, SiteRegistry.defenseSite
						.getPower());
		final int attackReach = urgent ? 1000 : strategy.otherSide().unitList
				.nearestDistance(center);
		// Rejected outright when at least five enemy pieces are near and we have at most one road
		// nearby.
		if (!urgent && strategy.otherSide().unitList.countNear(center) >= 5
				&& strategy.roads.countNear(center) <= 1) {
			finalScore = -1000.0F;
		} else {
			final Player enemy = strategy.otherSide();
			final int offenses = enemy.unitList.countMatching(
					SiteRegistry.guardSite, center, reach);
			final int defenses = enemy.unitList.countMatching(
					SiteRegistry.defenseSite, center, SiteRegistry.defenseSite
							.getPower());
			final int missles = enemy.unitList.countMatching(
					SiteRegistry.missileSite, center, SiteRegistry.missileSite
							.getPower());
			// The footprint is a 25-bit mask over a 5 by 5 square, taken for the chosen
			// orientation.
			final int pat = getBuildingType().getMappedValue(site.buildIndex);
			final TileMap tIndex = strategy.getGrid();
			final int n4 = wid * wid;
			int rocks = 0;
			int valuable = 0;
			for (int k = 0; k < n4; k++) {
				if ((1 << k & pat) == 0) {
				} else {
					// Bit k maps to offset (k % 5 - 2, k / 5 - 2), so k=0 is (-2,-2), k=12 is the
					// center, and k=24 is (2,2).
					final int tile = GameUtil.addPacked(center, k % wid
							- wid / 2, k / wid - wid / 2);
					// Any footprint tile with a nonzero user counts as blocked.
					if (tIndex.getUser(tile) != 0)
						rocks++;
					// resource kinds 4 and 5 count as valuable
					switch (tIndex.getResource(tile)) {
					case 4:
					case 5:
						valuable++;
					}
				}
			}
			// ds counts enemy guards not matched by our guards; three or more within 6 tiles add 2
			// more.
			int ds = Math.max(0, offenses - staffs);
			if (ds >= 3 && attackReach < 6)
				ds += 2;
			// A zero planner weight rejects the site unless this builder has stalled at least four
			// times.
			if (strategy.weights.valueAt(center) == 0
					&& !(stalls >= 4)) {
				finalScore = -1000.0F;
			} else {
				final int dist = MathUtil.clampInt(0, +30, attackReach);
				// Tile value v gives 50 - clamp((v-20)/2, 0..50). For example, v=60 gives 30, and
				// v>=120 gives 0.
				final int stPenT3 = MathUtil.clampInt(0, +50, 50
						- MathUtil.clampInt(0, +50, (strategy.context
								.getValueAt(center) - 20) / 2));
				final int stPenT2 = MathUtil.clampInt(0, +20, strategy.context
						.getCostAt(center) / 10);
				final int counter = MathUtil.clampInt(0, +80, base * 10
						+ staffs * 5);
				final int iMissPen = MathUtil.clampInt(0, +200, offenses * 20
						+ defenses * 40 + missles * 40);
				final int iRockPen = MathUtil.clampInt(0, +100, rocks * 20);
				final int iResPen = MathUtil.clampInt(0, +40, valuable * 10);
				// Example: counter 10, dist 12, stPenT3 30, stPenT2 5, two enemy guards (40), one
				// blocked tile (20) gives -3. It stays -3 after the clamp, then ds=2 drops it to
				// -203.
				finalScore = counter + dist + stPenT3 + stPenT2 - iMissPen;
				finalScore -= iRockPen + iResPen;
				finalScore = MathUtil.clampInt(-150, +100, (int) finalScore);
				// The ds penalty is applied after the clamp, so a score can fall below -150.
				finalScore -= ds * 100;
			}
		}
		return finalScore;
	}
}
