/*
 * Abstract base for category-4 sites whose extra bytes are the codes array a subclass assigns,
 * which is null until then.
 */
package com.quavezo.robotic.site;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public abstract class MultiSite extends Site
{
	/**
	 * Hides Site's private codes, so getOffsetsX does not read this array.
	 */
	public byte[] codes;

	public MultiSite(final char code,final String name,final CharSequence desc,
			final SubtextureGroup[] textures,final Subtexture icon)
	{
		super(code,name,desc,4,textures,icon);
	}
	
	@Override
	public final byte[] getExtraBytes()
	{
		return codes;
	}
	
}
