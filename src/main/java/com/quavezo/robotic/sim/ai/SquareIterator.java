/*
 * Walks the cells around a center ring by ring outward and returns, one per next call, only cells
 * on the requested side that fall inside the width and height. init must run first; row, phase and
 * step hold the walk's position so each call resumes where the last stopped.
 */
package com.quavezo.robotic.sim.ai;

import app.command.GameUtil;
import pka.android.core.direction.Direction8;

public class SquareIterator {
   private static boolean assertionsDisabled = !SquareIterator.class.desiredAssertionStatus();
   private int limit;
   private int start;
   private int index;
   private int offset;
   private int row;
   private int mask;
   private int bits;
   private byte side;
   private byte phase;
   private int step;

   public final void init(int center, byte side, int limit, int width, int height) {
      this.limit = limit;
      this.start = center;
      this.side = side;
      // The center's low 16 bits, as a signed short, give the x coordinate and the bits above give
      // y, matching the DELTA_X and DELTA_Y steps.
      this.index = (short)center - 1;
      this.offset = center >> 16;
      this.row = 1;
      this.phase = 1;
      this.step = 0;
      this.mask = width;
      this.bits = height;
   }

   public final int next() {
      while(this.row < this.limit) {
         int quarter = this.row / 4;

         while(this.phase < 8) {
            while(this.step < this.row) {
               int position = GameUtil.toPosition(this.index, this.offset);
               this.index += Direction8.DELTA_X[this.phase];
               this.offset += Direction8.DELTA_Y[this.phase];
               int turn;
               // With row 4, quarter is 1: steps 0 and 1 get turn 5, step 2 gets 6, step 3 gets 7;
               // under phase 1 turn 5 gives (5 + 1) % 8 = 6, so only side 6 keeps that cell.
               if(this.step <= quarter) {
                  turn = 5;
               } else if(this.step >= this.row - quarter) {
                  turn = 7;
               } else {
                  turn = 6;
               }

               // only cells lying on the requested side of the ring are returned
               if((turn + this.phase) % 8 == this.side) {
                  if(GameUtil.isInRange(position, this.mask, this.bits)) {
                     ++this.step;
                     return position;
                  }
               }

               ++this.step;
            }

            this.step = 0;
            this.phase += 2;
         }

         this.phase = 1;
         this.index = (short)this.start - (this.row + 1);
         this.offset = this.start >> 16;
         ++this.row;
      }

      return -268435457;
   }
}
