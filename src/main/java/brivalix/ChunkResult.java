package brivalix;

import java.util.ArrayList;

/**
 * The records one thread of a fix or preview pass produced.
 */
class ChunkResult {
    final ArrayList records = new ArrayList();
}
