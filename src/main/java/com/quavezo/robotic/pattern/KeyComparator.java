/*
 * Orders Countable items by their Manhattan distance, computed by GameUtil, from a stored index to
 * each item's count, nearest first.
 */
package com.quavezo.robotic.pattern;

import app.command.GameUtil;

import java.util.Comparator;

import pka.android.core.direction.Countable;

public final class KeyComparator implements Comparator {
   public static final KeyComparator INSTANCE = new KeyComparator();
   private int index;

   @Override
   public final int compare(Object first, Object second) {
      Countable item0 = (Countable)first;
      Countable item1 = (Countable)second;
      return GameUtil.manhattanDistance(this.index, item0.getCount()) - GameUtil.manhattanDistance(this.index, item1.getCount());
   }

   /**
    * Returns this so a sort call can be chained; INSTANCE is shared, so set the index right before
    * each use.
    */
   public final KeyComparator setIndex(int index) {
      this.index = index;
      return this;
   }
}
