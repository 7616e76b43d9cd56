/*
 * Construction site that collects the materials a Site type needs. ProductionBase fills stored and
 * reserved from the site's required amounts, workers claim and finish inbound bins, and once every
 * amount is consumed pushPhase hands the object to the world's startConstruction. The site type id
 * in item picks the Site returned by getSite and getFirmType and the amounts returned by
 * getOffsetsX, so it must be set before attach. The same id is pushed to the ByteCommands state on
 * attach and on every step.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.remote.command.ByteCommands;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.agent.move.WorkerAgent;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Стройплощадка: собирает материалы для объекта {@link Site}.
 */
public class Construction extends ProductionBase {
  public static final Schema TYPE27;

  static {
    AppUtil.resources.getString(R.string.construction);
    TYPE27 = new ConstructionType(Construction.class);
  }

  /**
   * Becomes true on the first claimBin call and is carried through write and read.
   */
  private boolean active3;

  /**
   * Site type building in progress.
   */
  private byte item;

  /**
   * Used by ConstructionType.create; the byte argument only opens a package-visible path to the
   * private no-argument constructor, leaving item and the bins for read to fill.
   */
  Construction(byte ignored) {
    this();
  }

  /*
     Defaults for serialization
  */

  private Construction() {

  }

  /**
   * Creates a construction site for {@code def}.
   */
  public Construction(Site def) {
    item = def.typeId;
    target = 3;
    initBins((byte) 1, 1, 8, ParcelBin.createBins(), true);
  }

  @Override
  public final void attach(Simulation world) {
    super.attach(world);
    // Pushes the site type right after attaching, so the state carries it before the first step.
    pushItem();
  }

  @Override
  public final void onStep() {
    super.onStep();
    pushItem();
  }

  private void pushItem() {
    ((ByteCommands) state).setValue(item);
  }

  @Override
  public final boolean hasWorkers() {
    return false;
  }

  @Override
  public final boolean isOpen() {
    return true;
  }

  @Override
  public final byte[] getOffsetsY() {
    // The commodity codes are one default list shared by every site; getOffsetsX gives the
    // matching required amounts for this site type, index by index.
    return Site.defaultCodes;
  }

  @Override
  public final byte[] getOffsetsX() {
    return getSite().getOffsetsX();
  }

  @Override
  protected final void pushPhase() {
    world.startConstruction(this);
  }

  @Override
  public final short claimBin(WorkerAgent robot) {
    active3 = true;
    return super.claimBin(robot);
  }

  @Override
  public final boolean finishBin(WorkerAgent robot, short slot) {
    boolean out = super.finishBin(robot, slot);
    // Mode becomes 2 once the first commodity's stored amount reaches zero, and this method never
    // moves it off 2; otherwise a finished bin only lifts mode 0 to 1. Example: mode 0 with
    // stored[0] at 3 gives mode 1; later, with stored[0] at 0, it gives mode 2.
    if (mode != 2 && stored[0] == 0) {
      setMode((byte) 2);
    } else if (mode == 0) {
      setMode((byte) 1);
    }
    return out;
  }

  @Override
  public final Site getFirmType() {
    return SiteRegistry.allSites[item];
  }

  public final Site getSite() {
    return SiteRegistry.allSites[item];
  }

  @Override
  protected final boolean isPrioritized() {
    return true;
  }

  @Override
  protected final int getRepairCost() {
    return 1000;
  }

  @Override
  public final void countAllBins(short[] bulk) {
    super.countAllBins(bulk);
    byte commodity[] = Site.defaultCodes;
    byte demand[] = getSite().getOffsetsX();
    for (int index = 0; index < commodity.length; ++index) {
      // stored starts at the required amount and drops as bins finish, so demand minus stored is
      // what has been delivered and used so far. Example: 5 required and 2 still stored adds 3 at
      // that commodity's code.
      bulk[commodity[index]] += demand[index] - stored[index];
    }
  }

  @Override
  public final void write(ObjectWriter buf) throws IOException {
    super.write(buf);
    // Written after the base fields; read must consume item and then active3 in this same order.
    buf.writeByte(item);
    buf.writeBool(active3);
  }

  @Override
  public final void read(ObjectReader buf, int flags) throws IOException {
    super.read(buf, flags);
    item = buf.input.readByte();
    active3 = buf.input.readBoolean();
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
