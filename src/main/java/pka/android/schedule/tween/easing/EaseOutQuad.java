/*
 * Delegates to Easing.easeOutQuad, which starts fast and then slows down quadratically.
 */
package pka.android.schedule.tween.easing;

final class EaseOutQuad implements EasingFunction {
    @Override
    public final float ease(float t, float b, float c, float d){ return Easing.easeOutQuad(t, b, c, d);}
}
