package host;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.DatagramSocketImplFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.net.StandardSocketOptions;
import java.nio.channels.DatagramChannel;

/**
 * The device's Wi-Fi on this machine's loopback: several starts with their own loopback addresses
 * (127.0.0.1, 127.0.0.2, ...) are devices on one network. The game's datagram sockets listen on
 * every address, as a device's do, and send from the device's own address, so that the others see
 * where a packet comes from (the kernel would send every one of them from 127.0.0.1).
 */
final class DeviceNetwork extends DatagramSocketImpl {

    /** Makes every datagram socket of this process send from the given address. */
    static void install(final InetAddress address) throws IOException {
        DatagramSocket.setDatagramSocketImplFactory(new DatagramSocketImplFactory() {
            @Override public DatagramSocketImpl createDatagramSocketImpl() {
                return new DeviceNetwork(address);
            }
        });
    }

    private final InetAddress address;
    private DatagramChannel receiver, sender;

    private DeviceNetwork(InetAddress address) {
        this.address = address;
    }

    private static DatagramChannel bind(InetAddress address, int port) throws IOException {
        DatagramChannel channel = DatagramChannel.open();
        channel.setOption(StandardSocketOptions.SO_REUSEADDR, true);
        channel.setOption(StandardSocketOptions.SO_BROADCAST, true);
        return channel.bind(new InetSocketAddress(address, port));
    }

    @Override protected void create() { }

    @Override protected void bind(int port, InetAddress local) throws SocketException {
        try {
            receiver = bind(local, port);
            localPort = receiver.socket().getLocalPort();
            sender = local.isAnyLocalAddress() ? bind(address, localPort) : receiver;
        } catch (IOException e) {
            throw new SocketException(e.getMessage());
        }
    }

    @Override protected void send(DatagramPacket p) throws IOException {
        sender.socket().send(p);
    }

    @Override protected void receive(DatagramPacket p) throws IOException {
        receiver.socket().receive(p);
    }

    @Override public void setOption(int option, Object value) throws SocketException {
        if (option == SocketOptions.SO_TIMEOUT && receiver != null) receiver.socket().setSoTimeout((Integer) value);
    }

    @Override public Object getOption(int option) throws SocketException {
        if (option == SocketOptions.SO_TIMEOUT) return receiver == null ? 0 : receiver.socket().getSoTimeout();
        if (option == SocketOptions.SO_BINDADDR) return receiver.socket().getLocalAddress();
        return Boolean.TRUE;
    }

    @Override protected void close() {
        try {
            if (receiver != null) receiver.close();
            if (sender != null) sender.close();
        } catch (IOException e) {
        }
    }

    @Override protected int peek(InetAddress i) { throw new UnsupportedOperationException(); }
    @Override protected int peekData(DatagramPacket p) { throw new UnsupportedOperationException(); }
    @Override protected void setTTL(byte ttl) { }
    @Override protected byte getTTL() { return 1; }
    @Override protected void setTimeToLive(int ttl) { }
    @Override protected int getTimeToLive() { return 1; }
    @Override protected void join(InetAddress group) { }
    @Override protected void leave(InetAddress group) { }
    @Override protected void joinGroup(SocketAddress group, NetworkInterface netIf) { }
    @Override protected void leaveGroup(SocketAddress group, NetworkInterface netIf) { }
}
