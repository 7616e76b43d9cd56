/*
 * Draws grid tiles, sprites and coloured boxes through a DrawPipe. Cell positions come from
 * PathSearch, which turns packed grid indices into pixel x and y, and tile choice passes direction
 * bitmasks through PathSearch's rotate methods. Multi-cell pieces are laid out by stepping with
 * Direction.NEIGHBOR_OFFSETS, and apart from one shared nine-patch the static methods keep no
 * state.
 */
package com.quavezo.robotic.pathing;

import android.os.SystemClock;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.ui2.Textures;
import pka.android.core.direction.Direction;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;
import pka.android.sprite.Sprite;

public final class PathDrawer {
    private static NinePatch texture = new NinePatch(Textures.Ui.frame);

    public static void drawPart(DrawPipe pipe, int bx, byte dir, PathSearch s, int color) {
        // Draws three cells along dir: the first has the bit toward dir, the middle both that bit
        // and the bit back at (dir + 2) % 4, and the last only the bit back; dir 1 gives masks 2,
        // 10 and 8.
        int offset = Direction.NEIGHBOR_OFFSETS[dir];
        int mx = bx + offset;
        int ex = mx + offset;
        PathDrawer.drawRowCell(pipe, bx, (byte) (1 << dir), s, color);
        PathDrawer.drawRowCell(pipe, mx, (byte) (1 << dir | 1 << (dir + 2) % 4), s, color);
        PathDrawer.drawRowCell(pipe, ex, (byte) (1 << (dir + 2) % 4), s, color);
    }

    private static void drawRowCell(DrawPipe pipe, int index, byte dirs, PathSearch s, int color) {
        // The rotated connection mask minus one is the first tile index, so the mask must be
        // nonzero; the low four bits of the rotated bump mask are the second.
        pipe.drawSubtextureAt(GameEngine.instance.statTable.tiles[s.rotateDir(dirs) - 1][s.rotateDirWrapped(s.grid.getBumpMask(index)) & 15], s.unpackPixelX(index), s.cellAt(index), color);
    }

    public static void drawBox(DrawPipe pipe, int cx, int cy, int width, int height, float ratio, int topColor, int botColor, int fillColor, int border) {
        PathDrawer.drawFrame(pipe, cx - width / 2, cy - height / 2, width, height, ratio, topColor, botColor, fillColor, border);
    }

    public static void drawFrame(DrawPipe pipe, int x, int y, int width, int height, float ratio, int topColor, int botColor, int rectColor, int border) {
        // Later fills paint over earlier ones: the border ring, then botColor over the inner box,
        // then topColor over its left part; width 200 with ratio 0.25 gives a 50-pixel top strip.
        int dx = (int) ((float) width * ratio);
        pipe.fillRect(x - border, y - border, width + border * 2, height + border * 2, rectColor);
        pipe.fillRect(x, y, width, height, botColor);
        pipe.fillRect(x, y, dx, height, topColor);
    }

    public static void drawCell(DrawPipe pipe, PathSearch s, int index, byte rot, byte type, int color) {
        int x1 = s.unpackPixelX(index);
        int y1 = s.cellAt(index);
        // Types other than 0, 4 and 28 draw nothing; type 28 puts the same rotated sprite on this
        // cell and on its neighbour opposite to rot.
        switch (type) {
            case 0: {
                pipe.drawSubtextureAt(Textures.TileSprites.sprites[0], x1, y1, color);
                break;
            }
            case 4: {
                pipe.drawSubtextureAt(Textures.TileSprites.sprites[s.rotateDir4(rot) + 1], x1, y1, color);
                break;
            }
            case 28: {
                int spr = s.rotateDir4(rot) + 1;
                int adj = index + Direction.NEIGHBOR_OFFSETS[(rot + 2) % 4];
                pipe.drawSubtextureAt(Textures.TileSprites.sprites[spr], x1, y1, color);
                int x2 = s.unpackPixelX(adj);
                int y2 = s.cellAt(adj);
                pipe.drawSubtextureAt(Textures.TileSprites.sprites[spr], x2, y2, color);
                break;
            }
        }
    }

    public static void drawSprite(DrawPipe p, Sprite s) {
        texture.drawWithFlags(p, s.x, s.y, s.getWidth(), s.getHeight(), -1, true, true, false);
    }

    public static void drawPulse(DrawPipe pipe, int cx, int cy, int width, int height) {
        Subtexture t = Textures.Sprites.pulse;
        // At 1000 ms into the cycle i is 32767 and f is 0, at 2000 ms i is 65534 and f is 1, and
        // at 3000 ms i is 98301 and f is 0 again.
        int i = (int) ((SystemClock.uptimeMillis() % 4000L * 32767L << 2) / 4000L);
        // triangle wave between -1 and 1 over a four second period
        float f = i < 65534 ? (float) i / 32767.0f - 1.0f : 3.0f - (float) i / 32767.0f;
        GameUtil.drawCenteredInColor(pipe, t, cx, cy, width, height, GameUtil.alphaFromFloat(f));
    }

    public static void drawTexture(DrawPipe pipe, Subtexture texture, int x, int y) {
        // Low-density screens get the texture at three quarters size.
        if (RenderSetup.lowDensity) {
            pipe.drawSubtextureScaled(texture, x, y, 0.75f, -1);
        } else {
            pipe.drawSubtexture(texture, x, y);
        }
    }
}
