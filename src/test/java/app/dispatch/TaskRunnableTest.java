/*
 * Robolectric tests that specify what TaskRunnable does for each kind by building the matching
 * payload, running it and asserting the effects. Cases bound to the queue submit the runnable to
 * the single queue thread and wait up to five seconds; the others run it inline on the test
 * thread. A shared log collects effects in order, and a counting Context wrapper records
 * content-resolver lookups so a loader can be checked for refetching.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import androidx.lifecycle.*;
import async.*;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageTask;
import invocation.InvocationRequest;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import results.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {

    /**
     * JUnit builds a new instance per test, so each test gets a fresh queue and executor.
     */
    private final TaskQueue queue = new TaskQueue();

    /**
     * The queue's own executor, taken from its delegate so tests can submit to and inspect the
     * queue thread.
     */
    private final QueueExecutor executor = (QueueExecutor) queue.delegate;

    /**
     * Thread-safe list, because entries are added from the queue thread as well as the test
     * thread.
     */
    private final List<Object> log = new CopyOnWriteArrayList<>();

    private final CallTarget target = new CallTarget();

    /**
     * Number of getContentResolver calls made on the context below.
     */
    private int fetches;

    /**
     * Counts each content-resolver access, so a loader that does no I/O on a rerun can be
     * detected.
     */
    private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
        @Override
        public ContentResolver getContentResolver() {
            fetches++;
            return super.getContentResolver();
        }
    };

    /**
     * Runs the runnable on the queue thread and blocks until it ends, failing after five seconds;
     * an exception it throws surfaces as ExecutionException.
     */
    private void onQueue(Runnable runnable) throws Exception {
        executor.submit(runnable).get(5, TimeUnit.SECONDS);
    }

    /**
     * Runs a TaskRunnable inline on the calling thread.
     */
    private static void run(Object payload, int kind) {
        new TaskRunnable(payload, kind).run();
    }

    /**
     * Kind 0 on a holder owning a stream should open it, reset its backoff and schedule exactly
     * one health check even when run twice; running that check as kind 3 then makes the stream
     * Healthy.
     */
    @Test
    public void streamOpenSchedulesOneHealthCheckThatMakesItHealthy() throws Exception {
        BaseStream stream = new BaseStream(queue);
        // A nonzero delay, so the reset to 0 can be seen.
        stream.backoff.currentDelayMs = 500;
        callbacks.CallbackHolder holder = new callbacks.CallbackHolder();
        holder.owner = stream;
        onQueue(new TaskRunnable(holder, 0));
        onQueue(new TaskRunnable(holder, 0));
        assertEquals(StreamState.Open, stream.state);
        assertEquals(0, stream.backoff.currentDelayMs);
        // Exactly one task waits on the executor, so the second run scheduled no second health
        // check.
        assertEquals(1, executor.getQueue().size());
        onQueue(new TaskRunnable(stream.healthCheck, 3));
        assertEquals(StreamState.Healthy, stream.state);
    }

    /**
     * Kind 1 on a tracker in state 1 should move it to 3 and drop its timer; a second run, now in
     * state 3, must fail the hard assertion.
     */
    @Test
    public void backendTimeoutMovesTrackerToStateThreeOnlyFromStateOne() {
        ConnectivityTracker tracker = new ConnectivityTracker();
        tracker.state = 1;
        tracker.timerTask = queue;
        run(tracker, 1);
        assertEquals(3, tracker.state);
        assertNull(tracker.timerTask);
        IllegalStateException error = assertThrows(IllegalStateException.class, new TaskRunnable(tracker, 1)::run);
        assertEquals("Timer should be canceled if we transitioned to a different state.", error.getMessage());
    }

    /**
     * Kind 2 rethrows the payload wrapped as a cause: an OutOfMemoryError as a new
     * OutOfMemoryError, any other throwable as a RuntimeException.
     */
    @Test
    public void internalErrorIsRethrownWithItsCause() {
        OutOfMemoryError outOfMemory = new OutOfMemoryError();
        assertSame(outOfMemory, assertThrows(OutOfMemoryError.class, new TaskRunnable(outOfMemory, 2)::run).getCause());
        IOException other = new IOException();
        assertSame(other, assertThrows(RuntimeException.class, new TaskRunnable(other, 2)::run).getCause());
    }

    /**
     * Schedules a 50 ms task from the queue thread, then shuts down; by default a scheduled
     * executor still runs delayed tasks after shutdown, so awaiting termination waits for it.
     */
    @Test
    public void delayedTaskFiresOnceOnTheQueueThread() throws Exception {
        TaskQueue task = executor.submit(() -> queue.enqueueAfterDelay(TimerId.INDEX_BACKFILL, 50, () -> log.add(Thread.currentThread()))).get();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        // The runnable ran exactly once, on the queue's recorded thread.
        assertEquals(List.of(executor.thread), log);
        // Firing cleared the future, so running the spent task again is expected to fail the
        // assertion.
        assertNull(task.scheduledFuture);
        assertThrows(IllegalStateException.class, new TaskRunnable(task, 3)::run);
    }

    /**
     * Kind 4 completes a callback with null; kinds 5 and 9 fail the controller's callback with
     * SelectorLaunchException carrying the given message prefix.
     */
    @Test
    public void resultCallbacksAreCompletedOrFailed() throws Exception {
        ResultCallback done = new ResultCallback(), credential = new ResultCallback(), selector = new ResultCallback();
        run(done, 4);
        // A zero timeout passes only if the callback is already completed.
        assertNull(done.get(0, TimeUnit.SECONDS));
        run(new credentials.CredentialRequestController(credential), 5);
        run(new selector.SelectorRequestController(selector), 9);
        for (ResultCallback callback : List.of(credential, selector)) {
            Throwable error = assertThrows(ExecutionException.class, callback::get).getCause();
            assertTrue(error instanceof errors.SelectorLaunchException && error.getMessage().startsWith("Failed to launch the selector UI."));
        }
    }

    /**
     * The intent without a message id logs nothing and the one with id m1 logs it; kind 8
     * completes the intent task successfully and logs a line naming the intent's action.
     */
    @Test
    public void openedIntentIsLoggedAndATimedOutOneFinished() {
        new TaskRunnable(new core.IntentProcessor(), new Intent()).run();
        new TaskRunnable(new core.IntentProcessor(), new Intent().putExtra("google.message_id", "m1")).run();
        core.IntentTask task = new core.IntentTask(new Intent("app.SYNC"));
        run(task, 8);
        assertTrue(task.completion.getTask().isSuccessful());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseMessaging");
        assertEquals("Notification opened: m1", logs.get(0).msg);
        // Exactly two lines under the tag: the opened notification and the one naming app.SYNC.
        assertTrue(logs.get(1).msg.contains("app.SYNC") && logs.size() == 2);
    }

    /**
     * Kind 7 saves the queue under its name with the separator after each element, so a and b with
     * a comma give "a,b,".
     */
    @Test
    public void queueIsCommittedToPreferences() {
        SharedPreferences preferences = context.getSharedPreferences("queues", 0);
        PreferencesQueue saved = new PreferencesQueue(preferences, "pending", ",");
        saved.queue.addAll(List.of("a", "b"));
        run(saved, 7);
        assertEquals("a,b,", preferences.getString("pending", null));
    }

    /**
     * Kinds 10, 18 and 19 only post to the main looper; after idling it, the work has run on the
     * looper thread and the handler has seen two messages with what 1.
     */
    @Test
    public void workAndMessagesRunOnTheMainLooper() {
        work.WorkTask task = new work.WorkTask();
        task.taskExecutor = new executorimpl.DefaultTaskExecutor();
        task.work = () -> log.add(Thread.currentThread());
        handlers.MessageHandler handler = new handlers.MessageHandler(Looper.getMainLooper(), message -> log.add(message.what));
        run(task, 10);
        run(handler, 18);
        run(handler, 19);
        // Nothing ran inline; all of it waits on the looper.
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper().getThread(), 1, 1), log);
    }

    /**
     * Kind 11 clears the pending object every time but resumes the call only for i=0, where a
     * holder exists and the call is not cancelled; i=1 is cancelled and i=2 has no holder. Kind 12
     * hands the request to its executor instead of running it.
     */
    @Test
    public void onlyALiveCallIsResumedAndARequestHandedToItsExecutor() {
        for (int i = 0; i < 3; i++) {
            requests.RequestTracker tracker = new requests.RequestTracker();
            tracker.pending = new Object();
            calls.CallState state = new calls.CallState();
            state.cancelled = i == 1;
            if (i < 2) {
                tracker.holder = new callbacks.CallbackHolder();
                tracker.holder.state = state;
            }
            run(tracker, 11);
            assertNull(tracker.pending);
            assertEquals(i == 0, state.completed);
        }
        requests.RequestWrapper wrapper = new requests.RequestWrapper();
        wrapper.handler = new requests.RequestHandler();
        // The executor only records what it receives, so the test runs it afterwards.
        wrapper.handler.executor = log::add;
        wrapper.handler.request = () -> log.add("request");
        run(wrapper, 12);
        ((Runnable) log.get(0)).run();
        assertEquals("request", log.get(1));
    }

    /**
     * Kind 13 fetches through inline executors: a failed fetch leaves active null and logs a
     * warning carrying the failure, and a successful one sets active to the fetched value.
     */
    @Test
    public void fetchedResultIsActivatedAndAFailureLogged() {
        sync.SyncRequest request = new sync.SyncRequest();
        sync.SyncManager manager = request.manager = new sync.SyncManager();
        // Direct executors keep every continuation on the test thread, so the assertions need no
        // waiting.
        manager.executor = request.executor = Runnable::run;
        IOException failure = new IOException();
        manager.source = () -> Tasks.forException(failure);
        run(request, 13);
        assertNull(manager.active);
        ShadowLog.LogItem warning = ShadowLog.getLogsForTag("SyncRequest").get(0);
        assertTrue(warning.type == Log.WARN && warning.throwable == failure);
        manager.source = () -> Tasks.forResult("fresh");
        run(request, 13);
        assertEquals("fresh", manager.active);
    }

    /**
     * Writes the bytes to a temporary .ttf file and returns its file URI; the tests pass 'm' for a
     * font that loads and 'b' for one whose metadata lookup fails.
     */
    private static Uri font(char tag) throws IOException {
        byte[] font = {0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, (byte) tag, 'e', 't', 'a', 0, 0, 0, 0, 0, 0, 0, 28, 0, 0, 0, 4, 'D', 'A', 'T', 'A'};
        File file = File.createTempFile("font", ".ttf");
        Files.write(file.toPath(), font);
        return Uri.fromFile(file);
    }

    /**
     * Builds a loader for the URI whose callback appends the metadata or the error to log, then
     * runs kind 14 on it inline.
     */
    private emoji.FontMetadataLoader load(Uri fontUri) {
        emoji.FontMetadataLoader loader = new emoji.FontMetadataLoader();
        loader.context = context;
        loader.fontProviderHelper = new fontprovider.FontProviderHelper();
        loader.fontProviderHelper.fontUri = fontUri;
        loader.callback = new common.CompatHelper() {
            @Override
            public void onLoaded(core.EmojiMetadata metadata) {
                log.add(metadata);
            }

            @Override
            public void onFailed(Throwable error) {
                log.add(error);
            }
        };
        run(loader, 14);
        return loader;
    }

    /**
     * Kind 14 loads the metadata and clears the callback, after which a rerun leaves the content
     * resolver alone; a font without a matching table reports IOException, and a missing file
     * reports result code 1.
     */
    @Test
    public void emojiMetadataIsLoadedOrItsFailureReported() throws IOException {
        emoji.FontMetadataLoader loader = load(font('m'));
        // ByteBuffer equality compares the remaining bytes, so the sliced table must hold exactly
        // DATA.
        assertEquals(ByteBuffer.wrap("DATA".getBytes()), ((core.EmojiMetadata) log.get(0)).metadata);
        assertNull(loader.callback);
        // Resolver count taken before the rerun.
        int fetched = fetches;
        run(loader, 14);
        assertEquals(fetched, fetches);
        load(font('b'));
        assertTrue(log.get(1) instanceof IOException);
        load(Uri.fromFile(new File("missing.ttf")));
        // Code 1 is what retrieveFontInfo reports when the file cannot be opened.
        assertEquals("fetchFonts result is not OK. (1)", ((Throwable) log.get(2)).getMessage());
    }

    /**
     * Kind 15 moves the lifecycle only when counters reach zero: both at 1 changes nothing,
     * resumed 0 pauses to STARTED, and both 0 also stops to CREATED.
     */
    @Test
    public void processPausesThenStopsOnlyWhenIdle() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        owner.startedCounter = owner.resumedCounter = 1;
        run(owner, 15);
        assertEquals(Lifecycle.State.INITIALIZED, owner.registry.getCurrentState());
        owner.resumedCounter = 0;
        run(owner, 15);
        assertTrue(owner.pauseSent && !owner.stopSent);
        assertEquals(Lifecycle.State.STARTED, owner.registry.getCurrentState());
        owner.startedCounter = 0;
        run(owner, 15);
        assertTrue(owner.stopSent);
        assertEquals(Lifecycle.State.CREATED, owner.registry.getCurrentState());
    }

    /**
     * Kind 16 runs the pending runnable once and clears it, and kind 17 runs the report once; a
     * pending runnable that throws is left in place.
     */
    @Test
    public void pendingRunnableAndReportRunOnce() {
        activity.PendingRunnableHolder holder = new activity.PendingRunnableHolder();
        holder.pending = () -> log.add("pending");
        run(holder, 16);
        run(holder, 16);
        activity.ReportTask task = new activity.ReportTask();
        task.report = () -> log.add("report");
        run(task, 17);
        run(task, 17);
        assertEquals(List.of("pending", "report"), log);
        assertNull(holder.pending);
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        holder.pending = failing;
        assertThrows(IllegalStateException.class, () -> run(holder, 16));
        assertSame(failing, holder.pending);
    }

    /**
     * Kind 21 applies the operation through OperationRunner, and a null operation fails the check
     * named $operation; kind 28 accepts a DeferredAction but throws for a null payload.
     */
    @Test
    public void operationIsAppliedAndNullsRefused() {
        new TaskRunnable(21, new operations.OperationRunner(), (Runnable) () -> log.add("operation")).run();
        assertEquals(List.of("operation"), log);
        TaskRunnable missing = new TaskRunnable(21, new operations.OperationRunner(), null);
        assertEquals("Parameter specified as non-null is null: $operation", assertThrows(NullPointerException.class, missing::run).getMessage());
        run(new DeferredAction(), 28);
        assertThrows(NullPointerException.class, () -> run(null, 28));
    }

    /**
     * Kind 20 runs the storage task and marks it finished even when run throws; kind 22 asks for a
     * sync only while the registration is enabled, so two runs give one request.
     */
    @Test
    public void storageTaskFinishesAndOnlyAnEnabledRegistrationSyncs() {
        StorageTask task = new StorageTask();
        run(task, 20);
        assertTrue(task.ran && task.finished);
        StorageTask failing = new StorageTask() {
            @Override
            public void run() {
                throw new IllegalStateException();
            }
        };
        assertThrows(IllegalStateException.class, () -> run(failing, 20));
        assertTrue(failing.finished);
        core.RegistrationKey key = new core.RegistrationKey();
        key.registration = new core.Registration();
        key.registration.messaging = new com.google.firebase.messaging.FirebaseMessaging();
        run(Map.entry(key, key), 22);
        key.registration.enabled = true;
        run(Map.entry(key, key), 22);
        assertEquals(1, key.registration.messaging.syncRequests);
    }

    /**
     * Kind 24 runs pending tasks in order and stops once one leaves a non-null blocker; after the
     * blocker is cleared, a second run resumes at task 2 and no task runs twice.
     */
    @Test
    public void bufferDrainsUpToTheBlocker() {
        engine.TaskBuffer buffer = new engine.TaskBuffer();
        for (int i = 0; i < 4; i++) {
            int n = i;
            tasks.QueuedTask task = new tasks.QueuedTask();
            task.runnable = () -> {
                log.add(n);
                // Task 1 sets the blocker and every other task clears it.
                buffer.blocker = n == 1 ? "blocked" : null;
            };
            buffer.pendingTasks.add(task);
        }
        run(buffer, 24);
        assertEquals(List.of(0, 1), log);
        buffer.blocker = null;
        run(buffer, 24);
        assertEquals(List.of(0, 1, 2, 3), log);
    }

    /**
     * The wrapped executor only collects drain steps, so the test decides when each one runs; the
     * final order 1, 2, 3 shows that a throwing task does not stop later ones.
     */
    @Test
    public void serialExecutorRunsTasksInOrderOneAtATime() {
        serial.SerialExecutor serial = new serial.SerialExecutor();
        List<Runnable> steps = new ArrayList<>();
        serial.executor = steps::add;
        serial.execute(() -> {
            // A step that starts while this task runs must not start the next one.
            steps.remove(0).run();
            log.add(1);
        });
        serial.execute(() -> {
            throw new IllegalStateException();
        });
        serial.execute(() -> log.add(3));
        // Runs collected steps until none remain; the exception from the second task escapes its
        // step and is logged here as 2.
        while (!steps.isEmpty()) {
            try {
                steps.remove(0).run();
            } catch (IllegalStateException expected) {
                log.add(2);
            }
        }
        assertEquals(List.of(1, 2, 3), log);
    }

    /**
     * Kind 23 clears the flag on the view object, and kind 26 makes the engine's font manager
     * prefetch.
     */
    @Test
    public void platformViewFlagIsClearedAndFontsPrefetched() {
        io.flutter.plugin.platform.s_2 view = new io.flutter.plugin.platform.s_2();
        view.flag = true;
        run(view, 23);
        assertFalse(view.flag);
        plugins.FontPrefetcher prefetcher = new plugins.FontPrefetcher();
        prefetcher.engine = new io.flutter.embedding.engine.FlutterEngine();
        run(prefetcher, 26);
        assertTrue(prefetcher.engine.jni.fontManagerPrefetched);
    }

    /**
     * Builds an invocation request on the shared queue whose callable targets the shared target
     * and whose function is the given one.
     */
    private InvocationRequest request(functions.RequestFunction function) {
        InvocationRequest request = new InvocationRequest();
        request.callable = new CallableInvoker(target);
        request.queue = queue;
        request.function = function;
        return request;
    }

    /**
     * Kind 27 applies the function to a context for the callable's target and completes the result
     * on the queue thread: on success the value is the target itself, and a failed task's
     * exception becomes the cause.
     */
    @Test
    public void functionResultReachesTheCallbackOnTheQueue() throws Exception {
        InvocationRequest request = request(context -> Tasks.forResult(context.target));
        // handle records which thread completed the result.
        Future<Thread> completer = request.result.handle((result, error) -> Thread.currentThread());
        run(request, 27);
        assertSame(executor.thread, completer.get(5, TimeUnit.SECONDS));
        assertSame(target, request.result.get());
        IOException failure = new IOException();
        InvocationRequest failing = request(context -> Tasks.forException(failure));
        run(failing, 27);
        // A timed get, since completion happens on the queue thread.
        assertSame(failure, assertThrows(ExecutionException.class, () -> failing.result.get(5, TimeUnit.SECONDS)).getCause());
    }

    /**
     * Kind 29 on the queue thread runs one pass over 60 pending documents, logs the 50 written and
     * schedules the next pass.
     */
    @Test
    public void backfillPassIndexesFiftyAndSchedulesTheNext() throws Exception {
        indexing.BackfillScheduler scheduler = new indexing.BackfillScheduler();
        scheduler.backfiller = new index.IndexBackfillRunner();
        scheduler.queue = queue;
        scheduler.backfiller.pending.addAll(Collections.nCopies(60, "doc"));
        onQueue(new TaskRunnable(scheduler, 29));
        assertEquals(50, scheduler.backfiller.indexed.size());
        assertEquals("Documents written: 50", ShadowLog.getLogsForTag("IndexBackfiller").get(0).msg);
        // Owner is the queue and delegate is a kind 29 TaskRunnable, which matches a task created
        // by enqueueAfterDelay.
        assertSame(queue, scheduler.task.owner);
        assertEquals(29, ((TaskRunnable) scheduler.task.delegate).kind);
    }
}
