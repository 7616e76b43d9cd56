/*
 * Weighted edge toward a node index, serialized as its float weight then its short target; a
 * target of -1 makes DijkstraSearch skip the edge.
 */
package pka.util.ai.search.graph;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class SearchEdge implements Flattenable
{
	public float weight;
	public short target = -1;
	
	
	@Override
	public void write(ObjectWriter o) throws IOException
	{
		o.writeFloat(this.weight);
		o.writeShort(this.target);
	}
	
	@Override
	public void read(ObjectReader r, int schemaVersion) throws IOException
	{
		this.weight = r.input.readFloat();
		this.target = r.input.readShort();
	}
	
	
	/**
	 * Builds a SearchEdgeType for this class when the class is initialized.
	 */
	static
	{
		new SearchEdgeType(SearchEdge.class);
	}
}
