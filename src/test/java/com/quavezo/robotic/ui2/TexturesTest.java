package com.quavezo.robotic.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.quavezo.robotic.data.sprites.MenuSprites;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.TextureManager;
import engine.android.opengl.texture.TexturePack;
import pka.android.app.GameActivity;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.opengl.texture.subtextures.SubtextureGroup;
import pka.android.renderer.GameRenderer;
import standin.StandInGl;

@RunWith(RobolectricTestRunner.class)
public class TexturesTest {

    /**
     * Every pack loads from gfx/ as a scene loads it (pack.load into its TextureManager, then the
     * upload through GL), and every sprite, frame and glyph it reads is attached to its texture.
     */
    @Test
    public void everyPackLoadsAndAttachesItsSprites() throws Exception {
        GameRenderer renderer = Robolectric.buildActivity(GameActivity.class).setup().get().getRenderer();
        GL10 gl = StandInGl.create();
        Class[] spriteTables = { Textures.Sprites.class, Textures.Ui.class, Textures.Slots.class,
                Textures.LabIcons.class, Textures.Sparkles.class, Textures.Clouds.class,
                com.quavezo.robotic.data.sprites.Sprites.class, MenuSprites.class };
        Object[][] packs = {
                { Textures.sprites, null, spriteTables },
                { Textures.sprites, "0.75", spriteTables },
                { Textures.Frames, null, new Class[0] },
                { Textures.terrain, null, new Class[] { Textures.Ground.class } },
                { Textures.tiles, null, new Class[] { Textures.TileSprites.class, Textures.VariantSprites.class } },
                { Textures.units, null, new Class[] { Textures.Icons.class, Textures.Groups.class,
                        Textures.Arrows.class, Textures.SpriteSets.class } } };
        for (Object[] p : packs) {
            TexturePack pack = (TexturePack) p[0];
            TextureManager textures = new TextureManager();
            textures.register(pack.load(renderer, (String) p[1]));
            AssetTexture texture = pack.getTexture();
            texture.restore(gl);
            String where = pack + " " + p[1];
            assertFalse(where, texture.isDirty());
            Bitmap art = texture.loadBitmap();
            assertEquals(where, texture.getWidth(), art.getWidth());
            assertEquals(where, texture.getHeight(), art.getHeight());

            List sprites = new ArrayList();
            List fonts = new ArrayList();
            collect(pack.getClass(), pack, sprites, fonts);
            for (Class table : (Class[]) p[2]) collect(table, null, sprites, fonts);
            assertTrue(where, sprites.size() > 0);
            for (Object o : sprites) {
                Subtexture s = (Subtexture) o;
                assertSame(where + " " + s, texture, s.texture);
                assertTrue(where + " " + s, s.getWidth() > 0 && s.getHeight() > 0);
                assertTrue(where + " " + s, 0 <= s.u0 && s.u0 < s.u1 && s.u1 <= 1);
                assertTrue(where + " " + s, 0 <= s.v0 && s.v0 < s.v1 && s.v1 <= 1);
            }
            for (Object o : fonts) {
                BitmapFont font = (BitmapFont) o;
                String text = "Robotic Planet 0.4.8: 100%";
                int width = 0;
                for (int i = 0; i < text.length(); i++) {
                    Subtexture g = font.getGlyph(text.charAt(i));
                    assertTrue(font + " '" + text.charAt(i) + "'", font.hasGlyph(text.charAt(i)) && g.frameHeight > 0);
                    assertSame(font.toString(), texture, g.texture);
                    width += g.getWidth();
                }
                assertEquals(font.toString(), width, font.measureString(text));
                assertTrue(font.toString(), font.getLineHeight() > 0);
            }
        }
    }

    /** The subtextures (single, arrays and groups) and fonts held by the fields of a class. */
    private static void collect(Class c, Object owner, List sprites, List fonts) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) != (owner == null)) continue;
            f.setAccessible(true);
            Object v = f.get(owner);
            if (v instanceof Subtexture) sprites.add(v);
            else if (v instanceof BitmapFont) fonts.add(v);
            else if (v instanceof SubtextureGroup[]) {
                for (SubtextureGroup g : (SubtextureGroup[]) v) {
                    for (Subtexture s : g.subtextures) sprites.add(s);
                }
            } else if (v instanceof Subtexture[] && !f.getName().endsWith("Glyphs")) {
                for (Subtexture s : (Subtexture[]) v) sprites.add(s);
            }
        }
    }
}
