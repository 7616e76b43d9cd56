/*
 * Names a group of sites for the build screen. toString gives the name shown in the category list,
 * and the screen and grid read items directly.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.site.Site;

public final class FirmCategory {
  private String name;
  Site[] items;

  public FirmCategory(String name, Site... items) {
    this.name = name;
    this.items = items;
  }

  @Override
  public final String toString() {
    return name;
  }

}
