/*
 * Urgency ranks for a commodity, each carrying a weight from 2 down to -2 that planners compare
 * against zero.
 */
package com.quavezo.robotic.ai.planning;

public enum ResourceUrgency
{
    EMERGENCY((byte) 2), 
    VERY_RARE((byte) 2), 
    RARE((byte) 1), 
    BALANCED((byte) 0), 
    SURPLUS((byte) -1), 
    OVERFLOW((byte) -2);
    
    byte weight;
    
    private ResourceUrgency(final byte w) {
        this.weight = w;
    }
    
    /**
     * With plus, the weight drops by one, floored at -2, except for EMERGENCY.
     */
    public final byte adjust(final boolean plus) {
        return (byte)(plus ? ((this == ResourceUrgency.EMERGENCY) ? this.weight : Math.max(-2, this.weight - 1)) : this.weight);
    }
}
