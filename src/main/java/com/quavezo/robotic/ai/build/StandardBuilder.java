/*
 * Plans a defense building where our own units gather but no defense covers them yet.
 * evaluateFitness adds its own terms to the urgent form of scoreDetailed. execute places the
 * building through buildAt with non-urgent tracker points. Serialization adds nothing beyond the
 * parent's fields.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.search.node.SearchNode;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;

import java.io.IOException;

public class StandardBuilder extends FirmBuilder {
	static {
		// the schema object is created but not kept
		new StandardBuilderType(StandardBuilder.class);
	}

	@Override
	public final float evaluateFitness(SearchNode owner) {
		final BuildContext site = (BuildContext) owner;
		final Player context = planner.context;
		final Player enemy = planner.otherSide();
		// -1000 is kept unless the site takes a defense, no own defense lies within defense range,
		// and more than two of our units do.
		float finalScore = -1000.0F;
		final short level = SiteRegistry.defenseSite.getPower();
		final int center = site.position;
		if (site.canBuild(SiteRegistry.defenseSite)) {
			final int defenses = context.unitList
					.filterByColor(SiteRegistry.defenseSite, center, level);
			if (defenses <= 0) {
				final int offenses = context.unitList.filterWithin(center,
						level);
				// For example, 3 units give counter 150, and an enemy 25 away gives dist 15, so
				// the score is base + 150 - 15.
				if (offenses > 2) {
					final int attackReach = enemy.unitList.nearestDistance(center);
					final float baseScore = scoreDetailed(planner, site, true);
					// Nearer enemies lower this penalty: anything at 10 or closer costs 0, and at
					// 90 or farther the penalty caps at 80.
					final int dist = MathUtil.clampInt(0, +80, attackReach - 10);
					final int counter = MathUtil.clampInt(0, +200, offenses * 50);
					// This branch requires defenses <= 0, so the clamp leaves input at 0.
					final int input = MathUtil.clampInt(0, +300, (int) (defenses * 200));
					finalScore = baseScore + counter - input - dist;
				}
			}
		}
		return finalScore;
	}

	@Override
	public final void execute(SearchNode owner) {
		final BuildContext context = (BuildContext) owner;
		// Non-urgent placement: five tracker points, each with four orientations.
		buildAt(planner, context, false);
	}

	@Override
	protected final Site getBuildingType() {
		return SiteRegistry.defenseSite;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		// Adds no fields of its own, so the stream layout is exactly the parent's.
		super.write(writer);
	}

	@Override
	public final void read(ObjectReader reader, int subVer) throws IOException {
		super.read(reader, subVer);
	}
}
