/*
 * Poolable id and float key pair with a stale flag that assign clears. compareTo never returns 0,
 * so equal keys compare as greater.
 */
package pka.util.ai.search.grid;

import pka.util.text.HexEncoder;

public final class ScoredEntry implements Comparable
{
	public boolean stale;
	public int id;
	public float key;
	
	@Override
	public final int compareTo(Object o)
	{
		ScoredEntry e = (ScoredEntry)o;
		return key-e.key<0?-1:1;
	}
	
	public final void assign(int i, float k)
	{
		id = i;
		key = k;
		stale = false;
	}
	
	@Override
	public final String toString()
	{
		return HexEncoder.encode(id, 8)+" dist="+key;
	}
}
