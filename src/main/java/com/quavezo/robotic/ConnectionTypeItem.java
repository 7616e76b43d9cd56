package com.quavezo.robotic;

/** Button of the ConnectionTypeMenu; a null helper class stands for the internet lobby. */
final class ConnectionTypeItem extends TextButton {

  ConnectionTypeItem(ConnectionTypeMenu menu, String label, Class helperClass) {
    super(label);
    this.menu = menu;
    this.helperClass = helperClass;
    setWidth(460);
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    menu.select(helperClass);
  }

  private ConnectionTypeMenu menu;
  private Class helperClass;
}
