package com.quavezo.robotic.ui.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavezo.robotic.agent.ClientSettings;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.android.opengl.texture.Texture;
import engine.android.opengl.texture.TextureManager;
import pka.android.app.GameActivity;
import pka.android.renderer.GameRenderer;
import standin.StandInGl;

@RunWith(RobolectricTestRunner.class)
public class RenderSetupTest {

    /**
     * The in-game art: RenderSetup.init loads the packs, the pattern, minimap and framebuffer
     * textures as a game session does, they all upload through GL (the framebuffer in the quality's
     * format), and the terrain gives quads for every bump mask a map can hold (all but 15, which the
     * height lookup never yields), the flat one twice.
     */
    @Test
    public void gameSessionArtLoadsAndUploads() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameRenderer renderer = activity.getRenderer();
        GL10 gl = StandInGl.create();
        ClientSettings.init(activity);
        ClientSettings.instance.quality = 2;
        RenderSetup.updateMetrics(activity);
        RenderSetup.checkFramebuffer(gl);

        TextureManager textures = new TextureManager();
        RenderSetup.init(textures, renderer);
        Texture[] all = (Texture[]) textures.list.getArray();
        assertEquals(7, textures.list.size());
        for (int i = 0; i < textures.list.size(); i++) {
            all[i].restore(gl);
            assertFalse(all[i].toString(), all[i].isDirty());
        }
        assertNotNull(RenderSetup.framebuffer);
        // below high quality the framebuffer is a 16-bit RGB one from the start
        final int[] uploadFormat = new int[1];
        GL10 recording = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), gl.getClass().getInterfaces(),
                (proxy, method, args) -> {
                    if (method.getName().equals("glTexImage2D")) uploadFormat[0] = (Integer) args[2];
                    return method.invoke(gl, args);
                });
        RenderSetup.framebuffer.uploadBitmap(recording);
        assertEquals(GL10.GL_RGB, uploadFormat[0]);

        BumpmaskSet[] sets = new BumpmaskSet[RenderSetup.archTextures.length + 1];
        System.arraycopy(RenderSetup.archTextures, 0, sets, 0, RenderSetup.archTextures.length);
        sets[sets.length - 1] = RenderSetup.cliffTexture;
        for (BumpmaskSet set : sets) {
            assertEquals(20, set.subtextures.length);
            for (int mask = 0; mask < 20; mask++) {
                assertTrue("bump mask " + mask, mask == 15 || set.subtextures[mask].length > (mask == 0 ? 1 : 0));
            }
        }
    }
}
