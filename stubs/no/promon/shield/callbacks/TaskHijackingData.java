/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): the activity that
 * tried to take over the app's task.
 */
package no.promon.shield.callbacks;

public class TaskHijackingData extends CallbackData {
    private final String offendingAppActivity;
    private final String offendingTaskAffinity;

    public TaskHijackingData(String offendingAppActivity, String offendingTaskAffinity) {
        super(CallbackType.TASK_HIJACKING);
        this.offendingAppActivity = offendingAppActivity;
        this.offendingTaskAffinity = offendingTaskAffinity;
    }

    public String getOffendingAppActivity() {
        return offendingAppActivity;
    }

    public String getOffendingTaskAffinity() {
        return offendingTaskAffinity;
    }
}
