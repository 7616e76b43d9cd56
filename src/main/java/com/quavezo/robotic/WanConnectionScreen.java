/*
 * Connects two players through an online server. setSavegameSlot prepares hosting and setJoinCode
 * prepares joining. onAttach then starts the matching client task, and GameHolder and
 * ConnectHandler receive its events and call back through the static helpers. Leaving cancels
 * notifications and closes any task still held; onJoinAccepted and onPeerConnected drop a task
 * first so its connection is not closed. Progress also appears as status-bar notifications.
 */
package com.quavezo.robotic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenvalor.client.ConnectHandler;
import com.fenvalor.client.ConnectStatus;
import com.fenvalor.client.GameHolder;
import com.fenvalor.client.JoinTask;
import com.fenvalor.client.WanJoinTask;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.free.R;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.extra.connect.Connection;

import java.io.IOException;

public final class WanConnectionScreen extends GameScreenBase
{
	// network state
	private WanConnectLayout connectLayout;
	/**
	 * Event handlers for the hosting and joining tasks; each receives this screen.
	 */
	private GameHolder			hostListener		= new GameHolder(this);
	private ConnectHandler		joinListener		= new ConnectHandler(this);

	private int					savegameSlot;
	/**
	 * Non-null means join instead of host; each setter resets the other mode's value.
	 */
	private String				joinCode;

	/**
	 * Any status other than the three listed gets the lost-connection text.
	 */
	public static void showConnectFailure(final WanConnectionScreen p_screen, final ConnectStatus p_status)
	{
		switch (p_status)
		{
		case BUSY:
			p_screen.connectLayout.messageLog.showMessage(AppUtil.resources.getString(R.string.multiplayerwan_fail_busy));
			break;
		case DEPRECATED_VERSION:
			p_screen.connectLayout.messageLog.showMessage(AppUtil.resources.getString(R.string.multiplayerwan_fail_deprecated_version));
			break;
		case INACTIVE:
			p_screen.connectLayout.messageLog.showMessage(AppUtil.resources.getString(R.string.multiplayerwan_fail_inactive));
			break;
		default:
			p_screen.connectLayout.messageLog.showMessage(AppUtil.resources.getString(R.string.multiplayerwan_fail_lost_connection));
			break;
		}
	}

	/**
	 * Posted with sound as notification 2, which also removes the silent notification 1.
	 */
	public static void setStatusText(final WanConnectionScreen p_screen, final String p_msg)
	{
		p_screen.postNotification(p_msg, R.drawable.notification, true);
	}

	public static WanConnectLayout layoutOf(final WanConnectionScreen p_screen)
	{
		return p_screen.connectLayout;
	}

	// savegame slot the multiplayer session continues, -1 for a new game
	public static int sessionListenerOf(final WanConnectionScreen p_screen)
	{
		return p_screen.savegameSlot;
	}

	// the lobby socket now carries the game: leaving the screen must not close it
	public static void onJoinAccepted(final WanConnectionScreen p_screen)
	{
		p_screen.joinClient = null;
	}

	public static void onPeerConnected(final WanConnectionScreen p_screen)
	{
		p_screen.hostClient = null;
	}

	/**
	 * Host mode: clears the join code so that onAttach hosts; returns this screen as the scene.
	 */
	public final Scene setSavegameSlot(final int n)
	{
		savegameSlot = n;
		joinCode = null;
		return this;
	}

	/**
	 * A slot of -1 marks a new game.
	 */
	public final Scene setJoinCode(final String p_jcode)
	{
		savegameSlot = -1;
		joinCode = p_jcode;
		return this;
	}

	public WanConnectionScreen(final RoboticPlanetActivity app)
	{
		super(app);
		super.contentScene = app.mainMenuScreen;
	}

	@Override
	protected final void loadTextures()
	{
		super.loadTextures();
		initPatternTexture();
	}

	private WanJoinTask	hostClient;
	private JoinTask	joinClient;

	/**
	 * Also called on attach, so a task left from an earlier visit is closed before a new one
	 * starts.
	 */
	private void disconnectClients()
	{
		if (hostClient != null)
		{
			hostClient.close();
			hostClient = null;
		}
		if (joinClient != null)
		{
			joinClient.close();
			joinClient = null;
		}
	}

	@Override
	public final void onAttach(final GameRenderer p_renderer)
	{
		super.onAttach(p_renderer);

		loadTextures();

		setLayout(connectLayout = new WanConnectLayout(this));
		disconnectClients();
		if (joinCode == null)
		{
			// Hosting sends the settings seed in hex, the package name and the device model.
			hostClient = new WanJoinTask("gameserver.example:8080", Long.toHexString(ClientSettings.instance.seed), activity.getPackageName(), "0.4.8", "uname", Build.MODEL, hostListener);
			hostClient.start();
		}
		else
		{
			Long.toHexString(ClientSettings.instance.seed);
			joinClient = new JoinTask("gameserver.example:8080", joinCode, "uname", Build.MODEL, joinListener);
			joinClient.start();
		}
		// Only hosting waits for a peer, so only then is the silent waiting notification posted.
		if (joinCode == null)
		{
			postNotification(AppUtil.resources.getString(R.string.multiplayerwan_wait_for_connection), R.drawable.notification_wait, false);
		}
	}

	@Override
	public final void onLeave()
	{
		super.onLeave();
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		disconnectClients();
	}

	/**
	 * p_sound is used as the icon. Silent notices use id 1 and sounding ones id 2, so each
	 * replaces its own previous one. A defaults value of -1 enables all default alerts, and a
	 * failure in notify is only logged.
	 */
	private void postNotification(final String p_msg, final int p_sound, final boolean p_andSound)
	{
		final NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification n = new Notification(p_sound, p_msg, System.currentTimeMillis());
		n.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
		n.defaults = (p_andSound ? -1 : 0);
		n.audioStreamType = Notification.STREAM_DEFAULT;
		n.setLatestEventInfo(activity.getApplicationContext(), AppUtil.resources.getString(R.string.app_name), p_msg, PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()), 0));
		final int nr = (p_andSound ? 2 : 1);
		try
		{
			nm.notify(nr, n);
		}
		catch (final Throwable e)
		{
			AppUtil.logWarning("notify", e);
		}
		if (p_andSound)
		{
			nm.cancel(1);
		}
	}

	/*
	 * client handshake: sends 16 zero bytes and skips 16 received bytes
	 */

	public static void configureConnection(final Connection connection) throws IOException
	{
		// The reads below ignore their result, so end of stream (-1) does not stop the loop.
		for (int i = 0; i < 16; i++)
		{
			connection.getOutputStream().write(0);
		}
		for (int i = 0; i < 16; i++)
		{
			connection.getInputStream().read();
		}
	}
}
