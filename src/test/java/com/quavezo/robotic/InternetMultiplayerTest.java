package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quavezo.robotic.free.R;

import host.Start;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Internet multiplayer through the lobby, from the main menu (host) and from an invite link (join).
 * The lobby, gameserver.example:8080 (127.0.0.1 by src/test/hosts), is played here with the protocol
 * LobbyClient speaks; the other player with the program's own setup protocol over the socket it hands on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class InternetMultiplayerTest {

    /** The lobby for one connection: it records the request, sends the queued replies, then hands the socket on. */
    static final class Lobby extends Thread {
        final ServerSocket listen;
        final BlockingQueue<String> replies = new ArrayBlockingQueue<String>(4);
        volatile String request;
        volatile Socket socket;

        /** Opens the lobby; the replies go out in order, after which the socket carries the game. */
        Lobby(String... replies) throws Exception {
            try {
                listen = new ServerSocket(8080, 1, InetAddress.getByName("127.0.0.1"));
            } catch (BindException taken) {
                throw new AssertionError("port 8080 on 127.0.0.1 is taken: the test plays the game's lobby there", taken);
            }
            listen.setSoTimeout(10000);
            for (String r : replies) this.replies.add(r);
            start();
        }

        @Override
        public void run() {
            try {
                Socket s = listen.accept();
                listen.close();
                InputStream in = s.getInputStream();
                StringBuilder b = new StringBuilder();
                while (b.indexOf("\r\n\r\n") < 0) b.append((char) in.read());
                request = b.substring(0, b.length() - 4);
                OutputStream out = s.getOutputStream();
                for (String r; (r = replies.poll()) != null; ) {
                    out.write((r + "\r\n\r\n").getBytes("UTF-8"));
                }
                out.flush();
                socket = s;
            } catch (Exception e) {
            }
        }

        /** Sends one more reply, once the app has been answered. */
        void reply(String header) throws Exception {
            socket.getOutputStream().write((header + "\r\n\r\n").getBytes("UTF-8"));
        }

        /** Runs the app until the lobby has been asked, for at most about 10 s. */
        String request(Start.Session session) throws InterruptedException {
            for (int i = 0; i < 400 && socket == null; i++) {
                Thread.sleep(5);
                session.frames(1);
            }
            assertTrue("the app did not reach the lobby", socket != null);
            return request;
        }

        /** The other player once the lobby has joined the two: the handshake (16 zero bytes each way), then the setup. */
        MultiplayerJobsTest.Remote peer() throws Exception {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(new byte[16]);
            InputStream in = socket.getInputStream();
            for (int i = 0; i < 16; i++) assertEquals(0, in.read());
            socket.setSoTimeout(0);
            return new MultiplayerJobsTest.Remote(socket);
        }

        void close() throws Exception {
            listen.close();
            if (socket != null) socket.close();
        }
    }

    /** Host: Multiplayer → Internet opens a room; the link is shown, shared and notified; a player joins → the setup. */
    @Test
    public void hostOpensARoomAndAPlayerJoins() throws Exception {
        Lobby lobby = new Lobby("200 k7Q2");
        try {
            Start.Session session = MultiplayerJobsTest.start();
            MultiplayerJobsTest.tap(session, "Multiplayer");
            MultiplayerJobsTest.tap(session, "Internet multiplayer");
            assertTrue(lobby.request(session), lobby.request.startsWith("OPEN "));
            MultiplayerJobsTest.shows(session, "\"http://lobby.example/k7Q2\"");

            Notification waiting = shadowOf((NotificationManager) session.activity
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
            assertEquals(R.drawable.notification_wait, waiting.icon);

            MultiplayerJobsTest.tap(session, "WrapperWidget"); // the share button, in its frame
            Intent share = MainMenuJobsTest.nextStarted(session).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("http://lobby.example/k7Q2", share.getStringExtra(Intent.EXTRA_TEXT));

            lobby.reply("100");
            MultiplayerJobsTest.Remote remote = lobby.peer();
            remote.hears(session, "flags 4 true false;");
            MultiplayerJobsTest.shows(session, "scene MultiplayerGameScreen");
        } finally {
            lobby.close();
        }
    }

    /** Join: the invite link opens the app, which joins the room → the setup. */
    @Test
    public void inviteLinkJoinsTheRoom() throws Exception {
        Lobby lobby = new Lobby("100");
        try {
            Start.Session session = MultiplayerJobsTest.start();
            session.open("roboticplanet://multiplayer/k7Q2");
            assertTrue(lobby.request(session), lobby.request.startsWith("JOIN k7Q2 "));
            MultiplayerJobsTest.Remote remote = lobby.peer();
            remote.hears(session, "flags 4 true false;");
            MultiplayerJobsTest.shows(session, "scene MultiplayerGameScreen");
        } finally {
            lobby.close();
        }
    }

    /** Join refused: the lobby's 501, 502 and 503 each show their reason in the failure popup. */
    @Test
    public void lobbyRefusalsShowTheirReason() throws Exception {
        Start.Session session = MultiplayerJobsTest.start();
        int[] texts = {R.string.multiplayerwan_fail_busy, R.string.multiplayerwan_fail_deprecated_version,
                R.string.multiplayerwan_fail_inactive};
        for (int i = 0; i < 3; i++) {
            Lobby lobby = new Lobby((501 + i) + " k7Q2 refused");
            try {
                session.open("roboticplanet://multiplayer/k7Q2");
                lobby.request(session);
                String screen = MultiplayerJobsTest.shows(session, AppUtil.resources.getString(texts[i]));
                assertTrue(screen, screen.contains("\"" + AppUtil.resources.getString(R.string.failure) + "\""));
            } finally {
                lobby.close();
            }
        }
    }
}
