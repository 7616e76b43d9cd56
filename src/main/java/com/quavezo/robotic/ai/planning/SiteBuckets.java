/*
 * Keeps up to 100 sample tile positions for each of 12 cell types, taken from tiles the influence
 * map marks non-empty, so get can return a random position of a wanted type. fill must run before
 * get, and it rebuilds every bucket from scratch.
 */
package com.quavezo.robotic.ai.planning;

import app.command.GameUtil;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.map.TileResources;
import com.quavezo.robotic.map.grid.CellBits;
import pka.android.core.util.RandomUtil;

import java.lang.reflect.Array;

public final class SiteBuckets
{

	private int			buckets[][];
	private int			bucketSizes[];

	public SiteBuckets()
	{
		int[] ai = new int[2];
		ai[0] = 12;
		ai[1] = 100;
		buckets = (int[][]) Array.newInstance(Integer.TYPE, ai);
		bucketSizes = new int[12];
	}

	public final void fill(TileMap store, InfluenceMap infl)
	{
		byte tileResource = 0;
		do
		{
			if (tileResource >= 12)
				break;
			bucketSizes[tileResource] = 0;
			tileResource = (byte) (tileResource + 1);
		} while (true);

		short width = store.width;
		int size = store.width * store.height;
		int[] gridData = store.getTiles();

		int firstRow = RandomUtil.randomInt(5);
		// Every tile is visited once, in five stride-5 passes with a random starting residue, so
		// the index class sampled first varies between calls.
		for (int encodeRow = 0; encodeRow < 5; encodeRow++)
		{
			for (int currentRow = (firstRow + encodeRow) % 5; currentRow < size; currentRow += 5)
			{

				byte type = CellBits.getCellType(gridData[currentRow]);
				if (type == 0)
				{
					continue;
				}
				// The flat index is split into x and y; with width 64, index 130 gives (2, 2).
				int xy = GameUtil.packHalves(currentRow % width, currentRow / width);
				if (infl.isEmpty(xy))
					continue;

				// Buckets are indexed by cell type, so only types below 12 fit the 12 rows.
				if (bucketSizes[type] < 100)
				{

					buckets[type][bucketSizes[type]++] = xy;

				}
				else if (RandomUtil.randomInt(4) == 0)
				{

					buckets[type][RandomUtil.randomInt(100)] = xy;
				}
			}
		}

	}

	@Override
	public final String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("(");
		byte i = 0;
		do
		{
			if (i >= 12)
				break;
			if (bucketSizes[i] != 0)
				b.append(TileResources.labels[i] + ": " + bucketSizes[i] + " ");
			i = (byte) (i + 1);
		} while (true);

		return b.append(")").toString();
	}

	public final int get(byte site)
	{
		return bucketSizes[site] != 0 ? buckets[site][RandomUtil.randomInt(bucketSizes[site])] : 0xefffffff;
	}
}
