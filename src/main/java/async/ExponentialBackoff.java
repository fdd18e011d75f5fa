/*
 * Tracks the current backoff delay in milliseconds; reset sets it to zero.
 */
package async;

public class ExponentialBackoff {

    public long currentDelayMs;

    public void reset() {
        currentDelayMs = 0;
    }
}
