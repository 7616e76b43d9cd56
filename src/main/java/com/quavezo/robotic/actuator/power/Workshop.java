/*
 * Production unit whose behavior comes from a FactorySite looked up by its typeIndex. pushState
 * allows a cycle only if the outbound bins can hold level more items, and pushPhase then adds
 * level items of the site's commodity type. Both read the site fresh on each call, and
 * getMultiSite and getFirmType return that same site.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.site.FactorySite;
import com.quavezo.robotic.site.MultiSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Производственный цех.
 */
public class Workshop extends StateMachineUnit {
   public static final Schema TYPE25 = new WorkshopType(Workshop.class);

  @Override
  public final MultiSite getMultiSite() {
    return updateStaffBins();
  }

  @Override
  public final Site getFirmType() {
    return updateStaffBins();
  }

  /**
   * @return factory site registered for this type index
   */
  private FactorySite updateStaffBins() {
    // typeIndex must index a FactorySite in SiteRegistry.allSites, or the cast throws
    // ClassCastException.
    return (FactorySite) SiteRegistry.allSites[typeIndex];
  }

  @Override
  protected final boolean pushState() {
    FactorySite siteType = updateStaffBins();
    return canProduce(siteType.type, siteType.level);
  }

  /** Whether the outbound bins have room for count more items. */
  private boolean canProduce(byte type, int count) {
    // Example: 6 outbound bins with 4 filled allow a level of 2 (4 + 2 <= 6) but not 3.
    return getFilledBins() + count <= getOutboundBins().length;
  }

  @Override
  protected final boolean pushPhase() {
    FactorySite siteType = updateStaffBins();
    return tryAddItems(siteType.type, siteType.level);
  }

  /*
      Binary serialization
  */

  @Override
  public final void write(ObjectWriter buf) throws IOException {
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
