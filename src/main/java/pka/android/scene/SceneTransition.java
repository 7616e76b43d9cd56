package pka.android.scene;

/** 
 * A scene that holds the scene to switch to.
 */
public abstract class SceneTransition extends Scene 
{
    public Scene next;
    public SceneTransition(){}
    /**
     * Hands next to owner, which is set only once onAttach has run.
     */
    final public void transition(){
        owner.setScene(next);
    }
}
