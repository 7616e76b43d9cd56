/*
 * Draws the game board each frame into a DrawPipe: ground, terrain tiles, ownership markers, cell
 * sprites, workers, firms, projectiles and rising flash effects. drawContent gets the visible rows
 * from the PathSearch layout, and drawCells walks those rows to fill a solid batch, an alpha batch
 * and one shared Sprite array. drawContent then adds overlay and bullet sprites, sorts them by
 * depth and draws them. On a measured pass the tile layer is cached, and the cache is reused while
 * the rect, the distance field and the delayed op stay unchanged. The class also maps screen taps
 * to workers, keeps three highlight markers and ten flash slots, and passes per-index renderer
 * counts to a ServoSmoother built from Sounds.
 */
package com.quavezo.robotic.ui;

import android.graphics.Color;
import android.os.SystemClock;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.map.TileResources;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker2.ArrowStyle;
import com.quavezo.robotic.worker2.WorkerSprite;
import com.quavezo.robotic.ui.hud.Cooldown;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.pathing.ServoSmoother;
import app.command.GameUtil;
import com.quavezo.robotic.world.sprite.Renderer;
import com.quavezo.robotic.world.sprite.Sprite;
import com.quavezo.robotic.ui.tiles.BumpmaskSet;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.game.ui.effects.CloudField;
import com.quavezo.robotic.agent.tile.DistanceField;
import com.quavezo.robotic.agent.tile.ExtendedTile;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.grid.RotatedGrid;

import java.util.Arrays;

import pka.android.config.Colors;
import pka.android.drawing.BatchOpHandler;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchHandler;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.timing.SegmentProfiler;
import pka.android.core.util.RandomUtil;
import pka.android.core.util.Rect;
import pka.android.core.direction.Direction8;
import pka.android.core.viewport.ViewportContent;
import engine.android.opengl.texture.QuadSubtexture;
import engine.android.opengl.texture.Subtexture;
import pka.util.pool.ObjectPool;

