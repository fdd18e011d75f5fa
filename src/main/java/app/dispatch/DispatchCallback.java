/*
 * Implements three callback interfaces over one payload, each method casting it to a different
 * type, so an instance only works through the interface that fits its payload. run calls a
 * WorkTask's work inline, then stores a result as a SyncManager's active value, and get runs one
 * IndexBackfillRunner pass.
 */
package app.dispatch;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.function.Supplier;

public final class DispatchCallback implements Runnable, Supplier<Object>, SuccessContinuation<Object, Object> {

    public final int kind;

    public final Object payload;

    public DispatchCallback(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ((work.WorkTask) this.payload).work.run();
    }

    @Override
    public final Task<Object> then(Object result) {
        ((sync.SyncManager) this.payload).active = result;
        // Returns an already completed task, so a continuation chain carries the same value on.
        return Tasks.forResult(result);
    }

    @Override
    public final Object get() {
        return ((index.IndexBackfillRunner) this.payload).backfill();
    }
}
