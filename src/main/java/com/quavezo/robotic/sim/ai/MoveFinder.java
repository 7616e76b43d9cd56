/*
 * Runs area searches over a TileMap for the AI: PathSearch scans from a center for counting and
 * locating cells, a one-sided SquareIterator scan for adjacent enemies, and filter-driven
 * findNearest calls for targets. The search objects and both filters live in fields and are reset
 * on each call, so calls on one MoveFinder must not overlap.
 */
package com.quavezo.robotic.sim.ai;

import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.sim.ai.filter.AttackTargetFilter;
import com.quavezo.robotic.sim.ai.filter.AttackerColorFilter;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import pka.android.core.pathfinding.PathSearch;

public class MoveFinder {
   private static boolean assertionsDisabled = !MoveFinder.class.desiredAssertionStatus();
   private TileMap board;
   private final PathSearch moveGenerator;
   private final SquareIterator iterator = new SquareIterator();
   private final AttackTargetFilter filter = new AttackTargetFilter();
   private final AttackerColorFilter attackerFilter = new AttackerColorFilter();

   public MoveFinder(TileMap board) {
      this.board = board;
      this.moveGenerator = new PathSearch(board);
   }

   /**
    * Counts visited cells whose resource value equals owner; an owner of 0 fails the assertion
    * when assertions are enabled.
    */
   public final int countPieces(byte owner, int center, int radius) {
      if(!assertionsDisabled && owner == 0) {
         throw new AssertionError();
      } else {
         int count = 0;
         this.moveGenerator.start(center, 2, radius);
         TileMap map = this.board;

         while(true) {
            int cell = this.moveGenerator.next();
            // -268435457 marks the end of the search
            if(cell == -268435457) {
               return count;
            }

            if(map.getResource(cell) == owner) {
               ++count;
            }
         }
      }
   }

   /**
    * Counts visited cells the map reports as entrances.
    */
   public final int countSquares(int center, int radius) {
      this.moveGenerator.start(center, 2, radius);
      int count = 0;
      TileMap map = this.board;

      while(true) {
         int cell = this.moveGenerator.next();
         if(cell == -268435457) {
            return count;
         }

         if(map.isEntrance(cell)) {
            ++count;
         }
      }
   }

   /**
    * Prefers the first matching cell with road code 0 that is not locked at subtile 6, falling
    * back to the first locked match, then the end sentinel. A directionMask of -1 skips the
    * direction test; otherwise the cell's direction bit must be set, so mask 5 accepts directions
    * 0 and 2.
    */
   public final int findNearest(byte cellType, int directionMask, int center, short radius) {
      if(!assertionsDisabled && cellType == 0) {
         throw new AssertionError();
      } else {
         this.moveGenerator.start(center, 0, radius);
         TileMap map = this.board;
         // first matching cell that is locked, used when no free one is found
         int fallback = -268435457;
         int cell;
         int bits;
         if(directionMask == -1) {
            while(true) {
               cell = this.moveGenerator.next();
               if(cell == -268435457) {
                  break;
               }

               bits = map.getTileValue(cell);
               if(CellBits.getCellType(bits) == cellType && CellBits.getRoadCode(bits) == 0) {
                  if(!map.isSubtileLocked(cell, 6)) {
                     return cell;
                  }

                  if(fallback == -268435457) {
                     fallback = cell;
                  }
               }
            }
         } else {
            while(true) {
               cell = this.moveGenerator.next();
               if(cell == -268435457) {
                  break;
               }

               bits = map.getTileValue(cell);
               if(CellBits.getCellType(bits) == cellType && (1 << CellBits.getDirection(bits) & directionMask) != 0 && CellBits.getRoadCode(bits) == 0) {
                  if(!map.isSubtileLocked(cell, 6)) {
                     return cell;
                  }

                  if(fallback == -268435457) {
                     fallback = cell;
                  }
               }
            }
         }

         return fallback;
      }
   }

   /**
    * Returns the first active, blocking occupant in any of a tile's four slots whose owner differs
    * from the agent's cellIndex, scanning only the given side out to range; null when the scan
    * ends.
    */
   public final PhysicalAgent findAttacker(PhysicalAgent agent, byte side, int range) {
      SquareIterator squares = this.iterator;
      byte owner = agent.cellIndex;
      TileMap map = this.board;
      squares.init(agent.position, side, range, map.width, map.height);

      while(true) {
         int cell = squares.next();
         if(cell == -268435457) {
            return null;
         }

         ExtendedTile tile = map.tileAt(cell);
         if(tile != null) {
            for(byte slot = 0; slot < 4; ++slot) {
               PathAgent occupant = tile.getAgent(slot);
               if(occupant != null && occupant.cellIndex != owner && occupant.active && occupant.isBlocking()) {
                  return occupant;
               }
            }
         }
      }
   }

   /**
    * Buildings count only within range / 2 of the agent, for example 5 when range is 10;
    * agentsOnly sets that limit to 0, which the filter treats as ignoring buildings.
    */
   public final PhysicalAgent findNearbyTarget(PhysicalAgent agent, int range, boolean agentsOnly) {
      TileMap map = agent.getWorld().grid;
      int position = agent.position;
      AttackTargetFilter targetFilter = this.filter;
      Player player = agent.getPlayer();
      int origin = agent.position;
      int buildingRange;
      if(agentsOnly) {
         buildingRange = 0;
      } else {
         buildingRange = range / 2;
      }

      // The filter only ever sets target, so without this reset a result from an earlier call
      // could be returned.
      targetFilter.target = null;
      targetFilter.playerId = player.playerId;
      targetFilter.origin = origin;
      targetFilter.range = buildingRange;
      map.findNearest(position, targetFilter, range);
      // May be a fallback building the filter stored without accepting it.
      return this.filter.target;
   }

   /**
    * Searches within 3 of the agent for an active, blocking agent owned by the given player, after
    * clearing the filter's previous result; null when none is found.
    */
   public final PhysicalAgent findAttackerOf(PhysicalAgent agent, Player player) {
      TileMap map = agent.getWorld().grid;
      int position = agent.position;
      AttackerColorFilter colorFilter = this.attackerFilter;
      colorFilter.target = null;
      colorFilter.playerId = player.playerId;
      map.findNearest(position, colorFilter, 3);
      return this.attackerFilter.target;
   }
}
