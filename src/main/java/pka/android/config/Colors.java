package pka.android.config;

/**
 * Shared ARGB colour constants.
 */
public final class Colors 
{
    /**
     * The top byte is alpha, so both colours are partly transparent.
     */
    public static int colorA = 0xBBFFA500;
    public static int colorB = 0x99CCA500;
}
