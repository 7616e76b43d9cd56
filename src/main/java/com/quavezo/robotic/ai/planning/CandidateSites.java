/*
 * Gathers random build positions around a player's units that share the zone of the player's home
 * tile, and sorts each free spot into one of two pools by whether any of four route masks also
 * tests free there. collect must run first to refill both pools. pick then draws one stored
 * position at random, falling back to the route pool and then to the no-position value.
 */
package com.quavezo.robotic.ai.planning;

import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.pattern.NeighborMask;
import pka.android.core.util.RandomUtil;

public final class CandidateSites
{

	private static final int	ZERO_KEY		= NeighborMask.computeMask((byte) 0, (byte) 0);
	private static final int	ROUTE_KEYS[]	= { NeighborMask.computeMask((byte) 4, (byte) 0), NeighborMask.computeMask((byte) 4, (byte) 1), NeighborMask.computeMask((byte) 4, (byte) 2), NeighborMask.computeMask((byte) 4, (byte) 3) };

	private int	found[]	= new int[100];
	private int	foundN	= 0;

	private int	extra[]	= new int[100];
	private int	extraN	= 0;

	public final void collect(Player player)
	{
		int dist = 8;
		foundN = 0;
		extraN = 0;
		scan(player, dist, 100);

		// The radius widens only while the route pool holds fewer than 3 entries. Radii go 13, 18,
		// 23 and 28 with 10 draws each, since 23 still passes the dist < 24 test.
		while (extraN < 3 && dist < 24)
		{
			dist += 5;
			scan(player, dist, 10);
		}

		RoadPlanner.logMessage();
	}

	private void scan(Player player, int i, int j)
	{
		int firmCount = player.unitList.count;
		BinnedFirm firms[] = player.unitList.pieces;
		TileMap tileStore = player.getStore();
		byte playerId = player.playerId;
		short spawnOwner = player.home.getTile().zone;
		
		for (int attempt = 0; attempt < j; attempt++)
		{

			BinnedFirm firm = firms[RandomUtil.randomInt(firmCount)];
			// A firm outside the home zone still uses up one of the j draws.
			if (firm.getTile().zone != spawnOwner)
				continue;

			int baseRef = firm.position;
			for (int retry = 0; retry < 5; retry++)
			{

				int offset = RandomUtil.randomPointInRange(baseRef, 2, i);
				int target = tileStore.clampPacked(offset);
				if (!tileStore.isAreaFree(target, ZERO_KEY, playerId))
					continue;

				boolean nearPath = false;
				for (byte route = 0; route < 4; route = (byte) (route + 1))
				{
					if (tileStore.isAreaFree(target, ROUTE_KEYS[route], playerId))
					{
						nearPath = true;
						break;
					}
				}

				if (nearPath)
				{

					// Each pool holds 100 entries; once one is full, further targets of that kind
					// are dropped.
					if (extraN != 100)
						extra[extraN++] = target;

				}
				else if (foundN != 100)
					found[foundN++] = target;
			}

		}

	}

	private int best()
	{
		// 0xefffffff marks "no position"
		if (extraN == 0)
			return 0xefffffff;
		else
			return extra[RandomUtil.randomInt(extraN)];
	}

	public final int pick(boolean flag)
	{
		if (flag)
			return best();
		if (foundN == 0)
			return best();
		else
			return found[RandomUtil.randomInt(foundN)];
	}
}
