package pka.android.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import engine.android.opengl.texture.Texture;
import engine.android.opengl.texture.TextureManager;
import pka.android.app.GameActivity;
import pka.android.audio.Sound;
import pka.android.audio.SoundManager;
import pka.android.audio.SoundSet;
import pka.android.drawing.DrawVisitor;
import pka.android.input.GestureState;
import pka.android.input.KeyEventListener;
import pka.android.opengl.state.GlStateCache;
import pka.android.renderer.GameRenderer;
import pka.android.schedule.Tickable;

/**
 * Base class for the screens of the game. Each scene creates its own input graph, layers and camera,
 * and owns the textures and sounds it uses.
 */
abstract public class Scene
{
    // sounds owned by this scene, released in release()
    protected SoundSet pending;
    public GameRenderer owner;
    // textures owned by this scene
    protected final TextureManager textures = new TextureManager();
    /** Optional ticker; none by default. */
    public Tickable getTicker(){ return null; }
    /**
     * Sets owner and a fresh sound set; call this before anything that uses either.
     */
    public void onAttach(final GameRenderer displayer) {
        this.owner = displayer;
        displayer.getErrorHandler();
        pending = new SoundSet();
    }
    // hook, does nothing by default
    public void onLeave(){}
    abstract public KeyEventListener createGraph();
    abstract public GestureState createLayers();
    abstract public DrawVisitor createCamera();
    /** Restores every texture of this scene. */
    public void restoreTextures(final GL10 gl){
        // Only the first size slots are in use; null slots are skipped.
        final Texture[] all = (Texture[]) textures.list.getArray();
        final int size = textures.list.size();
        for(int i = 0; i < size; i++){ if(all[i] != null) all[i].restore(gl); }
    }
    /** Loads every texture of this scene. */
    public final void loadTextures(final  GL10 gl){
        final Texture[] all = (Texture[]) textures.list.getArray();
        final int size = textures.list.size();
        for(int i = 0; i < size; i++){ if(all[i] != null) all[i].regenerate(gl); }
    }
    /** Releases the scene's textures and sounds. */
    public void release(final GL10 gl){
        // Textures are released and the list emptied, so later restore or load calls do nothing.
        final Texture[] all = (Texture[]) textures.list.getArray();
        final int size = textures.list.size();
        for(int i = 0; i < size; i++){ if(all[i] != null) all[i].release(gl); }
        textures.list.clear();
        for(Sound s : (ArrayList<Sound>) pending.sounds) s.release();
        // pending is null after this, so onAttach must run again before another release.
        pending = null;
    }
    public void renderFrame(final GL10 gl, final GlStateCache glState){
        // clear color and depth buffers
        glState.setBlend(true);
        // Depth writes must be on, or glClear leaves the depth buffer untouched.
        glState.enableDepthWrite();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }
    // accessors
    final public TextureManager getTextures(){ return this.textures; }
    final public GameActivity getResources(){ return this.owner.getErrorHandler(); }
    final public GameRenderer getHost(){ return owner; }
    public void onPause(){ 
        // Pauses the shared sound manager, not just this scene's sounds.
        SoundManager.INSTANCE.pause();
        textures.update();
    }
    public void onResume(){ SoundManager.INSTANCE.resume(); }
}
