/*
 * Copies a Reader into a Writer through a char buffer, and builds readText on that copy into a
 * StringWriter.
 */
package io.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import checks.NullChecks;

public abstract class ReaderStreamsKt {
  public static final long copyTo(Reader reader, Writer writer, int bufferSize) throws IOException {
    NullChecks.checkNotNullParameter(reader, "<this>");
    NullChecks.checkNotNullParameter(writer, "out");
    char[] buffer = new char[bufferSize];
    int read = reader.read(buffer);
    long copied = 0;
    // The loop ends only on a negative read (end of stream); copied sums each chunk, e.g. 10000
    // chars at 8192 give 8192 + 1808.
    while (read >= 0) {
      writer.write(buffer, 0, read);
      copied += read;
      read = reader.read(buffer);
    } 
    return copied;
  }

  public static long copyTo$default(Reader reader, Writer writer, int bufferSize, int defaultMask, Object marker) throws IOException {
    // Bit 2 of defaultMask means the buffer size was omitted, so 8192 replaces the passed value.
    if ((defaultMask & 2) != 0)
      bufferSize = 8192; 
    return copyTo(reader, writer, bufferSize);
  }

  public static final String readText(Reader reader) throws IOException {
    NullChecks.checkNotNullParameter(reader, "<this>");
    StringWriter stringWriter = new StringWriter();
    copyTo$default(reader, stringWriter, 0, 2, null);
    String text = stringWriter.toString();
    NullChecks.checkNotNullValue(text, "toString(...)");
    return text;
  }
}
