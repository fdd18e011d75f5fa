/*
 * Moves pending document keys into the indexed list in arrival order, at most fifty per pass, and
 * returns how many moved.
 */
package index;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class IndexBackfillRunner {

    public static final long BACKFILL_DELAY_MS = 60000;

    public static final int MAX_DOCUMENTS_PER_PASS = 50;

    public final Persistence persistence = new Persistence();

    public final ArrayDeque<String> pending = new ArrayDeque<>();

    public final List<String> indexed = new ArrayList<>();

    public int backfill() {
        int written = 0;
        // Stops at whichever comes first, 50 moved or the queue empty: with 60 pending, a pass
        // moves 50 and leaves 10, and with 0 pending it returns 0.
        for (; written < MAX_DOCUMENTS_PER_PASS && !pending.isEmpty(); written++) {
            indexed.add(pending.poll());
        }
        return written;
    }
}
