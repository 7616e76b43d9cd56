/*
 * Holds mutable size, capacity, rate and period limits as public int fields with default values.
 */
package pka.android.config;

/**
 * Tunable size and time limits.
 */
public final class Tuning 
{
    public int maxBytes = 256000;
    public int drawDataCapacity = 5000;
    public int drawStackCapacity = 100;
    public int framesPerSecond = 60;
    public int gestureTimerPeriod = 500;
}
