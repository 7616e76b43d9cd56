/*
 * Orders BinnedFirm pieces ascending by typeIndex and, for equal types, by getCount; for example
 * typeIndex 2 against 5 gives -3, placing the type-2 piece first.
 */
package com.quavezo.robotic.sim.ai;

import com.quavezo.robotic.actuator.power.BinnedFirm;

import java.util.Comparator;

final class MoveComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      BinnedFirm left = (BinnedFirm)first;
      BinnedFirm right = (BinnedFirm)second;
      byte leftType = left.typeIndex;
      byte rightType = right.typeIndex;
      int result;
      if(leftType != rightType) {
         result = leftType - rightType;
      } else {
         result = left.getCount() - right.getCount();
      }

      return result;
   }
}
