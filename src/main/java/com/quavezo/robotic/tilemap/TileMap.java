/*
 * Holds the map grid plus a sparse layer of ExtendedTile objects, one slot per cell. Tiles are
 * created on demand from a preallocated pool and released once they become empty. Queries about
 * roads, locks, buildings, free land and resources combine the packed cell bits from the
 * superclass with the extended tile. A missing tile counts as having no locks, agents or building.
 * Changes reach an optional view either cell by cell through onTileChanged or all at once through
 * pushToView. Serialization writes the extended layer after the grid, and both construction and
 * read rebuild the pool from the tiles already in use.
 */
package com.quavezo.robotic.tilemap;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.sim.ai.MoveFinder;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.map.grid.RoadGeometry;
import com.quavezo.robotic.map.grid.Tile;
import com.quavezo.robotic.map.grid.TileGrid;
import com.quavezo.robotic.remote.command.IntCommands;
import pka.android.core.direction.Countable;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.collect.Filter;
import pka.util.pool.ArrayPool;

import java.io.IOException;

public class TileMap extends TileGrid {

  private static boolean assertionsDisabled = !TileMap.class
      .desiredAssertionStatus();
  public static final Schema TYPE = new TileMapFactory(TileMap.class);

  public transient MoveFinder tileObserver = new MoveFinder(this);
  /**
   * Receives cell and tile updates; onTileChanged and sendTo skip it when null, but pushToView
   * requires it.
   */
  public transient IntCommands view;
  /**
   * Set after the first low-pool warning, so that warning is logged once per map instance.
   */
  private transient boolean poolWarned;
  /**
   * Holds spare ExtendedTile objects; getOrCreateTile takes from it and releaseIfEmpty gives them
   * back. It is transient, so read rebuilds it.
   */
  private transient ArrayPool tilePool;

  /**
   * Indexed by y * width + x, and null wherever a cell has no extended state.
   */
  private ExtendedTile[] tiles3;

  @Override
  public final Tile getCell(int xy) {
    return this.tileAt(xy);
  }

  /**
   * Used by the schema factory; read later fills the fields and builds the pool.
   */
  TileMap(byte unused) {
    this();
  }

  /** used for deserializing */
  private TileMap() {
  }

  public final void pushToView() {
    // Sends a copy of the base cell array first, then every existing extended tile, so the view
    // ends up matching the map.
    this.view.setArray(this.width, this.height, this.tiles.clone());
    ExtendedTile[] tiles = this.tiles3;
    int count = tiles.length;
    for (int i = 0; i < count; i++) {
      ExtendedTile tile = tiles[i];
      if (tile != null) {
        tile.sendTo(this.view);
      }
    }
  }

  @Override
  protected final void onTileChanged(int xy, int set) {
    if (this.view != null) {
      this.view.setPair(xy, set);
    }
  }

  public final byte getRoadMask(int xy, byte opponent) {
    ExtendedTile tile = tileAt(xy);
    // Cells without an extended tile report 0.
    return tile == null ? 0 : tile.getPlayerValue(opponent);
  }

  /**
   * @returns building if any
   */
  public final Building updateBumps(int xy) {
    // Only reads the tile's building, returning null when the cell has no extended tile;
    // getBuilding and getBuildingAt delegate here.
    ExtendedTile tile = tileAt(xy);
    return tile == null ? null : tile.building;
  }

  public final Building getBuilding(int xy) {
    return this.updateBumps(xy);
  }

  public final Building getBuildingAt(Countable countable) {
    return this.updateBumps(countable.getCount());
  }

  public final boolean isRoadOf(int cellIndex, byte owner) {
    Building building = this.updateBumps(cellIndex);
    // True only for a BinnedFirm whose cellIndex equals owner.
    return building != null
        && (building instanceof BinnedFirm && ((BinnedFirm) building).cellIndex == owner);
  }

