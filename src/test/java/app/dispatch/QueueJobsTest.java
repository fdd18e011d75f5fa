package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import async.QueueExecutor;
import async.TaskQueue;
import async.TimerId;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import index.IndexBackfillRunner;
import indexing.BackfillScheduler;
import invocation.InvocationRequest;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QueueJobsTest {

    private static QueueExecutor executor(TaskQueue queue) {
        return (QueueExecutor) queue.delegate;
    }

    private static void onQueue(TaskQueue queue, Runnable runnable) throws Exception {
        executor(queue).submit(runnable).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void streamOpenSchedulesOneHealthCheckThatMakesItHealthy() throws Exception {
        TaskQueue queue = new TaskQueue();
        BaseStream stream = new BaseStream(queue);
        stream.backoff.currentDelayMs = 500;
        callbacks.CallbackHolder holder = new callbacks.CallbackHolder();
        holder.owner = stream;
        onQueue(queue, new TaskRunnable(holder, 0));
        TaskQueue healthCheck = stream.healthCheck;
        onQueue(queue, new TaskRunnable(holder, 0));
        assertEquals(StreamState.Open, stream.state);
        assertEquals(0, stream.backoff.currentDelayMs);
        assertSame(healthCheck, stream.healthCheck);
        assertEquals(1, executor(queue).getQueue().size());
        onQueue(queue, new TaskRunnable(healthCheck, 3));
        assertEquals(StreamState.Healthy, stream.state);
    }

    @Test
    public void backendTimeoutMovesTrackerToStateThreeOnlyFromStateOne() {
        ConnectivityTracker tracker = new ConnectivityTracker();
        tracker.state = 1;
        tracker.timerTask = new TaskQueue();
        new TaskRunnable(tracker, 1).run();
        assertEquals(3, tracker.state);
        assertNull(tracker.timerTask);
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> new TaskRunnable(tracker, 1).run());
        assertEquals("Timer should be canceled if we transitioned to a different state.", error.getMessage());
    }

    @Test
    public void internalErrorIsRethrownWithItsCause() {
        OutOfMemoryError outOfMemory = new OutOfMemoryError();
        assertSame(outOfMemory, assertThrows(OutOfMemoryError.class, () -> new TaskRunnable(outOfMemory, 2).run()).getCause());
        IOException other = new IOException();
        assertSame(other, assertThrows(RuntimeException.class, () -> new TaskRunnable(other, 2).run()).getCause());
    }

    @Test
    public void delayedTaskFiresOnceOnTheQueueThread() throws Exception {
        TaskQueue queue = new TaskQueue();
        List<Thread> runs = new CopyOnWriteArrayList<>();
        CountDownLatch fired = new CountDownLatch(1);
        long start = System.nanoTime();
        TaskQueue task = executor(queue).submit(() -> queue.enqueueAfterDelay(TimerId.INDEX_BACKFILL, 100, () -> {
            runs.add(Thread.currentThread());
            fired.countDown();
        })).get();
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
        onQueue(queue, new TaskRunnable(task, 3));
        assertEquals(List.of(executor(queue).thread), runs);
        assertNull(task.scheduledFuture);
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(task, 3).run());
    }

    private static InvocationRequest invoke(CallTarget target, Task<?> outcome, List<CallTarget> seen) {
        InvocationRequest request = new InvocationRequest();
        request.callable = new CallableInvoker(target);
        request.queue = new TaskQueue();
        request.function = (functions.RequestFunction) context -> {
            seen.add(context.target);
            return outcome;
        };
        return request;
    }

    @Test
    public void functionResultReachesTheCallbackOnTheQueue() throws Exception {
        CallTarget target = new CallTarget();
        List<CallTarget> seen = new CopyOnWriteArrayList<>();
        InvocationRequest request = invoke(target, Tasks.forResult("done"), seen);
        CompletableFuture<Thread> completer = request.result.handle((result, error) -> Thread.currentThread());
        new TaskRunnable(request, 27).run();
        assertSame(executor((TaskQueue) request.queue).thread, completer.get(5, TimeUnit.SECONDS));
        assertEquals("done", request.result.get());
        assertEquals(List.of(target), seen);
        IOException failure = new IOException();
        InvocationRequest failing = invoke(target, Tasks.forException(failure), seen);
        new TaskRunnable(failing, 27).run();
        assertSame(failure, assertThrows(ExecutionException.class, () -> failing.result.get(5, TimeUnit.SECONDS)).getCause());
    }

    @Test
    public void backfillPassIndexesFiftyAndSchedulesTheNext() throws Exception {
        TaskQueue queue = new TaskQueue();
        BackfillScheduler scheduler = new BackfillScheduler();
        scheduler.backfiller = new IndexBackfillRunner();
        scheduler.queue = queue;
        for (int i = 0; i < 60; i++) {
            scheduler.backfiller.pending.add("doc" + i);
        }
        onQueue(queue, new TaskRunnable(scheduler, 29));
        assertEquals(50, scheduler.backfiller.indexed.size());
        assertEquals("doc50", scheduler.backfiller.pending.peek());
        assertEquals("Documents written: 50", ShadowLog.getLogsForTag("IndexBackfiller").get(0).msg);
        assertSame(queue, scheduler.task.owner);
        assertEquals(29, ((TaskRunnable) scheduler.task.delegate).kind);
        assertTrue(scheduler.task.scheduledFuture.getDelay(TimeUnit.MILLISECONDS) > 50000);
    }
}
