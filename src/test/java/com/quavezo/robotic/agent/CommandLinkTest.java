package com.quavezo.robotic.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.command.StringPacket;

import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.net.ServerInputQueue;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.simulation.Simulation;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pka.android.tcpconnect.SocketConnection;
import pka.callback.Coded;

/** A multiplayer client's command goes through its sender and a TCP connection into the host's simulation. */
@RunWith(RobolectricTestRunner.class)
public class CommandLinkTest {

    /** The host's runner; the simulation thread's loop step, without the thread. */
    static final class HostRunner extends SimRunner {
        void step() {
            applyNodeStates();
        }
    }

    @Test
    public void chatSentByTheClientReachesTheHostsPlayer() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket listen = new ServerSocket(0, 1, local);
        SocketConnection client = new SocketConnection(new Socket(local, listen.getLocalPort()));
        SocketConnection host = new SocketConnection(listen.accept());
        listen.close();
        try {
            // host, as GameSessionScreen.onAttach for a multiplayer host
            Simulation sim = new Simulation(8, 8, new int[64],
                    new Player[] {null, new PlayerBase(), new PlayerBase()}, true, 1, "test");
            HostRunner runner = new HostRunner();
            runner.attach(sim, 0);
            RemoteMessageOutput hostOut = new RemoteMessageOutput(SaveGameStore.serializer);
            ServerInputQueue fromClient = new ServerInputQueue();
            MessageReader reader = new MessageReader(GameEngine.createMessageQueue(), SaveGameStore.serializer);
            hostOut.open(host.getOutputStream());
            reader.start(host.getInputStream(), fromClient);
            runner.begin(fromClient, hostOut, (byte) 1);
            runner.prepare();
            while (runner.scheduler.current() != null) { }

            // client, as GameEngine.startGame with the connection's output
            CommandSender sender = (CommandSender) GameEngine.instance.messageFactory;
            RemoteMessageOutput clientOut = new RemoteMessageOutput(SerializerRegistry.registry);
            clientOut.open(client.getOutputStream());
            sender.inbox = GameEngine.createMessageQueue();
            sender.outbox = clientOut;
            GameEngine.instance.messageFactory.setLabel("hello host");

            StringPacket said = null;
            for (long end = System.currentTimeMillis() + 5000; said == null && System.currentTimeMillis() < end; ) {
                runner.step();
                for (Coded m; (m = runner.scheduler.current()) != null; ) {
                    if (m instanceof StringPacket) said = (StringPacket) m;
                }
                Thread.sleep(10);
            }
            assertNotNull("the host's simulation got no chat", said);
            assertEquals("Chat: hello host", said.text);
            assertEquals(sim.modules[1].code, said.aid);
        } finally {
            client.close();
            host.close();
        }
    }
}
