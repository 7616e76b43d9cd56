package com.quavezo.robotic.traffic;

import java.io.IOException;
import java.util.Arrays;

import app.command.GameUtil;
import com.quavezo.robotic.simulation.Simulation;
import pka.android.core.direction.Countable;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * A node of the traffic graph with up to four outgoing edges. A node is assigned to a
 * lane (zone) and an occupant key.
 */
public class TrafficNode implements Countable, Flattenable {
	/** Serialization schema for this class. */
	public static final Schema TYPE = new TrafficNodeFactory(TrafficNode.class);
	
	/**
	 * The edge direction bits set through setDirections.
	 */
	private byte edgeDirections;

	/**
	 * The ID of this node, its index in the TrafficSystem node list.
	 */
	public short nodeId;

	/** The lane this node is assigned to, -1 if none. */
	public short zone = -1;
	
	/** The area identifier of this node. */
	public byte area;
	
	/**
	 * The key of the occupant; -268435457 marks the node as free.
	 */
	public int key = -268435457;
	
	/** Not serialized. */
	transient byte cachedState;
	
	/**
	 * Four slots, one per edge index. A null slot means there is no edge in that direction.
	 * openDirectionMask uses the index as its bit position.
	 */
	public TrafficEdge[] edges = new TrafficEdge[4];
	
	/**
	 * Used by the factory. The tag value is ignored.
	 */
	TrafficNode (byte tag) {
		this();
	}
	
	private TrafficNode () {
	}
	
	/**
	 * Creates a new free TrafficNode.
	 * 
	 * @param area
	 *            ID of area where the TrafficNode is
	 * @param nodeId
	 *            ID of this TrafficNode (index in the TrafficSystem node list)
	 */
	public TrafficNode (byte area, short nodeId) {
		this.area = area;
		this.nodeId = nodeId;
		this.key = -268435457;
	}
	
	public final boolean isFree () {
		return key == -268435457;
	}
	
	/**
	 * Assigns this free TrafficNode to the given occupant key and lane, and clears its
	 * edges.
	 * 
	 * @param gameObject
	 *            The key of the occupant
	 * @param pathSolution
	 *            The id of the lane
	 */
	public final void assign (int gameObject, short pathSolution) {
		// Only a free, unassigned node may be assigned. Edges and directions are cleared, so they
		// must be set after this call.
		assert this.zone == -1 && key == -268435457;
		key = gameObject;
		this.zone = pathSolution;
		edgeDirections = 0;
		Arrays.fill(edges, null);
	}
	
	/**
	 * Frees this TrafficNode and removes it from its lane.
	 */
	public final void release () {
		// Edges and direction bits are kept. Only the occupant and lane are cleared.
		key = -268435457;
		zone = -1;
	}
	
	/**
	 * Looks up the lane of this node's area and zone in the given simulation.
	 * 
	 * @return the lookup result
	 */
	public final TrafficLane getLane (Simulation staticData) {
		return staticData.getNode(area, zone);
	}
	
	public final void setDirections (byte edgeDirections) {
		this.edgeDirections = edgeDirections;
	}
	
	/**
	 * Searches the edges for the lowest cost edge that goes to the given node.
	 * 
	 * @param n
	 *            A neighboring TrafficNode
	 * @return The index in the edge list of the edge connecting this TrafficNode with the
	 *         neighbour, or -1 if this node is not connected
	 */
	public final byte edgeIndexTo (TrafficNode n) {
		short target = n.nodeId;
		byte found = -1;
		// Strict comparison keeps the lower index on equal weights. For example, weights 3 at
		// index 1 and 3 at index 2 give 1.
		for (byte i = 0; i < 4; ++i) {
			if (edges[i] != null && edges[i].target == target) {
				if (found == -1 || edges[i].weight < edges[found].weight) found = i;
			}
		}
		return found;
	}
	
	/**
	 * Returns one bit per edge index whose edge exists and is not blocked.
	 */
	public final byte openDirectionMask () {
		byte mask = 0;
		for (int i = 0; i < edges.length; ++i) {
			// Blocked edges (weight 1000 or more) are left out. For example, open edges at 0 and 2
			// give mask 5.
			if (edges[i] != null && edges[i].weight < 1000.0F) {
				mask |= (1 << i);
			}
		}
		return mask;
	}
	
	@Override
	public String toString () {
		return "TNODE:" + area + "." + zone + "." + nodeId + ":(" + GameUtil.coordToString(key) + ")";
	}
	
	/** For debugging. */
	public final void dump () {
		System.out.println("## TrafficNode " + toString());
		System.out.println("  edgeDirections: " + edgeDirections);
		for (int i = 0; i < 4; i++) {
			System.out.println("  edge[" + i + "]: " + edges[i]);
		}
	}
	
	@Override
	public final int getCount () {
		// A free node reports the free marker -268435457 as its count.
		return key;
	}
	
	@Override
	public final void write (ObjectWriter output) throws IOException {
		// The field order must match read: area, zone, nodeId, key, edgeDirections, edges.
		output.writeByte(area);
		output.writeShort(zone);
		output.writeShort(nodeId);
		output.writeInt(key);
		output.writeByte(edgeDirections);
		output.writeFlattenableArray(edges, TrafficEdge.class);
	}
	
	@Override
	public final void read (ObjectReader reader, int N) throws IOException {
		area = reader.input.readByte();
		zone = reader.input.readShort();
		nodeId = reader.input.readShort();
		key = reader.input.readInt();
		edgeDirections = reader.input.readByte();
		edges = (TrafficEdge[]) reader.readArray(TrafficEdge.TYPE);
	}
}
