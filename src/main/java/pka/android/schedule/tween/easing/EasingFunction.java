package pka.android.schedule.tween.easing;

/**
 * An easing equation: maps elapsed time to a value between a start and start plus change.
 */
public interface EasingFunction
{
    // creates a LinearEasing when the interface is initialized
    boolean initialized = EasingFunction.initialize();
    static boolean initialize(){
        new LinearEasing();
        return true;
    }

    /**
     * The third argument is used as the change, so callers pass end minus start.
     */
    float ease(final float elapsedTime, final float startPosition, final float endPosition, final float duration);
}
