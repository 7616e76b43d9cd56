/*
 * Site of code 'L' in category 4 with height 4; its codes and inputs are one shared array of
 * semiconductor and steel, so its extra bytes equal its inputs.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.commodity.Commodities;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

/**
 * Code 'L' site.
 *
 */
public final class RobotSite extends MultiSite
{
	private final static byte[] baseCodes=new byte[]{Commodities.SEMICONDUCTOR.id,Commodities.STEEL.id};

	public RobotSite(final String name,final CharSequence desc,
			final SubtextureGroup[] textures,final Subtexture icon)
	{
		super('L',name,desc,textures,icon);
		final byte[] DIMS_CODE=new byte[]{1,0,2,4,5,3};
		height=4;
		codes=baseCodes;
		inputs=codes;
	}
	
}
