package brivalix;

import java.util.ArrayList;

/**
 * The records one thread of a fix or preview pass produced.
 */
public class ChunkResult {
    public final ArrayList records = new ArrayList();
    public final ArrayList<String> errors = new ArrayList<>();
}
