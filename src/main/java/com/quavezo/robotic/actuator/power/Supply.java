/*
 * Unit that, after each stock change made through addItems, reports the new amount of cement or
 * wood to the player through onStatChanged; other commodities pass through unchanged.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.commodity.Commodities;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Supplier that mirrors the stock of selected commodities to its cell.
 */
public class Supply extends Unit {
  /**
   * One bit per commodity id, so the test in addItems is a single AND.
   */
  private static final int mask = 1 << Commodities.CEMENT.id | 1 << Commodities.WOOD.id;

  public static final Schema TYPE24 = new SupplyType(Supply.class);

  @Override
  public final int addItems(byte type, int delta) {
    int added = super.addItems(type, delta);
    if ((mask & 1 << type) != 0) {
      // Reports the stock after the change, not the delta.
      getPlayer().onStatChanged(type, stock.getAmount(type));
    }
    return added;
  }

  /*
      Binary serialization
  */

  @Override
  public final void write(ObjectWriter buf) throws IOException {
    // No fields of its own, so serialization is entirely the base's.
    super.write(buf);
  }

  @Override
  public final void read(ObjectReader buf, int flags) throws IOException {
    super.read(buf, flags);
  }

  @Override
  public final void writeTo(ObjectWriter buf) throws IOException {
    super.writeTo(buf);
  }

  @Override
  public final void readFrom(ObjectReader buf, int flags) throws IOException {
    super.readFrom(buf, flags);
  }
}
