/*
 * Holds the firm-building screen's state: four site categories, the chosen category's items, the
 * chosen site, its rotation, and per-type counts of the player's existing firms. A selection list
 * and a FirmGrid share one box. Choosing a category fills categoryItems and recounts firms. Grid
 * clicks call setSelected and the rotate button calls rotateNext, and both refresh BuildPanel.
 * Counts are rebuilt on every category choice and every time the screen is entered.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures.Sprites;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import pka.android.a.o.f.selection.ConfigSelectionList;
import pka.android.engine.sprite.layout.BoxLayout;

import java.util.Arrays;

/**
 * Main screen for building firms.
 */
public class FirmBuildScreen extends StatsLayout {
  static final String materialsLabel = AppUtil.resources
      .getString(R.string.build_materials);
  static final String createLabel = AppUtil.resources
      .getString(R.string.build_create_construction);
  /**
   * The order within each category is the order in which cells fill the grid. checkAllFirms scans
   * these lists to confirm that every configured site type is listed.
   */
  private final FirmCategory[] categories = {
      new FirmCategory(AppUtil.resources.getString(R.string.firm_cat_res),
          SiteRegistry.resourceSite5, SiteRegistry.resourceSite1, SiteRegistry.resourceSite4,
          SiteRegistry.resourceSite3, SiteRegistry.resourceSite6, SiteRegistry.resourceSite2),
      new FirmCategory(AppUtil.resources.getString(R.string.firm_cat_fac),
          SiteRegistry.factorySite4, SiteRegistry.factorySite5, SiteRegistry.factorySite1,
          SiteRegistry.factorySite3, SiteRegistry.factorySite8, SiteRegistry.factorySite2,
          SiteRegistry.factorySite7, SiteRegistry.factorySite6),
      new FirmCategory(AppUtil.resources.getString(R.string.firm_cat_battle),
          SiteRegistry.battleSite2, SiteRegistry.battleSite1,
          SiteRegistry.battleSite3),
      new FirmCategory(AppUtil.resources.getString(R.string.firm_cat_other),
          SiteRegistry.otherSite2, SiteRegistry.otherSite1, SiteRegistry.otherSite3),
  };
  private static final int gapOffset = -Scaler.scale(4);
  /**
   * rotateNext keeps this in 0..3, but setRotation stores any byte as given.
   */
  byte rotation;
  /**
   * While this is empty, every grid cell is disabled and drawn grayed, until a category is chosen.
   */
  Site[] categoryItems = {};
  /**
   * Current selected building to build.
   */
  public Site selected = null;
  private FirmGrid grid;
  private BuildPanel panel;
  private ConfigSelectionList layout;
  /**
   * How many such buildings has been already built, indexed by firm type id.
   */
  int[] buildCounts = new int[64];

  public FirmBuildScreen() {
    super(AppUtil.resources.getString(R.string.firm_build_title));
    grid = new FirmGrid(this, Sprites.cellFrame, Scaler.scale(2));
    panel = new BuildPanel(this);
    int gap = Scaler.scale(8);
    BoxLayout box = new BoxLayout(false, gap, layout = new ConfigSelectionList(this), grid);
    box.setAlignment((byte) 1);
    setPart(box);
    // The check runs only when assertions are enabled. A failure raises an AssertionError after
    // the missing sites are printed.
    assert checkAllFirms();
  }

  /**
   * Check that every configured firm type from {@link SiteRegistry} is
   * included in a {@link FirmCategory} as one of {@link FirmCategory#items}.
   * @return false if a configured firm type is missing.
   */
  private boolean checkAllFirms() {
    // typeId indexes this array directly, so each listed site's id must be below
    // SiteRegistry.typeCount.
    boolean[] included = new boolean[SiteRegistry.typeCount];
    for (FirmCategory category : categories) {
      for (Site site : category.items) {
        byte type = site.typeId;
        included[type] = true;
      }
    }
    boolean ok = true;
    for (byte type = 0; type < included.length; type++) {
      // An unlisted type is reported only if its site is configured. Every missing configured type
      // is printed, not just the first.
      if (!included[type]) {
        Site site = SiteRegistry.getById(type);
        if (site.isConfigured()) {
          System.err.println("Missing " + site);
          ok = false;
        }
      }
    }
    return ok;
  }

  @Override
  public final void visitOffset(int w, int h) {
    // The height left under the header and the selection list, less a scaled 12 margin.
    int panelHeight = h - header.getHeight() - layout.getHeight() - Scaler.scale(12);
    grid.rows = 3; //cols
    grid.cols = 3; //rows
    // FirmGrid returns cols as its row count and rows as its column count. The default is 3 by 3,
    // and the fallback gives 2 rows of 4 cells, a shorter grid holding 8 cells instead of 9.
    if (panelHeight < grid.getHeight()) {
      grid.cols = 2;
      grid.rows = 4;
    }
    // The children are flagged as changed before the base layout runs, so it measures the new grid
    // shape.
    onChildrenChanged();
    super.visitOffset(w, h);
  }

  /**
   * Select a category to select details of. 
   * @param category the category.
   */
  public final void selectCategory(FirmCategory category) {
    // The category's own array is shared, and the grid reads it on every draw.
    categoryItems = category.items;
    refreshBuildCounts();
  }

  /**
   * Collect firm out of client world entities where player builds firm of given
   * type.
   */
  private void refreshBuildCounts() {
    // Counts only Firm entities whose type matches the world's type. A subType of 0 or more counts
    // under itself. A subType of -1 falls back to secondaryType when that is 0 or more, and any
    // other negative value is skipped. For example, subType -1 with secondaryType 3 adds one to
    // buildCounts[3].
    byte playerRealmType = GameEngine.instance.world.type;
    final int[] copy = buildCounts;
    // Clearing first keeps counts from piling up across calls.
    Arrays.fill(copy, 0);
    for (final Entity entity : GameEngine.instance.clientWorld.entities) {
      if (!(entity instanceof Firm) || entity.type != playerRealmType) {
        continue;
      }
      final Firm firm = (Firm) entity;
      if (firm.subType >= 0) {
        copy[firm.subType]++;
      } else if (firm.subType == -1 && 
          firm.secondaryType >= 0) {
        copy[firm.secondaryType]++;
      }
    }
  }

  /**
   * @return the currently selected firm to build.
   */
  public final Site getSelected() {
    return selected;
  }

  public final byte getRotation() {
    return rotation;
  }

  /**
   * Set the rotation.
   * @param value the new rotation value.
   */
  public final void setRotation(byte value) {
    this.rotation = value;
  }

  public final void setSelected(Site site) {
    // The grid calls this only for sites the client world can build. The panel is refreshed from
    // the new site before it is pressed.
    this.selected = site;
    panel.refresh();
    panel.press();
  }

  public final void rotateNext() {
    // Cycles 0, 1, 2, 3, 0: for example, 3 becomes (3 + 1) % 4 = 0.
    rotation = (byte) ((rotation+1) % 4);
    panel.refresh();
  }

  @Override
  public final void onEnter() {
    super.onEnter();
    // Recounts on each entry, so the grid's counts match the client world every time the screen
    // opens.
    refreshBuildCounts();
  }

  public static FirmCategory[] getCategories(FirmBuildScreen instance) {
    return instance.categories;
  }

  public static int getGapOffset() {
    return gapOffset;
  }

}
