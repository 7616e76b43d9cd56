/*
 * Moves a sprite from the start captured in reset toward an end point, easing each axis separately
 * with the same easing function. reset must run before advance so the start and elapsed time are
 * set.
 */
package pka.android.schedule.tween;

import pka.android.schedule.tween.easing.EasingFunction;
import pka.android.sprite.Sprite;

/** Moves a sprite to a fixed end position over a fixed time. */
public final class PositionTween implements Tween
{
    private Sprite target;
    private int elapsed, duration, endX, endY;
    private int startX, startY;
    private EasingFunction easing;
    public PositionTween(final Sprite target, final int x, final EasingFunction easing){
        this.target = target;
        // The duration and the vertical end are fixed here; the caller chooses only the horizontal
        // end and the easing.
        this.duration = 600;
        this.endX = x;
        this.endY = 295;
        this.easing = easing;
    }
    @Override
    public final void reset(){
        startX = target.getViewWidth();
        startY = target.getViewHeight();
        elapsed = 0;
    }
    @Override
    public final boolean advance(final int seconds){
        this.elapsed += seconds;
        // Once elapsed reaches the duration, the sprite is placed exactly on the end point, so the
        // truncated easing result cannot leave it short.
        if(this.duration - this.elapsed <= 0){
            target.setPosition(this.endX, this.endY);
            return true;
        }
        else{
            // Each call passes elapsed time, start, change (end minus start) and duration, then
            // truncates the float result to int.
            target.setPosition(
                    (int)easing.ease(this.elapsed, this.startX, this.endX-this.startX, this.duration),
                    (int)easing.ease(this.elapsed, this.startY, this.endY-this.startY, this.duration));
            return false;
        }
    }
}
