/*
 * Base search node that owns child nodes and improves them over repeated rounds. iterate expands a
 * dead or lowest-fitness child through the subclass's execute and re-scores it with
 * evaluateFitness. selectBest then records the best alive child and copies its fitness. isDone
 * reports whether that best child is finished and counts stalls in between. The static timers are
 * shared by all instances and wrap every execute and fitness call. The planner set through
 * setPlanner reaches all children and is needed by iterate and removeDuplicates.
 */
package com.quavezo.robotic.search.node;

import com.quavezo.robotic.ai.planning.RoadPlanner;

import java.io.IOException;
import java.util.Comparator;

import pka.android.timing.IntervalTimer;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public abstract class BranchNode extends SearchNode{
    
    /**
     * Static, so timings add up across every branch node until a caller resets them.
     */
    public static IntervalTimer branchTimer = new IntervalTimer();
    public static IntervalTimer fitnessTimer = new IntervalTimer();
    
    private static Comparator fitnessComparator = new FitnessComparator();
    
    public static final Schema TYPE = new BranchNodeDescriptor(BranchNode.class);
    
    protected SearchNode[] children;
    /**
     * Set only by selectBest and evaluateAll; null when no alive child beats -1000.
     */
    protected transient SearchNode bestChild;
    /**
     * Counts consecutive non-terminal isDone calls; persisted with the node.
     */
    protected int stalls;
    
    public BranchNode(SearchNode[] children) {
        this.children = children;
    }
    
    @Override
    public void setPlanner(RoadPlanner board) {
        super.setPlanner(board);
        for (SearchNode n : children) n.setPlanner(board);
    }
    
    @Override
    public void reset () {
        super.reset();
        for (SearchNode n : children) n.reset();
    }
    
    public boolean childDone (SearchNode c) {
        return c.isDone();
    }
    
    @Override
    public boolean isAlive () {
        return true;
    }
    
    @Override
    public boolean isDone () {
        // Terminal requires a best child that is alive and done.
        boolean terminal = false;
        if (bestChild == null || !bestChild.isAlive()) ;
        else if (!childDone(bestChild)) ;
        else
            terminal = true;
        
        // Each non-terminal check raises stalls, so polling isDone twice counts twice.
        if (terminal) stalls = 0;
        else stalls++;
        return terminal;
    }
    
    /**
     * Each round expands one child: children that are not alive come first,
     * otherwise the alive child with the lowest fitness.
     */
    public void iterate(int time) {
        for (int t = 0; t < time; t++) {
            float min = Float.MAX_VALUE;
            SearchNode least = null;
            for (SearchNode n : children) {
                if (!n.isAlive()) {
                    if (least == null || least.isAlive()) {
                        min = -Float.MAX_VALUE;
                        least = n;
                    }
                }
                else {
                    float f = n.fitness;
                    // Children at or below -1000 also lose their visit count here.
                    if (f <= -1000) n.visits = 0;
                    if (f < min) {
                        min = f;
                        least = n;
                    }
                }
            }
            
            // No child qualifies when the list is empty or every alive fitness is Float.MAX_VALUE
            // or NaN, and the round is skipped.
            if (least == null) continue;
            
            branchTimer.start();
            execute(least);
            branchTimer.stop();
            // A child that execute leaves not alive is not scored; the planner is warmed up
            // instead.
            if (!least.isAlive()) planner.warmUp();
            else {
                fitnessTimer.start();
                least.fitness = evaluateFitness(least);
                fitnessTimer.stop();
            }
        }
        selectBest();
    }
    
    public abstract void execute (SearchNode n);
    
    public abstract float evaluateFitness(SearchNode n);
    
    public final void selectBest () {
        // worst holds the running maximum, floored at -1000. Example: fitness -1000, 3, 3, 7 picks
        // the last child with 7; ties keep the earlier child.
        float worst = -1000;
        SearchNode least = null;
        
        for (SearchNode n : children) {
            float f;
            if (!n.isAlive()) f = worst;
            else {
                n.visits++;
                f = n.fitness;
                if (!(f > worst)) f = worst;
                else {
                    least = n;
                }
            }
            worst = f;
        }
        fitness = worst;
        bestChild = least;
    }
    
    /** Sorts the children by descending fitness and resets clear children whose position repeats a better one. */
    public final void removeDuplicates () {
        // Needs planner set; FitnessComparator puts the highest fitness first.
        planner.board.sorter().sort(children, 0, children.length, fitnessComparator);
        
        for (int i = 0; i < children.length; i++) {
            SearchNode n = children[i];
            if (!n.isAlive()) continue;
            final int position = n.position;
            int j = i+1;
            // Quadratic over children; a reset duplicate keeps its slot, and the array is not
            // sorted again.
            for (int k = j;; k++) {
                if (k >= children.length) break;
                SearchNode n2 = children[k];
                if (!n2.isAlive());
                else if (position == n2.position)
                    n2.reset();
            }
        }
    }
    
    /**
     * Same selection as selectBest, but re-scores each alive child first and leaves visits
     * unchanged.
     */
    public final void evaluateAll () {
        float worst = -1000;
        SearchNode least = null;
        
        int i = 0;
        while(i < children.length) {
            float f;
            SearchNode n = children[i];
            if (!n.isAlive()) f = worst;
            else {
                n.fitness = evaluateFitness(n);
                f = n.fitness;
                if (!(f > worst)) f = worst;
                else {
                    least = n;
                }
            }
            worst = f;
            i++;
        }
        
        fitness = worst;
        bestChild = least;
    }
    
    public final int countActive () {
        int count = 0;
        for (SearchNode n : children) if (n.isAlive()) count++;
        return count;
    }
    
    public final SearchNode getBestChild () { return bestChild; }
    
    public final int getStalls () { return stalls; }
    public final void setStalls (int n) { stalls = n; }
    
    @Override
    public void write (ObjectWriter w) throws IOException {
        super.write(w);
        // Order must match read: base fields, children, then stalls.
        w.writeElements(children);
        w.writeInt(stalls);
    }
    
    @Override
    public void read (ObjectReader r, int ver) throws IOException {
        super.read(r, ver);
        // Reads into the existing children array rather than assigning a new one, so the array
        // must already exist.
        r.readInto((Object) children);
        stalls = r.input.readInt();
    }
}
