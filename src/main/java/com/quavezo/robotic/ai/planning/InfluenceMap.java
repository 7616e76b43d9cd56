package com.quavezo.robotic.ai.planning;

import app.command.GameUtil;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import pka.android.core.util.Sized;
import pka.android.core.direction.Direction;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;

/**
 * <h2>Grid-based influence propagation map.</h2>
 * <p>Represents influence across the simulation world at reduced 8×8 cell
 * resolution. Each cell stores a byte value for the owner's presence at that
 * grid position.</p>
 *
 * <p>The map has two buffers that are swapped on every refresh:</p>
 * <ul>
 *   <li><b>grid</b>: Influence values read by queries. Cleared on refresh and
 *       filled by spreading the source values, decayed by 1.</li>
 *   <li><b>weights</b>: The source buffer. It keeps the previous grid, and
 *       firms write their influence into it: base sites 6, all others 4.</li>
 * </ul>
 */
public class InfluenceMap implements Sized, Flattenable {

    /** Factory type for obtaining new instances. */
    public static final Schema FACTORY = new InfluenceMapType(InfluenceMap.class);

    /** Influence tile grid at reduced resolution. */
    private byte[] grid;

    /** Secondary tile buffer used as propagation source. */
    private byte[] weights;

    /** Reduced-resolution width ((tiles - 1) / 8 + 1). */
    private int width;

    /** Reduced-resolution height. */
    private int height;

    /**
     * Allocates the tile arrays for the given full resolution.
     * <p>Divides dimensions by 8, with ceiling rounding.</p>
     *
     * @param fullWidth  full cell width
     * @param fullHeight full cell height
     */
    public final void allocate(int fullWidth, int fullHeight) {
        // This is ceiling division: 100 by 60 cells gives a 13 by 8 map.
        this.width = (fullWidth - 1) / 8 + 1;
        this.height = (fullHeight - 1) / 8 + 1;
        // The arrays hold fullWidth * fullHeight entries, but refresh and valueAt touch only the
        // first width * height of them.
        this.grid = new byte[fullWidth * fullHeight];
        this.weights = new byte[fullWidth * fullHeight];
    }

    /** @return the reduced-resolution width. */
    @Override
    public final int getWidth() { return width; }

    /** @return the reduced-resolution height. */
    @Override
    public final int getHeight() { return height; }

    /** The map starts at the world origin. */
    @Override
    public final int getViewWidth() { return 0; }

    @Override
    public final int getViewHeight() { return 0; }

    /**
     * Recomputes the influence map from the current firms.
     *
     * <p>The refresh follows a three-phase process:</p>
     * <ol>
     *   <li><b>Buffer swap:</b> The grid and weights buffers are exchanged,
     *       and the new grid is cleared. The previous grid becomes the
     *       propagation source.</li>
     *   <li><b>Influence placement:</b> For every firm of the owner with a
     *       valid type and position, its influence is written into the
     *       source at its grid position if higher. Base sites produce 6,
     *       all others 4.</li>
     *   <li><b>Propagation:</b> For each source tile, its value minus 1 is
     *       written to the same cell and its four adjacent cells wherever
     *       that is higher than the value already there.</li>
     * </ol>
     *
     * @param sim   the simulation containing all agents
     * @param owner the player whose firms contribute influence
     */
    public final void refresh(Simulation sim, byte owner) {
        Agent[] corps = sim.agents;
        byte[] oldGrid = grid;
        byte[] base = weights;
        int w = width;
        int h = height;

        // Phase 1: Swap buffers
        this.grid = base;
        this.weights = oldGrid;
        Arrays.fill(base, (byte) 0);

        // Phase 2: Place influence from firms
        for (Agent agent : corps) {
            if (!(agent instanceof BinnedFirm))
                continue;
            BinnedFirm firm = (BinnedFirm) agent;
            if (firm.cellIndex != owner)
                continue;
            int pos = firm.position;
            byte typeIdx = firm.typeIndex;
            if (typeIdx < 0)
                continue;

            byte influence = (byte)
                    (typeIdx == SiteRegistry.baseSite.typeId ? 6 : 4);
            if (pos == -268435457)
                continue;

            // Scale to influence-map resolution (/8)
            int mapPos = GameUtil.linearIndex(
                    GameUtil.packHalves((short) pos / 8, (pos >> 16) / 8), w
            );
            byte old = oldGrid[mapPos];
            // Stamps only raise values, so overlapping firms keep the maximum rather than the sum.
            if (old < influence)
                oldGrid[mapPos] = influence;
        }

        // Phase 3: Single-step spread with decay
        int idx = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte cellVal = oldGrid[idx];
                if (cellVal != 0) {
                    byte spread = (byte) (cellVal - 1);
                    // A value of 1 spreads nothing, so a lone 1 vanishes on the next refresh.
                    if (spread > 0) {
                        // Self-propagation
                        if (base[idx] < spread)
                            base[idx] = spread;

                        // Diffuse to 4 neighbors
                        for (byte dir = 0; dir < 4; dir++) {
                            int ny = Direction.DELTA_Y[dir] + y;
                            int nx = Direction.DELTA_X[dir] + x;
                            // Neighbours beyond the reduced grid are dropped, not wrapped.
                            if (nx < 0 || nx >= w)
                                continue;
                            if (ny < 0 || ny >= h)
                                continue;
                            int nIdx = ny * w + nx;
                            if (base[nIdx] < spread)
                                base[nIdx] = spread;
                        }
                    }
                }
                idx++;
            }
        }
    }

    /**
     * Queries the influence value at the given full-resolution world position.
     * <p>Converts to influence-map coordinates by dividing by 8.</p>
     *
     * @param worldPos packed world position
     * @return influence level
     */
    public final byte valueAt(int worldPos) {
        short tileX = (short) worldPos;
        int tileY = worldPos >> 16;
        try {
            int mapX = tileX / 8;
            int mapY = tileY / 8;
            return grid[mapX + mapY * width];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The exception is rethrown with the coordinates added to its message.
            throw new ArrayIndexOutOfBoundsException(
                    GameUtil.coordToString(worldPos) + " " + e.getMessage()
            );
        }
    }

    /**
     * @return {@code true} if no influence exists at the given position.
     */
    public final boolean isEmpty(int worldPos) {
        return valueAt(worldPos) == 0;
    }

    // ===== Serialization =====

    @Override
    public final void write(ObjectWriter out) throws IOException {
        // The field order must match read().
        out.writeBytes(grid);
        out.writeBytes(weights);
        out.writeInt(width);
        out.writeInt(height);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        grid = in.readBytes(null);
        weights = in.readBytes(null);
        width = in.input.readInt();
        height = in.input.readInt();
    }
}
