/*
 * Defence site of code 'D' and category 0, taking only ammunition, with a factor of 0.2 in place
 * of the base 1.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.commodity.Commodities;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

/**
 * 
 * Defence site. Its input is ammunition.
 *
 */
public final class DefenseSite extends Site
{
	/**
	 * One shared array serves as both inputs and extra bytes, so editing an element changes both
	 * for every defence site.
	 */
	private static byte[] defenseCodes=new byte[]{Commodities.AMMUNITION.id};

	public DefenseSite(String name,CharSequence desc,SubtextureGroup[] textures,Subtexture icon)
	{
		super('D',name,desc,0,textures,icon);
		inputs=defenseCodes;
	}

	@Override
	public final byte[] getExtraBytes()
	{
		return defenseCodes;
	}
	
	@Override
	public final float getFactor()
	{
		return 0.2f;
	}
}
