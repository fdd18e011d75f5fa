package rpc;

import app.dispatch.CallTarget;

/**
 * Carries the CallTarget to which a request function is applied.
 */
public class CallContext {

    public CallTarget target;

    public CallContext(CallTarget target) {
        this.target = target;
    }
}
