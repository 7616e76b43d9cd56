package com.quavezo.robotic.site;

import android.util.SparseArray;
import pka.util.array.IndexFinder;

public final class SiteGroups
{
	public SparseArray<Site[]> groups;
	
	SiteGroups(final Object[] cont,final byte unused)
	{
		this(cont);
	}
	
	/**
	 * The objects are like this:<br/>
	 * 2, s1, s2, 3, s3<br/>
	 * a group key followed by the sites of that group<br/>
	 */
	private SiteGroups(final Object... cont)
	{
		groups=new SparseArray<Site[]>();
		for(int i=0;i<cont.length;)
		{
			final int key=(Integer)cont[i++];
			final int starth=i;while(i<cont.length&&cont[i] instanceof Site)i++;
			final Site[] sites=IndexFinder.copyRange(cont,starth,i,Site.class);
			groups.put(key,sites);
			for(Site s:sites)
				s.group=key;
		}
	}
	
}
