package com.quavezo.robotic.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.command.RobotCommandSender;
import app.command.StringPacket;

import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.net.ServerInputQueue;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.worker2.MessageQueue;

import host.ScreenDump;
import host.Start;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pka.android.tcpconnect.SocketConnection;
import pka.callback.Coded;

/**
 * Multiplayer over TCP on 127.0.0.1. The guest is the app, started as a multiplayer client; the host
 * is wired as GameSessionScreen wires it (one process holds one GameEngine).
 */
@RunWith(RobolectricTestRunner.class)
public class CommandLinkTest {

    /** The host's runner; step() is one turn of the simulation thread's loop. */
    static final class HostRunner extends SimRunner {
        void step() {
            applyNodeStates();
        }
    }

    @Test
    public void chatGoesFromGuestToTheHostsSimulationAndBackUntilTheHostLeaves() throws Exception {
        Start.Session app = new Start.Session(System.out);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket listen = new ServerSocket(0, 1, local);
        SocketConnection guest = new SocketConnection(new Socket(local, listen.getLocalPort()));
        SocketConnection host = new SocketConnection(listen.accept());
        listen.close();

        // host: GameSessionScreen.onAttach with a connection, then GameEngine.startGame's sender
        Simulation sim = new Simulation(8, 8, new int[64],
                new Player[] {null, new PlayerBase(), new PlayerBase()}, true, 1, "test");
        HostRunner runner = new HostRunner();
        runner.attach(sim, 0);
        RemoteMessageOutput hostOut = new RemoteMessageOutput(SaveGameStore.serializer);
        ServerInputQueue fromGuest = new ServerInputQueue();
        MessageReader hostReader = new MessageReader(GameEngine.createMessageQueue(), SaveGameStore.serializer);
        hostOut.open(host.getOutputStream());
        hostReader.start(host.getInputStream(), fromGuest);
        runner.begin(fromGuest, hostOut, (byte) 1);
        RobotCommandSender hostSender = new RobotCommandSender();
        ((CommandSender) hostSender).inbox = GameEngine.createMessageQueue();
        ((CommandSender) hostSender).outbox = runner.primary;
        runner.prepare();

        // guest: as MultiplayerGameScreen hands over a client connection
        app.activity.gameSessionScreen.loadSaveData(guest, (byte) 2);
        app.renderer.setScene(app.activity.battleScreen);
        for (int i = 0; i < 100; i++) {
            runner.step();
            app.frames(1);
        }
        assertTrue(ScreenDump.of(app.renderer).startsWith("scene GameSessionScreen"));

        GameEngine.instance.messageFactory.setLabel("hello host");
        StringPacket said = null;
        for (int i = 0; i < 200 && said == null; i++) {
            Thread.sleep(5);
            runner.step();
            for (Coded m; (m = runner.scheduler.current()) != null; ) {
                if (m instanceof StringPacket) said = (StringPacket) m;
            }
        }
        assertNotNull("the host's simulation got no chat", said);
        assertEquals("Chat: hello host", said.text);
        assertEquals(sim.modules[1].code, said.aid);

        hostSender.setLabel("hello guest");
        MessageQueue shown = GameEngine.world.messageQueue;
        for (int i = 0; i < 200 && shown.size() == 0; i++) {
            Thread.sleep(5);
            runner.step();
            app.frames(1);
        }
        assertEquals("Chat: hello guest", String.valueOf(shown.entries[shown.tail].text));

        // the host goes away: after the connection-lost notice the guest is back in the main menu
        host.close();
        app.frames(200);
        assertTrue(ScreenDump.of(app.renderer).startsWith("scene MainMenuScreen"));
        guest.close();
    }
}
