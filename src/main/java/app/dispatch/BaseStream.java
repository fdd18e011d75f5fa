/*
 * Groups a stream's state, backoff, worker queue and pending health-check task; a new stream
 * starts in Initial.
 */
package app.dispatch;

public class BaseStream {

    public static final long HEALTH_CHECK_INTERVAL_MS = 10000;

    public StreamState state = StreamState.Initial;

    public final async.ExponentialBackoff backoff = new async.ExponentialBackoff();

    public async.TaskQueue healthCheck;

    public async.TaskQueue workerQueue;

    public BaseStream(async.TaskQueue workerQueue) {
        this.workerQueue = workerQueue;
    }
}
