/*
 * Road site of code 'V' and category 0 with asphalt as its only input, kind 6, three slots and the
 * base height of 0.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.commodity.Commodities;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public final class RoadSite extends Site
{
	private static byte[] roadCodes=new byte[]{Commodities.ASPHALT.id};

	public RoadSite(String name,CharSequence desc,SubtextureGroup[] texture,Subtexture icon)
	{
		super('V',name,desc,0,texture,icon);
		inputs=roadCodes;
		kind=6;
		slots=3;
	}

}
