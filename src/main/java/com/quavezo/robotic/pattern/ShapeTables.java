/*
 * Builds static tables of twenty five-byte shape rows, a scaled copy of them, and a reverse lookup
 * from a row's first four values to its row index.
 */
package com.quavezo.robotic.pattern;

public final class ShapeTables {
   /**
    * Value 15 placed in a row's fifth slot; scaledShapes holds 1 in those places.
    */
   private static byte wildcard = 15;
   public static byte[][] shapes;
   public static byte[][] scaledShapes;
   // Maps the first four entries of a shape back to its index in shapes; -1 where none matches.
   public static final byte[][][][] indexLookup;

   static {
      // Rows 0 to 15 list every 0/1 combination of the first four slots, so row n has b0 + 2*b1 +
      // 4*b2 + 8*b3 = n; for example, row 6 is {0,1,1,0}. Rows 16 to 19 each hold one 2. The fifth
      // slot is 0 for at most one 1 or for two opposite 1s, wildcard for two cyclically adjacent
      // 1s, and 1 for three or more.
      shapes = new byte[][]{
              {0, 0, 0, 0, 0},
              {1, 0, 0, 0, 0},
              {0, 1, 0, 0, 0},
              {1, 1, 0, 0, wildcard},
              {0, 0, 1, 0, 0},
              {1, 0, 1, 0, 0},
              {0, 1, 1, 0, wildcard},
              {1, 1, 1, 0, 1},
              {0, 0, 0, 1, 0},
              {1, 0, 0, 1, wildcard},
              {0, 1, 0, 1, 0},
              {1, 1, 0, 1, 1},
              {0, 0, 1, 1, wildcard},
              {1, 0, 1, 1, 1},
              {0, 1, 1, 1, 1},
              {1, 1, 1, 1, 1},
              {2, 1, 0, 1, 1},
              {1, 2, 1, 0, 1},
              {0, 1, 2, 1, 1},
              {1, 0, 1, 2, 1}};

      // Same rows as shapes with the first four slots doubled; the fifth slot maps 0 to 0,
      // wildcard to 1 and 1 to 2.
      scaledShapes = new byte[][]{
              {0, 0, 0, 0, 0},
              {2, 0, 0, 0, 0},
              {0, 2, 0, 0, 0},
              {2, 2, 0, 0, 1},
              {0, 0, 2, 0, 0},
              {2, 0, 2, 0, 0},
              {0, 2, 2, 0, 1},
              {2, 2, 2, 0, 2},
              {0, 0, 0, 2, 0},
              {2, 0, 0, 2, 1},
              {0, 2, 0, 2, 0},
              {2, 2, 0, 2, 2},
              {0, 0, 2, 2, 1},
              {2, 0, 2, 2, 2},
              {0, 2, 2, 2, 2},
              {2, 2, 2, 2, 2},
              {4, 2, 0, 2, 2},
              {2, 4, 2, 0, 2},
              {0, 2, 4, 2, 2},
              {2, 0, 2, 4, 2}};


      // Every first-four value in shapes lies in 0..2, so three entries per dimension suffice, and
      // the loops below reuse length 3 for all four dimensions.
      indexLookup = new byte[3][3][3][3];

      for (byte i0 = 0; i0 < indexLookup.length; ++i0) {
         for (byte i1 = 0; i1 < indexLookup.length; ++i1) {
            for (byte i2 = 0; i2 < indexLookup.length; ++i2) {
               for (byte i3 = 0; i3 < indexLookup.length; ++i3) {
                  indexLookup[i0][i1][i2][i3] = -1;
               }
            }
         }
      }

      // The first four slots differ across all twenty rows, so no entry is overwritten; for
      // example, indexLookup[2][1][0][1] becomes 16, while combinations such as [2][2][2][2] stay
      // -1.
      for (byte sm = 0; sm < shapes.length; ++sm) {
         byte[] field = shapes[sm];
         indexLookup[field[0]][field[1]][field[2]][field[3]] = sm;
      }

   }
}
