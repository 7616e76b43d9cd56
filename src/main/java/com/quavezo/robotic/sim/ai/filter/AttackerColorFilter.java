/*
 * Accepts the first tile holding an active, blocking agent whose owner equals playerId, storing it
 * in target; unlike AttackTargetFilter it matches the given player's own units and ignores
 * buildings.
 */
package com.quavezo.robotic.sim.ai.filter;

import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.tilemap.ExtendedTile;

import pka.util.collect.Filter;

public final class AttackerColorFilter implements Filter {
   public PhysicalAgent target;
   public byte playerId;

   @Override
   public final boolean accept(Object element) {
      // target is written only on acceptance, so a caller must clear it before each search.
      boolean found = false;
      ExtendedTile tile = (ExtendedTile)element;

      for(byte slot = 0; slot < 4; ++slot) {
         PathAgent occupant = tile.getAgent(slot);
         if(occupant != null && occupant.cellIndex == this.playerId && occupant.active && occupant.isBlocking()) {
            this.target = occupant;
            found = true;
            break;
         }
      }

      return found;
   }
}
