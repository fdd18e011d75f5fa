/*
 * Bundles many unrelated deferred actions into one Runnable: the constructor stores an integer
 * kind and a payload object, and run() switches on the kind, casts the payload to the type that
 * branch expects, and performs that one action. Two branches reschedule themselves by building a
 * new TaskRunnable around the same payload: the serial-executor branch and the default
 * index-backfill branch. Kind 14 hands off to a private helper that loads emoji font metadata and
 * reports the outcome through the loader's callback under the loader's lock. A payload whose
 * runtime type does not match its kind fails with ClassCastException when run.
 */
package app.dispatch;

import calls.CallState;

import requests.RequestHandler;
import requests.RequestWrapper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several small deferred actions, selected by {@link #kind}. */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch of run(); values 0 to 28 have their own case, and any other value,
     * including the 29 used for rescheduling, takes the default index-backfill branch.
     */
    public final int kind;

    /**
     * Object the selected branch casts to its expected type; it is final, so a task always acts on
     * the object it was built with.
     */
    public final Object payload;

    /**
     * Extra argument read only by kind 21, which passes it to the runner after a null check; the
     * two other constructors leave it null.
     */
    public Object marker;

    public TaskRunnable(int kind, Object payload, Object marker) {
        this.kind = kind;
        this.payload = payload;
        this.marker = marker;
    }

    /** Loads the emoji font and reports the metadata, or the failure, to the loader's callback. */
    private void loadEmojiMetadata() {
        // The payload must be the loader; a wrong type throws ClassCastException before any lock
        // is taken or any result is reported.
        emoji.FontMetadataLoader loader = (emoji.FontMetadataLoader) payload;
        Throwable errorToReport;
        core.EmojiMetadata result;

        // Returns early without fetching anything when no callback is registered, checking under
        // the same lock that guards the callback later in this method.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }

        try {
            fonts.FontInfo fontInfo = loader.retrieveFontInfo();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {
                }
            }
            // Any nonzero result code, 2 included, aborts with an exception that the catch below
            // turns into an onFailed report.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            // The buildTypeface section stays open until the metadata has been created.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            try {
                Typeface typeface;
                fontprovider.FontProviderHelper config = loader.fontProviderHelper;
                Context context = loader.context;
                // getClass() throws NullPointerException when the helper is null, and the outer
                // catch reports that as a failure.
                config.getClass();
                Trace.beginSection(common.CompatHelper.sectionName("TypefaceCompat.createFromFontInfo"));
                try {
                    typeface = typefaces.TypefaceFactory.impl.createFromFontInfo(context, new fonts.FontInfo[] { fontInfo }, 0);
                } finally {
                    Trace.endSection();
                }

                // Maps the font file named by the result URI; a null buffer or a null typeface is
                // treated as a failed open.
                MappedByteBuffer byteBuffer = fileutil.FileMapper.mmap(loader.context, fontInfo.uri);
                if (byteBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                try {
                    // The inner trace section closes in its finally even if reading the metadata
                    // throws, and the outer buildTypeface section still closes afterwards.
                    result = new core.EmojiMetadata(typeface, util.Util.readMetadata(byteBuffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }

            // The callback is read again under the lock because it may have been cleared since the
            // early check; if it is null, the result is dropped.
            synchronized (loader.lock) {
                common.CompatHelper callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(result);
                }
            }
            // cleanUp runs after the success report, and the return skips the failure path below.
            loader.cleanUp();
            return;
        } catch (Throwable t) {
            // Catches every Throwable, errors included, so a failure in fetching, building or
            // reading is reported instead of escaping the runnable.
            errorToReport = t;
        }

        // Failure is delivered the same way as success: under the lock, only to a callback that is
        // still set, and followed by cleanUp.
        synchronized (loader.lock) {
            common.CompatHelper callback = loader.callback;
            if (callback != null) {
                callback.onFailed(errorToReport);
            }
        }
        loader.cleanUp();
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                callbacks.CallbackHolder holder = (callbacks.CallbackHolder) this.payload;
                BaseStream stream = (BaseStream) holder.owner;
                util.Util.log(1, stream.getClass().getSimpleName(), "(%x) Stream is open", new Object[] { System.identityHashCode(stream) });
                // Marks the stream open and resets its backoff before the health check is
                // considered.
                stream.state = StreamState.Open;
                stream.backoff.reset();
                // A health check is scheduled only when none is pending, so repeated open
                // notifications do not stack timers; it runs an ActionRunnable of kind 1 on the
                // stream after HEALTH_CHECK_INTERVAL_MS.
                if (stream.healthCheck == null) {
                    stream.healthCheck = stream.workerQueue.enqueueAfterDelay(async.TimerId.HEALTH_CHECK_TIMEOUT, BaseStream.HEALTH_CHECK_INTERVAL_MS, new ActionRunnable(stream, 1));
                    return;
                }
                return;
            }
            case 1: {
                ConnectivityTracker tracker = (ConnectivityTracker) this.payload;
                // The timer reference is cleared first because this timer has now fired; the
                // assertion requires the tracker to still be in state 1 before it logs the warning
                // and moves to state 3.
                tracker.timerTask = null;
                common.CompatHelper.hardAssert("Timer should be canceled if we transitioned to a different state.", tracker.state == 1);
                tracker.logOfflineWarning("Backend didn't respond within 10 seconds\n");
                tracker.setState(3);
                return;
            }
            case 2: {
                Throwable error = (Throwable) this.payload;
                // Rethrows on the running thread: an OutOfMemoryError is replaced by a new one
                // with a longer message and the original as its cause, and anything else is
                // wrapped in a RuntimeException.
                if (error instanceof OutOfMemoryError) {
                    OutOfMemoryError outOfMemoryError = new OutOfMemoryError("Firestore (24.11.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    outOfMemoryError.initCause(error);
                    throw outOfMemoryError;
                }
                throw new RuntimeException("Internal error in Cloud Firestore (24.11.0).", error);
            }
            case 3: {
                async.TaskQueue delayedTask = (async.TaskQueue) this.payload;
                ((async.TaskQueue) delayedTask.owner).verifyIsCurrentThread();
                if (delayedTask.scheduledFuture != null) {
                    delayedTask.markDone();
                    ((Runnable) delayedTask.delegate).run();
                    return;
                }
                return;
            }
            case 4: {
                ((results.ResultCallback) this.payload).complete(null);
                return;
            }
            case 5: {
                ((credentials.CredentialRequestController) this.payload).callback().onError(new errors.SelectorLaunchException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                return;
            }
            case 6: {
                core.IntentProcessor.handle((Intent) this.payload);
                return;
            }
            case 7: {
                PreferencesQueue prefsQueue = (PreferencesQueue) this.payload;
                // Holds the queue's monitor for the whole serialization so items cannot change
                // mid-loop; each item is followed by the separator, so items a and b with
                // separator ',' are stored as 'a,b,' and commit writes synchronously.
                synchronized (prefsQueue.queue) {
                    SharedPreferences.Editor editor = prefsQueue.preferences.edit();
                    String queueName = prefsQueue.queueName;
                    StringBuilder builder = new StringBuilder();
                    for (String item : prefsQueue.queue) {
                        builder.append(item);
                        builder.append(prefsQueue.separator);
                    }
                    editor.putString(queueName, builder.toString()).commit();
                    return;
                }
            }
            case 8: {
                core.IntentTask intentTask = (core.IntentTask) this.payload;
                // Logs the timeout with the intent's action and completes the completion with a
                // null result through trySetResult.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentTask.intent.getAction() + " finishing.");
                intentTask.completion.trySetResult(null);
                return;
            }
            case 9: {
                ((selector.SelectorRequestController) this.payload).callback().onError(new errors.SelectorLaunchException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."));
                return;
            }
            case 10: {
                work.WorkTask workTask = (work.WorkTask) this.payload;
                executors.TaskExecutor taskExecutor = workTask.taskExecutor;
                // Wraps the work task in a kind-12 DispatchCallback and posts it to the task
                // executor, which is cast to its default implementation.
                DispatchCallback callback = new DispatchCallback(workTask, 12);
                ((executorimpl.DefaultTaskExecutor) taskExecutor).post(callback);
                return;
            }
            case 11: {
                requests.RequestTracker tracker = (requests.RequestTracker) this.payload;
                callbacks.CallbackHolder holder = tracker.holder;
                if (holder != null) {
                    CallState callState = (CallState) holder.state;
                    // Resumes the holder only while its call is neither cancelled nor completed;
                    // the pending reference is cleared in every case, including when there is no
                    // holder.
                    if (!callState.cancelled && !callState.completed) {
                        holder.resume();
                    }
                }
                tracker.pending = null;
                return;
            }
            case 12: {
                RequestHandler handler = ((RequestWrapper) this.payload).handler;
                // Runs a kind-16 DispatchRunnable for the handler on the handler's own executor
                // rather than on the current thread.
                handler.executor.execute(new DispatchRunnable(handler, 16));
                return;
            }
            case 13: {
                sync.SyncRequest request = (sync.SyncRequest) this.payload;
                sync.SyncManager manager = request.manager;
                // Chains on the fetch: success continues on the manager's executor with a kind-16
                // DispatchCallback, and failures of the chained task go to a kind-4 FailureHandler
                // on the request's executor.
                manager.source.fetch().onSuccessTask(manager.executor, new DispatchCallback(manager, 16)).addOnFailureListener(request.executor, new listeners.FailureHandler(request, 4));
                return;
            }
            case 14: {
                loadEmojiMetadata();
                return;
            }
            case 15: {
                androidx.lifecycle.ProcessLifecycleOwner owner = (androidx.lifecycle.ProcessLifecycleOwner) this.payload;
                androidx.lifecycle.LifecycleRegistry registry = owner.registry;
                // Pause is sent when the resumed count is zero. Stop is sent only if the started
                // count is also zero and a pause has already been sent.
                if (owner.resumedCounter == 0) {
                    // pauseSent is set before ON_PAUSE is dispatched, so the stop check below sees
                    // it in the same run: with both counters at zero one run sends ON_PAUSE then
                    // ON_STOP, while resumed 0 and started 1 sends only ON_PAUSE.
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            }
            case 16: {
                activity.PendingRunnableHolder holder = (activity.PendingRunnableHolder) this.payload;
                // The pending runnable is cleared only after it returns, so it runs at most once
                // per assignment but stays set if it throws.
                runtime.NullChecks.checkNotNullParameter(holder, "this$0");
                Runnable runnable = holder.pending;
                if (runnable != null) {
                    runnable.run();
                    holder.pending = null;
                    return;
                }
                return;
            }
            case 17: {
                activity.ReportTask.dispatch((activity.ReportTask) this.payload);
                return;
            }
            case 18: {
                ((handlers.MessageHandler) this.payload).sendEmptyMessage(1);
                return;
            }
            case 19: {
                ((handlers.MessageHandler) this.payload).sendEmptyMessage(1);
                return;
            }
            case 20: {
                com.google.firebase.storage.StorageTask storageTask = (com.google.firebase.storage.StorageTask) this.payload;
                // finish runs whether run returns or throws, and any exception still propagates
                // after it.
                try {
                    storageTask.run();
                    return;
                } finally {
                    storageTask.finish();
                }
            }
            case 21: {
                operations.OperationRunner runner = (operations.OperationRunner) this.payload;
                runtime.NullChecks.checkNotNullParameter(runner, "this$0");
                // Both the runner and marker must be non-null; marker is the operation the runner
                // applies.
                runtime.NullChecks.checkNotNullParameter(marker, "$operation");
                runner.apply(marker);
                return;
            }
            case 22: {
                core.Registration registration = ((core.RegistrationKey) ((Map.Entry) this.payload).getKey()).registration;
                // Calls into the registration's messaging object only when shouldRun returns true.
                if (registration.shouldRun()) {
                    registration.messaging.k();
                    return;
                }
                return;
            }
            case 23: {
                ((io.flutter.plugin.platform.s_2) this.payload).g(false);
                return;
            }
            case 24: {
                engine.TaskBuffer taskBuffer = (engine.TaskBuffer) this.payload;
                ArrayList pendingTasks = taskBuffer.pendingTasks;
                // Drains tasks in FIFO order until the buffer empties or a blocker is set; a task
                // that throws stays at the head, while one that sets the blocker is still removed
                // and the loop stops before the next.
                while (!pendingTasks.isEmpty() && taskBuffer.blocker == null) {
                    tasks.QueuedTask queuedTask = (tasks.QueuedTask) pendingTasks.get(0);
                    queuedTask.runnable.run();
                    pendingTasks.remove(0);
                }
                return;
            }
            case 25: {
                serial.SerialExecutor serialExecutor = (serial.SerialExecutor) this.payload;
                Executor executor = serialExecutor.executor;
                ConcurrentLinkedQueue queuedTasks = serialExecutor.tasks;
                AtomicBoolean running = serialExecutor.running;
                // Runs one queued task at a time and reschedules itself while tasks remain.
                if (running.compareAndSet(false, true)) {
                    try {
                        Runnable next = (Runnable) queuedTasks.poll();
                        if (next != null) {
                            next.run();
                        }
                        // The flag is cleared before the emptiness check, so a task added
                        // meanwhile is picked up by a rescheduled runner on the executor, one task
                        // per execution.
                        running.set(false);
                        if (!queuedTasks.isEmpty()) {
                            executor.execute(new TaskRunnable(serialExecutor, 25));
                            return;
                        }
                        return;
                    } catch (Throwable error) {
                        // On failure the flag is cleared and the remaining tasks are rescheduled
                        // before rethrowing, so one failing task does not stall the queue.
                        running.set(false);
                        if (!queuedTasks.isEmpty()) {
                            executor.execute(new TaskRunnable(serialExecutor, 25));
                        }
                        throw error;
                    }
                }
                return;
            }
            case 26: {
                ((plugins.FontPrefetcher) this.payload).engine.jni.prefetchDefaultFontManager();
                return;
            }
            case 27: {
                invocation.InvocationRequest request = (invocation.InvocationRequest) this.payload;
                CallableInvoker invoker = (CallableInvoker) request.callable;
                invoker.getClass();
                // getClass() throws NullPointerException if the callable is null; the function's
                // result completes on the queue's delegate executor through a kind-7
                // CompletionHandler holding the request and this call context.
                rpc.CallContext callContext = new rpc.CallContext(invoker.target);
                ((functions.RequestFunction) request.function).apply(callContext).addOnCompleteListener((async.QueueExecutor) ((async.TaskQueue) request.queue).delegate, new completion.CompletionHandler(7, request, callContext));
                return;
            }
            case 28: {
                ((DeferredAction) this.payload).getClass();
                return;
            }
            default: {
                indexing.BackfillScheduler scheduler = (indexing.BackfillScheduler) this.payload;
                index.IndexBackfillRunner backfiller = scheduler.backfiller;
                // Runs the backfill inside a persistence transaction named Backfill Indexes and
                // logs the Integer count it returns.
                Integer documentsWritten = (Integer) backfiller.persistence.runTransaction("Backfill Indexes", new DispatchCallback(backfiller, 27));
                util.Util.log(1, "IndexBackfiller", "Documents written: %s", new Object[] { documentsWritten });
                // Reschedules itself with kind 29, which also lands in this default branch, so the
                // backfill repeats every BACKFILL_DELAY_MS and the new handle replaces
                // scheduler.task.
                scheduler.task = ((async.TaskQueue) scheduler.queue).enqueueAfterDelay(async.TimerId.INDEX_BACKFILL, index.IndexBackfillRunner.BACKFILL_DELAY_MS, new TaskRunnable(scheduler, 29));
                return;
            }
        }
    }

    /**
     * Builds a kind-6 task whose run() passes the intent to IntentProcessor.handle; marker stays
     * null.
     */
    public TaskRunnable(core.IntentProcessor processor, Intent intent) {
        this.kind = 6;
        this.payload = intent;
    }

    /**
     * Takes the payload before the kind, the reverse of the three-argument constructor; marker
     * stays null.
     */
    public TaskRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
