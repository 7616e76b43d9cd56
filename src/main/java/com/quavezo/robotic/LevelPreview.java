/*
 * Draws a diamond-projected preview of a level into an off-screen bitmap texture, one column per
 * tick, then shows that texture in a framed box with a strip of commodity icons and amounts along
 * the bottom. load must run first: it registers the texture, decodes the tile, water and player
 * bitmaps and creates the canvas that tick draws into. setLevel swaps in new grid data, clears the
 * bitmap and restarts the column scan. Subclasses supply the grid size that the commodity amounts
 * are computed from.
 */
package com.quavezo.robotic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.command.GameUtil;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.map.grid.TileGrid;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.battle.PlayerBase;

import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

import java.io.IOException;

import pka.android.drawing.DrawPipe;
import pka.android.scene.Scene;
import pka.android.schedule.Tickable;
import pka.android.sprite.Sprite;

public abstract class LevelPreview extends Sprite implements Tickable {
    /**
     * Size of the backing bitmap; PreviewTexture reads these too, so both change together.
     */
    static int textureWidth = 1024, textureHeight = 512;

    private PreviewTexture texture;
    private Subtexture subtexture;
    /**
     * Indexed by height layer 0 through elevation in tick, so tile elevations must stay below the
     * six bitmaps loaded here.
     */
    private Bitmap[] levelBitmaps;
    private Bitmap[] playerBitmaps;
    private Bitmap waterBitmap;
    /**
     * Starts as an empty NullLevelData; setLevel fills this same object through setData instead of
     * replacing it.
     */
    private TileGrid levelData;
    private Canvas canvas;
    /**
     * scrollRow is the next column tick draws; setLevel resets it to 0.
     */
    private int playerType, cellSize, topOffset, scrollRow;
    /**
     * Holds each level cell's id, which tick compares as a packed grid position against every tile
     * to place player markers.
     */
    private int[] rowColors;
    private int cellWidth;
    private int rowSpacing;
    private static final NinePatch background;

    private float scale;

    public LevelPreview() {
        texture = new PreviewTexture();
        subtexture = new Subtexture(textureWidth, textureHeight).attach(texture);
        levelBitmaps = new Bitmap[6];
        playerBitmaps = new Bitmap[2];
        levelData = new NullLevelData();
        // Projection steps: each column or row step moves cellWidth (5) px across and rowSpacing
        // (3) px down, and each height layer lifts a tile by cellSize (14) px.
        rowSpacing = 3;
        cellSize = 7 * 2;
        cellWidth = 5;
        topOffset = cellSize;
        scrollRow = 0;
        scale = 1;
        subtexture.attach(texture);
    }

    public final void setScale(float s) {
        scale = s;
    }

    @Override
    public final void tick(float timeDelta) {
        // Nothing is drawn until the grid reports tiles.
        if (!levelData.hasTiles())
            return;
        // The depth loop runs over the grid's height field, so one tick draws a full column x.
        short levelWidth = levelData.height;
        // Once every column below width is drawn, tick does nothing until setLevel resets
        // scrollRow.
        if (scrollRow >= levelData.width)
            return;

        int x = scrollRow;
        scrollRow++;

        // Depth counts down, so tiles further down and left in the image are drawn later and
        // overlap those drawn before them.
        for (int depth = levelWidth - 1; depth >= 0; depth--) {
            // Packs column x with row (levelWidth - depth - 1); e.g. with levelWidth 10, depth 9
            // is row 0 and depth 0 is row 9.
            int cellIndex = GameUtil.packHalves(x, (levelWidth - depth - 1));
            int tileGap = levelData.getElevation(cellIndex);
            // Flat tiles that report solid are drawn as water raised half a layer (7 px); flat
            // tiles with no bump bits are skipped; other flat tiles are drawn one layer high.
            if (tileGap == 0)
                if (levelData.isSolid(cellIndex)) {
                    // water tile
                    int cellTop = (-depth + x + levelWidth) * rowSpacing - (cellSize / 2) + topOffset;
                    canvas.drawBitmap(waterBitmap, cellX(x, depth), cellTop, null);
                    continue;
                } else if (levelData.getBumpMask(cellIndex) == 0)
                    continue;
                else
                    tileGap = 1;

            int cellX = cellX(x, depth);
            short layer;
            // Stacks layers 0 through tileGap inclusive; e.g. tileGap 2 draws three bitmaps and
            // leaves layer at 3, so the player markers below sit one step above the stack.
            for (layer = 0; layer <= tileGap; layer = (byte) (layer + 1)) {
                int cellTop = (-depth + x + levelWidth) * rowSpacing - cellSize * layer + topOffset;
                canvas.drawBitmap(levelBitmaps[layer], cellX, cellTop, null);
            }

            int partyMember = 0;
            // Marker index follows the position in rowColors, so rowColors must not have more
            // entries than playerBitmaps (two); distance below 2 covers the tile itself and its
            // four direct neighbours.
            for (int partyColor : rowColors) {
                if (GameUtil.manhattanDistance(cellIndex, partyColor) < 2) {
                    int cellTop = (-depth + x + levelWidth) * rowSpacing - (cellSize * layer) + topOffset;
                    canvas.drawBitmap(playerBitmaps[partyMember], cellX, cellTop, null);
                }
                partyMember++;
            }

        }
        // Marks the texture dirty so the newly drawn column is picked up.
        texture.markDirty();
    }

