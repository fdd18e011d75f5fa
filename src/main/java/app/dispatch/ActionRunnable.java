/*
 * Runnable that moves a BaseStream payload from Open to Healthy and leaves a stream in any other
 * state unchanged.
 */
package app.dispatch;

public final class ActionRunnable implements Runnable {

    public final int kind;

    public final Object payload;

    public ActionRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload must be a BaseStream, otherwise the cast throws ClassCastException.
        BaseStream stream = (BaseStream) this.payload;
        if (stream.state == StreamState.Open) {
            stream.state = StreamState.Healthy;
        }
    }
}
