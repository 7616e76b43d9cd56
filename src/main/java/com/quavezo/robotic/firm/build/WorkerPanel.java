package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.game.level.LevelBase;
import com.quavezo.robotic.ui.ItemView;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.ui2.Textures.Sprites;
import com.quavezo.robotic.worker.Laborer;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.ui.label.TextBlock;

/**
 * Detail screen of a robot: map view, maintenance, shield and ammo, home and cargo.
 */
public class WorkerPanel extends ChartScreen {
  /**
   * The robot shown, null if none.
   */
  Laborer selected;
  boolean canNext;
  boolean canPrev;
  final TextBlock titleLabel = new TitleLabel("");
  final ItemView detailsHandler = new DetailsClickHandler(this);
  private FirmDetailsPanel details;

  public WorkerPanel() {
    details = new FirmDetailsPanel(this);
    initChart(details,
        new BoxLayout(createBackButton(), new PrevButton(this, Sprites.arrowPrevious),
            new NextButton(this, Sprites.arrowNext)),
        new MainMenu(this));
  }

  /**
   * @return the owner of the robot, to step through the player's robots.
   */
  public final LevelBase getRegistry() {
    return selected.getManager();
  }

  public final void setSelected(Laborer laborer) {
    selected = laborer;
    detailsHandler.draw = laborer;
    details.setSelection(laborer);
    if (laborer != null) {
      titleLabel.setText(Labs.LAB_NAMES[laborer.getKind()]);
      canPrev = getRegistry().findPreviousCell(laborer) != null;
      canNext = getRegistry().findNextCell(laborer) != null;
    }
    onChildrenChanged();
  }
}
