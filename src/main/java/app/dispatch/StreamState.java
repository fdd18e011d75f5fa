/*
 * Stream lifecycle states; ActionRunnable only moves a stream from Open to Healthy.
 */
package app.dispatch;

public enum StreamState {
    Initial,
    Open,
    Healthy
}
