package pka.android.schedule;

// something advanced by a time factor
public interface Tickable
{
    /**
     * Each implementation scales the factor itself; ProgressDriver multiplies it by 1000.
     */
    void tick(final float timeFactor); 
}
