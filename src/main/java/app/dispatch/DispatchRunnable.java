/*
 * Runnable that runs a RequestHandler payload's request inline on the calling thread, without
 * using its executor.
 */
package app.dispatch;

public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object payload;

    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ((requests.RequestHandler) this.payload).request.run();
    }
}
