/*
 * Keeps a snapshot of one player's active BinnedFirm agents and answers counting, nearest-piece
 * and filtering queries over it. collectPieces must run first: it fills pieces from the world's
 * agent list, sorts them with MoveComparator and sets count, which every query reads. The filter
 * methods overwrite the shared filtered array from slot 0 and set filteredCount, which
 * nearestFiltered reads, so each filter call replaces the previous result.
 */
package com.quavezo.robotic.sim.ai;

import app.command.GameUtil;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.pattern.KeyComparator;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.battle.Player;
import pka.android.core.util.RandomUtil;

import java.util.Comparator;

public final class MoveBuffer {
   private Player player;
   public int count;
   public BinnedFirm[] pieces = new BinnedFirm[100];
   /**
    * Slots at or past filteredCount may still hold pieces from an earlier, larger filter result.
    */
   public int filteredCount = 0;
   /**
    * A filter copies at most count pieces and count never exceeds 100, so these 100 slots cannot
    * overflow.
    */
   public BinnedFirm[] filtered = new BinnedFirm[100];
   private Comparator comparator = new MoveComparator();

   public MoveBuffer(Player player) {
      this.player = player;
   }

   /**
    * An agent qualifies when it is a BinnedFirm whose cellIndex equals the player's id and whose
    * active flag is set; collection stops at 100 matches.
    */
   public final void collectPieces() {
      byte playerId = this.player.playerId;
      Object[] agents = this.player.world.getAgents();
      int length = agents.length;
      int index = 0;
      int added = 0;

      int total;
      while(true) {
         if(index >= length) {
            total = added;
            break;
         }

         Object agent = agents[index];
         if(agent instanceof BinnedFirm && ((BinnedFirm)agent).cellIndex == playerId && ((BinnedFirm)agent).active) {
            BinnedFirm[] slots = this.pieces;
            total = added + 1;
            slots[added] = (BinnedFirm)agent;
            // Stopping when every slot is filled keeps a further match from writing past the end;
            // total is then 100.
            if(total == this.pieces.length) {
               break;
            }
         } else {
            total = added;
         }

         ++index;
         added = total;
      }

      // Only the first total slots are sorted, by typeIndex then getCount, so scans that stop at
      // the first match see lower type indices first.
      this.player.world.sorter().sort(this.pieces, 0, total, this.comparator);

      // Clearing the tail drops references from a previous, longer collection; with 3 matches,
      // slots 3 through 99 become null.
      for(int slot = total; slot < this.pieces.length; ++slot) {
         this.pieces[slot] = null;
      }

      this.count = total;
   }

   public final int summary() {
      int result = 0;

      for(int index = 0; index < this.count; ++index) {
         int next = result;
         if(this.pieces[index].hasWorkers()) {
            next = result + 1;
         }

         result = next;
      }

      return result;
   }

   public final int details() {
      int result = 0;

      for(int index = 0; index < this.count; ++index) {
         int next = result;
         if(this.pieces[index] instanceof Construction) {
            next = result + 1;
         }

         result = next;
      }

      return result;
   }

   /**
    * Compares getFirmType to site by reference.
    */
   public final int countByType(Site site) {
      int result = 0;

      for(int index = 0; index < this.count; ++index) {
         int next = result;
         if(this.pieces[index].getFirmType() == site) {
            next = result + 1;
         }

         result = next;
      }

      return result;
   }

   /**
    * True as soon as one piece within Manhattan distance 25 of position has typeIndex -1, which
    * passes any mask, or has its typeIndex bit set in typeMask; for example typeIndex 3 passes
    * with typeMask 8, since 1 << 3 is 8.
    */
   public final boolean isAttacked(int position, long typeMask) {
      boolean attacked = false;
      BinnedFirm none = null;
      int index = 0;

      BinnedFirm found;
      while(true) {
         if(index >= this.count) {
            found = none;
            break;
         }

         BinnedFirm piece = this.pieces[index];
         if((piece.typeIndex == -1 || ((1 << piece.typeIndex & typeMask) != 0L)) && GameUtil.manhattanDistance(position, piece.position) <= 25) {
            found = piece;
            break;
         }

         ++index;
      }

      if(found != null) {
         attacked = true;
      }

      return attacked;
   }

   /**
    * A piece replaces the best only when strictly closer, so ties keep the earlier piece in sort
    * order; null when count is zero.
    */
   public final BinnedFirm nearestPiece(int position) {
      BinnedFirm nearest = null;
      int bestDistance = Integer.MAX_VALUE;

      for(int index = 0; index < this.count; ++index) {
         BinnedFirm piece = this.pieces[index];
         int distance = GameUtil.manhattanDistance(position, piece.position);
         BinnedFirm candidate;
         if(distance >= bestDistance) {
            distance = bestDistance;
            candidate = nearest;
         } else {
            candidate = piece;
         }

         nearest = candidate;
         bestDistance = distance;
      }

      return nearest;
   }

