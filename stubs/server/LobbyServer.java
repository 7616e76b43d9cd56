// Stands in for the internet multiplayer lobby, gameserver.example:8080 (src/test/hosts: 127.0.0.1),
// which com.fenvalor.client.LobbyClient speaks to (WanJoinTask opens a room, JoinTask joins it).
// Each request is one header block, "VERB field field ...\r\n\r\n" with URL-encoded fields; each reply
// is one header block too, "<code> [<room> <reason>]". OPEN makes a room and answers "200 <code>"; JOIN
// with that code answers "100" to both sides, and from then on the lobby carries the bytes between the
// two sockets until one closes. Refusals: 501 the room already has its guest, 502 a request of another
// protocol version (not the verb and field count the client sends), 503 a code that is not open.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class LobbyServer {

    /** A room: its host's socket, and the guest's once one has joined. */
    static final class Room {
        final String code;
        final Socket host;
        volatile Socket guest;

        Room(String code, Socket host) {
            this.code = code;
            this.host = host;
        }
    }

    static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    static final Map<String, Room> rooms = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        ServerSocket listen = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
        System.out.println("lobby: listening on gameserver.example:8080");
        while (true) {
            Socket socket = listen.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try {
            String request = readHeaderBlock(socket.getInputStream());
            String[] fields = request.split(" ", -1);
            for (int i = 1; i < fields.length; i++) fields[i] = URLDecoder.decode(fields[i], StandardCharsets.UTF_8);
            if (fields[0].equals("OPEN") && fields.length == 6) {
                open(socket, fields);
            } else if (fields[0].equals("JOIN") && fields.length == 4) {
                join(socket, fields);
            } else {
                System.out.println("lobby: refused '" + request + "' (502, not this protocol version)");
                reply(socket, "502 - version");
                socket.close();
            }
        } catch (IOException e) {
            close(socket);
        }
    }

    /** OPEN room player password version token: a new room, its code in the reply; then the host waits. */
    static void open(Socket host, String[] fields) throws IOException {
        Room room;
        synchronized (rooms) {
            String code;
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 4; i++) b.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
                code = b.toString();
            } while (rooms.containsKey(code));
            room = new Room(code, host);
            rooms.put(code, room);
        }
        System.out.println("lobby: room " + room.code + " opened (room " + fields[1] + ", player " + fields[2]
                + ", password " + fields[3] + ", version " + fields[4] + ", token " + fields[5] + ")");
        reply(host, "200 " + room.code);
        // carries the host's bytes to the guest; the host sends nothing before its "100"
        pump(room, host, () -> room.guest);
    }

    /** JOIN room player token: "100" to both sides, then the guest's bytes go to the host. */
    static void join(Socket guest, String[] fields) throws IOException {
        String code = fields[1];
        Room room;
        String refusal = null;
        synchronized (rooms) {
            room = rooms.get(code);
            if (room == null) {
                refusal = "503 " + code + " inactive";
            } else if (room.guest != null) {
                refusal = "501 " + code + " busy";
            } else {
                room.guest = guest;
            }
        }
        if (refusal != null) {
            System.out.println("lobby: " + fields[2] + " (" + fields[3] + ") refused from room " + code + ": " + refusal);
            reply(guest, refusal);
            guest.close();
            return;
        }
        System.out.println("lobby: room " + code + " joined by " + fields[2] + " (token " + fields[3] + ")");
        reply(guest, "100");
        reply(room.host, "100");
        pump(room, guest, () -> room.host);
    }

    /** Copies what arrives on from to the other side until one closes, then closes the room. */
    static void pump(Room room, Socket from, Supplier<Socket> to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                Socket other = to.get();
                if (other != null) other.getOutputStream().write(buffer, 0, n);
            }
        } catch (IOException e) {
            // one side is gone
        }
        synchronized (rooms) {
            if (rooms.remove(room.code) == null) return;
        }
        System.out.println("lobby: room " + room.code + " closed");
        close(room.host);
        if (room.guest != null) close(room.guest);
    }

    /** Reads one header block, up to its empty line, a byte at a time so nothing after it is taken. */
    static String readHeaderBlock(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        while (b.length() < 4 || !b.substring(b.length() - 4).equals("\r\n\r\n")) {
            int c = in.read();
            if (c == -1 || b.length() > 1024) throw new IOException("no header block");
            b.append((char) c);
        }
        return b.substring(0, b.length() - 4);
    }

    static void reply(Socket socket, String header) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((header + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
