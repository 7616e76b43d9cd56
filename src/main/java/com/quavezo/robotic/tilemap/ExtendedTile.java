/*
 * Adds per-cell simulation state to a map Tile: an optional building, a traffic node, four agent
 * slots and a lock bitmask. Agents claim slots through place and give them up through remove. In
 * both, slot 4 shares storage with slot 0 and the value 5 goes to the building. Before agents move
 * in, tryLock and unlock reserve slots as bits of lockMask. sendTo pushes the tile's palette data
 * to a client view. write and read serialize the same fields in a fixed order and leave the road
 * node out. TileMap pools these tiles, so reset must return every added field to its empty state.
 */
package com.quavezo.robotic.tilemap;

import android.util.Log;

import app.command.GameUtil;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.map.grid.Tile;
import com.quavezo.robotic.remote.command.IntCommands;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ObjectStrings;
import pka.util.text.HexEncoder;

import java.io.IOException;

public class ExtendedTile extends Tile {

  /**
   * True when assertions are off for this class. Each check below is written as assertionsDisabled
   * || condition, so with assertions off the condition is never evaluated and no AssertionError is
   * thrown.
   */
  private static boolean assertionsDisabled = !ExtendedTile.class
      .desiredAssertionStatus();
  public static final Schema TYPE = new ExtendedTileFactory(ExtendedTile.class);

  /**
   * Building standing on this tile, or null; slot 5 in place and remove and the 32 lock in tryLock
   * go through it.
   */
  public Building building;
  /**
   * Not written by write, so a tile created through the schema and then read keeps it null.
   */
  public transient TrafficNode roadNode;
  /**
   * Agent slots 0 to 3; getAgent and setAgent also accept 4, which reads and writes slot 0.
   */
  public PathAgent subTile0;
  public PathAgent subTile1;
  public PathAgent subTile2;
  public PathAgent subTile3;
  /**
   * One bit per locked slot, bit n for slot n; tryLock accepts masks within the low seven bits,
   * and countLocks counts only the low four.
   */
  public byte lockMask;

  @Override
  public final void reset() {
    super.reset();
    lockMask = 0;
    roadNode = null;
    building = null;
    subTile0 = subTile1 = subTile2 = subTile3 = null;
  }

  /**
   * Counts occupied slots 0 to 3; slot 4 is not counted separately because it shares storage with
   * slot 0.
   */
  public final int countPlayers() {
    int cnt = 0;
    if (subTile0 != null) {
      cnt += 1;
    }
    if (subTile1 != null) {
      cnt += 1;
    }
    if (subTile2 != null) {
      cnt += 1;
    }
    if (subTile3 != null) {
      cnt += 1;
    }
    return cnt;
  }

  /**
   * @returns true if tile is accepted
   */
  public final boolean place(int subTile, PathAgent agent) {
    // Slot 5 defers to building.canAccept and is refused when there is no building. Any other slot
    // is accepted only if it is empty, so a second agent on an occupied slot gets false and the
    // first agent stays. Values outside 0 to 5 throw IllegalArgumentException from getAgent.
    boolean accepted = false;
    // subtile 5 stands for the building on this tile
    if (subTile == 5) {
      if (this.building != null) {
        if (assertionsDisabled
            || this.building != null) {
          accepted = this.building.canAccept(agent);
        } else {
          throw new AssertionError(
              "Try to park on tile without building, xy="
                  + GameUtil.coordToString(this.value));
        }
      }
    } else {
      if (this.getAgent(subTile) == null) {
        this.setAgent(subTile, agent);
        accepted = true;
      }
    }
    return accepted;
  }

  public final void remove(int subTile, PathAgent agent) {
    // -1 does nothing, and 5 hands the agent to building.accept. Any other slot must currently
    // hold this very agent before it is cleared.
    switch (subTile) {
    case -1:
      break;
    case 5:
      this.building.accept(agent);
      break;
    default:
      if (assertionsDisabled
          || this.getAgent(subTile) == agent) {
        this.setAgent(subTile, null);
      } else {
        throw new AssertionError("Try to remove: " + agent
            + " on subtile " + subTile + " with: "
            + this.getAgent(subTile));
      }
    }
  }

