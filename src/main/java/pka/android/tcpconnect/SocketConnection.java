package pka.android.tcpconnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;

import pka.android.extra.connect.Connection;

/**
 * Wraps a connected socket as a Connection whose output can be held back by a configurable
 * latency. Writes go straight through while latency is zero and nothing is queued. Otherwise
 * copies are queued with due times, and a daemon sender thread writes them in order.
 */
public final class SocketConnection implements Connection {
	private Socket socket;
	/** Milliseconds by which what is sent is held back. */
	private volatile int latency;
	private OutputStream output;
	
	public SocketConnection(Socket socket) {
		this.socket = socket;
	}

	@Override
	final public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	@Override
	final public synchronized OutputStream getOutputStream() throws IOException {
		// Created once under the lock so every caller shares one queue and ordering holds.
		if (output == null) {
			output = new DelayedOutput(socket.getOutputStream());
		}
		return output;
	}

	@Override
	final public void setLatency(int latency) {
		this.latency = latency;
	}

	@Override
	final public void close() {
		try {
            socket.close();
        } catch (IOException e) { /* IGNORE */ }	
	}

	/** Writes to the socket, what comes after the latency was set held back by it; the order is kept. */
	private final class DelayedOutput extends OutputStream implements Runnable {
		private final OutputStream out;
		private final LinkedList<byte[]> pending = new LinkedList<byte[]>();
		private final LinkedList<Long> due = new LinkedList<Long>();
		private Thread sender;
		private IOException failure;

		DelayedOutput(OutputStream out) {
			this.out = out;
		}

		@Override
		public final void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public final synchronized void write(byte[] b, int off, int len) throws IOException {
			if (failure != null) throw failure;
			// Checking pending as well keeps order: a write made after latency drops to zero still
			// queues behind data that is waiting.
			if (latency == 0 && pending.isEmpty()) {
				out.write(b, off, len);
				return;
			}
			byte[] copy = new byte[len];
			System.arraycopy(b, off, copy, 0, len);
			long at = System.currentTimeMillis() + latency;
			// Due times never decrease: with latency 200, a write at t=1000 is due at 1200; after
			// latency drops to 50, a write at t=1100 gets max(1150, 1200) = 1200.
			due.add(due.isEmpty() ? at : Math.max(at, due.getLast()));
			pending.add(copy);
			if (sender == null) {
				sender = new Thread(this, "SocketConnection latency");
				sender.setDaemon(true);
				sender.start();
			}
			notify();
		}

		@Override
		public final synchronized void run() {
			try {
				while (true) {
					// wait(0) blocks until a write notifies; wait releases the monitor so writers
					// can queue meanwhile.
					long wait = pending.isEmpty() ? 0 : due.getFirst() - System.currentTimeMillis();
					if (pending.isEmpty() || wait > 0) {
						wait(wait);
					} else {
						out.write(pending.removeFirst());
						due.removeFirst();
					}
				}
			} catch (IOException e) {
				// The sender ends here, and the stored error is thrown by the next write.
				failure = e;
			} catch (InterruptedException e) { /* IGNORE */ }
		}
	}
}