public class BoardRenderer
implements TouchHandler, ViewportContent {
    private static final String synchingText = AppUtil.resources.getString(R.string.synching_simulation);
    /**
     * Order in which the four subtile slots of a tile are visited, used both when drawing laborers
     * and when hit-testing them.
     */
    private static final byte[] DIRECTION_ORDER = new byte[]{0, 3, 1, 2};
    /**
     * Capacities for the row buffers, the shared sprite array and each draw batch, fixed at
     * construction.
     */
    private static int rowCapacity = 100;
    private static int spriteCapacity = 1500;
    private static int batchCapacity = 1500;
    /**
     * Records whether the previous call was a measured pass; the next unmeasured pass clears with
     * a color only when this is true.
     */
    private boolean wasFullPass;
    public boolean halted;
    private SpriteSource overlay;
    private EntityManager level;
    public PathSearch layout = new PathSearch();
    private Rect clipRect;
    public ServoSmoother fogMask;
    // -268435457 marks an unset marker cell
    private int primaryMarker = -268435457;
    private int secondaryMarker = -268435457;
    private int tertiaryMarker = -268435457;
    public int selectedIndex = -1;
    /**
     * Unmeasured passes rebuild frontRows on every call, while measured passes keep backRows and
     * rebuild them only when the clip rect changes.
     */
    private PartRow[] frontRows = PartRow.createRows(rowCapacity);
    private PartRow[] backRows = PartRow.createRows(rowCapacity);
    private boolean stencilEnabled = true;
    /**
     * One array collects every sprite of a frame (cell variants, laborers, firms, overlay items
     * and bullets), and sprite counts index into it.
     */
    private Sprite[] sprites = Sprite.createArray(spriteCapacity);
    /**
     * Ten flash slots; startFlash reuses the first slot that was never started or has run past its
     * duration.
     */
    private Cooldown[] flashes = new Cooldown[10];
    private SegmentProfiler profiler = new SegmentProfiler();
    private DrawPipe solidBatch = new DrawPipe(batchCapacity, 4);
    private DrawPipe alphaBatch = new DrawPipe(batchCapacity, 4);
    /**
     * Per-index tally of renderer depth offsets, cleared at the start of each drawn frame and
     * passed to fogMask.update.
     */
    private short[] cellCounts = new short[Sounds.count];
    private boolean debugOverlay = false;
    private ObjectPool bulletPool = new ObjectPool(WorkerSprite.class);
    private CloudField shadowRenderer = new CloudField();
    public final Subtexture[][] tiles;

    public BoardRenderer() {
        new Rect();
        this.clipRect = new Rect();
        // The smoother is built from the same Sounds tables whose count sizes cellCounts.
        this.fogMask = new ServoSmoother(Sounds.sounds, Sounds.volumes);
        for (int i = 0; i < this.flashes.length; ++i) {
            this.flashes[i] = new Cooldown();
        }
        this.tiles = new Subtexture[16][];
        this.fillTiles(Textures.TileSprites.baseTiles);
    }

    @Override
    public final void drawContent(DrawPipe drawPipe, Rect rect) {
        this.drawContent(drawPipe, rect, true);
    }

    /**
     * Only measured passes record profiler marks 0 to 7, draw the three markers and the overlay,
     * and use the cached tile layer.
     */
    public final void drawContent(DrawPipe drawPipe, Rect rect, boolean measureRender) {
        if (this.halted) {
            throw new RuntimeException("test");
        }
        if (measureRender) {
            this.profiler.mark(0);
        }
        // Until the grid is loaded, the frame shows only the dust backdrop with a centred synching
        // message, and no rows are built.
        if (!GameEngine.instance.clientWorld.grid.isLoaded()) {
            this.drawDust(drawPipe, rect);
            Textures.Sprites.emptyMessage.drawStringAligned(drawPipe, rect.left, (rect.top + rect.bottom) / 2, rect.width(), synchingText, 2013265919);
            return;
        }
        int tick = GameEngine.instance.clientWorld.clock;
        int selection = this.selectedIndex;
        // Counts must start from zero each frame because the loop near the end only increments
        // them.
        Arrays.fill(this.cellCounts, (short)0);
        boolean rowsChanged = true;
        PartRow[] partRows;
        if (measureRender) {
            partRows = this.backRows;
            // The rows for an unchanged rect are still valid, so a false rowsChanged lets the tile
            // cache be reused below.
            if (rect.sameAs(this.clipRect)) {
                rowsChanged = false;
            } else {
                this.clipRect.left = rect.left;
                this.clipRect.right = rect.right;
                this.clipRect.top = rect.top;
                this.clipRect.bottom = rect.bottom;
                this.layout.buildRows(rect, partRows);
            }
        } else {
            partRows = this.frontRows;
            this.layout.buildRows(rect, partRows);
        }
        // An invalid first row means the layout produced nothing drawable for this rect, so
        // nothing more is drawn.
        if (partRows[0].isInvalid()) {
            return;
        }
        if (measureRender) {
            this.profiler.mark(1);
        }
        boolean useCache = this.stencilEnabled && measureRender;
        if (measureRender) {
            drawPipe.clear();
        } else if (this.wasFullPass) {
            drawPipe.clearWithColor(-1, 256);
        }
        drawPipe.writeFlag(1, false);
        drawPipe.writeFlag(0, true);
        drawPipe.writeIntPair(3, 7425);
        int spriteCount = 0;
        try {
            // Both side batches take the main pipe's state so their later append matches the flags
            // written just above.
            this.alphaBatch.copyStateFrom(drawPipe);
            this.solidBatch.copyStateFrom(drawPipe);
            boolean recordTiles;
            if (useCache) {
                // the cached tile layer is only rebuilt when something below it changed
                if (!rowsChanged && !GameEngine.instance.world.distanceField.hasChanged() && !RenderSetup.delayedOp.isReady()) {
                    recordTiles = false;
                } else {
                    recordTiles = true;
                }
                if (recordTiles) {
                    // When recording, the tile draws made by drawCells go into a new cache;
                    // otherwise only the handler is set so the earlier cache is used.
                    drawPipe.beginCacheWithHandler(RenderSetup.delayedOp);
                } else {
                    drawPipe.setHandler(RenderSetup.delayedOp);
                }
            } else {
                recordTiles = true;
            }
            // Passing a null pipe tells drawCells to skip tile quads while still filling the side
            // batches and the sprite array.
            spriteCount = this.drawCells(recordTiles ? drawPipe : null, this.solidBatch, this.alphaBatch, partRows, this.sprites, tick, selection, rect);
            if (useCache && recordTiles) {
                BatchOpHandler sceneHandler = RenderSetup.delayedOp;
                drawPipe.endCacheWithHandler();
            }
            spriteCount = this.overlay != null ? this.overlay.collect(this.sprites, spriteCount, this.layout) : spriteCount;
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            // If drawCells itself overflows, spriteCount stays 0 for the rest of the frame; if
            // only the overlay overflows, the drawCells count is kept.
            AppUtil.logError("Maybe ZSprite Array Overflow (len=" + this.sprites.length + ", lastx=" + this.sprites[this.sprites.length - 1].x + ")", arrayIndexOutOfBoundsException);
        }
        drawPipe.writeFlag(1, true);
        drawPipe.writeFlag(2, false);
        // The dust backdrop is drawn only when there is solid ground to place on it, and is drawn
        // before that ground.
        this.solidBatch.flush();
        if (this.solidBatch.size() != 0) {
            this.drawDust(drawPipe, rect);
            drawPipe.appendPipe(this.solidBatch);
        }
        drawPipe.writeFlag(2, true);
        drawPipe.writeFlag(0, false);
        if (measureRender) {
            this.profiler.mark(2);
        }
        // The alpha batch is wrapped in its own cache on measured passes, just like the tile
        // layer.
        if (this.stencilEnabled && measureRender) {
            drawPipe.beginCache();
        }
        drawPipe.appendPipe(this.alphaBatch);
        if (this.stencilEnabled && measureRender) {
            drawPipe.endCache();
        }
        // This first pass covers only the sprites collected so far (cells, firms, laborers,
        // overlay), before bullets are added; a ClassCastException stops the pass.
        for (int i = 0; i < spriteCount; ++i) {
            try {
                Renderer renderer = this.sprites[i].renderer;
                if (renderer != null) {
                    renderer.renderWith(drawPipe, this.layout);
                }
            }
            catch (ClassCastException classCastException) {
                AppUtil.logWarning("Strange", classCastException);
                break;
            }
        }
        if (measureRender) {
            if (this.overlay != null) {
                this.overlay.draw(drawPipe, partRows, this.layout);
            }
            // One pulse value is shared by the yellow and red markers so they blink together; the
            // primary marker uses a fixed color.
            short s = GameUtil.pulseValue(1000);
            if (this.primaryMarker != -268435457) {
                this.drawMarker(drawPipe, this.primaryMarker, Colors.colorB);
            }
            if (this.secondaryMarker != -268435457) {
                int argb = Color.argb(s, 255, 255, 0);
                this.drawMarker(drawPipe, this.secondaryMarker, argb);
            }
            if (this.tertiaryMarker != -268435457) {
                int argb = Color.argb(s, 255, 0, 0);
                this.drawMarker(drawPipe, this.tertiaryMarker, argb);
            }
        }
        if (measureRender) {
            this.profiler.mark(3);
        }
        int bulletCount = this.bulletPool.size();
        WorkerSprite[] bullets = (WorkerSprite[])this.bulletPool.items();
        // Walking backwards lets removeAt(k) drop a finished bullet without skipping the one that
        // moved into its slot.
        for (int k = bulletCount - 1; k >= 0; --k) {
            WorkerSprite bullet = bullets[k];
            if (bullet.isReachedBy(tick)) {
                this.bulletPool.removeAt(k);
                continue;
            }
            spriteCount = bullet.collectSprites(this.sprites, spriteCount, this.layout, rect);
        }
        if (measureRender) {
            this.profiler.mark(4);
        }
        if (this.debugOverlay) {
            // Shuffling before the sort means sprites with equal depth may land in a different
            // order each frame.
            RandomUtil.shuffle(this.sprites, spriteCount);
        }
        GameEngine.instance.timer.sort(this.sprites, 0, spriteCount, Sprite.BY_DEPTH);
        if (measureRender) {
            this.profiler.mark(5);
        }
        for (int i = 0; i < spriteCount; ++i) {
            Sprite sprite = this.sprites[i];
            sprite.draw(drawPipe, selection);
        }
        // A second pass over the sorted sprites draws their renderers at the sprite position and
        // counts every depth offset other than -1.
        for (int i = 0; i < spriteCount; ++i) {
            Sprite sprite = this.sprites[i];
            if (sprite.renderer == null) continue;
            Renderer renderer = sprite.renderer;
            renderer.renderAt(drawPipe, sprite.x, sprite.y);
            short s = sprite.renderer.getDepthOffset();
            if (s == -1) continue;
            this.cellCounts[s]++;
        }
        if (measureRender) {
            this.profiler.mark(6);
        }
        // Flash progress fa runs from 0 to 1 over durationMs. The target drifts right by up to 25
        // pixels and rises from 120 to 170 pixels above the cell. Its visibility input starts at
        // 1.3 (fb=1) and falls to 0.3 (fb=0); at the halfway point fb=0.5 it is
        // 0.75-0.125+0.3=0.925.
        for (Cooldown f : this.flashes) {
            int elapsed = f.elapsedMillis();
            // Cancelled slots have a null target and are skipped, as are slots past their
            // duration.
            if (f.target == null || elapsed > f.durationMs) continue;
            float fa = (float)elapsed / f.durationMs;
            float fb = 1.0f - fa;
            int x = (int)(50.0f * fa) / 2;
            f.target.setVisibilityValue(GameUtil.alphaFromFloat(1.5f * fb - fb * (0.5f * fb) + 0.3f));
            f.target.setPosition(x + this.layout.unpackPixelX(f.level), this.layout.cellAt(f.level) - ((int)(fa * 50.0f) + 120));
            f.target.visitBuffer(drawPipe);
        }
        if (Sounds.isEnabled()) {
            // While the engine state is zero the smoother is reset instead of being fed this
            // frame's counts.
            if (GameEngine.instance.state.isZero()) {
                this.fogMask.reset();
            } else {
                this.fogMask.update(this.cellCounts);
            }
        }
        this.wasFullPass = measureRender;
        if (measureRender) {
            this.profiler.mark(7);
        }
    }

    private void drawDust(DrawPipe list, Rect rect) {
        // The cloud is sized to the whole board from getWidth and getHeight, not to the rect.
        this.shadowRenderer.drawCloud(list, rect, this.getWidth(), this.getHeight());
    }

    /**
     * Walks every valid row cell by cell and returns the new sprite count. A null list means tile
     * quads are skipped. Ground goes to solidPipe, while ramps, ownership and cell frames go to
     * alphaPipe. Cell variants, laborers and firms are added to spriteOut, which is not
     * bounds-checked; an overflow surfaces as the exception caught in drawContent.
     */
    private int drawCells(DrawPipe list, DrawPipe solidPipe, DrawPipe alphaPipe, PartRow[] rows, Sprite[] spriteOut, int tick, int selection, Rect rect) {
        TileGrid tileGrid = GameEngine.instance.clientWorld.grid;
        Entity[] entityArray = GameEngine.instance.clientWorld.entities;
        PathSearch pathSearch = this.layout;
        Subtexture[][] tileSets = this.tiles;
        boolean drawTiles = list != null;
        DistanceField distanceField = GameEngine.instance.world.distanceField;
        BumpmaskSet[] bumpTextures = RenderSetup.archTextures;
        byte currentPlayer = GameEngine.instance.world.type;
        int spriteCount = 0;
        for (PartRow partRow : rows) {
            // Rows come first in the array, so the first invalid row ends the walk.
            if (partRow.isInvalid()) break;
            boolean straight = partRow.straight;
            int step = partRow.getStep();
            int end = partRow.extendedEnd;
            boolean inside = false;
            // Cells between extendedStart and start, or from end to extendedEnd, are only margin:
            // they add variant and firm sprites but get no tiles, frames or laborers.
            for (int cell = partRow.extendedStart; cell != end; cell += step) {
                assert tileGrid.containsPacked(cell) : "xy: " + cell + "  row: " + partRow;
                if (!inside) {
                    // inside becomes true at start (unless start equals end) and false at end, so
                    // start is included and end is excluded.
                    if (cell == partRow.start && cell != partRow.end) {
                        inside = true;
                    }
                } else if (cell == partRow.end) {
                    inside = false;
                }
                byte shade = distanceField.valueAt(cell);
                // A shade of 15 marks a fully hidden cell; other nonzero shades carry per-corner
                // bits used below.
                boolean hidden = shade == 15;
                int bits = tileGrid.getTileValue(cell);
                byte cellType = CellBits.getCellType(bits);
                byte roadCode = CellBits.getRoadCode(bits);
                byte rotation = pathSearch.rotateDirWrapped(CellBits.getLength(bits));
                byte speedClass = CellBits.getSpeedClass(bits);
                ExtendedTile tile = tileGrid.getTile(cell);
                int x = pathSearch.unpackPixelX(cell);
                int y = pathSearch.unpackScreenY(cell, speedClass);
                boolean hasMarkers = tile != null && tile.isOccupied();
                // Flat unmarked ground with rotation 0 is skipped outright. Any other rotation
                // draws one ground tile and sets speedClass to -1, which later selects the cliff
                // texture.
                if (speedClass == 0 && !CellBits.isMarked(bits)) {
                    if (rotation == 0) continue;
                    // the cell index picks a pseudo-random ground variant
                    solidPipe.drawSubtextureAt(Textures.Ground.tiles[(cell * 7 + (cell >> 16)) % Textures.Ground.tiles.length], x, y, hidden ? -12566464 : -1);
                    speedClass = -1;
                }
                // Straight rows draw only the ground tile above and nothing else.
                if (straight) continue;
                if (inside) {
                    if (drawTiles) {
                        QuadSubtexture[] quads;
                        if (speedClass == -1) {
                            // The cliff quad is drawn at speedClass 0 once chosen, so later code
                            // sees a real speed class again.
                            quads = RenderSetup.cliffTexture.subtextures[rotation];
                            speedClass = 0;
                        } else {
                            quads = bumpTextures[speedClass].subtextures[rotation];
                        }
                        // A hidden inside cell draws only its tinted quad and nothing above it.
                        if (hidden) {
                            list.drawQuadColored(quads[(cell * 7 + (cell >> 16)) % quads.length], x, y, speedClass, -12566464);
                            continue;
                        }
                        if (shade != 0) {
                            // After rotating the shade to the view, each of the low four bits
                            // darkens one quad vertex, so partly shaded cells get smooth edges.
                            byte corners = pathSearch.rotateDir(shade);
                            int color0 = (corners & 1) != 0 ? -12566464 : -1;
                            int color1 = (corners & 2) != 0 ? -12566464 : -1;
                            int color2 = (corners & 4) != 0 ? -12566464 : -1;
                            int color3 = (corners & 8) != 0 ? -12566464 : -1;
                            list.drawQuadVertices(quads[(cell * 7 + (cell >> 16)) % quads.length], x, y, speedClass, color0, color1, color2, color3);
                        } else {
                            list.drawQuadColored(quads[(cell * 7 + (cell >> 16)) % quads.length], x, y, speedClass, -1);
                        }
                    } else if (hidden) {
                        continue;
                    }
                    boolean ownerDrawn;
                    if (hasMarkers) {
                        alphaPipe.drawSubtextureAt((tile.trafficNodePlayer != 0 ? Textures.TileSprites.rampsOn : Textures.TileSprites.rampsOff)[rotation], x, y, -1);
                        ownerDrawn = false;
                        // Players 1 and 2 are checked in turn. The current player's layer uses a
                        // different tint, and ownerDrawn turns true only when some player has a
                        // nonzero value.
                        for (byte player = 1; player <= 2; ++player) {
                            byte owner = tile.getPlayerValue(player);
                            if (owner == 0) continue;
                            alphaPipe.drawSubtextureAt(tileSets[pathSearch.rotateDir(owner) - 1][rotation], x, y, player == currentPlayer ? -3092272 : -6254496);
                            if (tile.owner != -1) {
                                // An owner of -2 draws the flag marker, while other values other
                                // than -1 pick an icon by rotated direction.
                                if (tile.owner == -2) {
                                    alphaPipe.drawSubtexture(Textures.TileSprites.flagMarker, x, y);
                                    ownerDrawn = true;
                                    continue;
                                }
                                alphaPipe.drawSubtexture(Textures.TileSprites.markerIcons[pathSearch.rotateDir4(tile.owner)], x, y);
                            }
                            ownerDrawn = true;
                        }
                    } else {
                        ownerDrawn = false;
                    }
                    // A cell frame is drawn only when no ownership layer was drawn and the cell
                    // has a type but no road code.
                    if (!ownerDrawn && cellType != 0 && roadCode == 0) {
                        Subtexture[] frames = TileResources.frames[cellType];
                        if (frames != null) {
                            Subtexture frame = frames[frames.length == 1 ? (byte)0 : CellBits.getDirection(bits)];
                            if (frame != null) {
                                int color;
                                switch (cellType) {
                                    case 4: {
                                        // Type 4 frames fade with a period that depends on the
                                        // cell, e.g. cell 15 gives 15 % 7 = 1 and a 1100 ms fade,
                                        // with the alpha bits forced on.
                                        color = GameUtil.alphaFade(cell % 7 * 100 + 1000) | 0xa0000000;
                                        break;
                                    }
                                    default: {
                                        color = -1;
                                        break;
                                    }
                                }
                                alphaPipe.drawSubtextureAt(frame, pathSearch.unpackPixelX(cell), pathSearch.unpackScreenY(cell, CellBits.getSpeedClass(bits)), color);
                            }
                        }
                    }
                } else if (hidden) {
                    continue;
                }
                if (cellType != 0) {
                    Subtexture[] variants = TileResources.variants[cellType];
                    if (variants != null) {
                        Subtexture variant;
                        if (variants.length == 1) {
                            variant = variants[0];
                        } else {
                            variant = variants[CellBits.getDirection(bits)];
                        }
                        if (variant != null && variant.isVisibleIn(x, y, rect)) {
                            // A variant's depth is its screen y, so variants lower on screen are
                            // drawn later in the depth sort.
                            spriteOut[spriteCount].set(x, y, y, variant);
                            ++spriteCount;
                        }
                    }
                }
                if (tile != null) {
                    byte length = CellBits.getLength(bits);
                    Firm firm;
                    if (tile.siteIndex == -1) {
                        firm = null;
                    } else {
                        // siteIndex must point at a Firm in the entity array, or this cast fails.
                        firm = (Firm)entityArray[tile.siteIndex];
                    }
                    // Laborers on subtiles are drawn only inside the row bounds; firm sprites are
                    // added for any tile that has a site.
                    if (inside) {
                        for (byte direction : DIRECTION_ORDER) {
                            short entityIndex = tile.getSubtile(direction);
                            if (entityIndex == -1) continue;
                            spriteCount = ((Laborer)entityArray[entityIndex]).addDrawables(spriteOut, spriteCount, tick, pathSearch, x, y, length, selection, rect, firm);
                        }
                    }
                    if (firm != null) {
                        spriteCount = firm.addSprites(spriteOut, spriteCount, pathSearch, x, y, selection);
                    }
                }
            }
        }
        return spriteCount;
    }

    /**
     * The first try uses no slack and includes firms if asked. If no hit is found and laborers are
     * allowed, up to three laborer-only retries follow with slack 8, 16 and 24 pixels, and the
     * first hit is returned.
     */
    public final Worker findTarget(int screenX, int screenY, boolean includeLaborers, boolean includeFirms) {
        Worker worker = this.findTargetAt(screenX, screenY, includeLaborers, includeFirms, 0);
        if (worker == null && includeLaborers) {
            // retry with a growing hit slack
            for (int pass = 1; pass < 4; ++pass) {
                worker = this.findTargetAt(screenX, screenY, includeLaborers, false, pass << 3);
                if (worker == null) continue;
                return worker;
            }
            return worker;
        }
        return worker;
    }

    /**
     * Searches a 4x4 block of cells, offsets -2 to 1 on each axis around the cell under the point.
     * It returns the first firm or laborer whose screen box contains the point widened by slack,
     * or null when nothing matches.
     */
    private Worker findTargetAt(int screenX, int screenY, boolean includeLaborers, boolean includeFirms, int slack) {
        int center = this.layout.findPath(screenX, screenY);
        TileGrid tileGrid = GameEngine.instance.clientWorld.grid;
        for (int i = -2; i < 2; ++i) {
            for (int j = -2; j < 2; ++j) {
                int cell = GameUtil.addPacked(center, i, j);
                if (!tileGrid.containsPacked(cell)) continue;
                ExtendedTile extendedTile = tileGrid.getTile(cell);
                if (extendedTile == null) continue;
                if (includeFirms && extendedTile.siteIndex != -1) {
                    Firm firm = (Firm)GameEngine.instance.clientWorld.entities[extendedTile.siteIndex];
                    int origin = firm.getCount();
                    Firm.getDefaultCode();
                    boolean hit = false;
                    for (byte direction = -1; direction < 8; ++direction) {
                        if (direction != -1) continue;
                        int target;
                        if (direction == -1) {
                            target = origin;
                        } else {
                            target = Direction8.NEIGHBOR_OFFSETS[direction] + origin;
                        }
                        int cellX = this.layout.unpackPixelX(target);
                        int cellY = this.layout.cellAt(target);
                        // The firm's hit box reaches 60 pixels to each side, 80 pixels above and
                        // 60 pixels below its cell's screen point.
                        if (cellX - 60 <= screenX && screenX <= cellX + 60 && cellY - 80 <= screenY && screenY <= cellY + 60) {
                            hit = true;
                            break;
                        }
                    }
                    if (hit) {
                        return firm;
                    }
                }
                if (!includeLaborers) continue;
                for (byte direction : DIRECTION_ORDER) {
                    short entityIndex = extendedTile.getSubtile(direction);
                    if (entityIndex == -1) continue;
                    Laborer laborer = this.level.getEntityAt(entityIndex);
                    if (laborer == null) continue;
                    int clock = GameEngine.instance.clientWorld.clock;
                    int position = laborer.getCount();
                    boolean hit;
                    // A laborer with no position can never be hit.
                    if (position != -268435457) {
                        int cellX = this.layout.unpackPixelX(position);
                        int cellY = this.layout.cellAt(position);
                        int offset = laborer.computeYieldWith(clock, this.layout, GameEngine.instance.buildings.getBumpMask(position));
                        Subtexture subtexture = laborer.getSprite(clock, (RotatedGrid)this.layout);
                        // offset packs x in the low 16 bits and y in the high 16 bits
                        int left = cellX + (short)offset + subtexture.marginX;
                        int top = (offset >> 16) + cellY + subtexture.marginY;
                        // The slack widens the sprite's pixel box by that many pixels on every
                        // side.
                        hit = screenX + slack >= left && screenY + slack >= top && screenX - slack < left + subtexture.width && screenY - slack < subtexture.height + top;
                    } else {
                        hit = false;
                    }
                    if (!hit) continue;
                    return laborer;
                }
            }
        }
        return null;
    }

    /**
     * The marker image is picked by the cell's bump mask rotated to the current view.
     */
    private void drawMarker(DrawPipe drawPipe, int cell, int color) {
        int x = this.layout.unpackPixelX(cell);
        int y = this.layout.cellAt(cell);
        byte rotation = this.layout.rotateDirWrapped(GameEngine.instance.buildings.getBumpMask(cell));
        drawPipe.drawSubtextureAt(Textures.TileSprites.markers[rotation], x, y, color);
    }

    public final void setPrimaryMarker(int cell) {
        // Cells outside the building grid clear the primary marker instead of storing it; the
        // secondary marker is stored without this check.
        if (!GameEngine.instance.buildings.containsPacked(cell)) {
            this.primaryMarker = -268435457;
        } else {
            this.primaryMarker = cell;
        }
    }

    public final void clearPrimaryMarker() {
        this.primaryMarker = -268435457;
    }

    public final void setSecondaryMarker(int cell) {
        this.secondaryMarker = cell;
    }

    public final void clearSecondaryMarker() {
        this.secondaryMarker = -268435457;
    }

    public final void clearTertiaryMarker() {
        this.tertiaryMarker = -268435457;
    }

    public final void setLevel(EntityManager level) {
        // The layout takes the passed level's grid, while laborer lookups and bullet clocks use
        // the engine's client world.
        this.layout.setGrid(level.grid);
        this.level = GameEngine.instance.clientWorld;
    }

    @Override
    public final int getWidth() {
        // Each cell spans 96 pixels across and 64 down, plus 140 pixels of height, so a 10x10 grid
        // measures 960 by 780.
        return GameEngine.instance.buildings.width * 96;
    }

    @Override
    public final int getHeight() {
        return (GameEngine.instance.buildings.height << 6) + 140;
    }

    @Override
    public final void visitRenderer(GameRenderer gameRenderer) {
    }

    /**
     * Fills slots 0 to 14. Six slots get prebuilt frame arrays, and each other slot repeats its
     * one base subtexture sixteen times, so any rotation index gives the same image.
     */
    private void fillTiles(Subtexture[] subtextureArray) {
        for (byte index = 0; index < 15; index = (byte)(index + 1)) {
            if (index == 4) {
                this.tiles[index] = Textures.TileSprites.tileFrame4;
                continue;
            }
            if (index == 9) {
                this.tiles[index] = Textures.TileSprites.tileFrame9;
                continue;
            }
            if (index == 0) {
                this.tiles[index] = Textures.TileSprites.tileFrame0;
                continue;
            }
            if (index == 1) {
                this.tiles[index] = Textures.TileSprites.tileFrame1;
                continue;
            }
            if (index == 3) {
                this.tiles[index] = Textures.TileSprites.tileFrame3;
                continue;
            }
            if (index == 7) {
                this.tiles[index] = Textures.TileSprites.tileFrame7;
                continue;
            }
            this.tiles[index] = new Subtexture[]{subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index], subtextureArray[index]};
        }
    }

    public final void setOverlay(SpriteSource spriteSource) {
        this.overlay = spriteSource;
    }

    public final void toggleDebugOverlay() {
        this.debugOverlay = !this.debugOverlay;
    }

    /**
     * Every slot that points at the item is cleared, so the flash loop stops moving it on the next
     * frame.
     */
    public final void cancelFlash(pka.android.sprite.Sprite item) {
        for (int i = 0; i < this.flashes.length; ++i) {
            if (this.flashes[i].target != item) continue;
            this.flashes[i].target = null;
        }
    }

    /**
     * If all ten slots are busy, the request is dropped silently. Otherwise the item's visibility
     * is set to -1 and timing starts now.
     */
    public final void startFlash(pka.android.sprite.Sprite item, int level) {
        for (int i = 0; i < this.flashes.length; ++i) {
            boolean expired;
            Cooldown candidate = this.flashes[i];
            if (candidate.startTime == 0L) {
                expired = true;
            } else {
                int elapsed = candidate.elapsedMillis();
                expired = elapsed > candidate.durationMs;
            }
            if (!expired) continue;
            Cooldown f = this.flashes[i];
            f.target = item;
            f.level = level;
            item.visibility = -1;
            f.startTime = SystemClock.uptimeMillis();
            return;
        }
    }

    @Override
    public final boolean handle(int x, int y, TouchState touchState) {
        // Taps are passed straight to the world, which decides whether they were handled.
        return GameEngine.instance.world.tryTap(x, y, touchState);
    }

    public final void spawnBullet(Worker shooter, Worker target, int amount, boolean withArrow) {
        // An exhausted pool returns null; the shot is then logged and dropped.
        WorkerSprite workerSprite = (WorkerSprite)this.bulletPool.obtain();
        if (workerSprite == null) {
            AppUtil.logWarning("Bullet overflow");
            return;
        }
        // The arrow style comes from the target's size only when an arrow is wanted, and the
        // laborer is passed only when the target is one.
        ArrowStyle arrowStyle = !withArrow ? ArrowStyle.NONE : target.getSize();
        workerSprite.init(this.level.clock, amount, shooter, target.slot, target instanceof Laborer ? (Laborer)target : null, arrowStyle);
    }

    /**
     * Shoots at a bare slot with no target worker, so there is no arrow and no laborer.
     */
    public final void spawnBulletAt(Worker shooter, int targetSlot, int amount) {
        WorkerSprite workerSprite = (WorkerSprite)this.bulletPool.obtain();
        if (workerSprite == null) {
            AppUtil.logWarning("Bullet overflow");
            return;
        }
        ArrowStyle arrowStyle = ArrowStyle.NONE;
        workerSprite.init(this.level.clock, amount, shooter, targetSlot, null, arrowStyle);
    }
}
