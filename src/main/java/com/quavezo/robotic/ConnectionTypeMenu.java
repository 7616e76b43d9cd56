package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.free.R;

import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.sprite.Sprite;
import pka.android.tcpconnect.TcpConnector;

/** Popup to choose how to connect for a multiplayer game (local network or internet). */
final class ConnectionTypeMenu extends Popup {
    final RoboticPlanetActivity activity;
    final int savegameSlot;

    private ConnectionTypeMenu(RoboticPlanetActivity activity, AnimatedPanel host, int slot) {
        super(host, AppUtil.resources.getString(R.string.multiplayersetup_title), 500, null);
        this.activity = activity;
        this.savegameSlot = slot;
        setWrapped(new BoxLayout(false, Scaler.scale(2), new Sprite[] {
                new ConnectionTypeItem(this, "Local network (WiFi)", TcpConnector.class),
                new ConnectionTypeItem(this, AppUtil.resources.getString(R.string.multiplayerwan_title), null) }));
    }

    /** Opens the menu; slot is the savegame to continue, or -1 for a new game. */
    static void create(RoboticPlanetActivity activity, AnimatedPanel host, int slot) {
        new ConnectionTypeMenu(activity, host, slot).press();
    }

    final void select(Class helperClass) {
        onClick();
        if (helperClass == null) {
            activity.getRenderer().setScene(activity.wanConnectionScreen.setSavegameSlot(savegameSlot));
        } else {
            activity.getRenderer().setScene(activity.multiplayerConnectState.start(activity.createHelper(helperClass), savegameSlot));
        }
    }
}
