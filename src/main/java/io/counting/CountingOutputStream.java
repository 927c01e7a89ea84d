/*
 * Wraps an output stream and counts the bytes written through it, so getCount gives the total
 * produced so far.
 */
package io.counting;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import util.Checks;

public final class CountingOutputStream extends FilterOutputStream {
   private long count;

   public CountingOutputStream(OutputStream stream) {
      super((OutputStream)Checks.checkNotNull(stream));
   }

   public long getCount() {
      return this.count;
   }

   @Override
   public void close() throws IOException {
      // Closes only the wrapped stream, skipping the flush that FilterOutputStream's own close
      // would do first.
      this.out.close();
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException {
      // Writes the whole range to out in one call and counts it afterwards, so a write that throws
      // adds nothing.
      this.out.write(buffer, offset, length);
      this.count += (long)length;
   }

   @Override
   public void write(int value) throws IOException {
      this.out.write(value);
      ++this.count;
   }
}
