/*
 * Resource store that keeps 14 commodities in a Storage, which workers both deliver to and take
 * from. Each commodity has a level in levels that drives inbound and outbound bin priorities;
 * onEvent binds outbound reservations, in groups of four per commodity, while stock is present.
 * Stock changes made through addItems also push the commodity's amount and level to the world
 * environment while the depot is busy. The player's tally is adjusted alongside each change.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.commodity.Storage;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Ресурсный склад как выгрузочный терминал для 14 видов товаров.
 */
public class Depot extends BinnedFirm {
  public static final Schema TYPE18 = new DepotType(Depot.class);

  /**
   * Replaced wholesale by read, so a reference taken from getStock before a load still points at
   * the old Storage.
   */
  Storage stock = new Storage();

  /**
   * 1 - задать приоритет поступления
   * -1 - заблокировать поступление
   */
  private byte levels[] = new byte[14];

  protected Depot() { }

  @Override
  public void onEvent(int times, int arg) {
    super.onEvent(times, arg);
    if (active) {
      byte amount, slot = 0, quarter = 0;
      // Outbound reservations are walked in order, four per commodity: slot counts 0..3 inside a
      // group and quarter is the commodity id.
      for (BinReservation brv : outboundBins) {
        amount = levels[quarter];
        //the slot-th bin of a commodity is used while the stock exceeds slot
        if (amount <= 0 && stock.getAmount(quarter) > slot) {
          if (brv.isIdle()) brv.assignPort(quarter);
        } else if (!brv.isIdle()) {
          brv.returnToPool();
          brv.clear2();
        }
        if (++slot == 4) {
          ++quarter;
          slot = 0;
        }
      }
    }
  }

  /**
   * @param commodity commodity id (=slot id)
   * @param score priorities for in/out
   */
  public final void computeSlotScore(byte commodity, byte score) {
    // Stores the level, then refreshes the bins and pushes the new level to the environment, so
    // callers need no separate refresh.
    assert score >= -1 && score <= 1;
    levels[commodity] = score;
    refreshBins();
    notifyLevel(commodity);
  }

  @Override
  public final void countOutbound(short[] output) {
  }

  @Override
  public final void countInbound(short[] input) {
    // Adds each commodity's stock to input by commodity id; countOutbound adds nothing.
    for (byte c = 0; c < 14; ++c) {
      input[c] += stock.getAmount(c);
    }
  }

  @Override
  public final void receiveItems(byte commodity, short amount) {
    // The tally grows by what Storage.addAmount returns, not by the requested amount; this path
    // calls stock directly, so no level is pushed to the environment.
    getPlayer().addTally(commodity, stock.addAmount(commodity, amount));
  }

  @Override
  public final void removeFromWorld() {
    // Outbound reservations are released first, then each commodity's stock is taken out of the
    // player's tally and out of storage, before the base removal runs.
    for (BinReservation brv : outboundBins) {
      brv.returnToPool();
      if (brv.isActive()) brv.clear2();
    }
    for (byte commodity = 0; commodity < 14; ++commodity) {
      int amount = stock.getAmount(commodity);
      if (amount != 0) {
        getPlayer().addTally(commodity, -amount);
        addItems(commodity, -amount);
      }
    }
    super.removeFromWorld();
  }

  /**
   * Sets inbound bin priorities from the commodity levels.
   */
  @Override
  protected final void refreshInboundBins() {
    if (isSuspended()) {
      for (ParcelBin bin : inboundBins) {
        bin.setPriority((byte) -100);
        bin.releaseIfPending();
      }
      return;
    }

    // Example: phase 2 gives 36, the same base that refreshOutboundBins computes.
    byte basePrio = (byte) (phase * 16 + 4);
    for (ParcelBin bin : inboundBins) {
      // A bin's port indexes levels, so it must be a commodity id below 14.
      switch (levels[bin.port]) {
        case -1://stopped
          bin.setPriority((byte) -100);
          bin.releaseIfPending();
          break;
        case 1:
          bin.setPriority(basePrio);
          break;
        default:
          bin.setPriority((byte) -1);
      }
    }
  }

  @Override
  protected final void refreshOutboundBins() {
    if (isSuspended()) {
      for (BinReservation brv : outboundBins) {
        brv.setPriority((byte) 1);
      }
      return;
    }

    byte basePrio = (byte) (phase * 16 + 4);
    byte slot = 0, quarter = 0;
    for (BinReservation brv : outboundBins) {
      // A stopped commodity gets the phase priority and every other level gets -128.
      switch (levels[quarter]) {
        case -1://stopped
          brv.setPriority(basePrio);
          break;
        case 1:
          brv.setPriority((byte) -128);
          break;
        default:
          brv.setPriority((byte) -128);
      }
      if (++slot == 4) {
        ++quarter;
        slot = 0;
      }
    }
  }

  @Override
  public final void matches(BinReservation brv) {
    // Takes one unit from stock for a pickup; the tally rises by one only when addItems returns 0.
    if (addItems(brv.port, -1) == 0) {
      getPlayer().addTally(brv.port, 1);
    }
    brv.releaseFromBin();
  }

  @Override
  public final void deliver(ParcelBin bin) {
    assert bin.getFirm() == this : "Wrong building " + bin.getFirm() + " <-> " + this;
    bin.accept();
    // Mirrors matches: one unit goes in, the tally drops by one when addItems returns 0, and the
    // bin is reset.
    if (addItems(bin.port, 1) == 0) {
      getPlayer().addTally(bin.port, -1);
    }
    bin.reset();
  }

  public final short stockOf(CommodityType type) {
    return stock.getAmount(type.id);
  }

  public int addItems(byte type, int delta) {
    int result = stock.addAmount(type, delta);
    notifyLevel(type);
    return result;
  }

  public final void refill(CommodityType type) {
    // Adds 20 units and tallies whatever addItems reports as placed.
    int placed = addItems(type.id, 20);
    getPlayer().addTally(type.id, placed);
  }

  public final Storage getStock() {
    return stock;
  }

  @Override
  public final void printDebugInfo() {
    super.printDebugInfo();
    stock.printStorage();
  }

  @Override
  public final void markBusy() {
    super.markBusy();
    if (busy) {
      for (byte commodity = 0; commodity < 14; ++commodity) {
        // Becoming busy pushes all 14 commodities at once; after that, notifyLevel keeps single
        // entries current.
        world.environment.setShortByteBytes(code, commodity, stock.getAmount(commodity), levels[commodity]);
      }
    }
  }

  private void notifyLevel(byte type) {
    if (busy) {
      world.environment.setShortByteBytes(code, type, stock.getAmount(type), levels[type]);
    }
  }


  /*
     Binary serialization
  */

  @Override
  public void write(ObjectWriter buf) throws IOException {
    // Stock and then levels follow the base fields; read restores them in the same order and fills
    // the existing levels array.
    super.write(buf);
    buf.writeFlattenable(stock, Storage.class);
    buf.writeBytes(levels);
  }

  @Override
  public void read(ObjectReader buf, int flags) throws IOException {
    super.read(buf, flags);
    stock = (Storage) buf.readFlattenable(Storage.TYPE);
    buf.readBytes(levels);
  }

  @Override
  public void writeTo(ObjectWriter buf) throws IOException {
    super.writeTo(buf);
  }

  @Override
  public void readFrom(ObjectReader buf, int flags) throws IOException {
    super.readFrom(buf, flags);
  }
}
