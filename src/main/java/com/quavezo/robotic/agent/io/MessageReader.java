/*
 * Runs a background thread that decodes messages from a stream and passes each one to a
 * RemoteOutput. start supplies the stream and handler and launches the thread. Each loop reads a
 * short command code, asks the table for the matching message object, lets that object read its
 * body, then calls send. An I/O error or any other throwable ends the loop, logs the error and
 * calls onError, but only a non-I/O throwable sets failed.
 */
package com.quavezo.robotic.agent.io;

import android.util.Log;

import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteOutput;

import java.io.IOException;
import java.io.InputStream;

import pka.android.service.session.SessionLogger;
import pka.callback.Coded;
import pka.io.ObjectCodec;
import pka.io.data.ObjectReader;
import pka.util.ObjectStrings;

public final class MessageReader implements Runnable {

	private MessageTable factory;
	private ObjectCodec context;
	private Thread thread;
	/**
	 * Checked only between messages, so a thread blocked in readShort keeps waiting until data or
	 * an error arrives.
	 */
	private boolean stopRequested;
	private InputStream input;
	private RemoteOutput handler;
	private boolean failed;

	public MessageReader(MessageTable factory, ObjectCodec context) {
		this.factory = factory;
		this.context = context;
	}

	public final void start(final InputStream inputStream, RemoteOutput handler) {
		this.input = inputStream;
		this.handler = handler;
		thread = new Thread(this);
		thread.start();
	}

	public final void stop() {
		stopRequested = true;
	}

	@Override
	public final void run() {
		this.failed = false;
		try {
			ObjectReader reader = new ObjectReader(context, input);
			ObjectReader activeReader = reader;
			while (true) {
				if (stopRequested) {
					Log.d("sphdeb", "RemoteMessageInputThread.run(): regular stopped");
					// a requested stop does not notify the handler
					return;
				}
				Coded message;

				short command = activeReader.input.readShort();

				message = (Coded) factory.get(command);
				message.read(activeReader, 0);
				handler.send(message);
			}
		} catch (IOException e) {
			SessionLogger.INSTANCE.logEvent("MultiFail", "w", getClass().getName(),
					"e",
					ObjectStrings.describeThrowableLimited(e, 8));
		} catch (Throwable e) {
			SessionLogger.INSTANCE.logEvent("MultiFail", "w", getClass().getName(),
					"e", ObjectStrings.describeThrowableLimited(e, 8));
			this.failed = true;
		}
		this.handler.onError();
	}

	public final boolean hasFailed() {
		return failed;
	}
}
