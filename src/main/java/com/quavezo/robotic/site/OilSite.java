/*
 * Oil site of code 'O'; withType sets kind 3, height 8, the output type and a required map
 * resource of 6.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.map.grid.TileGrid;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public final class OilSite extends Site
{
	private byte requiredLevel;
	private byte type;

	public OilSite(String name,String desc,SubtextureGroup[] texture,Subtexture icon)
	{
		super('O',name,desc,0,texture,icon);
	}
	
	public final OilSite withType(final byte t)
	{
		slots=0;
		kind=3;
		height=8;
		requiredLevel=6;
		type=t;
		return this;
	}
	
	@Override
	public final byte getType()
	{
		return type;
	}
	
	@Override
	public final byte collectValidSides(final TileGrid map,final int index,final byte flag)
	{
		// A tile whose resource is not 6 yields 0, meaning no valid side; a matching tile falls
		// through to the normal side checks.
		return map.getResource(index)!=requiredLevel?0:super.collectValidSides(map,index,flag);
	}

}
