/*
 * Button 500 wide that hands each press change to its save task's onClick.
 */
package com.quavezo.robotic;

final class SaveGameCancelAction extends TextButton {

  SaveGameCancelAction(SaveGameTask owner, String backLabel) {
    super(backLabel);
    this.owner = owner;
    setWidth(500);
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    owner.onClick();
  }

  private SaveGameTask owner;
}
