/*
 * Runs a recurring pass over the map's cells, visiting every 79th cell per call with a rotating
 * start, so 79 calls cover the whole map once. Each visit counts the cell's type and ages or
 * clears growing cells according to their type and direction value. Type-1 cells also spread onto
 * free neighbouring land, at a chance that drops as the header value rises. Per-type counts
 * gathered over one full sweep are published to the map header when the sweep ends. On odd sweeps,
 * extended tiles count down their extra value and resend themselves to the view when it reaches
 * zero.
 */
package com.quavezo.robotic.tilemap;

import app.command.GameUtil;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.map.grid.CellBits;
import pka.android.core.util.RandomUtil;
import pka.android.core.direction.Direction;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import app.serial.Codable;

import java.io.IOException;
import java.util.Arrays;

public class TileUpdater extends Agent implements Codable {

  public static final Schema TYPE = new TileUpdaterFactory(TileUpdater.class);

  /**
   * Offset of the cell group visited next, from 0 to 78.
   */
  private int counter;
  /**
   * Completed sweeps; its parity selects which updates run.
   */
  private int cycleCount = 0;
  /**
   * One count per cell type, indexed 0 to 11, gathered during the current sweep.
   */
  private int[] cellClassCounters;

  @Override
  public final void onEvent(int now, int actual) {

    // Logs when now - actual and now fall in different 180000 windows. Example: now 360050 and
    // actual 100 give windows 1 and 2, so the state is logged.
    if ((now - actual) / 180000 != now / 180000) {
      GameUtil.logGameState(world);
    }

    final TileMap map = world.grid;
    final short width = map.width;
    final short height = map.height;
    final int[] tiles = map.getTiles();
    float neighbourChance;

    counter++;
    // Counts gathered over the last 79 calls are published and then cleared, so the header
    // reflects one whole sweep.
    if (counter == 79) {
      cycleCount++;
      counter = 0;
      map.setHeader(cellClassCounters);
      Arrays.fill(cellClassCounters, 0);
    }

    // Fraction of cells given by the header value; a larger fraction lowers the spreading chance.
    // Example: 70 on a 100 by 100 map gives 0.007 and a chance of 0.5.
    final float rate = (float) map.getHeaderValue() / (width * height);
    if (rate < 0.005F) {
      neighbourChance = 0.8F;
    } else if (rate < 0.01F) {
      neighbourChance = 0.5F;
    } else if (rate < 0.02F) {
      neighbourChance = 0.33F;
    } else {
      neighbourChance = 0.1F;
    }

    byte type;
    byte direction;
    int xy;
    int x;
    int y;
    // each call visits every 79th cell, starting at counter
    for (int cellIndex = counter; cellIndex < width * height; cellIndex += 79) {
      x = (cellIndex % width);
      y = (cellIndex / width);
      xy = GameUtil.packHalves((short) x, (short) y);
      final int tileValue = tiles[cellIndex];
      type = CellBits.getCellType(tileValue);
      direction = CellBits.getDirection(tileValue);
      if (type != 0) {
        // Type 0 is not counted; a type of 12 or more would overflow the counter array.
        cellClassCounters[type]++;
      }

      switch (type) {
      case 1:
        // Type-1 cells change only on even sweeps. With direction 3, 4 or 6, each of the four
        // orthogonal neighbours that passes the chance and is free land becomes type 1.
        if (cycleCount % 2 == 0) {
          if (direction == 3 || direction == 4 || direction == 6) {
            for (byte i = 0; i < 4; i++) {
              if (RandomUtil.chance(neighbourChance)) {
                final int adjacent = xy
                    + Direction.NEIGHBOR_OFFSETS[i];
                if (map.isFreeLand(adjacent)) {
                  map.setTileBits(adjacent, 1, 0);
                }
              }
            }
          }

          // Direction values 0 to 4 advance by one through setAux; 5 or more clears the cell.
          if (direction < 5) {
            map.setAux(xy, direction + 1);
          } else {
            map.clearTile(xy);
          }
        }
        break;
      case 2:
        // Type 2 advances on every visit and is cleared once its direction reaches 3.
        if (direction < 3) {
          map.setAux(xy, direction + 1);
        } else {
          map.clearTile(xy);
        }
        break;
      case 11:
        // Type 11 with direction 0 is cleared whenever RandomUtil.randomInt(25) returns 0. Any
        // other direction is reset to 0 on odd sweeps.
        if (direction == 0) {
          if (RandomUtil.randomInt(25) == 0) {
            map.clearTile(xy);
          }
        } else if (cycleCount % 2 != 0) {
          map.setAux(xy, 0);
        }
        break;
      }
      // On odd sweeps a nonzero extra on the extended tile is decremented, and the tile is resent
      // to the view when extra reaches 0.
      if(cycleCount % 2 != 0) {
        ExtendedTile tile = map.tileAt(xy);
        if(tile != null) {
          if(tile.extra != 0) {
            if(--tile.extra == 0) {
              tile.applyFrom(map);
            }
          }
        }
      }
    }

    // Reschedules this updater with a delay of 140.
    this.scheduleIn(140);
  }

  @Override
  public String toString() {
    return this.getClass().getName();
  }

  @Override
  public final void write(ObjectWriter writer) throws IOException {
    super.write(writer);
    // read restores cycleCount, counter and the counters in this same order.
    writer.writeInt(this.cycleCount);
    writer.writeInt(this.counter);
    writer.writeInts(this.cellClassCounters);
  }

  @Override
  public final void read(ObjectReader reader, int version) throws IOException {
    super.read(reader, version);
    this.cycleCount = reader.input.readInt();
    this.counter = reader.input.readInt();
    this.cellClassCounters = reader.readInts((int[]) null);
  }

  @Override
  public final void writeTo(ObjectWriter writer) throws IOException {
    super.writeTo(writer);
  }

  @Override
  public final void readFrom(ObjectReader reader, int version) throws IOException {
    super.readFrom(reader, version);
  }

  public TileUpdater() {
    // Twelve counters, one for each cell type that onEvent can count.
    this.cellClassCounters = new int[12];
  }
}
