/*
 * Posts one compressed snapshot of the session log on its own thread. After a successful post it
 * clears the logger's raw buffer, and in every case it clears uploadThread, so waiting ends and
 * startUpload can run again.
 */
package pka.android.service.session;

import java.io.ByteArrayInputStream;

final class UploadThread extends Thread {
	private byte[] data;
	private SessionLogger connection;

	public UploadThread(SessionLogger connection, byte[] data) {
		this.connection = connection;
		this.data = data;
	}
	
	@Override
	public final void run() {
		try {
			connection.connection.postFile("c", data.length, new ByteArrayInputStream(data));
			synchronized (connection) {
				connection.mData.reset();
				connection.uploadThread = null;
			}
		} catch (Throwable e) {
		}
		synchronized (connection) {
			connection.uploadThread = null;
		}
	}
}
