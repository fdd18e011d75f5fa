package invocation;

/**
 * Bundles a callable, function and queue with the callback that receives the result.
 */
public class InvocationRequest {

    public Object callable;

    public Object function;

    public Object queue;

    public final results.ResultCallback result = new results.ResultCallback();
}