   /**
    * Returns 1000 for an empty buffer; otherwise the distance comes from distanceToXY, not from
    * the Manhattan measure used to pick the piece.
    */
   public final int nearestDistance(int position) {
      BinnedFirm nearest = this.nearestPiece(position);
      int distance;
      if(nearest == null) {
         distance = 1000;
      } else {
         distance = nearest.distanceToXY(position);
      }

      return distance;
   }

   public final BinnedFirm randomPiece() {
      BinnedFirm piece;
      // An empty buffer yields null without calling randomInt.
      if(this.count == 0) {
         piece = null;
      } else {
         piece = this.pieces[RandomUtil.randomInt(this.count)];
      }

      return piece;
   }

   /**
    * Only pieces with workers within Manhattan distance 8 are counted.
    */
   public final int countNear(int position) {
      int result = 0;

      for(int index = 0; index < this.count; ++index) {
         int next = result;
         if(this.pieces[index].hasWorkers()) {
            next = result;
            if(GameUtil.manhattanDistance(position, this.pieces[index].position) <= 8) {
               next = result + 1;
            }
         }

         result = next;
      }

      return result;
   }

   /**
    * A piece counts when its typeIndex equals the site's typeId and it lies within maxDistance of
    * position.
    */
   public final int countMatching(Site site, int position, int maxDistance) {
      byte typeId = site.typeId;
      int result = 0;

      for(int index = 0; index < this.count; ++index) {
         int next = result;
         if(this.pieces[index].typeIndex == typeId) {
            next = result;
            if(GameUtil.manhattanDistance(position, this.pieces[index].position) <= maxDistance) {
               next = result + 1;
            }
         }

         result = next;
      }

      return result;
   }

   /**
    * Fills filtered with the site's type within distance 25, then sorts only those entries with
    * the shared KeyComparator instance keyed to position; returns the number found.
    */
   public final int sortByType(Site site, int position) {
      int found = this.filterByTypeWithin(site, position, 25);
      this.player.world.sorter().sort(this.filtered, 0, found, KeyComparator.INSTANCE.setIndex(position));
      return found;
   }

   /**
    * Matches keep the sorted order of pieces.
    */
   public final int filterWithin(int position, int maxDistance) {
      int found = 0;

      for(int index = 0; index < this.count; ++index) {
         BinnedFirm piece = this.pieces[index];
         int next = found;
         if(GameUtil.manhattanDistance(position, piece.position) <= maxDistance) {
            this.filtered[found] = piece;
            next = found + 1;
         }

         found = next;
      }

      this.filteredCount = found;
      return found;
   }

   /**
    * A piece matches when its typeIndex equals the site's typeId, or when its typeIndex is -1 and
    * getFirmType is the site, and it lies within maxDistance.
    */
   public final int filterByColor(Site site, int position, int maxDistance) {
      byte typeId = site.typeId;
      int found = 0;

      for(int index = 0; index < this.count; ++index) {
         BinnedFirm piece = this.pieces[index];
         int next = found;
         if((piece.typeIndex == typeId || piece.typeIndex == -1 && piece.getFirmType() == site) && GameUtil.manhattanDistance(position, piece.position) <= maxDistance) {
            this.filtered[found] = piece;
            next = found + 1;
         }

         found = next;
      }

      this.filteredCount = found;
      return found;
   }

   public final int filterByType(Site site) {
      byte typeId = site.typeId;
      int found = 0;

      for(int index = 0; index < this.count; ++index) {
         BinnedFirm piece = this.pieces[index];
         int next = found;
         if(piece.typeIndex == typeId) {
            this.filtered[found] = piece;
            next = found + 1;
         }

         found = next;
      }

      this.filteredCount = found;
      return found;
   }

   public final int filterByTypeWithin(Site site, int position, int maxDistance) {
      byte typeId = site.typeId;
      int found = 0;

      for(int index = 0; index < this.count; ++index) {
         BinnedFirm piece = this.pieces[index];
         int next = found;
         if(piece.typeIndex == typeId) {
            next = found;
            if(GameUtil.manhattanDistance(position, piece.position) <= maxDistance) {
               this.filtered[found] = piece;
               next = found + 1;
            }
         }

         found = next;
      }

      this.filteredCount = found;
      return found;
   }

   /**
    * Results land in filtered, limited to SiteRegistry.guardSite pieces within distance 25.
    */
   public final int sortByPriority(int position) {
      return this.sortByType(SiteRegistry.guardSite, position);
   }

   /**
    * Reads only the current filtered entries, so it must follow a filter or sort call; returns
    * 1000 when filteredCount is zero, otherwise distanceToXY of the strictly closest entry.
    */
   public final int nearestFiltered(int position) {
      BinnedFirm nearest = null;
      int bestDistance = Integer.MAX_VALUE;

      for(int index = 0; index < this.filteredCount; ++index) {
         BinnedFirm piece = this.filtered[index];
         int distance = GameUtil.manhattanDistance(position, piece.position);
         BinnedFirm candidate;
         if(distance >= bestDistance) {
            distance = bestDistance;
            candidate = nearest;
         } else {
            candidate = piece;
         }

         nearest = candidate;
         bestDistance = distance;
      }

      int result;
      if(nearest == null) {
         result = 1000;
      } else {
         result = nearest.distanceToXY(position);
      }

      return result;
   }
}
