/*
 * Button 500 wide that passes the task's selected slot to onSlotSelected on each press change.
 */
package com.quavezo.robotic;

final class SaveGameSaveAction extends TextButton {

  SaveGameSaveAction(SaveGameTask owner, String okLabel) {
    super(okLabel);
    this.owner = owner;
    setWidth(500);
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    owner.onSlotSelected(owner.getSelectedSlot());
  }

  private SaveGameTask owner;
}
