/*
 * Quadratic easing formulas that take elapsed t, start b, change c and duration d; inQuad and
 * outQuad expose two of them as EasingFunction objects.
 */
package pka.android.schedule.tween.easing;

/**
 * Quadratic easing equations.
 */
public final class Easing
{
    public static EasingFunction inQuad = new EaseInQuad();
    public static EasingFunction outQuad = new EaseOutQuad();

    static { new EaseInOutQuad(); }

    public static float easeInQuad (float t, float b, float c, float d) {
        // This is c times (t/d) squared plus b; for example, t=5, d=10, c=100 and b=0 give 25.
        final float var = t/= d;
        return c*var*t + b;
    }
    public static float easeOutQuad (float t, float b, float c, float d) {
        // With t=5 and d=10, t becomes 0.5, and 100 times 0.5 times 1.5 gives 75.
        return -c *(t/=d)*(t-2) + b;
    }
    public static float easeInOutQuad (float t, float b, float c, float d) {
        // With t=5 and d=10, t becomes 1, so the second branch runs and gives 50.
        if ((t/=d/2) < 1) return c/2*t*t + b;
        return -c/2 * ((--t)*(t-2) - 1) + b;
    }
}
