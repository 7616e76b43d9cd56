package pka.android.tcpconnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import pka.android.extra.connect.Connection;

public final class SocketConnection implements Connection {
	private Socket socket;
	
	public SocketConnection(Socket socket) {
		this.socket = socket;
	}

	@Override
	final public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	@Override
	final public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	@Override
	final public void close() {
		try {
            socket.close();
        } catch (IOException e) { /* IGNORE */ }	
	}
}
