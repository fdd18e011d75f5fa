package sync;

import java.util.concurrent.Executor;

/**
 * Ties a sync request to its manager and the executor it uses.
 */
public class SyncRequest {

    public SyncManager manager;

    public Executor executor;
}
