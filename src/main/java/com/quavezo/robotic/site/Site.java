/*
 * Base class for sites: the constructor fixes code, name, category and textures and precomputes
 * one neighbour mask per direction from the category, then subclasses and SiteRegistry fill
 * inputs, slots, kind and similar fields. SiteRegistry assigns typeId and calls setLevel once per
 * site, which also supplies the X offsets. collectValidSides combines the masks with map checks to
 * report which of the four sides a tile can take.
 */
package com.quavezo.robotic.site;

import app.command.GameUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.level.LevelSet;
import com.quavezo.robotic.map.grid.TileGrid;
import com.quavezo.robotic.pattern.NeighborMask;
import com.quavezo.robotic.pattern.Shape;
import pka.android.core.direction.Direction;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public abstract class Site implements Shape
{
	public static final byte[] defaultCodes=new byte[]{Commodities.WOOD.id,Commodities.CEMENT.id};
	/**
	 * Stays -99 until SiteRegistry assigns the site's index in allSites; maskOf and isInMask need
	 * that index.
	 */
	public byte typeId=-99;
	private byte stateFlag=0;
	private byte level=0;
	public short power=0;
	/**
	 * Package-private so SiteGroups can set it; isAvailable compares against it, and sites in no
	 * group keep 0.
	 */
	int group=0;
	public byte range=0;
	public byte radius=5;
	public byte kind=-1;
	public int slots=0;
	public int height=0;
	public byte[] inputs=null;
	public int itemSize=4;
	public boolean enabled=true;
	public short time=-1;
	public String name;
	public char code;
	public CharSequence description;
	public byte category;
	public SubtextureGroup[] textures;
	public Subtexture icon;
	private int[] mapped;
	private byte[] codes;
	public boolean alwaysVisible;
	
	public Site(final char code,final String name,final CharSequence desc,final int cat,
			final SubtextureGroup[] textures,final Subtexture icon)
	{
		this.name=name;
		this.code=code;
		description=desc;
		category=(byte)cat;
		this.textures=textures;
		this.icon=icon;
		mapped=new int[4];
		for(byte i=0;i<4;i++)
			mapped[i]=NeighborMask.computeMask(category,i);
	}

	/**
	 * Set type id. Should be called in definition once for each site.
	 * @param id
	 */
	public final void setTypeId(final byte id)
	{
		typeId=id;
	}
	
	public final SubtextureGroup getTexture(int id)
	{
		// For example, id 5 with three groups picks index 2; a negative id would give a negative
		// index, since Java's % keeps the sign.
		return textures[id%textures.length];
	}
	
	public final byte lookupCode(final byte id)
	{
		return GameUtil.rotateByte(category,id<<1);
	}
	
	public final int getMappedValue(final byte id)
	{
		return mapped[id];
	}
	
	public final short getPower(){return power;}
	
	public final byte getRange(){return range;}
	
	public final void setLevel(final int lvl)
	{
		// The assertion allows one call per site; stateFlag 2 keeps isConfigured true even for
		// level 0.
		assert(level==0&&stateFlag==0);
		stateFlag=2;
		level=(byte)lvl;
		// These become the X offsets; before setLevel, getOffsetsX returns null.
		codes=new byte[]{2,(byte)lvl};
	}

	public final CharSequence getName(){return name;}
	public final Subtexture getIcon(){return icon;}
	@Override
	public final byte[] getOffsetsX(){return codes;}
	@Override
	public final byte[] getOffsetsY(){return defaultCodes;}
	@Override
	public String toString(){return name;}
	
	public final int getLevel(){return level;}
	
	public final int getTotalSize()
	{
		// For example, 14 inputs of itemSize 4 give 56, and no inputs give 0.
		return inputs==null?0:inputs.length*itemSize;
	}
	
	public byte getType(){return -1;}
	
	/**
	 * Extra codes of the site, null by default.
	 * @return
	 */
	public byte[] getExtraBytes(){return null;}

	public float getFactor(){return 1;}
	
	/**
	 * Whether a level has been set for the site.
	 * @return
	 */
	public final boolean isConfigured()
	{
		return level!=0||stateFlag!=0;
	}

	/**
	 * @param map
	 * @param index
	 * @param flag
	 * @return bit mask of the usable sides, 0 if none
	 */
	public byte collectValidSides(final TileGrid map,final int index,final byte flag)
	{
		// Returns 0 when the tile itself can't be entered; otherwise bit i is set when the mask
		// area is free and the tiles one and two steps in direction i pass checkAdjacent from the
		// opposite direction, so valid sides 0 and 2 give 5.
		byte valid=0;
		if(map.canEnter(index,flag))
			for(byte i=0;i<4;i++)
				if(map.isAreaFree(index,mapped[i],flag)
						&&map.checkAdjacent(Direction.NEIGHBOR_OFFSETS[i]+index,Direction.opposite(i),flag)
						&&map.checkAdjacent(Direction.NEIGHBOR_OFFSETS[i]*2+index,Direction.opposite(i),flag))
					valid|=1<<i;
		return valid;
	}
	
	public final boolean isInMask(final long mask)
	{
		return ((1<<typeId)&mask)!=0;
	}
	
	/**
	 * Check if this site is available at point level
	 * @param lvlPoint
	 * @return
	 */
	public final boolean isAvailable(final int lvlPoint)
	{
		return LevelSet.toStaggeredIndex(lvlPoint)>=group;
	}

}
