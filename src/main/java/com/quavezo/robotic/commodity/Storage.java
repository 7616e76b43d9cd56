package com.quavezo.robotic.commodity;

import java.io.IOException;

import pka.math.MathUtil;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Stores one amount per commodity id and flattens it as a single short array.
 */
public class Storage implements Flattenable
{
  private static final int MAX_AMOUNT = 999;
  public static final Schema TYPE = new StorageFactory(Storage.class);
  /**
   * Indexed by commodity id, 14 slots to match Commodities.values.
   */
  private short[] amounts = new short[14];


  /**
   * add an amount (positive or negative) to a commodity, keeping the stored amount between 0 and MAX_AMOUNT
   * @param type index of commodity
   * @param amount quantity to add for the commodity index
   * @return amount added or subtracted
   */
  public final int addAmount(byte type, int amount)
  {
    // The result keeps the stored amount within 0..999. With 990 stored, adding 20 adds 9. With 5
    // stored, adding -8 subtracts 5. A short holds 999, so += cannot overflow.
    amount = MathUtil.clampInt(-amounts[type], MAX_AMOUNT - amounts[type], amount);
    amounts[type] += amount;
    return amount;
  }


  // =========================================================================================================================
  //   properties
  // =========================================================================================================================

  public final short[] getAmounts()
  {
    // Returns the live array, not a copy. Writes through it skip the clamp in addAmount.
    return amounts;
  }


  public final short getAmount(byte index)
  {
    // An index outside 0..13 throws ArrayIndexOutOfBoundsException.
    return amounts[index];
  }


  public final void printStorage()
  {
    System.out.println("  ** STORAGE **");
    for (int i = 0; i < amounts.length; i++)
      if (amounts[i] != 0)
        System.out.printf("  %2d:  %3d units\n", i, amounts[i]);
    System.out.println();
  }


  // =========================================================================================================================
  //   IO
  // =========================================================================================================================

  @Override
  public final void write(ObjectWriter out) throws IOException
  {
    out.writeShorts(amounts);
  }


  @Override
  public final void read(ObjectReader in, int payload) throws IOException
  {
    // Replaces the array with whatever length was written. payload is not used.
    amounts = in.readShorts();
  }
}
