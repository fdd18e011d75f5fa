package functions;

import com.google.android.gms.tasks.Task;

public interface RequestFunction {

    Task<?> apply(rpc.CallContext context);
}