  // marks the free neighbours of position and of every neighbour selected in direction
  public final void markNeighbors(int position, byte direction,
      byte opponent) {
    // The first pass visits the eight cells around position, and a cell is set to type 11 with
    // opponent only when its resource is 0.
    int i = 0;

    while (i < 8) {
      int neighbor = position + Direction8.NEIGHBOR_OFFSETS[i];
      if (getResource(neighbor) == 0) {
        this.setTileBits(neighbor, 11, opponent);
      }

      ++i;
    }

    // Each set bit of direction, read as an eight-bit neighbour mask, then repeats that marking
    // around the matching neighbour. Example: direction 0b101 also marks around the neighbours at
    // directions 0 and 2.
    for (int dir = 0; dir < 8; ++dir) {
      if ((1 << dir & direction) != 0) {
        int center = position + Direction8.NEIGHBOR_OFFSETS[dir];

        for (int j = 0; j < 8; ++j) {
          int neighbor = center + Direction8.NEIGHBOR_OFFSETS[j];
          if (getResource(neighbor) == 0) {
            this.setTileBits(neighbor, 11, opponent);
          }
        }
      }
    }

  }

  private ExtendedTile tileAtXY(int x, int y) {
    // No bounds check; findNearest calls it only after contains has accepted x and y.
    return tiles3[y * width + x];
  }

  /** null if the cell has no extended tile */
  public final ExtendedTile tileAt(int xy) {
    final ExtendedTile[] tiles = tiles3;
    try {
      // A bad coordinate is rethrown with its readable form and the computed index in the message.
      return tiles[GameUtil.linearIndex(xy, width)];
    } catch (final ArrayIndexOutOfBoundsException iooB) {
      throw new ArrayIndexOutOfBoundsException(GameUtil.coordToString(xy)+" ["+GameUtil.linearIndex(xy, width)+"]");
    }
  }

  public final ExtendedTile getOrCreateTile(int cellId) {
    ExtendedTile result;
    // -268435457 yields null instead of a tile.
    if (cellId == -268435457) {
      result = null;
    } else {
      if (!assertionsDisabled
          && !this.containsPacked(cellId)) {
        throw new AssertionError("Out of map: "
            + GameUtil.coordToString(cellId));
      } else {
        int linearIndex = GameUtil.linearIndex(cellId, width);
        if (this.tiles3[linearIndex] != null) {
          result = this.tiles3[linearIndex];
        } else {
          ExtendedTile[] tiles = this.tiles3;
          // Takes a blank tile from the pool and assigns its position; setPosition asserts that
          // the tile has no position yet.
          result = (ExtendedTile) tilePool.acquire();
          result.setPosition(cellId);
          tiles[linearIndex] = result;
        }
      }
    }

    return result;
  }

  public final void releaseIfEmpty(int cellId) {
    if (cellId == -268435457) {
      return;
    }

    if (!assertionsDisabled && !containsPacked(cellId)) {
      throw new AssertionError(GameUtil.coordToString(cellId));
    } else {
      int idx = GameUtil.linearIndex(cellId, width);
      final ExtendedTile tile = tiles3[idx];
      // A tile still holding a building, agent, lock, road node or player value stays in place.
      if (tile == null || !tile.isEmpty()) {
        return;
      }
      // The array slot is cleared before the tile goes back to the pool and is reset, so the map
      // never references a pooled tile.
      tiles3[idx] = null;
      tilePool.release(tile);
      tile.reset();
    }
  }

