package com.quavezo.robotic.traffic;

import java.io.IOException;

import com.quavezo.robotic.actuator.market.MatchingBook;
import com.quavezo.robotic.actuator.market.OfferBook;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * A lane groups the nodes whose zone equals its nodeId and owns an offer book and a matching book.
 */
public class TrafficLane implements Flattenable {
	/** Serialization schema for this class. */
	public static final Schema TYPE = new TrafficLaneFactory(TrafficLane.class);
	
	/**
	 * The ID of this lane, matched against TrafficNode.zone.
	 */
	short nodeId;
	
	/** The offer book of this lane. */
	private OfferBook queue;
	
	/** The matching book of this lane. */
	private MatchingBook buffer;
	
	/** Capacity value, the larger one is kept when lanes merge. */
	private int capacity;
	
	/**
	 * True if the lane is active.
	 */
	boolean active;
	
	/**
	 * Not serialized. After read, attachTo must run before countNodes, nthNode or merge, and it
	 * also attaches the books that read created.
	 */
	private transient TrafficSystem system;
	
	/**
	 * Used by the factory. The tag value is ignored.
	 */
	TrafficLane (byte tag) {
		this();
	}
	
	private TrafficLane () {
		queue = new OfferBook();
		buffer = new MatchingBook();
		active = false;
	}
	
	public TrafficLane (TrafficSystem system, short nodeId) {
		this();
		this.nodeId = nodeId;
		attachTo(system);
	}
	
	/** Attach this lane to a TrafficSystem */
	public final void attachTo (TrafficSystem system) {
		this.system = system;
		queue.attach(system.map.getBuffer());
		buffer.attach(system.map.getBuffer());
	}
	
	public final void reset () {
		clearQueues();
		active = false;
		capacity = 0;
	}
	
	public final OfferBook getQueue () {
		return queue;
	}
	
	public final MatchingBook getBuffer () {
		return buffer;
	}
	
	/**
	 * Counts the nodes of the system that are assigned to this lane.
	 */
	public final int countNodes () {
		int count = 0;
		TrafficNode[] nodes = system.getNodes();
		// Scans node indexes 0 to getNodeCount minus 1 of the attached system.
		for (short p = 0, m = system.getNodeCount(); p < m; ++p) {
			if (nodes[p].zone == nodeId) ++count;
		}
		return count;
	}
	
	/** Returns the p-th node assigned to this lane, or null if there is none. */
	public final TrafficNode nthNode (int p) {
		TrafficNode[] nodes = system.getNodes();
		for (short m = 0, e = system.getNodeCount(); m < e; ++m) {
			if (nodes[m].zone == nodeId) {
				// p counts down over matching nodes, so p = 0 is the first. A negative or too
				// large p gives null.
				if (p-- == 0) return nodes[m];
			}
		}
		return null;
	}
	
	public final boolean isActive () {
		return active;
	}
	
	/**
	 * Removes all items from the offer queue and matching buffer.
	 */
	public final void clearQueues () {
		queue.clear();
		buffer.clear();
	}
	
	/**
	 * Moves all nodes of the src lane to this lane, merges its queue and buffer into this
	 * lane's and resets src.
	 */
	public final void merge (TrafficLane src) {
		short sseg = src.nodeId;
		TrafficNode[] nodes = system.getNodes();
		for (short p = 0, m = system.getNodeCount(); p < m; ++p) {
			TrafficNode node = nodes[p];
			// Nodes are relabelled before the books are moved, so afterwards src owns no nodes.
			if (node.zone == sseg) node.zone = nodeId;
		}
		queue.transferTo(src.queue);
		buffer.transferTo(src.buffer);
		// For example, capacities 5 and 8 merge to 8.
		capacity = Math.max(capacity, src.capacity);
		src.reset();
	}
	
	@Override
	public final void write (ObjectWriter output) throws IOException {
		// The field order must match read: nodeId, queue, buffer, active, capacity.
		output.writeShort(nodeId);
		output.writeObject(queue);
		output.writeObject(buffer);
		output.writeBool(active);
		output.writeInt(capacity);
	}
	
	@Override
	public final void read (ObjectReader reader, int N) throws IOException {
		nodeId = reader.input.readShort();
		queue = (OfferBook) reader.readObject(OfferBook.class);
		buffer = (MatchingBook) reader.readObject(MatchingBook.class);
		active = reader.input.readBoolean();
		capacity = reader.input.readInt();
	}
}
