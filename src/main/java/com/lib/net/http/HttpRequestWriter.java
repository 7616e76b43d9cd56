package com.lib.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a header block followed by an empty line.
 */
public final class HttpRequestWriter {

  public HttpRequestWriter(OutputStream output) {
    this.output = output;
  }

  /**
   * Writes the request line followed by CR LF twice, so the block ends with an empty line and
   * carries no header lines.
   */
  public final void writeHeaderBlock(String requestLine) throws IOException {
    output.write(requestLine.getBytes());
    output.write("\r\n\r\n".getBytes());
  }

  private OutputStream output;
}
