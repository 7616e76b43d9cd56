/*
 * Sends Coded messages as a short code followed by the fields the message writes itself, through
 * an ObjectWriter built over the codec. Call open before sending, because the writer exists only
 * after that. The first IOException is logged and sets failed, which hasFailed reports. Later
 * errors are swallowed without logging, though writes are still attempted.
 */
package com.quavezo.robotic.remote;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import pka.callback.Coded;
import pka.io.ObjectCodec;
import pka.io.data.ObjectWriter;
import pka.android.service.session.SessionLogger;
import pka.util.ObjectStrings;

public final class RemoteMessageOutput implements RemoteOutput
{
  public boolean failed;
  private ObjectWriter writer;

  private ObjectCodec sink;


  public RemoteMessageOutput(ObjectCodec sink)
  {
    this.sink = sink;
  }


  /**
   * Each call replaces the writer, so later messages go to the newest stream.
   */
  public final void open(OutputStream out) throws IOException
  {
    writer = new ObjectWriter(sink, out);
  }


  @Override
  public final boolean hasFailed()
  {
    return failed;
  }


  @Override
  public final void send(Coded message)
  {
    writeMessage(message);
  }


  public final void writeMessage(Coded message)
  {
    try // --------------------------------------------------
    {
      writer.writeShort(message.code());
      message.write(writer);
    }
    catch (IOException e)
    {
      // The check keeps a broken stream from logging every later message.
      if (!failed)
      {
        SessionLogger.INSTANCE.logEvent("MultiFail", "w", getClass().getName(), "e", ObjectStrings.describeThrowableLimited(e, 8));
        Log.d("sphdeb", "RemoteMessageOutput", e);
        onError();
      }
    }
  }


  @Override
  public final void onError()
  {
    failed = true;
    Log.d("sphdeb", "******************** RemoteMessageOutput onError *************************");
  }
}
