/*
 * Loads a gzip-compressed level asset through a codec that registers the Level, Cell and LevelSet
 * schemas, then turns its grid size, tiles and cell records into a running Simulation. load reads
 * the file named after the outer level's flags and sets the transient id and name on the result.
 * createWorld builds one player slot per cell plus a null slot 0, pushes each cell into its
 * module, then recounts units. Fields marked transient are not touched by write or read, so they
 * must be set after reading.
 */
package com.quavezo.robotic.level2;

import android.content.res.AssetManager;

import app.command.GameUtil;

import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level.LevelSet;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.tutorial2.TutorialController;

import pka.android.error.EngineError;
import pka.io.Flattenable;
import pka.io.ObjectCodec;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;
import java.io.InputStream;

public class Level implements Flattenable {

    /**
     * Factor per cell value, indexed 0 to 9
     */
    static final float[] thresholds = {0f, 0.02f, 0.3f, 0.6f, 0.8f, 1f, 1f, 1f, 1f, 1f};

    private static Schema FACTORY = new LevelFactory(Level.class);

    /**
     * FACTORY must stay declared above this line, since static fields initialise in textual order
     * and createSchema registers it.
     */
    private static final ObjectCodec PROTOTYPE = createSchema();

    public transient int levelId;

    public transient String levelName;

    public short width, height;

    public int[] tiles;

    private byte flags;

    public Cell[] cells;

    public transient int startTime = 0;

    // Used by LevelFactory
    Level(byte marker) {
        this();
    }

    public static Level load(com.quavezo.robotic.level.Level ll) {
        try {
            AssetManager am = LevelManager.getContext().getAssets();
            // For example, flags 12 reads the asset dat/12.dat.
            String assetname = Integer.toString(ll.flags) + ".dat";
            InputStream is = am.open("dat/" + assetname);
            Level L = (Level) GameUtil.readGzipObject(PROTOTYPE, is, Level.class);
            int id = ll.flags;
            String name = ll.getTitle();
            L.levelId = id;
            L.levelName = name;
            return L;
        } catch (IOException t) {
            // Any I/O failure, including a missing asset, is rethrown unchecked with the flags
            // value in the message.
            throw new EngineError("level=" + ll.flags, t);
        }
    }

    private Level() {
    }

    public final Simulation createWorld(int players) {
        // Cell i feeds slot i+1; for example, 3 cells with players 1 give slot 1 a human
        // controller and slots 2 and 3 AiPlayers.
        Player[] slots = new Player[cells.length + 1];
        for (int i = 1; i < slots.length; i++) {
            // Level id 0 uses the tutorial controller for human slots.
            slots[i] = i <= players
                    ? (levelId == 0 ? new TutorialController() : new PlayerBase())
                    : new AiPlayer();
        }
        Simulation w =
                new Simulation(width, height, tiles, slots, players == 2, levelId, levelName);
        w.lossCount = startTime;
        for (int i = 0; i < cells.length; i++) {
            w.modules[i + 1].updateCell(cells[i],startTime);
        }
        // Units are recounted only after every cell has been applied, and null entries are
        // skipped.
        for (Player p : w.modules) {
            if (p != null) {
                p.recountUnits();
            }
        }
        return w;
    }

    public final void resetCells() {
        for (int i = 0; i < cells.length; i++) {
            // Value 2 maps to factor 0.3 in thresholds.
            cells[i].value = 2;
        }
    }

    public final int getScoreLimit() {
        return LevelSet.toStaggeredIndex(levelId);
    }

    @Override
    public final void write(ObjectWriter w)throws IOException {
        w.writeShort(width);
        w.writeShort(height);
        w.writeInts(tiles);
        w.writeByte(flags);
        w.writeFlattenableArray(cells, Cell.class);
    }

    @Override
    public final void read(ObjectReader r, int ver)throws IOException {
        // Mirrors write: width, height, tiles, flags, then the cell array.
        width = r.input.readShort();
        height = r.input.readShort();
        tiles = r.readInts(null);
        flags = r.input.readByte();
        cells = (Cell[]) r.readArray(Cell.FACTORY);
    }

    /**
     * Builds the codec used to read level files
     */
    private static ObjectCodec createSchema() {
        // A registration failure is printed and rethrown unchecked, which fails Level's class
        // initialisation.
        try {
            ObjectCodec s = new ObjectCodec((byte) 0);
            s.register(FACTORY);
            s.register(Cell.FACTORY);
            s.register(LevelSet.descriptor);
            return s;
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RuntimeException(t);
        }
    }

    /** A level made in code, e.g. by the map generator. */
    public Level(int width, int height, int[] tiles, Cell[] cells) {
        // levelId stays 0 here, so createWorld gives human slots the tutorial controller unless it
        // is set; width and height are narrowed to short.
        this.width = (short) width;
        this.height = (short) height;
        this.tiles = tiles;
        this.cells = cells;
    }
}
