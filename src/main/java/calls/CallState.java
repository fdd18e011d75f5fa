/*
 * Two flags recording whether a call was cancelled or has completed.
 */
package calls;

public class CallState {

    public boolean cancelled, completed;
}
