/*
 * Advances every unfinished child tween by the same step and reports done only when none is left
 * running.
 */
package pka.android.schedule.tween;

/** Runs its tweens side by side until all are done. */
public final class ParallelTween implements Tween
{
    private Tween[] tweens;
    public ParallelTween(Tween... tweens){ this.tweens = tweens; }
    @Override
    public final void reset(){
        for(int i=0; i<tweens.length; i++){ if(tweens[i] != null) tweens[i].reset(); }
    }
    @Override
    public final boolean advance(final int seconds){
        boolean done = true;
        for(int i=0; i<tweens.length; i++){
            Tween s = tweens[i];
            if(s != null){
                // A finished child is nulled out so later calls skip it, and done stays true once
                // every slot is null; an empty array finishes on the first advance.
                if(s.advance(seconds)) tweens[i] = null;
                else done = false;
            }
        }
        return done;
    }
}
