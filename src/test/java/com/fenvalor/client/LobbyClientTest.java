package com.fenvalor.client;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lobby client against a one-connection lobby on 127.0.0.1 that answers with the given header blocks. */
@RunWith(RobolectricTestRunner.class)
public class LobbyClientTest {

    static final class Lobby extends Thread {
        final ServerSocket listen;
        final String[] replies;
        volatile String request; // set before the replies go out

        Lobby(String... replies) throws Exception {
            this.listen = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            this.replies = replies;
            start();
        }

        String address() {
            return "127.0.0.1:" + listen.getLocalPort();
        }

        @Override
        public void run() {
            try {
                Socket s = listen.accept();
                InputStream in = s.getInputStream();
                StringBuilder b = new StringBuilder();
                while (b.indexOf("\r\n\r\n") < 0) b.append((char) in.read());
                request = b.substring(0, b.length() - 4);
                OutputStream out = s.getOutputStream();
                for (String r : replies) out.write((r + "\r\n\r\n").getBytes());
                out.flush();
                while (in.read() != -1) { }
                s.close();
            } catch (Exception e) {
            }
        }
    }

    @Test
    public void hostOpensARoomAndWaitsForTheGuest() throws Exception {
        Lobby lobby = new Lobby("200 k7Q2", "102 waiting", "100");
        LobbyClient client = new LobbyClient(lobby.address());
        client.connect();
        assertEquals("k7Q2", client.open("my room", "Ann", "", "1.2", "t0"));
        client.awaitReply();
        assertEquals("OPEN my+room Ann  1.2 t0", lobby.request);
        client.disconnect();
    }

}
