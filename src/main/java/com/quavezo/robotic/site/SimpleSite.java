/*
 * Three constructors build different sites: the byte-tagged one gives code 'M' in category 4, the
 * four-argument one gives code 'G' taking ammunition and starting disabled, and the char one gives
 * a category-4 site accepting input codes 0 to 13.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.commodity.Commodities;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public final class SimpleSite extends Site
{
	public SimpleSite(final String name,final CharSequence desc,
			final SubtextureGroup[] textures,final Subtexture icon,final byte dummy)
	{
		super('M',name,desc,4,textures,icon);
	}

	public SimpleSite(final String name,final CharSequence desc,
			final SubtextureGroup[] textures,final Subtexture icon)
	{
		super('G',name,desc,0,textures,icon);
		slots=4;
		kind=5;
		height=4;
		inputs=new byte[]{Commodities.AMMUNITION.id};
		itemSize=4;
		enabled=false;
	}

	public SimpleSite(final char code,final String name,final CharSequence desc,
			final SubtextureGroup[] textures,final Subtexture icon)
	{
		super(code,name,desc,4,textures,icon);
		slots=200;
		kind=7;
		// Fourteen codes of itemSize 4 give a height of 56, which equals getTotalSize.
		byte[] balls=new byte[14];
		for(int i=0;i<balls.length;i++)
			balls[i]=(byte)i;
		inputs=balls;
		itemSize=4;
		height=14*itemSize;
	}
}
