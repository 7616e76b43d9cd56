/*
 * Drill site whose slots, kind 3, height 8, map resource, output type and help text are all set by
 * configure; the description stays null until configure runs.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.map.TileResources;
import com.quavezo.robotic.ui.lab.Labs;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public final class DrillSite extends Site
{
	public byte resource;
	public byte type;

	public DrillSite(final char co,final String na,SubtextureGroup[] te,Subtexture ic)
	{
		super(co,na,null,0,te,ic);
	}
	
	public final DrillSite configure(final byte res,final byte ty)
	{
		slots=2;
		kind=3;
		height=8;
		resource=res;
		type=ty;
		// Replaces {1} and {2} with the glyphs at index kind and index res, so res must be a valid
		// index into TileResources.emptyChars.
		description=AppUtil.resources.getString(R.string.help_site_drill)
			.replace("{1}","\u00a7L"+Labs.EMPTY_CHARS[kind])
			.replace("{2}","\u00a7R"+TileResources.emptyChars[res]);
		return this;
	}
	
	@Override
	public final byte getType()
	{
		return type;
	}
}
