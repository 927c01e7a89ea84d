/*
 * A ByteArrayInputStream that hands out sub-streams over the same buffer, measured from the offset
 * it was created with.
 */
package io.ranged;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import streams.SliceableStream;

public class RangedByteStream extends ByteArrayInputStream implements SliceableStream {
    protected int offset = 0;

    public RangedByteStream(byte[] buf) {
        super(buf);
    }

    public RangedByteStream(byte[] buf, int offset, int length) {
        super(buf, offset, length);
        this.offset = offset;
    }

    @Override
    public InputStream slice(long start, long end) {
        if (start < 0) {
            throw new IllegalArgumentException("start < 0");
        }
        // An end of -1 means up to the stream's end, count - offset bytes past the start offset.
        if (end == -1) {
            end = count - offset;
        }
        return new RangedByteStream(buf, offset + (int) start, (int) (end - start));
    }
}
