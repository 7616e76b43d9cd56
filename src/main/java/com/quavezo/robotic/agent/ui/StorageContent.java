/*
 * Details layout for the robot screen that stacks a title, a tap area, a row holding the workload
 * and shield boxes, and the action menu page. setContainer points the priority panel, the tap area
 * and the revenue meter at the given firm. It sets the title to the construction label for a
 * placeholder, to the firm type's name otherwise, or to null text when there is no firm.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.ui.ItemView;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.firm.build.RevenueMeter;
import com.quavezo.robotic.ui.hud.LabeledBox;
import com.quavezo.robotic.ui.hud.PriorityPanel;
import com.quavezo.robotic.ui.menu.layout.DetailsLayout;
import com.quavezo.robotic.free.R;

import pka.android.chart.BarChart;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.ui.label.TextBlock;

final class StorageContent extends DetailsLayout {
   final RobotScreen owner;
   private ActionMenuPage sideMenu;
   private TextBlock title;
   private ItemView slotsView;
   private RevenueMeter infoPanel;
   private Sprite shieldButton;
   private BarChart workloadBar;
   private LabeledBox workloadButton;

   public StorageContent(RobotScreen screen) {
      super();
      this.sideMenu = new ActionMenuPage(screen);
      this.owner = screen;
      AppUtil.resources.getString(R.string.workload);
      this.title = new TextBlock("", BaseScreen.BUTTON_TEXTURE);
      this.slotsView = new StorageTapHandler(this);
      this.infoPanel = new RevenueMeter();
      // The revenue meter is the shield box's content, so the source set in setContainer shows up
      // inside that box.
      this.shieldButton = new ShieldButton(AppUtil.resources.getString(R.string.shield), infoPanel);
      this.workloadBar = new WorkloadIndicator(this);
      this.workloadButton = new WorkloadButton(this, AppUtil.resources.getString(R.string.workload), workloadBar);
      BoxLayout row = new BoxLayout(false, new Sprite[]{workloadButton, shieldButton});
      row.spacing = 4;
      // Parts are laid out in this order: title, tap area, button row, side menu.
      this.setParts(this.title, this.slotsView, row, this.sideMenu);
   }

   final void setContainer(Firm firm) {
      PriorityPanel panel = this.sideMenu.list;
      panel.task = firm;
      // The priority panel's selection is cleared on every firm change, including a change to
      // null.
      panel.setSelected(false);
      if (firm != null) {
         if (firm.isPlaceholder()) {
            this.title.setText(AppUtil.resources.getString(R.string.construction));
         } else {
            this.title.setText(firm.getFirmType().name);
         }
      } else {
         this.title.setText((CharSequence)null);
      }

      this.slotsView.draw = firm;
      this.infoPanel.source = firm;
   }
}
