// Stands in for the update server, https://update.studio.example/version (port 443; src/test/hosts:
// 127.0.0.1), which UpdateCheckThread asks at start-up (?p=package&v=version&t=lite&m=device&o=os&l=0|1).
// It answers what the thread reads: line 1 the latest version code, line 2 (optional) "msg:<title>|<text>",
// the notice shown as a popup in the main menu; both come from the command line:
//   UpdateServer <keystore.p12> <password> <version-code> [<title>|<text>]
// It serves TLS with the key in the keystore (a certificate for update.studio.example that the stubs/servers
// script makes with keytool), which the start trusts through -Djavax.net.ssl.trustStore.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class UpdateServer {

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        String answer = Integer.parseInt(args[2]) + "\n" + (args.length > 3 ? "msg:" + args[3] + "\n" : "");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/version", exchange -> version(exchange, answer));
        server.start();
        System.out.println("update: listening on https://update.studio.example/version, answering "
                + answer.replace("\n", "\\n"));
    }

    static void version(HttpExchange exchange, String answer) throws IOException {
        System.out.println("update: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
