package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import app.command.GameClient;
import app.command.PacketTypes;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.remote.MessageSender;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.savegame.SaveGameStore;

import host.ScreenDump;
import host.Start;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pka.android.service.session.SessionLogger;
import pka.android.tcpconnect.SocketConnection;
import pka.callback.SlotDescriptor;
import pka.io.ObjectCodec;

/**
 * Multiplayer from the main menu. The other device is played here over 127.0.0.x
 * with the program's own setup protocol (GameClient, MessageReader); no traffic leaves the loopback.
 * (The internet lobby is InternetMultiplayerTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MultiplayerJobsTest {

    /** The other device's side of the setup: its GameClient, and what its listener is told. */
    static final class Remote implements MessageSender {
        final Socket socket;
        final GameClient client = new GameClient();
        final MessageReader reader;
        final StringBuffer heard = new StringBuffer();

        Remote(Socket socket) throws Exception {
            this.socket = socket;
            ObjectCodec codec = new ObjectCodec();
            RemoteMessageOutput out = new RemoteMessageOutput(codec);
            out.open(socket.getOutputStream());
            client.registry = new MessageTable(10, new SlotDescriptor[][] {PacketTypes.packetTypes});
            client.sender = out;
            reader = new MessageReader(new MessageTable(10, new SlotDescriptor[][] {PacketTypes.packetTypes}), codec);
            reader.start(socket.getInputStream(), new ConnectionReadyListener(this));
        }

        public void sendFlags(int version, boolean free, int unlocks, boolean resuming, int benchmark, int random) {
            heard.append("flags " + version + " " + free + " " + resuming + ";");
        }
        public void send(int key, int value) { heard.append("send " + key + "," + value + ";"); }
        public void queue(int key, int value) { heard.append("queue " + key + "," + value + ";"); }
        public void sendRange(int key, int value) { heard.append("range " + key + "," + value + ";"); }
        public void flush() { }
        public void reset() { heard.append("reset;"); reader.stop(); }
        public void sendText(String text) { heard.append("text " + text + ";"); }

        /** Runs the app until this side has heard what, for at most about 10 s. */
        void hears(Start.Session session, String what) throws InterruptedException {
            for (int i = 0; i < 400 && heard.indexOf(what) < 0; i++) {
                Thread.sleep(5);
                session.frames(1);
            }
            assertTrue("not heard: " + what + " in " + heard, heard.indexOf(what) >= 0);
        }
    }

    static Start.Session start() {
        Start.Session session = MainMenuJobsTest.start();
        // the statistics a crash would upload stay on this machine
        SessionLogger.INSTANCE.startSession(session.activity, "http://127.0.0.1:1/s");
        return session;
    }

    /** Runs the app until the screen shows what, for at most about 10 s; returns the screen. */
    static String shows(Start.Session session, String what) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            String screen = ScreenDump.of(session.renderer);
            if (screen.contains(what)) return screen;
            Thread.sleep(5);
            session.frames(1);
        }
        throw new AssertionError(what + " not on screen:\n" + ScreenDump.of(session.renderer));
    }

    static void tap(Start.Session session, String what) {
        MainMenuJobsTest.tap(session, what);
    }

    /** The setup screen over a connected socket pair, as a LAN or internet connection hands it over. */
    static Remote setup(Start.Session session, int slot) throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket listen = new ServerSocket(0, 1, local);
        Socket other = new Socket(local, listen.getLocalPort());
        SocketConnection connection = new SocketConnection(listen.accept());
        listen.close();
        Remote remote = new Remote(other);
        session.renderer.setScene(session.activity.multiplayerGameScreen.startSession(connection, slot));
        remote.hears(session, "flags 4 true " + (slot != -1) + ";");
        shows(session, "scene MultiplayerGameScreen");
        return remote;
    }

    /** Multiplayer → LAN; each device finds the other by UDP, a tap connects, the setup starts. */
    @Test
    public void lanPlayersFindEachOtherAndConnect() throws Exception {
        Start.Session session = start(); // its Wi-Fi is 127.0.0.1/8: DiscoverThread broadcasts to 127.255.255.255

        tap(session, "Multiplayer");
        ScreenTaps.rect(ScreenDump.of(session.renderer), "Internet multiplayer");
        tap(session, "Local network (WiFi)");
        shows(session, "Searching for other players...");

        // the other device: listens on one of the game's ports, answers from 127.0.0.2
        DatagramSocket hears = null;
        for (int port = 8714; port <= 8717 && hears == null; port++) {
            try {
                hears = new DatagramSocket(port);
            } catch (SocketException taken) {
            }
        }
        InetAddress address = InetAddress.getByName("127.0.0.2");
        ServerSocket accept = new ServerSocket(0, 1, address);
        DatagramSocket says = new DatagramSocket(new InetSocketAddress(address, accept.getLocalPort()));
        try {
            hears.setSoTimeout(5000);
            DatagramPacket hello = new DatagramPacket(new byte[100], 100);
            hears.receive(hello);
            assertEquals(Build.MODEL, new String(hello.getData(), 0, hello.getLength(), "UTF-8"));
            assertTrue(hello.getAddress().isLoopbackAddress());
            byte[] name = "Tablet".getBytes("UTF-8");
            for (int i = 0; i < 400 && !ScreenDump.of(session.renderer).contains("Tablet (127.0.0.2)"); i++) {
                if (i % 40 == 0) says.send(new DatagramPacket(name, name.length, hello.getAddress(), hello.getPort()));
                Thread.sleep(5);
                session.frames(1);
            }
            tap(session, "Tablet (127.0.0.2)");
            accept.setSoTimeout(5000);
            Remote remote = new Remote(accept.accept());
            remote.hears(session, "flags 4 true false;");
            shows(session, "scene MultiplayerGameScreen");

            // the other device leaves: the notice, then the main menu
            remote.socket.close();
            shows(session, "Connection lost.");
            shows(session, "scene MainMenuScreen");
        } finally {
            hears.close();
            says.close();
            accept.close();
        }
    }

    /**
     * The faster device hosts; it may not generate a level (free version), chooses one, picks a
     * save slot and starts; when the other is ready the game runs here as host, and is saved when the
     * other leaves.
     */
    @Test
    public void theHostChoosesTheLevelAndStartsTheGame() throws Exception {
        Start.Session session = start();
        ClientSettings settings = GameEngine.instance.settings;
        int unlocks = settings.getUnlockMask();
        settings.unlock(2);
        try {
            Remote remote = setup(session, -1);
            remote.client.sendFlags(4, true, 7, false, Integer.MIN_VALUE, 0);
            remote.hears(session, "send 0,1;send 1,1;");
            shows(session, "You choose the level.");

            tap(session, "Random level");
            shows(session, "Get full version");
            session.key("BACK");
            tap(session, "Level");
            int[] grid = ScreenTaps.rect(ScreenDump.of(session.renderer), "ResultHandler");
            session.tap(grid[0] + 2 * 180 + 90, grid[1] + 37);
            remote.hears(session, "queue 1,2;");
            shows(session, "Level: Landing 2");

            tap(session, "Start");
            int[] slots = ScreenTaps.rect(ScreenDump.of(session.renderer), "SaveSlotListener");
            session.tap(slots[0] + slots[2] * 3 / 4, slots[1] + 20);
            remote.hears(session, "reset;");
            shows(session, "Waiting for the other player...");

            remote.client.reset();
            final InputStream game = remote.socket.getInputStream();
            Thread drain = new Thread() {
                @Override public void run() {
                    try {
                        byte[] buffer = new byte[4096];
                        while (game.read(buffer) >= 0) { }
                    } catch (Exception closed) {
                    }
                }
            };
            drain.start();
            shows(session, "scene GameSessionScreen");
            for (int i = 0; i < 400 && GameEngine.instance.clientWorld.clock <= 0; i++) {
                Thread.sleep(5);
                session.frames(1);
            }
            assertTrue("the hosted game does not run", GameEngine.instance.clientWorld.clock > 0);

            remote.socket.close();
            shows(session, "scene MainMenuScreen");
            RoadRecord saved = SaveGameStore.INSTANCE.loadSlot(1);
            assertTrue(saved.roadName, saved.roadName.endsWith("Landing 2"));
            assertTrue("not marked as a multiplayer game", saved.oneWay);
        } finally {
            settings.setUnlockMask(unlocks);
        }
    }

    /** The setup against a faster device, which chooses Landing 2 and starts: this one joins its game as client. */
    static Remote joinAsClient(Start.Session session) throws Exception {
        Remote remote = setup(session, -1);
        remote.client.sendFlags(4, true, 3, false, Integer.MAX_VALUE, 0);
        shows(session, "The other player chooses the level.");
        remote.client.send(0, 1);
        remote.client.send(1, 2);
        shows(session, "Level: Landing 2");

        tap(session, "Start");
        remote.hears(session, "reset;");
        remote.client.reset();
        shows(session, "scene GameSessionScreen");
        return remote;
    }

    /** Against a faster device this one is the client: it waits for the other's level, then joins its game. */
    @Test
    public void theSlowerDeviceJoinsAsClient() throws Exception {
        Start.Session session = start();
        Remote remote = joinAsClient(session);
        assertTrue(GameEngine.instance.clientWorld != null);

        remote.socket.close();
        shows(session, "scene MainMenuScreen");
    }

    /** In a multiplayer game the debug key O holds back what is sent to the other player by 160 ms, Shift+O ends it. */
    @Test
    public void keyODelaysWhatIsSentToTheOtherPlayer() throws Exception {
        Start.Session session = start();
        Remote remote = joinAsClient(session);
        InputStream game = remote.socket.getInputStream();
        byte[] buffer = new byte[4096];
        Thread.sleep(300);
        while (game.available() > 0) game.read(buffer);
        // the debug keys are on (a long BACK at start-up, then MENU held); L sends a command to the other player
        Field debugKeys = LevelScreen.class.getDeclaredField("menuPressed");
        debugKeys.setAccessible(true);
        debugKeys.setBoolean(GameEngine.world, true);

        session.key("o");
        long sent = System.currentTimeMillis();
        session.key("l");
        for (int i = 0; i < 1000 && game.available() == 0; i++) Thread.sleep(1);
        long held = System.currentTimeMillis() - sent;
        assertTrue("held back " + held + " ms", game.available() > 0 && held >= 155);
        Thread.sleep(200);
        while (game.available() > 0) game.read(buffer);

        session.key("O");
        session.key("l");
        for (int i = 0; i < 100 && game.available() == 0; i++) Thread.sleep(1);
        assertTrue("still held back", game.available() > 0);
        remote.socket.close();
    }

    /** In the setup, "Chat" opens the chat dialog; what is sent shows on the other device, and back. */
    @Test
    public void chatInTheSetupGoesBothWays() throws Exception {
        Start.Session session = start();
        Remote remote = setup(session, -1);
        remote.client.sendFlags(4, true, 3, false, Integer.MIN_VALUE, 0);

        shows(session, "You choose the level.");
        tap(session, "Chat");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText("ready?");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        remote.hears(session, "text ready?;");

        remote.client.sendText("go");
        shows(session, "\"Chat: go\"");
        remote.socket.close();
    }
}
