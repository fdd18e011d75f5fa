/*
 * A root queue wraps a QueueExecutor. enqueueAfterDelay creates a child whose owner is the root
 * and whose delegate is the Runnable, then schedules a kind 3 TaskRunnable for that child on the
 * root's executor. The child keeps the returned ScheduledFuture until markDone clears it.
 */
package async;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** A queue, or a delayed task that its queue owns. */
public class TaskQueue {

    /**
     * Null for a root queue; for a delayed task, the queue that created it.
     */
    public Object owner;

    /**
     * A QueueExecutor for a root queue; the Runnable to run for a delayed task.
     */
    public Object delegate;

    public ScheduledFuture<?> scheduledFuture;

    public TaskQueue() {
        this(null, new QueueExecutor());
    }

    private TaskQueue(Object owner, Object delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public void verifyIsCurrentThread() {
        // Throws IllegalStateException unless called on the executor's worker thread; only a root
        // queue has a QueueExecutor delegate to cast.
        common.CompatHelper.hardAssert("We are running on the wrong thread", Thread.currentThread() == ((QueueExecutor) delegate).thread);
    }

    public TaskQueue enqueueAfterDelay(TimerId timerId, long delayMs, Runnable runnable) {
        // Created before scheduling because the scheduled TaskRunnable receives this child as its
        // payload.
        TaskQueue task = new TaskQueue(this, runnable);
        task.scheduledFuture = ((QueueExecutor) delegate).schedule(new app.dispatch.TaskRunnable(task, 3), delayMs, TimeUnit.MILLISECONDS);
        return task;
    }

    public void markDone() {
        // A null future marks the delayed task as no longer pending.
        scheduledFuture = null;
    }
}
