/*
 * Forwards a finished task's outcome to an InvocationRequest payload's result callback: success
 * completes it with the task's result, failure completes it exceptionally with the task's
 * exception.
 */
package completion;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CompletionHandler implements OnCompleteListener<Object> {

    public final int kind;

    public final Object payload;

    public final Object context;

    public CompletionHandler(int kind, Object payload, Object context) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void onComplete(Task<Object> task) {
        results.ResultCallback result = ((invocation.InvocationRequest) this.payload).result;
        if (task.isSuccessful()) {
            result.complete(task.getResult());
        } else {
            // onError calls completeExceptionally, so a later get on the callback throws
            // ExecutionException with this cause.
            result.onError(task.getException());
        }
    }
}
