/*
 * Returns the start plus the change scaled by elapsed over duration; for example, t=3, d=6, c=10
 * and b=0 give 5.
 */
package pka.android.schedule.tween.easing;

/** Linear easing. */
final class LinearEasing implements EasingFunction
{
    @Override
    public final float ease (float t, float b , float c, float d) {
        return c * t / d + b;
    }
}
