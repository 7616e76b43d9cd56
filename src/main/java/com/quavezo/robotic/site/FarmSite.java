/*
 * Farm site of code 'F' and category 0 with four slots, height 8, kind 4 and an output type given
 * by the caller.
 */
package com.quavezo.robotic.site;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public final class FarmSite extends Site
{
	public byte defaultType=2;
	public byte type;
	
	public FarmSite(final String na,final CharSequence desc,final SubtextureGroup[] te,final Subtexture ic,byte typeVal)
	{
		super('F',na,desc,0,te,ic);
		type=typeVal;
		slots=4;
		height=8;
		kind=4;
	}
	
	@Override
	public final byte getType()
	{
		return type;
	}
}