  @Override
  public final boolean checkAdjacent(int adjacent, byte exitDir,
      byte owner) {
    boolean result;
    // Some cells are refused before the extended tile is consulted: out-of-map cells, cells of
    // speed class 0, road cells, locked cells, and type-11 cells whose direction equals owner.
    if (containsPacked(adjacent)) {
      int adjMapValue = this.getTileValue(adjacent);
      if (CellBits.getSpeedClass(adjMapValue) != 0
          && !CellBits.isRoadCell(adjMapValue)
          && !this.isLocked(adjacent)
          && (CellBits.getCellType(adjMapValue) != 11 || CellBits
              .getDirection(adjMapValue) != owner)) {
        ExtendedTile adjTile = tileAt(adjacent);
        // With an extended tile, any road node must belong to owner. The opponent value must hold
        // neither exitDir nor the bit two steps round (exitDir 1 tests 0b1010). Adding exitDir to
        // the player value must leave at most one bit, unless no other player is present.
        if (adjTile == null
            || ((adjTile.roadNode == null || adjTile.roadNode.area == owner)
                && (adjTile.getOpponentValue(owner) & (1 << exitDir | 1 << (exitDir + 2) % 4)) == 0 && ((byte) Integer
                    .bitCount(adjTile.getPlayerValue(owner) | 1 << exitDir) <= 1 || !adjTile
                .hasOtherPlayer(owner)))) {
          byte entranceArea;
          // It passes with no bump mask, or with no exit direction and an even number of bump
          // bits. Otherwise the bump mask must equal the rotated exit mask or its four-bit
          // complement, as 0b1001 and 0b0110 are.
          if ((entranceArea = this.getBumpMask(adjacent)) == 0
              || exitDir == -1 && (byte) Integer.bitCount(entranceArea) % 2 == 0) {
            result = true;
          } else {
            byte exitMask = GameUtil.rotateNibble((byte) 9, exitDir);
            result = entranceArea == exitMask
                || entranceArea == (~exitMask & 15);
          }
        } else {
          result = false;
        }
      } else {
        result = false;
      }
    } else {
      result = false;
    }

    return result;
  }

  public final byte getRoadDirections(int position) {
    // Bit i is set for each of the four directions whose exit is open. Example: exits open towards
    // 0 and 2 give 0b0101.
    byte result = 0;
    for (byte i = 0; i < 4; i++) {
      if (this.canExitTowards(position, i)) {
        result = (byte) (result | 1 << i);
      }
    }
    return result;
  }

  public final boolean canExitTowards(int position, byte direction) {
    boolean result;
    // The cell's align bits must allow the direction. The neighbour is then open unless its
    // extended tile has the entry subtile for that direction locked, and a neighbour with no
    // extended tile counts as open.
    if ((CellBits.getAlign(this.getTileValue(position)) & 1 << direction) != 0) {
       final int dirPos = position
           + Direction.NEIGHBOR_OFFSETS[direction];
       final ExtendedTile tile = this.tileAt(dirPos);
      if (tile != null) {
        byte subTile = RoadGeometry.entrySubTile(direction);
        if (!tile.isLocked(subTile)) {
          result = true;
        } else {
          result = false;
        }
      } else {
        result = true;
      }
    } else {
      result = false;
    }
    return result;
  }

  public final boolean isSubtileFree(int destination, byte subTile) {
    boolean result;
    if (this.isEnterable(destination, subTile)) {
       final ExtendedTile tile = this.tileAt(destination);
      if (tile != null) {
        // subTile is applied directly as a mask against lockMask.
        if ((tile.lockMask & subTile) == 0) {
          result = true;
        } else {
          result = false;
        }
      } else {
        result = true;
      }
    } else {
      result = false;
    }
    return result;
  }

  @Override
  public final void dumpTile(int xy) {
    super.dumpTile(xy);
    ExtendedTile tile = this.tileAt(xy);
    if (tile != null) {
      tile.debugPrint();
    }

  }

