/*
 * Woodcutter site of code 'W' and category 0; withResource sets kind 2, two slots, height 8 and
 * the output type from CommodityType.idOf, which getType reports and which stays -1 before that
 * call.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.commodity.CommodityType;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public final class WoodcutterSite extends Site
{
	private byte type=-1;
	
	public WoodcutterSite(String na,CharSequence desc,SubtextureGroup[] te,Subtexture ic)
	{
		super('W',na,desc,0,te,ic);
	}

	public final WoodcutterSite withResource(CommodityType res)
	{
		kind=2;
		slots=2;
		height=8;
		type=CommodityType.idOf(res);
		return this;
	}
	
	@Override
	public final byte getType()
	{
		return type;
	}
}
