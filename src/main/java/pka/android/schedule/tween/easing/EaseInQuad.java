/*
 * Delegates to Easing.easeInQuad, which starts slowly and then speeds up quadratically.
 */
package pka.android.schedule.tween.easing;

final class EaseInQuad implements EasingFunction {
    @Override
    public final float ease(float t, float b, float c, float d){ return Easing.easeInQuad(t, b, c, d);}
}
