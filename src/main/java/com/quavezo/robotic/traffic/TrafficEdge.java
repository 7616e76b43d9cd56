package com.quavezo.robotic.traffic;

import java.io.IOException;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.graph.SearchEdge;

/**
 * Weighted link between two TrafficNodes. A cost of 1000 or more marks the edge as
 * blocked.
 */
public class TrafficEdge extends SearchEdge {
	/** Serialization schema for this class. */
	public static final Schema TYPE = new TrafficEdgeFactory(TrafficEdge.class);
	
	/**
	 * True if the cost of this edge marks it as blocked.
	 */
	public final boolean isBlocked () {
		// The same 1000 threshold is used by TrafficNode.openDirectionMask. Keep the two in step.
		return weight >= 1000.0F;
	}
	
	@Override
	public String toString () {
		return "TrafficEdge cost=" + weight + " to=" + target;
	}
	
	@Override
	public final void write (ObjectWriter output) throws IOException {
		// Adds no fields, so the stored form is exactly the SearchEdge one.
		super.write(output);
	}
	
	@Override
	public final void read (ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
	}
}
