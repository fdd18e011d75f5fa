/*
 * Maps a call context to the asynchronous task that produces the call's result.
 */
package functions;

import com.google.android.gms.tasks.Task;

public interface RequestFunction {

    Task<Object> apply(rpc.CallContext context);
}
