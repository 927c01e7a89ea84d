/*
 * Wraps an input stream and tallies the bytes that reads and skips actually consume, so getCount
 * gives the current position in the source. mark records the tally and reset restores it, keeping
 * the count in step with the underlying stream.
 */
package io.counting;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import util.Checks;

public final class CountingInputStream extends FilterInputStream {
   private long count;
   /**
    * -1 means no mark has been set yet, and reset refuses to run until mark replaces it.
    */
   private long markPosition = -1L;

   public CountingInputStream(InputStream stream) {
      super((InputStream)Checks.checkNotNull(stream));
   }

   public long getCount() {
      return this.count;
   }

   @Override
   public void mark(int readLimit) {
      synchronized(this) {
         this.in.mark(readLimit);
         this.markPosition = this.count;
      }
   }

   @Override
   public int read() throws IOException {
      int value = this.in.read();
      // End of stream (-1) is not a byte, so it must not be counted.
      if (value != -1) {
         ++this.count;
      }

      return value;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      // Adds the number of bytes actually read, which can be fewer than requested.
      length = this.in.read(buffer, offset, length);
      if (length != -1) {
         this.count += (long)length;
      }

      return length;
   }

   @Override
   public void reset() throws IOException {
      synchronized(this) {
         if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
         }
         if (this.markPosition == -1L) {
            throw new IOException("Mark not set");
         }
         // The underlying reset runs first, so if it throws, count is left unchanged. Example:
         // mark at 10, read 5 bytes (count 15), reset, count is 10 again.
         this.in.reset();
         this.count = this.markPosition;
      }
   }

   @Override
   public long skip(long byteCount) throws IOException {
      // skip may skip fewer bytes than asked, so the returned amount is what gets counted.
      byteCount = this.in.skip(byteCount);
      this.count += byteCount;
      return byteCount;
   }
}
