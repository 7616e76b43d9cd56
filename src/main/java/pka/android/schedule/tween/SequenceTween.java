/*
 * Runs child tweens one at a time, resetting each as it starts, and reports done one advance after
 * its last child finishes.
 */
package pka.android.schedule.tween;

/** Runs its tweens one after another. */
public final class SequenceTween implements Tween
{
    private Tween[] tweens;
    private Tween current;
    private int index;
    public SequenceTween(Tween... tweens){ this.tweens = tweens; }
    @Override
    public final void reset(){
    }
    @Override
    public final boolean advance(final int seconds){
        if(this.current == null){
            // Only when no child is running and every child has been used does the sequence report
            // true.
            if(index >= tweens.length) return true;
            else{
                this.current = tweens[index++];
                this.current.reset();
            }
        }
        if(this.current.advance(seconds)){
            this.current = null;
            // The step that finishes a child still returns false; the next call starts the
            // following child, or returns true if none remain.
            return false;   // next step
        }
        else return false;
    }
}
