/*
 * Collects session events as text records in an in-memory buffer and uploads them gzip-compressed
 * on a background UploadThread. A record is the event name, a colon, uptime seconds and a question
 * mark, then key=value& pairs with separator characters percent-escaped, and finally a newline.
 * All writes and the upload state are guarded by this object's monitor, which UploadThread also
 * takes to clear the buffer and its own reference. startSession must run before any upload,
 * because it creates the uploader that startUpload requires and picks the session id.
 */
package pka.android.service.session;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import pka.android.app.GameActivity;
import pka.android.core.util.LoopCalibrator;
import pka.android.core.util.UrlEncoder;
import pka.net.MultipartUploader;
import pka.util.text.HexEncoder;

public final class SessionLogger {

	public static final SessionLogger INSTANCE = new SessionLogger();
	
	/**
	 * Wraps mData and buffers characters of its own, so it has to be flushed before mData is read,
	 * as compress does.
	 */
	private Writer writer;
	/**
	 * Set as soon as an "Error" event is written, and never cleared.
	 */
	private boolean errorSeen;
	private boolean uploadEnabled = true;
	
	/**
	 * Raw record bytes; only UploadThread resets them, after a successful post.
	 */
	ByteArrayOutputStream mData = new ByteArrayOutputStream(4096);
	/**
	 * Non-null while an upload is running; startUpload starts no second one, and waitForUpload
	 * polls it.
	 */
	UploadThread uploadThread = null;
	MultipartUploader connection;
	private long sessionId;
	/**
	 * Reused for every compression and reset first, so each result holds one gzip stream.
	 */
	private ByteArrayOutputStream compressed = new ByteArrayOutputStream(16 * 1024);
	
	public SessionLogger() {
		new UrlEncoder();
		writer = new OutputStreamWriter(mData);
	}

	public final long getSessionId() {
		return sessionId;
	}

	public final void startSession(GameActivity activity, String url) {
		
		connection = new MultipartUploader(url);
		connection.setFieldName("c");
		// A random 64-bit id that stays 0 until this runs; it is reported in hex by resumeSession
		// and NativeCrash.
		sessionId = new Random().nextLong();

		String appName = activity.getPackageName();
		String appVer = getAppVersion(activity);
		
		String heapMax;
		try {
			// The memory class comes from ActivityManager in megabytes; if the lookup throws, "-1"
			// is sent instead.
			heapMax = Integer.toString(((ActivityManager) activity.getSystemService("activity")).getMemoryClass());
		} catch (Throwable e) {
			heapMax = "-1";
		}

		String language = "";
		String subLanguage = "";
		try {
			Configuration config = activity.getResources().getConfiguration();
			// For example "en-US" for the locale and "310-260" for the mobile country and network
			// codes. If the lookup fails, both stay empty strings.
			language = config.locale.getLanguage() + "-" + config.locale.getCountry();
			subLanguage = config.mcc + "-" + config.mnc;
		} catch (Throwable e1) {
		}

		String manufacturer = Build.MANUFACTURER + ":" + Build.MODEL;
		String osVersion = Build.VERSION.RELEASE + ":" + Build.VERSION.INCREMENTAL + ":" + Build.DISPLAY;
		String loops = Integer.toString(LoopCalibrator.measureLoops(100));

		synchronized (this) {
			try {
				// The size is checked only before a record is written, so a record started just
				// under 16 KB can still push the buffer past it.
				if (isBufferFull()) {
					return;
				}

				writeEvent("SesNew");
				writeParam("a", appName);
				writeParam("v", appVer);
				writeParam("l", language);
				writeParam("c", subLanguage);
				writeParam("m", manufacturer);
				writeParam("h", heapMax);
				writeParam("o", osVersion);
				writeParam("b", loops);
				endRecord();
			} catch (Throwable x) {
				// allowed to fail...
			}
		}
	}

