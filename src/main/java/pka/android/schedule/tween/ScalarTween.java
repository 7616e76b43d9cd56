/*
 * Eases a scalable target from the scale read at reset to a fixed end scale over the given
 * duration. reset must run before advance so the start value is captured.
 */
package pka.android.schedule.tween;

import pka.android.core.util.Scalable;
import pka.android.schedule.tween.easing.EasingFunction;

/** Scales a target to an end value over the given time. */
public final class ScalarTween implements Tween
{
    private Scalable target;
    private int elapsed, duration;
    private float endValue, startValue;
    private EasingFunction easing;
    public ScalarTween(Scalable target, float endScale, int duration, EasingFunction easing){
        this.target = target;
        this.endValue = endScale;
        this.duration = duration;
        this.easing = easing;
    }
    @Override
    public final void reset(){
        // The start is read from the target at reset time, so the tween begins from whatever scale
        // the target has when it is started.
        startValue = target.getScale();
        elapsed = 0;
    }
    @Override
    public final boolean advance(final int seconds){
        this.elapsed += seconds;
        // At or past the duration the exact end scale is set and true is returned; a duration of
        // zero or less finishes on the first advance.
        if(this.duration - this.elapsed <= 0){
            target.setScale(this.endValue);
            return true;
        }
        else{
            // With a start of 1, an end of 2, a duration of 100, an elapsed of 50 and linear
            // easing, the scale becomes 1.5.
            target.setScale(easing.ease(this.elapsed, this.startValue, this.endValue-this.startValue, this.duration));
            return false;
        }
    }
}
