// Stands in for the statistics server, http://stats.example/s (port 80; src/test/hosts: 127.0.0.1).
// pka.net.MultipartUploader posts to it a multipart/form-data body whose field "c" holds the session's
// events, gzipped (SessionLogger when a session that logged an error pauses; CrashActivity with its
// TRACKING bytes). This unzips the field, prints each event line ("Name:seconds?key=value&..."), and
// answers 200 with no body, closing the connection as the client asks.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class StatsServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/s", StatsServer::upload);
        server.start();
        System.out.println("stats: listening on http://stats.example/s");
    }

    static void upload(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String delimiter = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        System.out.println("stats: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " from "
                + exchange.getRemoteAddress() + ", " + body.length() + " bytes");
        for (String part : body.split(delimiter)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"c\"")) continue;
            byte[] field = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(field));
            String events = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String line : events.split("\n")) {
                System.out.println("stats:   " + line);
            }
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