  /**
   * Slot 4 reads slot 0, so placing on 4 and then on 0 refuses the second call.
   */
  public final PathAgent getAgent(int subTile) {
    switch (subTile) {
    case 0:
      return this.subTile0;
    case 1:
      return this.subTile1;
    case 2:
      return this.subTile2;
    case 3:
      return this.subTile3;
    case 4:
      return this.subTile0;
    default:
      throw new IllegalArgumentException("subTile=" + subTile);
    }
  }

  private void setAgent(int subTile, PathAgent agent) {
    switch (subTile) {
    case 0:
      this.subTile0 = agent;
      break;
    case 1:
      this.subTile1 = agent;
      break;
    case 2:
      this.subTile2 = agent;
      break;
    case 3:
      this.subTile3 = agent;
      break;
    case 4:
      this.subTile0 = agent;
      break;
    default:
      throw new IllegalArgumentException("subTile=" + subTile);
    }
  }

  public final boolean tryLock(int subTiles, PathAgent agent) {
    // Starts true, so a zero mask succeeds without changing anything.
    boolean lockAquired = true;
    if (subTiles != 0) {
      // 32 requests the building of the agent's employer
      if (subTiles == 32) {
        // Succeeds only when this tile has a building and it is that agent's employer. lockMask is
        // left untouched, and an agent that is not a LaborAgent fails the cast with
        // ClassCastException.
        if (this.building == null || this.building != ((LaborAgent) agent).employer) {
          lockAquired = false;
        } else {
          lockAquired = true;
        }
      } else {
        if ((assertionsDisabled || (subTiles & ~0x7f) == 0)) {
          // All or nothing: any overlap with a held bit refuses the whole request. Example:
          // lockMask 0b0011 with request 0b0100 becomes 0b0111 and returns true. Request 0b0110
          // overlaps bit 1, so it returns false and leaves the mask unchanged.
          if ((this.lockMask & subTiles) == 0) {
            if (!assertionsDisabled) {
              // With assertions on, every requested slot among 0 to 3 must be empty; an occupied
              // but unlocked slot raises an AssertionError.
              for (int subTileID = 0; subTileID < 4; subTileID++) {
                if ((1 << subTileID & subTiles) == 0
                    || this.getAgent(subTileID) == null) {
                  continue;
                }
                throw new AssertionError("Not locked but occupied");
              }
            }

            this.lockMask |= subTiles;
            lockAquired = true;
          } else {
            lockAquired = false;
          }
        } else {
          throw new AssertionError("Illegal mask " + subTiles);
        }
      }
    }

    return lockAquired;
  }

  public final void unlock(int subTiles) {
    // 32 is ignored here because tryLock never sets bits for it.
    if (subTiles != 32) {
      // Every bit being released must already be held. Example: lockMask 0b0111 and unlock 0b0010
      // leave 0b0101.
      if (assertionsDisabled
          || (~this.lockMask & subTiles) == 0) {
        this.lockMask = (byte) (this.lockMask & (~subTiles) & 0xff);
      } else {
        throw new AssertionError("Unlock of not locked bits: lockMask="
            + this.lockMask + ", arg=" + subTiles);
      }
    }
  }

  public final byte getLockMask() {
    return this.lockMask;
  }

  public final boolean isLocked(int subTile) {
    // Takes a slot index, not a mask: isLocked(2) tests the bit with value 4.
    return (1 << subTile & this.lockMask) != 0;
  }

  public final boolean matchesRoadNode(byte roadNodeID) {
    // False when there is no road node.
    return (this.roadNode != null && this.roadNode.area == roadNodeID);
  }

  public final void debugPrint() {
    int i = 0;
    // Every line goes to the debug log under the tag sphdeb.
    Log.d("sphdeb", "## ExtendedTile " + ObjectStrings.describe(this));
    Log.d("sphdeb", "  Building: " + this.building + "   Agents: ");
    while (i < 4) {
      if (this.getAgent(i) != null) {
        Log.d("sphdeb", "    SUBTILE[" + i + "]: "
            + this.getAgent(i));
      }

      ++i;
    }

    Log.d("sphdeb",
        "  lockMask: " + HexEncoder.toHex(this.lockMask));
    Log.d("sphdeb", "  roadMask: "
        + HexEncoder.toHex(this.getPlayerValue((byte) 1)) + " "
        + HexEncoder.toHex(this.getPlayerValue((byte) 2)) + "  roadOneWayMark: "
        + this.owner);
    if (this.roadNode != null) {
      this.roadNode.dump();
    } else {
      Log.d("sphdeb", "  roadNode: null");
    }

    if (this.building != null) {
      this.building.printDebugInfo();
    }

    Log.d("sphdeb", "   roadPlayerCnt=" + this.playerCount);
    Log.d("sphdeb",
        "  (DEB) roadOtherPlayer1="
            + this.hasOtherPlayer((byte) 1)
            + "  roadOtherPlayer2="
            + this.hasOtherPlayer((byte) 2));
  }