    /**
     * Horizontal pixel offset of a tile; e.g. x 2, depth 3 gives (2 + 3) * 5 = 25.
     */
    private int cellX(int x, int y) {
        return (x + y) * cellWidth;
    }

    @Override
    public final void visitBuffer(DrawPipe draw) {
        background.draw(draw, getViewWidth(), getViewHeight(), getWidth(), getHeight(), 0x77777777);
        // Clips 5 px inside the frame so the scaled preview stays within its border.
        draw.pushClip(x + 5, y + 5, getWidth() - 10, getHeight() - 10);
        draw.drawSubtextureRect(subtexture, x, y, (int) (subtexture.frameWidth * scale),
                (int) (subtexture.frameHeight * scale), 0xd7d7d7d7);
        draw.popClip();
        int border1 = Scaler.scale(1),
                verticalSpace = Scaler.scale(8);

        // Translucent dark strip, verticalSpace high, behind the commodity table.
        draw.fillRect(x + border1, y + getHeight() - verticalSpace - border1,
                getWidth() - 2 * border1, verticalSpace, 0x50000000);
        int selectedCells = getGridSize();
        int iconSize = Scaler.scale(6);
        int slotWidth = iconSize + 2;
        int tableWidth = 0;
        // First pass counts commodities with a nonzero amount so the table can be centered; each
        // one takes two slots, an icon and its number.
        for (CommodityType commodity : Commodities.values)
            if (PlayerBase.computeDamage(commodity, playerType, selectedCells) != 0)
                tableWidth++;
        // E.g. 3 commodities with slotWidth 8 take 48 px, so the table starts at x + scale(2) +
        // (width - 48) / 2.
        int tableX = x + Scaler.scale(2) + (getWidth() - (tableWidth << 1) * slotWidth) / 2;
        int tableY = y + getHeight() - verticalSpace;
        for (CommodityType commodity : Commodities.values) {
            // Must use the same nonzero filter as the counting pass or the centering no longer
            // matches what is drawn.
            short needs = PlayerBase.computeDamage(commodity, playerType, selectedCells);
            if (needs != 0) {
                draw.drawSubtextureScaled(commodity.icon, tableX, tableY, .50f, 0xFFFFFFFF);
                tableX += slotWidth;
                Textures.Sprites.numberFont.drawInt(draw, tableX, tableY, needs);
                tableX += slotWidth;
            }
        }
    }

    public final void load(Scene scene) {
        try {
            // An IOException from any asset skips everything after it, leaving later bitmaps and
            // the canvas unset.
            scene.getTextures().add(texture);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            for (int w = 0; w < levelBitmaps.length; w++) {
                levelBitmaps[w] = BitmapFactory.decodeStream(scene.getResources().getAssets()
                        .open("gfx/LevelPreview" + w + ".png"), null, options);
                // Only checked when assertions are enabled; otherwise a missing image leaves a
                // null entry.
                assert levelBitmaps[w] != null : w;
            }

            waterBitmap = BitmapFactory.decodeStream(scene.getResources().getAssets()
                    .open("gfx/LevelPreviewWater.png"), null, options);
            for (int w = 0; w < playerBitmaps.length; w++)
                playerBitmaps[w] = BitmapFactory.decodeStream(scene.getResources().getAssets()
                        .open("gfx/LevelPreviewPlayer" + w + ".png"), null, options);
            // The canvas draws straight into the texture's bitmap, which PreviewTexture never
            // recycles.
            canvas = new Canvas(texture.getBitmap());
        } catch (IOException e) {
            AppUtil.logError(e);
        }
    }

    public final void setLevel(Level level) {
        // Updates the shared grid object, then clears the bitmap to transparent and resets
        // scrollRow so tick redraws from column 0.
        levelData.setData(level.width, level.height, level.tiles);
        rowColors = new int[level.cells.length];
        for (int cellHeight = 0; cellHeight < rowColors.length; cellHeight++)
            rowColors[cellHeight] = level.cells[cellHeight].id;
        // The first cell's value sets the player type used for the commodity amounts, so
        // level.cells must not be empty.
        playerType = level.cells[0].value;
        texture.getBitmap().eraseColor(0);
        texture.markDirty();
        scrollRow = 0;
    }

    @Override
    public final int getWidth() {
        // Twice the per-step offset times the grid size, scaled; e.g. grid width 20 at scale 1
        // gives 2 * 5 * 20 = 200 px.
        return (int) (2 * cellWidth * levelData.getWidth() * scale);
    }

    @Override
    public final int getHeight() {
        return (int) (2 * rowSpacing * levelData.getHeight() * scale);
    }

    /**
     * Grid size passed to PlayerBase.computeDamage for each commodity in the bottom strip.
     */
    abstract int getGridSize();

    static {
        background = new NinePatch(Textures.Ui.frame);
    }

}
