package com.quavezo.robotic.traffic;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.road.walk.PathSink;
import com.quavezo.robotic.road.walk.follow.RoadFollower;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.building.Building;

import app.command.GameUtil;
import pka.android.core.direction.Direction;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Extracts a network of nodes from a tiles rendering.
 */
public class TrafficSystem implements PathSink, Flattenable
{
	public static final Schema TYPE = new TrafficSystemFactory(TrafficSystem.class);
	
	/**
	 * Swap-remove: live nodes always occupy nodes[0..nodeCount). The removed node trades slots
	 * with the last live node, and the count then drops by one. Example: with 5 live nodes,
	 * removing id 2 moves node 4 into slot 2 and the removed node into slot 4.
	 */
	private transient RoadFollower tileUpdateQueue = new RoadFollower(this); 
	/**
	 * Queue buffer for {@link TrafficSystem#begin()} and 
	 * {@link TrafficSystem#end()}.
	 */
	private transient int queueSize = -1;
	/**
	 * More than 1000 marks between begin() and end() overflow this array.
	 */
	private transient int[] pendingTiles = new int[1000];

	/**
	 * The simulation whose tile grid provides the road network.
	 */
	transient Simulation map;

	/**
	 * Pool of all nodes. Holds capacity for 1000 nodes.
	 */
	private TrafficNode[] nodes;
	private short nodeCount;

	public TrafficLane[] partitions;

	private byte player;
	
	protected TrafficSystem()
	{
	}

	/**
	 * The given map provides the structure/shape of the network as well
	 * as node placements.
	 */
	public TrafficSystem(Simulation map, byte player)
	{
		this.map = map;
		this.player = player;

		nodes = new TrafficNode[1000];
		for(short i = 0; i < 1000; i++) {
			nodes[i] = new TrafficNode(player, i);
		}
		partitions = new TrafficLane[400];
		for(short i = 0; i < partitions.length; i++) {
			partitions[i] = new TrafficLane(this, i);
		}
	}
	
	public final void setMap(Simulation map)
	{
		this.map = map;
	}
	
	/**
	 * Sets the map and re-attaches the partitions and the used nodes to it.
	 */
	public final void attachMap(Simulation map)
	{
		this.map = map;
		for(TrafficLane partition : partitions) {
			partition.attachTo(this);
		}
		// Restore each used node's reference on its tile
		for(TrafficNode node : nodes) {
			if(!node.isFree()) {
				map.grid.getOrCreateTile(node.key).roadNode = node;
			}
		}
	}

	@Override
	public final byte getCode(int key)
	{
		return map.grid.getRoadMask(key, player);
	}

	private byte getLinkMaskFiltered(int key, byte link)
	{
		return GameUtil.keepSingleBit(getCode(key), link);
	}

	public final TrafficNode getNode(int key)
	{
		ExtendedTile tile = map.grid.tileAt(key);
		// A node on the tile is ignored unless its area equals this system's player.
		return tile == null || tile.roadNode == null || tile.roadNode.area != player ? null : tile.roadNode;
	}

	/**
	 * Sets or clears the node reference on the tile at the given key.
	 */
	private void setNodeAt(int key, TrafficNode node)
	{
		ExtendedTile ext = map.grid.getOrCreateTile(key);
		assert node == null || ext.roadNode == null;
		assert ext != null : "No ext tile on " + GameUtil.coordToString(key);
		ext.roadNode = node;
		ext.owner = -1;
		ext.applyFrom(map.grid);
	}

	@Override
	public final void step(int key, byte agentId)
	{
		ExtendedTile ext = map.grid.getOrCreateTile(key); 
		// An agent is recorded only when exactly one player is on the tile.
		if(ext.playerCount == 1) {
			ext.owner = agentId;
			ext.updateAgents();
			ext.applyFrom(map.grid);
		}
	}

	public final void dumpCommodityMarkets()
	{
		System.out.println("## dumpCommodityMarkets Player " + player);
		for(TrafficLane partition : partitions) {
			if(partition.isActive()) {
				System.out.println("# TrafficPartition: " + partition);
				partition.getBuffer().dump(Commodities.values);
			}
		}
		System.out.println();
	}

