/*
 * Declares three write steps, header, body and footer, each writing to a ByteSink.
 */
package app.codec;

import java.io.IOException;

import app.io.ByteSink;

public interface Encoder {
    void writeHeader(ByteSink sink) throws IOException;
    void writeBody(ByteSink sink) throws IOException;
    void writeFooter(ByteSink sink) throws IOException;
}
