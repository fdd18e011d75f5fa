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

    /** Kind 12: the work task's work. */
    @Override
    public final void run() {
        ((work.WorkTask) this.payload).work.run();
    }

    /** Kind 16: the fetched result becomes the manager's active one. */
    @Override
    public final Task<Object> then(Object result) {
        ((sync.SyncManager) this.payload).active = result;
        return Tasks.forResult(result);
    }

    /** Kind 27: one backfill pass, run inside the transaction. */
    @Override
    public final Object get() {
        return ((index.IndexBackfillRunner) this.payload).backfill();
    }
}
