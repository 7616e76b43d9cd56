/*
 * Screen that hosts a LevelPreviewLayer for one level. setLevel has to run before attachment,
 * since onAttach builds the layer from level and resumed and logs the level id. setOverlay may
 * hand over a running AnimatedPopup, which the layer copies; while it is set, renderFrame skips
 * the base rendering and only sets blend and dither. The layer also serves as the ticker.
 */
package com.quavezo.robotic;

import android.view.KeyEvent;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.free.R;

import javax.microedition.khronos.opengles.GL10;

import pka.android.service.session.SessionLogger;
import pka.android.opengl.state.GlStateCache;
import pka.android.input.KeyInputEvent;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.schedule.Tickable;

public final class LevelPreviewScreen extends GameScreenBase {
    
    public LevelPreviewScreen(RoboticPlanetActivity activity) {
        super(activity);
    }

    @Override
    public final void onAttach(GameRenderer renderer) {
        super.onAttach(renderer);
        // Textures, including the hook's, are loaded before the layer that lays out the hook is
        // built.
        loadTextures();
        this.preview = new LevelPreviewLayer(this, this.level);
        setLayout(this.preview);
        SessionLogger.INSTANCE.logEvent("LevelPreview",
                "level", Integer.toString(this.level.levelId));
    }
    
    @Override
    protected final void loadTextures() {
        super.loadTextures();
        this.hook.load(this);
    }
    
    @Override
    public final Tickable getTicker() {
        // Null until onAttach has created the layer.
        return preview;
    }

    static final String startLabel = AppUtil.resources.getString(
            R.string.levelselect_start);
    LevelPreviewLayer preview;

    @Override
    public final boolean onKeyEvent(KeyInputEvent event) {
        switch(event.keyCode) {
        case KeyEvent.KEYCODE_BACK: onBackPressed(); break;
        case KeyEvent.KEYCODE_R:
            // R reloads every texture and reruns loadTextures, so the hook reloads too. Every key
            // is reported as handled.
            textures.reload();
            loadTextures();
            break;
        default: super.onKeyEvent(event); break;
        }
        return true;
    }

    AnimatedPopup overlay;
    Level level;
    boolean resumed;


    public final void setOverlay(AnimatedPopup anim) {
        this.overlay = anim;
    }
    
    /**
     * Its grid size follows the difficulty control of preview.
     */
    LevelPreview hook = new LevelCountSource(this);

    protected final void setLevel(
            Scene content, 
            Level level,
            boolean resumed) {
        this.level = level;
        this.resumed = resumed;
        this.contentScene = content;
    }
    
    @Override
    public final void renderFrame(GL10 gl, GlStateCache stateCache) {
        if (this.overlay == null) {
            super.renderFrame(gl, stateCache);
        } else {
            ClientSettings settings = GameEngine.instance.settings;
            stateCache.setBlend(true);
            stateCache.setDither(settings.isLowQuality());
        }
    }
}
