/*
 * Missile site of code 'N' taking only missiles, with height 4; it reports that same input array
 * as its extra bytes and a factor of 0.33 in place of the base 1.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.commodity.Commodities;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

/**
 * Missile site.
 * 
 *
 */
public final class MissileSite extends Site
{
	public static final byte[] missileCodes=new byte[]{Commodities.MISSILE.id};

	public MissileSite(String name,CharSequence desc,SubtextureGroup[] texture,Subtexture icon)
	{
		super('N',name,desc,0,texture,icon);
		inputs=missileCodes;
		height=4;
	}

	@Override
	public final byte[] getExtraBytes()
	{
		return missileCodes;
	}
	
	@Override
	public final float getFactor()
	{
		return 0.33f;
	}
}
