package pka.android.config;

/**
 * Tunable size and time limits.
 */
public final class Tuning 
{
    public int maxBytes = 256000;
    public int timeoutMillis = 5000;
    public int maxItems = 100;
    public int maxAgeSeconds = 60;
    public int queueSize = 500;
}
