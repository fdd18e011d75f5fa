package sync;

import java.util.concurrent.Executor;

/**
 * Holds a sync source, its executor and the currently active fetched result.
 */
public class SyncManager {

    public SyncSource source;

    public Executor executor;

    public Object active;
}
