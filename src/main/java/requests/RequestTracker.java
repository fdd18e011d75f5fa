package requests;

/**
 * Links a pending request object with the holder of its call state.
 */
public class RequestTracker {

    public callbacks.CallbackHolder holder;

    public Object pending;
}
