package pka.android.service.session;

import static org.junit.Assert.assertTrue;

import com.quavezo.robotic.AppUtil;

import host.Start;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session's events are buffered and, once an error is logged, uploaded when the game pauses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SessionLoggerTest {

    @Test
    public void anErrorMakesThePauseUploadTheEvents() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        final ByteArrayOutputStream request = new ByteArrayOutputStream();
        Thread statsServer = new Thread() {
            @Override public void run() {
                try {
                    Socket s = server.accept();
                    InputStream in = s.getInputStream();
                    byte[] buffer = new byte[4096];
                    String text = "";
                    for (int n; !text.endsWith("--\r\n") && (n = in.read(buffer)) > 0; ) {
                        request.write(buffer, 0, n);
                        text = request.toString("ISO-8859-1");
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                    s.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        statsServer.start();
        try {
            Start.Session session = new Start.Session(System.out);
            SessionLogger.INSTANCE.startSession(session.activity, "http://127.0.0.1:" + server.getLocalPort() + "/s");
            AppUtil.logError("lost a robot", new IllegalStateException("no path"));
            session.controller.pause();
            statsServer.join(10000);
        } finally {
            server.close();
        }

        String text = request.toString("ISO-8859-1");
        assertTrue(text, text.startsWith("POST /s HTTP/1.1\r\n"));
        assertTrue(text, text.contains("Content-Disposition: form-data; name=\"c\"; filename=\"c\""));
        int body = text.indexOf("\r\n\r\n", text.indexOf("Content-Disposition")) + 4;
        byte[] bytes = request.toByteArray();
        InputStream gz = new GZIPInputStream(new ByteArrayInputStream(bytes, body, bytes.length - body));
        ByteArrayOutputStream events = new ByteArrayOutputStream();
        for (int b; (b = gz.read()) != -1; ) events.write(b);
        String log = events.toString("UTF-8");
        assertTrue(log, log.contains("SesNew:"));
        assertTrue(log, log.contains("Error:"));
        assertTrue(log, log.contains("m=lost a robot&"));
        assertTrue(log, log.contains("SesPause:"));
    }
}