	public static String getAppVersion(Activity activity) {
		String appVer;
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			appVer = pi.versionName;
		} catch (Throwable e) {
			appVer = "";
		}
		return appVer;
	}

	public final void resumeSession(GameActivity activity) {
		String androidId;
		try {
			androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e1) {
			androidId = "";
		}

		// If startSession has not run yet, this is 0 and is sent as "0".
		long sesOrig = sessionId;

		String sesId = Long.toHexString(sesOrig);
		String uid = Long.toHexString(activity.getTimestamp());

		synchronized (this) {
			try {
				if (isBufferFull()) {
					return;
				}
				writeEvent("SesResume");
				writeParam("s", sesId);
				writeParam("u", uid);
				writeParam("a", androidId);
				endRecord();
			} catch (Throwable x) {
			}
		}
	}

	public final void pauseSession() {
		logEvent("SesPause");
		if (!uploadEnabled || errorSeen) {
			startUpload();
		}
		// Gives an upload that is already running up to 100 ms to finish, without cancelling it.
		waitForUpload(100);
	}

	public final void waitShort() {
		waitForUpload(2000);
	}

	public final void waitLong() {
		waitForUpload(5000);
	}
	
	public final void startUpload() {
		synchronized (this) {
			// Only one upload runs at a time, and nothing happens before startSession has created
			// the uploader. compress returns null when the buffer is empty, so no thread is
			// started then.
			if (uploadThread == null && connection != null) {
				byte[] data = compress();
				if (data == null) {
					return;
				}
				uploadThread = new UploadThread(this, data);
				uploadThread.start();
			}
		}
	}

	/**
	 * Flushes the writer so pending characters reach mData, then gzips all of mData. mData itself
	 * is left untouched here.
	 */
	private byte[] compress() {
		byte[] data = null;
		synchronized (this) {
			try {
				writer.flush();
				mData.flush();
				if (mData.size() != 0) {
					compressed.reset();
					GZIPOutputStream out = new GZIPOutputStream(compressed);
					byte[] rawData = mData.toByteArray();
					out.write(rawData);
					out.close();
					data = compressed.toByteArray();
				}
			} catch (Throwable e1) {
			}
		}
		return data;
	}

	/**
	 * Polls every 50 ms until uploadThread is cleared or the uptime deadline passes, returning at
	 * once if no upload is running. Interrupts are swallowed and the wait continues.
	 */
	public final void waitForUpload(int millis) {
		long t = SystemClock.uptimeMillis() + (long)millis;
		while (SystemClock.uptimeMillis() < t) {
			synchronized (this) {
				if (uploadThread == null) {
					return;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	public final void logEvent(String ev) {
		synchronized (this) {
			try {
				if (isBufferFull()) {
					return;
				}
				writeEvent(ev);
				endRecord();
			} catch (Throwable x) {
			}
		}
	}

	/**
	 * More than 16384 raw bytes counts as full, after which every log call drops its record.
	 */
	private boolean isBufferFull() {
		int size = mData.size();
		return (size > 16 * 1024);
	}

	public final void logEvent(String ev, String text) {
		synchronized (this) {
			try {
				if (isBufferFull()) {
					return;
				}
				writeEvent(ev);
				writeParam("a", text);
				endRecord();
			} catch (Throwable x) {
			}
		}
	}

	public final void logEvent(String ev, String key, String value) {
		synchronized (this) {
			try {
				if (isBufferFull()) {
					return;
				}
				writeEvent(ev);
				writeParam(key, value);
				endRecord();
			} catch (Throwable x) {
			}
		}
	}
	
	public final void logEvent(String ev, String key1, String value1, String key2, String value2) {
		synchronized (this) {
			try {
				if (isBufferFull()) {
					return;
				}
				writeEvent(ev);
				writeParam(key1, value1);
				writeParam(key2, value2);
				endRecord();
			} catch (Throwable x) {
			}
		}
	}
	
	/**
	 * Time is whole seconds of uptime, so 93500 ms is written as "93".
	 */
	private void writeEvent(String ev) throws IOException {
		if (ev.equals("Error")) {
			errorSeen = true;
		}
		writer.write(ev);
		writer.write(':');
		long time = SystemClock.uptimeMillis();
		time /= 1000;
		writer.write(Integer.toString((int) time));
		writer.write('?');
	}

	private void endRecord() throws IOException {
		writer.write('\n');
	}

	/**
	 * Each pair ends with '&', so a null text writes just "key=&". The characters &, newline, =
	 * and % are replaced by % followed by HexEncoder's form of their byte, so values cannot break
	 * the record format.
	 */
	private void writeParam(String key, String text) throws IOException {
		writer.write(key);
		writer.write('=');
		if (text != null) {
			int len = text.length();
			for (int i = 0; i < len; i++) {
				char ch = text.charAt(i);
				// percent-escape the characters used as record separators
				switch (ch) {
				case '&':
				case '\n':
				case '=':
				case '%':
					writer.write("%");
					writer.write(HexEncoder.encodeByte((byte)ch));
					break;

				default:
					writer.write(ch);
					break;
				}
			}
		}
		writer.write('&');
	}
	
	/**
	 * Posts the given bytes unchanged through a fresh uploader, without touching this logger's
	 * buffer or upload state.
	 */
	public static void uploadBytes(String url, byte[] bytes) throws IOException {
		MultipartUploader uploader = new MultipartUploader(url);
		uploader.setFieldName("c");
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		uploader.postFile("c", bytes.length, in);
	}
}