  public final Building getBuilding() {
    return this.building;
  }

  public final boolean isEmpty() {
    // This result decides whether TileMap.releaseIfEmpty returns the tile to the pool; the
    // superclass player1 and player2 values count as content too.
    return this.player1 == 0 && this.player2 == 0
        && this.lockMask == 0 && this.building == null
        && this.roadNode == null && this.subTile0 == null
        && this.subTile1 == null && this.subTile2 == null
        && this.subTile3 == null;
  }

  @Override
  public String toString() {
    return "EXTTILE::" + GameUtil.coordToString(this.value);
  }

  public final byte countLocks() {
    // Only slots 0 to 3 count. Example: lockMask 0x17 keeps 0x7 and returns 3.
    return (byte) Integer.bitCount(this.lockMask & 15);
  }

  public final PhysicalAgent findForeignRoadAgent(byte agentArea) {
    // Checks slots in order 0 to 3 and returns the first Guard whose cellIndex differs from
    // agentArea. Returns null when no slot holds such a Guard.
    return this.subTile0 instanceof Guard
        && this.subTile0.cellIndex != agentArea ? this.subTile0
        : (this.subTile1 instanceof Guard
            && this.subTile1.cellIndex != agentArea ? this.subTile1
                : (this.subTile2 instanceof Guard
                    && this.subTile2.cellIndex != agentArea ? this.subTile2
                        : (this.subTile3 instanceof Guard
                            && this.subTile3.cellIndex != agentArea ? this.subTile3
                                : null)));
  }

  public final void updateAgents() {
    // Calls skipWait on each occupant; slot 4 is not visited because it is the same agent as slot
    // 0.
    for (byte i = 0; i < 4; i++) {
      PathAgent agent = getAgent(i);
      if (agent != null) {
        agent.skipWait();
      }
    }
  }

  public final void applyFrom(TileMap map) {
    // Sends to the map's view; sendTo does nothing when that view is null.
    this.sendTo(map.view);
  }

  public final void sendTo(IntCommands client) {
    if (client != null) {
      // With assertions on, a tile still holding -268435457, the value that findNearest and
      // getOrCreateTile treat as no cell, must not be sent.
      if (!assertionsDisabled
          && this.value == -268435457) {
        throw new AssertionError();
      } else {
        // The road area is sent as 0 when there is no road node.
        client.setPalette(this.value, this.player1, this.player2,
            this.owner,
            this.roadNode == null ? 0 : this.roadNode.area, this.extra);
      }
    }
  }

  @Override
  public final void write(ObjectWriter writer) throws IOException {
    // read must consume exactly this order: superclass data, lockMask, the building reference,
    // then slots 0 to 3; roadNode is not written.
    super.write(writer);
    writer.writeByte(this.lockMask);
    writer.writeHandler.writeRef(this.building);
    writer.writeHandler.writeRef(this.subTile0);
    writer.writeHandler.writeRef(this.subTile1);
    writer.writeHandler.writeRef(this.subTile2);
    writer.writeHandler.writeRef(this.subTile3);
  }

  @Override
  public final void read(ObjectReader reader, int version) throws IOException {
    super.read(reader, version);
    this.lockMask = reader.input.readByte();
    this.building = (Building) reader.readHandler.readRef(Building.class);
    this.subTile0 = (PathAgent) reader.readHandler.readRef(PathAgent.class);
    this.subTile1 = (PathAgent) reader.readHandler.readRef(PathAgent.class);
    this.subTile2 = (PathAgent) reader.readHandler.readRef(PathAgent.class);
    this.subTile3 = (PathAgent) reader.readHandler.readRef(PathAgent.class);
  }

  public final ExtendedTile setPosition(int xy) {
    // A position may be set only while value is still -268435457; with assertions on, positioning
    // an already placed tile throws. Returns this so getOrCreateTile can chain the call.
    if (!assertionsDisabled
        && this.value != -268435457) {
      throw new AssertionError();
    } else {
      this.value = xy;
      return this;
    }
  }
}
