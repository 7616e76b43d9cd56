package com.quavezo.robotic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import host.ScreenDump;
import host.Start;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MultiplayerJobsTest {

    @Test
    public void explore() throws Exception {
        Start.Session session = new Start.Session(System.out);
        session.frames(40);
        WifiManager wifi = (WifiManager) session.activity.getSystemService(Context.WIFI_SERVICE);
        System.out.println("same wifi " + (wifi == session.activity.getSystemService(Context.WIFI_SERVICE)) + " enabled " + wifi.isWifiEnabled());
        DhcpInfo info = new DhcpInfo();
        info.ipAddress = 0x0100007f;
        info.netmask = 0x000000ff;
        shadowOf(wifi).setDhcpInfo(info);
        InetAddress peerAddress = InetAddress.getByName("127.0.0.2");
        ServerSocket peerTcp = new ServerSocket(0, 1, peerAddress);
        DatagramSocket peerUdp = new DatagramSocket(new InetSocketAddress(peerAddress, peerTcp.getLocalPort()));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainMenuJobsTest.tap(session, "Multiplayer");
        MainMenuJobsTest.tap(session, "Local network (WiFi)");
        DatagramSocket listen = null;
        for (int port = 8714; port <= 8717 && listen == null; port++) {
            try { listen = new DatagramSocket(port); } catch (Exception e) { }
        }
        System.out.println("listen " + listen.getLocalPort());
        listen.setSoTimeout(100);
        System.out.println("=== lan\n" + ScreenDump.of(session.renderer));
        int appPort = -1;
        for (int i = 0; i < 40 && appPort < 0; i++) {
            DatagramPacket p = new DatagramPacket(new byte[100], 100);
            try { listen.receive(p); } catch (java.net.SocketTimeoutException e) { session.frames(1); continue; }
            System.out.println("heard " + p.getAddress() + ":" + p.getPort() + " " + new String(p.getData(), 0, p.getLength()) + " model " + Build.MODEL);
            appPort = p.getPort();
        }
        byte[] hello = "Peer phone".getBytes("UTF-8");
        peerUdp.send(new DatagramPacket(hello, hello.length, InetAddress.getByName("127.0.0.1"), appPort));
        for (int i = 0; i < 100 && !ScreenDump.of(session.renderer).contains("PeerButton"); i++) { Thread.sleep(20); session.frames(1); }
        System.out.println("=== peer\n" + ScreenDump.of(session.renderer));
        MainMenuJobsTest.tap(session, "Peer phone (127.0.0.2)");
        peerTcp.setSoTimeout(5000);
        Socket s = peerTcp.accept();
        System.out.println("accepted " + s);
        session.frames(10);
        System.out.println("=== setup\n" + ScreenDump.of(session.renderer));
        s.close();
        session.frames(120);
        System.out.println("=== after close\n" + ScreenDump.of(session.renderer));
    }
}
