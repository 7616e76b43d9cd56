/*
 * Callbacks through which a road walk queries cells and reports steps and marks.
 */
package com.quavezo.robotic.road.walk;

public interface PathSink {
    public void begin();
    public boolean isDestination(int position);
    public void step(int position, byte dir);
    public byte getCode(int position);
    public void end();
    public void mark(int position);
    public boolean isBuffered();
}
