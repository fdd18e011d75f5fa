/*
 * Runs a task's report Runnable at most once; the flag is set before the call, so a report that
 * throws is not run again.
 */
package activity;

public class ReportTask {

    public Runnable report;

    public boolean reported;

    public static void dispatch(ReportTask task) {
        if (!task.reported) {
            task.reported = true;
            task.report.run();
        }
    }
}