	public final void dumpLaborMarkets()
	{
		System.out.println("## dumpLaborMarkets Player " + player);
		for(TrafficLane partition : partitions) {
			if(partition.isActive()) {
				System.out.println("# TrafficPartition: " + partition);
				partition.getQueue().dump(Labs.LAB_NAMES);
			}
		}
		System.out.println();
	}

	private TrafficNode createNode(int key, TrafficNode dup)
	{
		// Takes the next free pool slot. More than 1000 live nodes overflow the array.
		TrafficNode node = nodes[nodeCount++];
		// Without dup, the node starts in a new partition.
		node.assign(key, dup != null ? dup.zone : allocatePartition());
		setNodeAt(key, node);
		return node;
	}

	private void removeNode(TrafficNode node)
	{
		setNodeAt(node.key, null);

		// Search any link references, remove it
		short nodeId = node.nodeId;

		// Drops every edge into the removed node, then relinks that neighbour without expanding
		// further.
		for(int i = 0; i < nodeCount; i++) {
			TrafficNode search = nodes[i];
			if(!search.isFree()) {
				boolean update = false;
				for(int di = 0; di < 4; di++) {
					TrafficEdge edge = search.edges[di];
					if(edge != null && edge.target == nodeId) {
						search.edges[di] = null;
						update = true;
					}
				}
				if(update) {
					updateEdges(search, false);
				}
			}
		}
		
		ExtendedTile tile = map.grid.tileAt(node.key);
		// When an agent sits on a tile linked to this node, the road is followed again before the
		// tile is cleared.
		if(tile != null && tile.getPlayerValue(player) != 0) {
			// Check whether an agent is on a linked neighbor tile
			boolean needUpdate = false;
			for(byte de = 0; de < 4; de++) {
				if(node.edges[de] != null) {
					ExtendedTile nextTile = map.grid.tileAt(node.key + Direction.NEIGHBOR_OFFSETS[de]);
					if(nextTile != null && nextTile.owner != -1) {
						needUpdate = true;
					}
				}
			}
			byte road = GameUtil.lowestSetBit(tile.getPlayerValue(player));
			
			if(needUpdate) {
				tileUpdateQueue.followRoad(node.key, road);
				if(tileUpdateQueue.isSet()) {
					tileUpdateQueue.writeIfBuffered();
				}
			}
		}

		map.grid.clearTile(node.key);

		// Actually remove the node from pool
		short moveTo = (short) (nodeCount - 1);
		TrafficNode dstNode = nodes[moveTo];
		// Swap the removed node with the last used node
		node.nodeId = moveTo;
		dstNode.nodeId = nodeId;
		nodes[moveTo] = node;
		nodes[nodeId] = dstNode;
		// Links to the moved node get its new index
		for(int i = 0; i < nodeCount; i++) {
			TrafficNode search = nodes[i];
			for(int di = 0; di < search.edges.length; di++) {
				TrafficEdge link = search.edges[di];
				if(link != null && link.target == moveTo) {
					link.target = nodeId;
				}
			}
		}
		nodeCount--;		
		node.release();
	}

	@Override
	public final boolean isBuffered()
	{
		return queueSize != -1;
	}

	@Override
	public final boolean isDestination(int key)
	{
		return getNode(key) != null;
	}

	/**
	 * A dead end (1 bit) or a junction (3 or 4 bits) needs a node. A straight or corner tile (2
	 * bits) is walked through unless isRoadOf holds.
	 */
	private boolean needsNode(int key)
	{
		byte mask = getCode(key);
		byte dc = (byte) Integer.bitCount(mask);
		return dc == 1 || dc > 2 || map.grid.isRoadOf(key, player);
	}

