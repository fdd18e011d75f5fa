/*
 * Names the purpose of a delayed task passed to enqueueAfterDelay.
 */
package async;

public enum TimerId {
    HEALTH_CHECK_TIMEOUT,
    INDEX_BACKFILL
}
