package com.quavezo.robotic;

import com.quavezo.robotic.free.R;

import pka.android.extra.connect.Connection;
import pka.android.extra.connect.ConnectionEvent;
import pka.android.extra.connect.ConnectionListener;
import pka.android.extra.connect.Helper;
import pka.android.extra.connect.Labeled;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.service.session.SessionLogger;

/** Scene that finds the other players through a connection helper (local network) and connects to one. */
public final class MultiplayerConnectState extends GameScreenBase implements ConnectionListener
{
	private Helper helper;
	private int savegameSlot;
	MultiplayerConnectLayout layout;

	public MultiplayerConnectState(RoboticPlanetActivity activity)
	{
		super(activity);
	}

	public final Scene start(Helper p_helper, int p_slot)
	{
		helper = p_helper;
		savegameSlot = p_slot;
		return this;
	}

	@Override
	public final void onAttach(GameRenderer p_renderer)
	{
		super.onAttach(p_renderer);
		loadTextures();
		setLayout(layout = new MultiplayerConnectLayout(this));
		helper.start(this);
	}

	// called when the scene is left
	@Override
	public final void onLeave()
	{
		super.onLeave();
		if (helper != null)
		{
			helper.stop();
			helper.release();
			helper = null;
		}
	}

	final void connect(Labeled peer)
	{
		layout.status.setText(AppUtil.resources.getString(R.string.connect_establishing));
		helper.connect(peer);
	}

	@Override
	public final void onPeerFound(Labeled peer)
	{
		owner.queueTask(new PeerFoundTask(layout, peer));
	}

	@Override
	public final void onConnected(Connection connection)
	{
		SessionLogger.INSTANCE.logEvent("MultiConnected", "type", "lan");
		owner.setScene(activity.multiplayerGameScreen.startSession(connection, savegameSlot));
	}

	@Override
	public final void onFailure(ConnectionEvent event, String message)
	{
		AppUtil.logWarning("Multiplayer connect failure " + event + ": " + message);
		layout.status.setText(AppUtil.resources.getString(R.string.connect_failure));
	}
}
