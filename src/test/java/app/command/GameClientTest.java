package app.command;

import static org.junit.Assert.assertEquals;

import com.quavezo.robotic.ConnectionReadyListener;
import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.remote.MessageSender;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteMessageOutput;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pka.callback.SlotDescriptor;
import pka.io.ObjectCodec;

/** The multiplayer setup talk (MultiplayerGameScreen): each call on one side's GameClient is the same call on the peer's listener. */
@RunWith(RobolectricTestRunner.class)
public class GameClientTest {

    /** The peer's MultiplayerProtocolListener, writing down what it is told. */
    static final class Peer implements MessageSender {
        final StringBuffer heard = new StringBuffer();
        public void sendFlags(int a, boolean b, int c, boolean d, int e, int f) { heard.append("flags " + a + b + c + d + e + f + ";"); }
        public void send(int a, int b) { heard.append("send " + a + "," + b + ";"); }
        public void queue(int a, int b) { heard.append("queue " + a + "," + b + ";"); }
        public void sendRange(int a, int b) { heard.append("range " + a + "," + b + ";"); }
        public void flush() { heard.append("flush;"); }
        public void reset() { heard.append("reset;"); }
        public void sendText(String t) { heard.append("text " + t + ";"); }
    }

    @Test
    public void rangeAndFlushArriveAsThemselves() throws Exception {
        ObjectCodec codec = new ObjectCodec();
        PipedInputStream in = new PipedInputStream(4096);
        PipedOutputStream out = new PipedOutputStream(in);
        RemoteMessageOutput output = new RemoteMessageOutput(codec);
        output.open(out);
        GameClient client = new GameClient();
        client.registry = new MessageTable(10, new SlotDescriptor[][] {PacketTypes.packetTypes});
        client.sender = output;
        Peer peer = new Peer();
        ConnectionReadyListener listener = new ConnectionReadyListener(peer);
        new MessageReader(new MessageTable(10, new SlotDescriptor[][] {PacketTypes.packetTypes}), codec).start(in, listener);

        // flags, send, queue, text and reset cross a socket in MultiplayerJobsTest
        client.sendRange(5, 6);
        client.flush();
        out.close();
        for (int i = 0; i < 500 && !listener.hasFailed(); i++) Thread.sleep(10);

        assertEquals("range 5,6;flush;", peer.heard.toString());
    }
}
