package com.lib.net.http;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a header block of at most 1024 bytes, terminated by an empty line,
 * and splits it at spaces.
 */
public final class HttpResponseReader {

  public HttpResponseReader(InputStream input) {
    this.input = input;
    // Holds the whole header block, including the CR LF CR LF terminator, in 1024 bytes.
    buffer = new byte[1024];
  }

  /**
   * Reads from the underlying InputStream one byte at a time until the
   * sequence CR LF CR LF is found. The terminator is only checked from the
   * sixth byte on. The first space-separated token becomes the status, the
   * following tokens are stored in headers.
   * 
   * @throws IOException
   */
  public final void readHeaders() throws IOException {
    int i;
    int c;
    for (i = 0;; i++) {
      // End of stream before the terminator throws EOFException, even if some bytes were read.
      if ((c = input.read()) == -1) {
        throw new EOFException();
      }
      buffer[i] = (byte) c;
      // Checks start at index 5, so the earliest terminator found spans indices 2 to 5.
      if (i > 4) {
        if (buffer[i - 3] == '\r' && buffer[i - 2] == '\n'
            && buffer[i - 1] == '\r' && buffer[i] == '\n') {
          break;
        }
      }
    }
    // Transform the input into the header lines.
    String allHeaders = new String(buffer, 0, i - 3);
    // The text drops all four terminator bytes. For example, with i = 9 it holds bytes 0 to 5.
    // Splitting is on single spaces only, so inner CR LF stays inside tokens and two spaces in a
    // row give an empty token.
    int si = allHeaders.indexOf(' ');
    if (si != -1) {
      statusLine = allHeaders.substring(0, si);
      headerCount = 0;
      while (true) {
        int ni = allHeaders.indexOf(' ', si + 1);
        if (ni == -1) {
          // The last token runs to the end of the text. The headers array has 32 slots.
          headers[headerCount++] = allHeaders.substring(si + 1);
          break;
        }
        headers[headerCount++] = allHeaders.substring(si + 1, ni);
        si = ni;
      }
    } else {
      statusLine = allHeaders;
      headerCount = 0;
    }
  }

  /**
   * False when the status token is not a decimal int, including before any block is read.
   */
  public final boolean matchesCode(int code) {
    try {
      int parsed = Integer.parseInt(statusLine);
      if (parsed == code) {
        return true;
      }
    } catch (NumberFormatException e) {
      // do nothing
    }
    return false;
  }

  public final int getCode() {
    try {
      return Integer.parseInt(statusLine);
    } catch (NumberFormatException e) {
      // -1 stands for a status token that is not an int, or a null one before readHeaders.
      return -1;
    }
  }

  /**
   * First space-separated token of the header block, expected to be a
   * numeric code.
   */
  private String statusLine;
  public int headerCount;
  public String[] headers = new String[32];
  private InputStream input;
  private byte[] buffer;
}
