/*
 * Scores 15 slots, indexed by commodity or site type id with slot 14 for robots, by weighing
 * demand against what the player's active firms already supply. update counts existing output into
 * hits and counts. It then pushes demand into deficit through spread, which follows
 * HazardTables.neighbours so that demand for a product becomes demand for its inputs too. Last it
 * turns the balance into priority, which the TargetRank entries read live. Results are cached per
 * board version.
 */
package com.quavezo.robotic.ai.planning;

import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Depot;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

import java.util.Arrays;

public final class DangerMap
{

	private int	lastUpdate;

	private byte[]				counts;
	private float[]				hits;

	float[]						deficit;
	public float[]						priority;

	public TargetRank[]					entries;

	public RoadPlanner					owner;

	public DangerMap(RoadPlanner owner)
	{
		counts = new byte[15];
		hits = new float[15];
		deficit = new float[15];
		priority = new float[15];
		this.owner = owner;
		entries = new TargetRank[15];

		int i = 0;
		for (int length = entries.length; i < length; i = (byte) (i + 1))
			entries[i] = new TargetRank(this, (byte) i);

	}

	public final void update()
	{
		// Nothing is recomputed while the board version is unchanged; all four arrays are cleared
		// only once it has moved on.
		if (lastUpdate == owner.board.version)
			return;
		lastUpdate = owner.board.version;

		HazardTables hazardTables = owner.typeTable;
		MoveBuffer units = owner.context.unitList;

		Arrays.fill(counts, (byte) 0);
		Arrays.fill(hits, 0.0F);
		Arrays.fill(deficit, 0.0F);
		Arrays.fill(priority, 0.0F);

		int firmCount = units.count;
		BinnedFirm all[] = units.pieces;

		for (int i = 0; i < firmCount; i++)
		{
			BinnedFirm primefac = all[i];

			if (!primefac.active || primefac.isSpecialType())
				continue;

			if (primefac instanceof Depot)
			{
				Depot multicommodityproducer = (Depot) primefac;

				for (CommodityType resource : Commodities.values)
					hits[resource.id] += Math.min(3.0F, multicommodityproducer.stockOf(resource) * hazardTables.weights[resource.id]);

			}
			else
			{
				Site firmtype = primefac.getFirmType();
				if (firmtype != null)
					if (firmtype == SiteRegistry.robotSite)
					{
						// slot 14 holds the robots
						hits[14]++;
					}
					else
					{
						byte firmID = firmtype.getType();
						if (firmID != -1)
						{
							hits[firmID ]++;
							counts[firmID]++;
						}
					}
			}
		}

		applyHazard(Commodities.WOOD, 2);
		applyHazard(Commodities.CEMENT, 1);

		spread(Commodities.AMMUNITION.id, 1.0F, 0.0F);

		if (owner.board.canAccept(SiteRegistry.missileSite))
			spread(Commodities.MISSILE.id, 1.0F, -5F);

		spread((byte) 14, 1.0F, 0.0F);

		int j = 0;
		// From here deficit holds demand minus supply, and the input spreads below add on top of
		// that net value.
		for (int length1 = deficit.length; j < length1; j = (byte) (j + 1))
			deficit[j] -= hits[j];

		for (int i = 0; i < firmCount; i++)
		{
			BinnedFirm primefac = all[i];

			if (!primefac.active || primefac.isSpecialType())
				continue;

			Site firm = primefac.getFirmType();
			if (firm == null)
				continue;
			byte inputRes[] = firm.getExtraBytes();
			float fac = firm.getFactor();
			if (inputRes != null)
			{
				for (byte b : inputRes)
					spread(b, fac, 0.0F);

			}

		}

		// If no slot's deficit clears 0.4, every priority is recomputed from the formula alone,
		// replacing the -5 marks so the slots still rank.
		boolean dud = true;
		int k = 0;
		for (int length2 = deficit.length; k < length2; k = (byte) (k + 1))
		{
			if (deficit[k] > 0.4F)
			{
				dud = false;
				// The result is added to whatever floor spread set; e.g. deficit 2, hits 1, counts
				// 1 adds 0.5, so a floor of 5 becomes 5.5.
				priority[k] += 0.5F + (deficit[k] - hits[k] - counts[k]) * 0.05F;
			}
			else
			{
				priority[k] = -5F;
			}
		}

		if (dud)
		{
			RoadPlanner.logMessage();
			int i = 0;
			for (int length = deficit.length; i < length; i = (byte) (i + 1))
				priority[i] = 0.5F + (deficit[i] - hits[i] - counts[i]) * 0.05F;

		}
	}

	/**
	 * Each call gives one unit of demand with floor 5, then more by urgency: EMERGENCY adds amount
	 * units at floor 5, and VERY_RARE adds one unit at floor 1.
	 */
	private void applyHazard(CommodityType commodityType, int amount)
	{
		spread(commodityType.id, 1.0F, 5F);

		ResourceUrgency urgency = owner.balance.levels[commodityType.id];
		if (urgency == ResourceUrgency.EMERGENCY)
			spread(commodityType.id, amount, 5F);
		else if (urgency == ResourceUrgency.VERY_RARE)
			spread(commodityType.id, 1.0F, 1.0F);
	}

	/**
	 * Adds depth to the slot's demand. When demand then exceeds supply, it lifts the slot's
	 * priority to at least subPriority and repeats the same depth on each input slot of that
	 * product, recursing down the input chain. Returns the shortfall capped at depth, or 0; e.g.
	 * deficit 0 and hits 0.5 with depth 1 gives 0.5.
	 */
	private float spread(byte level, float depth, float subPriority)
	{
		deficit[level] += depth;
		float gap = (deficit[level] - hits[level]);
		if (gap > 0)
		{
			if (subPriority > priority[level])
				priority[level] = subPriority;
			if (gap > depth)
				gap = depth;
			byte[] neighbours = owner.typeTable.neighbours[level];
			for (byte j : neighbours)
			{
				spread(j, depth, subPriority);
			}
		}
		else
		{
			gap = 0;
		}
		return gap;
	}

}
