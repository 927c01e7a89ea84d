package db;

import app.model.DateCheckResult;

import java.util.ArrayList;

/**
 * The entries one thread of a WhatsApp search produced.
 */
public class ChunkResult {
    public final ArrayList<DateCheckResult> entries = new ArrayList<>();
}
