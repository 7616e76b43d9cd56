/*
 * Parallel static tables indexed by resource number 0 to 11. Each index has a one-letter code, a
 * display label, help text, an icon, a frame sprite array and a variant sprite array. Every table
 * has twelve entries, so a new resource needs an entry at the same index in each table. Class
 * initialization calls AppUtil.resources with no null check and reads the Textures sprites, so
 * both must be ready before first use.
 */
package com.quavezo.robotic.map;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import engine.android.opengl.texture.Subtexture;
import pka.util.array.IndexFinder;

public final class TileResources {
    public static final char emptyChars[] = { 'N', 'W', 'P', '-', 'I', 'Y', 'O', 'A', 'S', '-', 'K', 'G' };
    public static final String labels[] = {
            "*None",
            AppUtil.resources.getString(R.string.res_tree),
            AppUtil.resources.getString(R.string.com_plant),
            "*unused*",
            AppUtil.resources.getString(R.string.com_iron),
            AppUtil.resources.getString(R.string.com_silicon),
            AppUtil.resources.getString(R.string.res_oil),
            "Alien plant",
            AppUtil.resources.getString(R.string.com_stone),
            "*unused*",
            "Copper",
            AppUtil.resources.getString(R.string.res_garbage)
    };
    /**
     * Indexes 4 and 5 are null, so callers must handle a missing help text.
     */
    public static final CharSequence helpTexts[] = {
            "*None",
            AppUtil.resources.getText(R.string.help_res_tree),
            AppUtil.resources.getText(R.string.help_com_plant),
            "*unused*",
            null,
            null,
            AppUtil.resources.getText(R.string.help_res_oil),
            AppUtil.resources.getText(R.string.help_res_unusable),
            AppUtil.resources.getString(R.string.com_stone),
            "*unused*",
            "Copper",
            ""
    };
    /**
     * Null at indexes 0, 3, 9, 10 and 11, where there is no icon.
     */
    public static Subtexture icons[] = {
            null,
            Textures.Sprites.tree,
            Textures.Sprites.plant,
            null,
            Textures.Sprites.iron,
            Textures.Sprites.silicon,
            Textures.Sprites.oil,
            Textures.Sprites.alienPlant,
            Textures.Sprites.stone,
            null,
            null,
            null
    };
    /**
     * Null at indexes 0, 1, 3 and 7 to 10.
     */
    public static Subtexture frames[][] = {
            null,
            null,
            Textures.TileSprites.plant,
            null,
            (Subtexture[])IndexFinder.copyOf(Textures.TileSprites.iron),
            (Subtexture[])IndexFinder.copyOf(Textures.TileSprites.silicon),
            (Subtexture[])IndexFinder.copyOf(Textures.TileSprites.oil),
            null,
            null,
            null,
            null,
            Textures.TileSprites.garbage
    };
    /**
     * Only indexes 1, 7 and 8 have variant sprites; the rest are null.
     */
    public static Subtexture variants[][] = {
            null,
            Textures.VariantSprites.tree,
            null,
            null,
            null,
            null,
            null,
            Textures.VariantSprites.alienPlant,
            (Subtexture[])IndexFinder.copyOf(Textures.VariantSprites.stone),
            null,
            null,
            null
    };
}