  /**
   * creates spiral and iterate it
   * @param xy center
   * @returns packed coordinates or -268435457 if not found
   */
  public final int findNearest(int xy, Filter test, int chebyshev) {
   // The low 16 bits give x as a signed short and the high 16 bits give y.
   final int sx = (short) xy;
   final int sy = xy >> 16;
    ExtendedTile check;
    int result = -268435457;

    // Ring 0 is the centre. Ring i starts i cells to the left and walks four legs of i steps along
    // Direction8 directions 1, 3, 5 and 7, visiting 4 * i positions. Example: chebyshev 2 tests at
    // most 1 + 4 + 8 = 13 positions.
    for (int i = 0; i <= chebyshev; i++) {
      int px = sx - i;
      int py = sy;
      if (i == 0) {
        if (this.contains(px, py)) {
          check = tileAtXY(px, py);
          if (check != null && test.accept(check)) {
            result = GameUtil.packHalves(px, py);
            break;
          }
        }
      } else {
        for (byte direction = 1; direction < 8; direction += 2) {
          for (int step = 0; step < i; ++step) {
            // Positions off the map are skipped but still walked through, so the walk stays on its
            // ring at the map edge.
            if (this.contains(px, py)) {
              check = tileAtXY(px, py);

              // The first match ends the search, so a nearer ring always wins over a farther one.
              if (check != null && test.accept(check)) {
                result = GameUtil.packHalves(px, py);
                return result;
              }
            }

            px += Direction8.DELTA_X[direction];
            py += Direction8.DELTA_Y[direction];
          }
        }
      }
    }

    return result;
  }

  public final boolean isSubtileLocked(int xy, int subTile) {
    boolean result;
    ExtendedTile tile = this.tileAt(xy);
    if (tile != null) {
      result = tile.isLocked(subTile);
    } else {
      result = false;
    }
    return result;
  }

