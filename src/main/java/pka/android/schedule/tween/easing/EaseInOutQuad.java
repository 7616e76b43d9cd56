/*
 * Delegates to Easing.easeInOutQuad, which speeds up and then slows down quadratically.
 */
package pka.android.schedule.tween.easing;

final class EaseInOutQuad implements EasingFunction {
    @Override
    public final float ease(float t, float b, float c, float d){ return Easing.easeInOutQuad(t, b, c, d);}
}
