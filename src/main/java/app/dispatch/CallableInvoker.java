/*
 * Wraps a CallTarget, given at construction, in a public mutable field.
 */
package app.dispatch;

public class CallableInvoker {

    public CallTarget target;

    public CallableInvoker(CallTarget target) {
        this.target = target;
    }
}