  /** returns true if any of tile's subtiles is locked */
  public final boolean hasAgents(int xy) {
    boolean result;
    ExtendedTile tile = this.tileAt(xy);
    if (tile != null && tile.lockMask != 0) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  /** returns true if any of tile's subtiles is reserved for road of owner */
  public final boolean hasRoadMark(int xy, byte owner) {
    boolean result;
    ExtendedTile tile = this.tileAt(xy);
    if (tile != null && tile.getPlayerValue(owner) != (byte) 0) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  public final boolean hasPlayerRoad(int xy, byte owner) {
    boolean result;
    ExtendedTile tile = this.tileAt(xy);
    // Decided by the tile's hasOtherPlayer; no extended tile means false.
    if (tile != null && tile.hasOtherPlayer(owner)) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }
  
  /**
   * Check if this is a simple land cell, free to place on it anything.
   */
  public final boolean isFreeLand(int xy) {
    boolean result;
    boolean isEmpty;
    // Off-map cells are never free land.
    if (!this.containsPacked(xy)) {
      result = false;
    } else {
       final int tileValue = this.getTileValue(xy);
       final byte speedClass = CellBits.getSpeedClass(tileValue);
      // Speed class 1 qualifies outright and speed class 2 only with length 0. The cell type must
      // also be 0 and the cell unlocked.
      if ((speedClass == 1 || speedClass == 2 && CellBits.getLength(tileValue) == (byte) 0)
          && CellBits.getCellType(tileValue) == 0
          && !this.isLocked(xy)) {
         final ExtendedTile tile = this.tileAt(xy);
        // An extended tile counts against the cell only when isOccupied reports it.
        if (tile == null || !tile.isOccupied()) {
          isEmpty = true;
        } else {
          isEmpty = false;
        }

        if (isEmpty) {
          result = true;
        } else {
          result = false;
        }
      } else {
        result = false;
      }
    }
    return result;
  }

  public final boolean isEntrance(int xy) {
     final int tileValue = this.getTileValue(xy);
     final byte speedClass = CellBits.getSpeedClass(tileValue);
    // The mask 0x136 excludes cell types 1, 2, 4, 5 and 8. A cell that passes must also lie on the
    // map and pass CellBits.isFreeCell.
    if (!CellBits.hasRoadCode(tileValue)
        && speedClass == 2
        && (1 << CellBits.getCellType(tileValue) & 0x136) == 0) {
      boolean result;
      if (this.containsPacked(xy)
          && CellBits.isFreeCell(this.getTileValue(xy),
              this.getCell(xy))) {
        result = true;
      } else {
        result = false;
      }

      if (result) {
        return true;
      }
    }

    return false;
  }

  public final void pruneTile(int xy) {
    // 0x882 selects resources 1, 7 and 11; any other resource is left alone.
    if ((1 << this.getResource(xy) & 0x882) != 0) {
      this.clearTile(xy);
    }
  }

  public final boolean isPassable(int xy) {
    // Uses subtile 0 of isEnterable.
    return this.isEnterable(xy, 0);
  }

  public final boolean hasLocks(int xy) {
    boolean result;
    ExtendedTile tile = this.tileAt(xy);
    if (tile != null && tile.getLockMask() != 0) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  public final boolean isPoolRunningLow() {
    boolean result;
    // Fewer than 50 spare tiles counts as low. The warning is logged once, while true is returned
    // on every low call.
    if (this.tilePool.available() < 50) {
      if (!this.poolWarned) {
        AppUtil.logWarning("TileMap: TilePoolRunningLow");
        this.poolWarned = true;
      }

      result = true;
    } else {
      result = false;
    }

    return result;
  }

  public final void ageTile(int xy) {
    // Age grows by one per call, and reaching 16 clears the cell. Example: age 15 becomes 16 and
    // the tile is cleared, while age 14 becomes 15 and is stored with setAux.
    int age = this.getAge(xy) + 1;

    if (age >= 16) {
      this.clearTile(xy);
    } else {
      this.setAux(xy, age);
    }

  }

  public final byte getRemainingLife(int xy, byte resource) {
    // Returns 16 minus the age when the resource matches, else 0. Example: age 4 leaves 12.
    return this.getResource(xy) == resource ? (byte) (16 - this
        .getAge(xy)) : 0;
  }

  /**
   * Capacity = (0.33*w*h) + 50, minus the tiles already assigned.
   */
  private void initPool() {
    int i = 0;
    final int totalCells = width * height;
    // Example: a 100 by 100 map gives 3300 + 50 = 3350.
    final int size = (int) (totalCells * 0.33F) + 50;
    final ExtendedTile[] reusable = new ExtendedTile[size];
    int toBeCreated = size;
    // After read, tiles already in tiles3 are subtracted, so tiles in use plus spare tiles add up
    // to the same capacity.
    if (tiles3 != null) {
      final ExtendedTile[] assigned = tiles3;
      for (ExtendedTile tile : assigned) {
        if (tile != null) {
          --toBeCreated;
        }
      }
    }
    while (i < toBeCreated) {
      reusable[i] = new ExtendedTile();
      i++;
    }
    // Only the first toBeCreated entries are filled, and that number is passed as the count.
    tilePool = new ArrayPool(reusable, toBeCreated);
  }

  public TileMap(final int width, final int height, final int[] tiles) {
    super(width, height, tiles);
    // The extended layer starts empty, so initPool creates the full capacity.
    this.tiles3 = new ExtendedTile[width * height];
    this.refreshAll();
    this.initPool();

    // header holds one count per resource value, rebuilt here from every cell.
    for (int i = 0; i < this.header.length; ++i) {
      this.header[i] = 0;
    }

    // x counts rows up to height and y counts columns up to width, so packHalves gets the column
    // first and then the row.
    for (int x = 0; x < this.height; ++x) {
      for (int y = 0; y < this.width; ++y) {
        byte resource = this.getResource(GameUtil.packHalves(y, x));
        if (resource != 0) {
          ++this.header[resource];
        }
      }
    }

  }

  @Override
  public final void write(ObjectWriter writer) throws IOException {
    super.write(writer);
    // The extended layer follows the grid, and read takes it back in the same order.
    writer.writeObject(this.tiles3);
  }

  @Override
  public final void read(ObjectReader reader, int version) throws IOException {
    super.read(reader, version);
    this.tiles3 = (ExtendedTile[]) reader.readObject(ExtendedTile[].class);
    // The pool is transient, so it is rebuilt once tiles3 is known, leaving out the tiles already
    // in use.
    this.initPool();
  }

  /** true if the cell holds a fully grown crop of the given resource */
  public final boolean isFarmland(int xy, byte resource) {
    return this.getResource(xy) == resource && this.getAge(xy) == 3;
  }
}
