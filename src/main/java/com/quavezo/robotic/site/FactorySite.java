/*
 * Factory site that turns one or more inputs into one output: the help text lists their symbols,
 * the inputs double as codes so the extra bytes match them, and getType gives the output id.
 */
package com.quavezo.robotic.site;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.free.R;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public class FactorySite extends MultiSite
{
	public byte type;
	/**
	 * Separate from the level that Site.setLevel stores; it starts at 1 here.
	 */
	public int level;
	
	/**
	 * 
	 * @param inp Inputs. At least one.
	 * @param outTy Output. One only.
	 */
	public FactorySite(final char co,final String na,final byte[] inp,final byte outTy,
			final SubtextureGroup[] te,final Subtexture ic)
	{
		super(co,na,describeCodes(inp,outTy),te,ic);
		assert(inp.length>0);
		height=8;
		codes=inp;
		type=outTy;
		level=1;
		inputs=inp;
	}
	
	/**
	 * For {SILICON, IRON} this gives the first symbol, then a separator flagged as last, then the
	 * second symbol, each followed by a space.
	 */
	private static CharSequence describeCodes(final byte[] inp,final byte outTy)
	{
		final StringBuilder l=new StringBuilder();
		for(int i=0;i<inp.length;i++)
		{
			if(i!=0)
				AppUtil.appendSeparator(l,i==inp.length-1);
			l.append("\u00a7C"+Commodities.values[inp[i]].symbol+" ");
		}
		return AppUtil.getFormattedString(R.string.help_site_comfactory,"\u00a7C"+Commodities.values[outTy].symbol,l);
	}
	
	@Override
	public final byte getType()
	{
		return type;
	}
}
