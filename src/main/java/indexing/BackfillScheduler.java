package indexing;

/**
 * Ties a backfill runner to its queue and the currently scheduled task.
 */
public class BackfillScheduler {

    public index.IndexBackfillRunner backfiller;

    public Object queue;

    public async.TaskQueue task;
}
