/*
 * Builds the lookup tables DangerMap reads: which sites belong to each type, which input types
 * feed each product type, and how much one unit of stock counts toward supply. Slot 14 stands for
 * the robot site, with its inputs as neighbours; slots 12 and 13 get no site list.
 */
package com.quavezo.robotic.ai.planning;

import app.command.GameUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.site.FactorySite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

import java.util.Arrays;
import java.util.LinkedList;

public final class HazardTables
{

	public final byte neighbours[][];
	public final float weights[];

	public final Site sitesByType[][];

	public HazardTables()
	{
		neighbours = new byte[15][];
		weights = new float[15];
		sitesByType = new Site[15][];

		for (byte k = 0; k < 12; k = (byte) (k + 1))
		{
			LinkedList sites = new LinkedList();
			for (Site site : SiteRegistry.allSites)
			{
				if (site.getType() == k)
					sites.add(site);
			}
			sitesByType[k] = (Site[]) sites.toArray(new Site[sites.size()]);
		}

		sitesByType[14] = new Site[] { SiteRegistry.robotSite };

		LinkedList temp[] = new LinkedList[15];
		int i = 0;
		for (int i1 = temp.length; i < i1; i = (byte) (i + 1))
			temp[i] = new LinkedList();

		for (Site site : SiteRegistry.allSites)
		{
			if (site instanceof FactorySite)
			{
				FactorySite f = (FactorySite) site;
				byte product = f.type;
				for (byte res : f.inputs)
					temp[product].add(Byte.valueOf(res));
			}
		}

		for (byte res : SiteRegistry.robotSite.inputs)
			temp[14].add(Byte.valueOf(res));

		int j = 0;
		for (int j1 = temp.length; j < j1; j = (byte) (j + 1))
			neighbours[j] = GameUtil.toByteArray(temp[j]);

		// By default each unit of stock weighs 1/30, so 90 units reach DangerMap's cap of 3. Wood
		// weighs 0.004 and cement about 1/350, so they need 750 and 1050 units.
		Arrays.fill(weights, 0.033333335F);
		weights[Commodities.WOOD.id] = 0.004F;
		weights[Commodities.CEMENT.id] = 0.0028571428F;
	}

	static
	{
		Object typeLabels[] = new Object[15];
		for (int i = 0; i < 14; i++)
			typeLabels[i] = Commodities.values[i];

		typeLabels[14] = "ROBOT";
	}
}
