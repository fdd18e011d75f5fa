/*
 * Adds each task to a concurrent queue and, while the running flag is clear, gives the wrapped
 * executor a kind 25 TaskRunnable that works through that queue. The tests expect tasks to run one
 * at a time in submission order.
 */
package serial;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class SerialExecutor implements Executor {

    public Executor executor;

    public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public final AtomicBoolean running = new AtomicBoolean();

    @Override
    public void execute(Runnable runnable) {
        tasks.add(runnable);
        // When the flag is set the task is only queued, so the active drain must pick it up.
        if (!running.get()) {
            executor.execute(new app.dispatch.TaskRunnable(this, 25));
        }
    }
}
