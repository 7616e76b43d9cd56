/*
 * The detail view for the worker chosen in WorkerPanel. It shows the owner's title label and click
 * handler, then a row of maintenance, shield and ammo boxes, then the FirmActions buttons. The
 * maintenance and ammo bars read owner.selected on every query. Shield data instead reaches the
 * revenue meter through setSelection. The shield and ammo boxes hide themselves unless the
 * selection is a hauler.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.ItemView;
import com.quavezo.robotic.ui.hud.LabeledBox;
import com.quavezo.robotic.ui.hud.RepeatedIconRow;
import com.quavezo.robotic.ui.menu.layout.DetailsLayout;
import com.quavezo.robotic.ui2.Textures.Sprites;
import com.quavezo.robotic.worker.Laborer;
import pka.android.ui.label.TextBlock;
import pka.android.engine.sprite.layout.BoxLayout;

/**
 * Shows maintenance, shield and ammo of the selected worker.
 */
final class FirmDetailsPanel extends DetailsLayout {
  final WorkerPanel owner;
  private FirmActions menu;
  private RepeatedIconRow maintenanceItem = new MaintenanceBar(this, Sprites.maintenanceIcon);
  private LabeledBox maintenanceTab = new MaintenanceTab(
      AppUtil.resources.getString(R.string.maintenance),
      maintenanceItem);
  private RevenueMeter shieldState = new RevenueMeter();
  private LabeledBox shieldTab = new ShieldTab(this, 
      AppUtil.resources.getString(R.string.shield),
      shieldState);
  private LabeledBox ammoTab = new AmmoTab(this,
      AppUtil.resources.getString(R.string.ammo),
      new AmmoBar(this, Sprites.ammoIcon));
  private BoxLayout panelLayout;

  public FirmDetailsPanel(WorkerPanel owner) {
    this.owner = owner;
    menu = new FirmActions(owner);
    TextBlock main = owner.titleLabel;
    ItemView context = owner.detailsHandler;
    panelLayout = new BoxLayout(false, maintenanceTab, shieldTab, ammoTab);
    panelLayout.spacing = 4;
    setParts(main, context, panelLayout, menu);
  }

  public final void setSelection(Laborer source) {
    // The meter keeps its own reference, so this must be called whenever the selection changes, or
    // the shield box shows the previous worker.
    shieldState.source = source;
  }

  @Override
  public final void onLayout(int w, int h) {
    super.onLayout(w, h);
    // The nested box of three boxes is re-laid after the outer layout, so it uses the new size.
    panelLayout.onChildrenChanged();
  }

  @Override
  public final void onChildrenChanged() {
    super.onChildrenChanged();
    // panelLayout stays null until the constructor body assigns it, so calls that arrive earlier
    // skip the nested relayout.
    if (panelLayout != null) {
      panelLayout.onChildrenChanged();
    }
  }
}
