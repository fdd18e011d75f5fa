/*
 * Carries one pending Runnable in a public field that callers may run and reset.
 */
package activity;

public class PendingRunnableHolder {

    public Runnable pending;
}
