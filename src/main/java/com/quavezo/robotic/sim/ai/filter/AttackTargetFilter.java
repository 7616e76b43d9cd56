/*
 * Decides, tile by tile, whether a search has reached something to attack, recording it in target.
 * Units on a tile are checked first, but only when the tile has no building or an open one: the
 * first active, blocking unit not owned by playerId is accepted. Otherwise an active enemy
 * building within range of origin is accepted when blocking or complete; a non-zero range is
 * required.
 */
package com.quavezo.robotic.sim.ai.filter;

import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.tilemap.ExtendedTile;

import pka.util.collect.Filter;

public final class AttackTargetFilter implements Filter {
   public byte playerId;
   public int origin;
   public int range;
   public PhysicalAgent target;

   @Override
   public final boolean accept(Object element) {
      boolean found = true;
      ExtendedTile tile = (ExtendedTile)element;
      Building building = tile.getBuilding();

      if(building == null || building.isOpen()) {
         for(byte slot = 0; slot < 4; ++slot) {
            PathAgent occupant = tile.getAgent(slot);
            if(occupant != null && occupant.cellIndex != this.playerId && occupant.active && occupant.isBlocking()) {
               this.target = occupant;
               return found;
            }
         }
      }

      if(this.range != 0 && building != null && building.active && building.cellIndex != this.playerId && building.distanceToXY(this.origin) <= this.range) {
         if(building.isBlocking() || building.isComplete()) {
            this.target = building;
            return found;
         }

         // keep the first building in range as a fallback target
         if(this.target == null) {
            this.target = building;
         }
      }

      // Returning false lets the search go on even after a fallback building was stored.
      return false;
   }
}
