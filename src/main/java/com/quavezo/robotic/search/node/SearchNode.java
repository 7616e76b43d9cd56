/*
 * Base node of the search tree, holding a visit count, a fitness score, a board position and a
 * transient link to the RoadPlanner. A fitness of -1000 and a position of -0x10000001 mark a node
 * that is unscored and unplaced. reset restores both and clears visits. Only these three fields
 * are serialized, in a fixed order.
 */
package com.quavezo.robotic.search.node;

import app.command.GameUtil;

import com.quavezo.robotic.ai.planning.RoadPlanner;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.text.HexEncoder;

public abstract class SearchNode implements Flattenable {
    public static final Schema TYPE13 = new SearchNodeDescriptor(SearchNode.class);
    
    public int visits;
    /**
     * -1000 is also the floor BranchNode uses when picking a best child.
     */
    public float fitness = -1000;
    
    public int position  = -0x10000001;
    protected
    transient RoadPlanner planner;
    
    public void setPlanner(RoadPlanner board) {
        planner = board;
    }
    public void reset () {
        visits = 0;
        fitness = -1000;
        position = -0x10000001;
    }
    
    public abstract boolean isAlive ();
    
    /**
     * Throws unless a subclass overrides it.
     */
    public boolean isDone () {
        throw new java.lang.UnsupportedOperationException();
    }
    
    @Override
    public String toString () {
        return typeName()
            + "@" + HexEncoder.toHex(System.identityHashCode(this))
            + " [" + visits + "]"
            + " fit=" + fitness + " xy=" + GameUtil.coordToString(position);
    }
    
    public String typeName () {
        return getClass().getSimpleName();
    }
    
    @Override
    public void write(ObjectWriter w) throws IOException {
        w.writeInt(visits);
        w.writeFloat(fitness);
        w.writeInt(position);
    }
    
    @Override
    public void read(ObjectReader r, int _ver) throws IOException {
        visits = r.input.readInt();
        fitness = r.input.readFloat();
        position = r.input.readInt();
    }
}
