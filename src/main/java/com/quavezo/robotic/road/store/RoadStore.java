/*
 * Abstract road record store, reached through a shared static instance.
 */
package com.quavezo.robotic.road.store;

public abstract class RoadStore {

    public static RoadStore instance;
    
    public abstract long getRevision();
    
    public abstract void loadRecords(RoadRecord[] records);
}