	public final int countPartitions()
	{
		int count = 0;
		for(TrafficLane partition : partitions) {
			if(partition.isActive()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * index counts active partitions only. Null when fewer exist.
	 */
	public final TrafficLane getActivePartition(int index)
	{
		for(TrafficLane partition : partitions) {
			if(partition.isActive()) {
				if(index-- == 0) {
					return partition;
				}
			}
		}
		return null;
	}

	private void rebuildPartitions()
	{
		// Fold
		for(short ti = 0; ti < nodeCount; ti++) {
			TrafficNode node = nodes[ti];
			for(TrafficEdge link : node.edges) {
				if(link == null) {
					// Ignore
				} else if(nodes[link.target].zone != node.zone) {
					partitions[nodes[link.target].zone].merge(partitions[node.zone]);
				}
			}
		}
		// Rebuild partitions		
		lnPartition:
		for(TrafficLane partition : partitions) {
			if(partition.isActive()) {
				final short zone = partition.nodeId;
				int any = -1;
				// Marks (cachedState 1) every node of this zone. Nodes of other zones get 0, so
				// clearMarkFrom stops at them.
				for(short ti = 0; ti < nodeCount; ti++) {
					if(nodes[ti].zone != zone) {
						nodes[ti].cachedState = 0;
					} else {
						if(any == -1) {
							any = ti;
						}
						nodes[ti].cachedState = 1;
					}
				}
				// Any remaining... Split it !
				if(any != -1) {
					// Unmarks the part reachable from one node. Nodes still marked are cut off
					// from it, so they move to a fresh partition. This repeats until no marks are
					// left.
					do {
						clearMarkFrom((short) any);
						any = -1;
						for(short ti = 0; ti < nodeCount; ti++) {
							if(nodes[ti].cachedState == 1) {
								any = ti;
								break;
							}
						}
						if(any != -1) {
							partition.clearQueues();
							short newPartitionId = allocatePartition();
							assert newPartitionId != -1 : "Out of partitions";
							if(newPartitionId == -1) {
								AppUtil.logWarning("Out of partitions");
								return;
							}
							partition = partitions[newPartitionId];
							for(short ti = 0; ti < nodeCount; ti++) {
								if(nodes[ti].cachedState == 1) {
									nodes[ti].zone = newPartitionId;
								}
							}
						}
					} while(any != -1);
					continue lnPartition;
				}
				// Remove empty partition
				partition.reset();
			}
		}		
	}
	
	/**
	 * Recursion depth can reach the number of live nodes in one zone.
	 */
	private final void clearMarkFrom(short nid)
	{
		TrafficNode node = nodes[nid];
		if(node.cachedState != 0) {
			node.cachedState = 0;
			for(TrafficEdge edge : node.edges) {
				if(edge != null) {
					clearMarkFrom(edge.target);
				}
			}
		}
	}

	
	/**
	 * This method initiate the update process for properly configure nodes on road
	 * tiles render information.
	 */
	@Override
	public final void begin()
	{
		assert queueSize == -1;
		queueSize = 0;
	}

	/**
	 * Mark the given key for further processing later on. The list will later 
	 * on be processed by {@link #end()}, which will add nodes needed or remove
	 * not needed nodes for processing later on.
	 */
	@Override
	public final void mark(int key)
	{
		assert queueSize != -1;
		pendingTiles[queueSize++] = key;
	}

	/**
	 * Creates or remove nodes as needed for the marked key's previously added.
	 * Add all needed edges. 
	 */
	@Override
	public final void end()
	{
		assert queueSize != -1;
		for(int i = 0; i < queueSize; i++) {
			int key = pendingTiles[i];
			boolean needs = needsNode(key);
			TrafficNode node = getNode(key);
			if(node == null && needs) {
				node = createNode(key, null);
				updateEdges(node, true);
			} else if(node != null) {
				if(!needs) {
					// Let go
					removeNode(node);
				} else {
					updateEdges(node, true);
				}
			}
		}
		// Runs after all queued tiles are processed, so splits and merges see the final edges.
		rebuildPartitions();
		assert queueSize != -1;
		queueSize = -1;
	}

	/**
	 * Returns the first inactive partition. When all 400 are active, 0 is returned.
	 */
	private short allocatePartition()
	{
		short zone = 0;
		for(TrafficLane partition : partitions) {
			if(!partition.active) {
				zone = partition.nodeId;
				partition.active = true;
				return zone;
			}
		}
		AppUtil.logWarning("TrafficSystem.addPartition() OUT OF PARTIONS!");
		// Have to return something
		return 0;
	}

	public final void onTileUpdate(Building building)
	{
		if(getNode(building.position) == null) {
		}
	}

	/**
	 * Each of the 4 mask bits gets an edge. Edges whose bit is gone, or whose walk fails, are set
	 * to null.
	 */
	private void updateEdges(TrafficNode node, boolean expand)
	{
		byte mask = getCode(node.key);

		node.setDirections(mask);
		// Ensures linked in all directions
		for(byte i = 0; i < 4; i++) {
			TrafficEdge link = node.edges[i];
			boolean hasBit = (1 << i & mask) != 0;
			if(hasBit && link == null) {
				connectEdge(new TrafficEdge(), node, i, expand);
			} else if(link != null) {
				if(!hasBit) {
					node.edges[i] = null;
				} else {
					if(!connectEdge(link, node, i, expand)) {
						node.edges[i] = null;
					}
				}
			}
		}
	}

	/**
	 * Walks the road from node in direction dir to the next tile that needs a node, creating that
	 * node if absent. Returns false at a dead end or after 500 steps.
	 */
	private boolean connectEdge(TrafficEdge link, TrafficNode node, byte dir, boolean expand)
	{
		int tcheck = node.getCount();
		byte mask;
		byte dc;
		int i = node.getCount();
		float length = 1;
		int steps = 0;
		// Direction in which the road is currently followed
		byte walkDir = dir;
		do {
			ExtendedTile tile = map.grid.getOrCreateTile(i);
			// Tiles with an agent weigh less
			length += tile.owner != -1 ? 0.8f : 1f;
			i += Direction.NEIGHBOR_OFFSETS[walkDir];
			// Excludes the reverse of walkDir, so the walk never turns back.
			mask = getLinkMaskFiltered(i, (byte) ((walkDir + 2) % 4));
			boolean needs = needsNode(i);
			dc = (byte) Integer.bitCount(mask);
			if(needs) {
				TrafficNode then = getNode(i);
				if(then == null) {
					// The new node shares the origin's zone.
					then = createNode(i, node);
				}
				link.target = then.nodeId;

				// Test if an agent is heading towards it, or is heading
				// back to its origin
				boolean agentCollide = false;
				ExtendedTile ext = map.grid.getOrCreateTile(node.key + Direction.NEIGHBOR_OFFSETS[dir]);
				byte heading = ext.owner;
				// An owner of -2, or an agent heading back toward the origin, adds 1000 to the
				// weight. Example: 3 becomes 1003.
				if(heading == -2 || (heading != -1 && (dir + 2) % 4 == heading)) {
					agentCollide = true;
				}
				
				link.weight = agentCollide ? 1000 + length : length; 
				node.edges[dir] = link;
				assert link.target != -1;
				// expand is passed as false, so the reached node relinks only one level deep.
				if(expand) {
					updateEdges(then, false);
				}
				return true;
			} else if(dc == 1) {
				walkDir = GameUtil.lowestSetBit(mask);
			} else if(dc == 0) {
				break;
			}
		} while(i != tcheck && steps++ < 500);
		return false;
	}

	public final TrafficNode[] getNodes()
	{
		return nodes;
	}

	public final short getNodeCount()
	{
		return nodeCount;
	}

	public final TrafficNode getNodeByIndex(int index)
	{
		if(index == -1) {
			return null;
		}
		assert !nodes[index].isFree();
		return nodes[index];
	}

	/**
	 * Follows the road from the given position to the nearest traffic node.
	 */
	public final TrafficNode findNearestNode(int key)
	{
		// -1 means no arrival direction yet.
		byte od = -1;
		int i = key;
		int ec = 0;
		do {
			// Find a trafficNode to where we want to go
			TrafficNode to = getNode(i);
			if(to != null) {
				return to;
			}

			byte dir = GameUtil.lowestSetBit(getLinkMaskFiltered(i, (byte) od));
			if(dir == -1) {
				break;
			}
			i += Direction.NEIGHBOR_OFFSETS[dir];
			// Break out if loop detect, easier that creating a check array.
			if(key == i) {
				break;
			}
			od = Direction.opposite(dir);
			assert ec++ < 500 : "Endless loop?";
		} while(true);
		return null;
	}

	/**
	 * Field order must match read().
	 */
	@Override
	public final void write(ObjectWriter output) throws IOException
	{
		output.writeObject(nodes);
		output.writeShort(nodeCount);
		output.writeObject(partitions);

		output.writeByte(player);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException
	{
		nodes = (TrafficNode[]) reader.readObject(TrafficNode[].class);
		nodeCount = reader.input.readShort();
		partitions = (TrafficLane[]) reader.readObject(TrafficLane[].class);

		player = reader.input.readByte();
	}
}
