/*
 * Keeps an integer state and an optional timer task, and logs offline reasons at warning level.
 */
package app.dispatch;

public class ConnectivityTracker {

    public async.TaskQueue timerTask;

    public int state;

    public void logOfflineWarning(String reason) {
        util.Util.log(2, "ConnectivityTracker", "%s", new Object[] { reason });
    }

    public void setState(int state) {
        this.state = state;
    }
}
