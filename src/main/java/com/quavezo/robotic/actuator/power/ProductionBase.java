/*
 * Base for objects that consume a fixed list of commodities delivered through inbound bins. attach
 * copies the required amounts from getOffsetsX into stored and reserved. onEvent binds idle
 * inbound bins to commodities still reserved, claimBin lets a worker take a delivered unit and
 * lowers reserved, and finishBin lowers stored, calling the subclass's pushPhase once stored sums
 * to zero. count tracks claims between claimBin and either finishBin or onLevelChanged, and
 * pushState reports progress as the consumed share of capacity.
 */
package com.quavezo.robotic.actuator.power;

import app.command.GameUtil;

import com.quavezo.robotic.pattern.Shape;
import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.agent.move.WorkerAgent;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;
import pka.util.array.IndexFinder;

import java.io.IOException;

/**
 * Основа производства: принимает сырьё во входные ячейки и расходует его.
 */
public abstract class ProductionBase extends BinnedFirm implements Shape {
  public static final Schema TYPE26 = new ProductionBaseType(ProductionBase.class);

  /**
   * Claims in progress: raised by claimBin and lowered by finishBin and onLevelChanged; onEvent
   * holds back as many idle bins.
   */
  private byte count;
  /**
   * Sum of the initial required amounts; zero turns progress reporting off.
   */
  private int capacity;
  /**
   * Remaining amounts of commodities, initially {@link #getOffsetsX()}.
   */
  public byte stored[] = new byte[4];

  /**
   * Amounts still to be claimed, indexed like {@link #getOffsetsY()}.
   */
  private byte reserved[] = new byte[4];

  /**
   * Scratch copy of reserved that each onEvent reuses; it is not saved.
   */
  private transient byte buffer[] = new byte[4];

  /**
   * @param amounts like bin reservation vector
   * @return first positive commodity position; -1 if none is positive
   */
  private static byte firstPositive(byte amounts[]) {
    for (byte c = 0; c < amounts.length; ++c) {
      if (amounts[c] > 0) return c;
    }
    return -1;
  }

  @Override
  public final void onEvent(int times, int arg) {
    // addOutput runs whenever no claim is in progress, even when the object is inactive.
    if (count == 0) addOutput();

    if (active) {
      byte codes[] = getOffsetsY();
      byte demand[] = buffer;//get buffered [reserved for demand]
      IndexFinder.copyInto(reserved, demand);

      // The first commodity still wanted gets the higher priority altPri in both loops below.
      byte supply = firstPositive(demand);
      byte basePri = (byte) (phase * 16);
      byte altPri = (byte) (basePri + 4);

      byte commodity;
      int idle = 0;
      for (ParcelBin bin : inboundBins) {
        if (bin.isIdle()) ++idle;
        else {
          int slot = IndexFinder.indexOf(codes, bin.port);
          // A bin that carries a commodity not on the list, or more of one than is still reserved,
          // is taken out.
          if (slot == -1 || demand[slot] <= 0) {
            logDebug("Wrong commodity in inbound: " + bin.port + " (=>TAKEOUT)");
            bin.take();
          } else {
            --demand[slot];
            bin.priority = supply == slot ? altPri : basePri;
          }
        }
      }

      //free space, see how much reservation are possible
      idle = Math.min(GameUtil.sumBytes(demand), idle - count);
      for (ParcelBin bin : inboundBins) {
        if (idle <= 0) break;
        if (bin.isIdle()) {//assign idles
          // Cannot return -1 here, since idle never exceeds the demand left and both drop
          // together.
          byte next = firstPositive(demand);
          commodity = codes[next];
          bin.priority = (supply == next) ? altPri : basePri;
          bin.bindPort(commodity);
          --demand[next];
          --idle;
        }
      }
    }
    // The base event runs only after the bins are bound.
    super.onEvent(times, arg);
  }

  @Override
  public void attach(Simulation world) {
    super.attach(world);
    // stored and reserved both start as the required amounts.
    IndexFinder.copyInto(getOffsetsX(), stored);
    IndexFinder.copyInto(getOffsetsX(), reserved);
    capacity = GameUtil.sumBytes(stored);
  }

  @Override
  public final void onLinked(BinnedFirm source) {
    super.onLinked(source);
    if (source instanceof ProductionBase) {
      ProductionBase original = (ProductionBase) source;
      // Copies the other object's progress over the fresh amounts that attach set.
      IndexFinder.copyInto(original.stored, stored);
      IndexFinder.copyInto(original.reserved, reserved);
      capacity = original.capacity;
    }
  }

  @Override
  protected final void refreshInboundBins() {
  }

  @Override
  public short claimBin(WorkerAgent unit) {
    // Returns the index into getOffsetsY, not the commodity code; finishBin and onLevelChanged get
    // it back as kind or slot.
    short commodity = firstPositive(reserved);
    if (commodity != -1) {
      byte code = getOffsetsY()[commodity];
      boolean eligible = false;

      // Searches from the last inbound bin for an available one holding that commodity, and
      // removes the unit from the player's tally as the bin is reset.
      for (int i = inboundBins.length - 1; i >= 0; --i) {
        ParcelBin bin = inboundBins[i];
        if (bin.isAvailable() && code == bin.port) {
          getPlayer().addTally(code, -1);
          bin.reset();
          super.updateInboundStats();
          eligible = true;
          break;
        }
      }
      // No delivered unit is ready: the state flag is raised and -1 is returned without touching
      // reserved or count.
      if (!eligible) {
        addOutput();
        setStateFlag(true);
        return -1;
      }

      --reserved[commodity];
      setStateFlag(false);
      ++count;
      addInput();
    } else {
      addOutput();
      return -1;
    }
    return commodity;
  }

  private int storedTotal() {
    return GameUtil.sumBytes(stored);
  }

  @Override
  public boolean finishBin(WorkerAgent unit, short kind) {
    assert count > 0;
    --count;
    --stored[kind];
    addInput();
    // When the last unit is consumed, the subclass's pushPhase runs before the state update.
    if (storedTotal() == 0) pushPhase();
    pushState();
    return true;
  }

  @Override
  public final void onLevelChanged(short slot) {
    // Undoes a claim without consuming anything, so the unit becomes reserved again.
    assert count > 0;
    --count;
    ++reserved[slot];
  }

  private void pushState() {
    if (active && capacity != 0) {
      ((ByteCommands) state).resetValue(MathUtil.floatToByte(1 - (float) GameUtil.sumBytes(stored) / capacity));

      if (busy) {
        byte commodity = firstPositive(reserved);
        // While busy, the environment gets the code of the first commodity still reserved, or -1
        // when none is.
        world.environment.setBytes(code, commodity == -1 ? -1 : getOffsetsY()[commodity], stored);
      }
    }
  }

  /**
   * Called once all stored commodities are consumed.
   */
  protected abstract void pushPhase();

  @Override
  public final void markBusy() {
    super.markBusy();
    pushState();
  }

  @Override
  public void onStep() {
    super.onStep();
    pushState();
  }

  @Override
  public void write(ObjectWriter buf) throws IOException {
    super.write(buf);
    // Written after the base fields; read restores capacity, count, stored and reserved in this
    // order.
    buf.writeInt(capacity);
    buf.writeByte(count);
    buf.writeBytes(stored);
    buf.writeBytes(reserved);
  }

  @Override
  public void read(ObjectReader buf, int flags) throws IOException {
    super.read(buf, flags);
    capacity = buf.input.readInt();
    count = buf.input.readByte();
    stored = buf.readBytes(null);
    reserved = buf.readBytes(null);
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
