/*
 * Temporary holder for the goods counted from another BinnedFirm. The constructor copies the
 * source's place and shape, gathers its bin contents with countAllBins and caps them at 16 units.
 * attach puts those amounts into stock and gives every outbound reservation priority 3, and
 * pickups release reservations with no further accounting. Each event removes the object from the
 * world once every outbound reservation's state is 0, and each step pushes the source's site type
 * id to the ByteCommands state.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.bin.BinReservation;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Holds the bin contents of another unit until they are picked up; the source's site type is
 * signaled to {@link ByteCommands} bvr.
 */
public class Storehouse extends BinnedFirm {
  public static final Schema TYPE29 = new StorehouseType(Storehouse.class);

  /**
   * Defaults to 0
   */
  private short[] amounts = new short[14];
  /**
   * Defaults to 0.
   */
  private byte item;

  /**
   * True when the source's typeIndex was negative; saved and restored with the object.
   */
  private boolean full;

  private byte total;

  /**
   * Used by StorehouseType.create for deserialization; the fields come from read.
   */
  Storehouse(byte ignored) {
    this();
  }

  private Storehouse() {
  }

  //Keeps the bin contents of source.
  public Storehouse(BinnedFirm source) {
    // A source with a negative typeIndex gives -5, and any other source gives -2.
    typeIndex = source.typeIndex < 0 ? (byte) -5 : (byte) -2;
    item = source.getFirmType().typeId;
    full = source.typeIndex < 0;
    position = source.position;
    facing = source.facing;
    cellIndex = source.cellIndex;
    outlineMask = source.outlineMask;

    source.countAllBins(amounts);
    int filled = 0;
    //cap the total at 16, trimming the slot that overflows
    for (byte slot = 0; slot < 14; ++slot) {
      // Example: amounts 10 then 9 give filled 19, so filled becomes 3, amounts[1] drops to 6 and
      // filled is reset to 16. Any later positive amount is trimmed to 0 the same way.
      if ((filled += amounts[slot]) > 16) {
        amounts[slot] -= filled -= 16;
        filled = 0x10;
      }
    }
    initBins((byte) -1, 0, filled, null, false);
  }

  @Override
  public final void onStep() {
    super.onStep();
    ((ByteCommands) state).setValue(item);
  }

  @Override
  public final Site getFirmType() {
    return SiteRegistry.allSites[item];
  }

  @Override
  public final void attach(Simulation world) {
    super.attach(world);
    for (byte slot = 0; slot < 14; ++slot) {
      if (amounts[slot] > 0) {
        // Amounts enter stock only at attach, so the constructor's counts take effect only when
        // the object joins a world.
        tryAddItems(slot, amounts[slot]);
      }
    }
    for (BinReservation brv : outboundBins) {
      brv.setPriority((byte) 3);
    }
  }

  @Override
  public final boolean hasWorkers() {
    return false;
  }

  @Override
  public final void onEvent(int times, int arg) {
    super.onEvent(times, arg);
    if (active) {
      for (BinReservation brv : outboundBins) {
        // Any outbound reservation with a nonzero state keeps the storehouse; once all are 0, it
        // removes itself during the event.
        if (brv.state != 0) {
          return;
        }
      }
      removeFromWorld();
    }
  }

  @Override
  public final void matches(BinReservation brv) {
    // Pickups only release the reservation, with no stock or tally change here.
    brv.releaseFromBin();
  }

  @Override
  public final boolean hasExtraOutput() {
    return true;
  }

  /*
      Binary serialization
  */

  @Override
  public final void write(ObjectWriter buf) throws IOException {
    // Written after the base fields; read restores item, full, total and amounts in the same
    // order.
    super.write(buf);
    buf.writeByte(item);
    buf.writeBool(full);
    buf.writeByte(total);
    buf.writeShorts(amounts);
  }

  @Override
  public final void read(ObjectReader buf, int flags) throws IOException {
    super.read(buf, flags);
    item = buf.input.readByte();
    full = buf.input.readBoolean();
    total = buf.input.readByte();
    amounts = buf.readShorts();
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
