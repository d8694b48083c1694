package unnamed;

/**
 * A command that reports its progress. With useProgressDialog set, running it shows the
 * progress dialog, which starts the work on a worker thread and can cancel it.
 */
public abstract class ProgressCommand extends ProgressTask {

    /** Whether perform() shows the progress dialog. */
    public boolean useProgressDialog = false;

    /** Set once the work stopped on a cancel. */
    public boolean canceled = false;

    /** Tracker that execute() reports to. */
    public ProgressTracker progressTracker = progress;

    public ProgressCommand() {
        cancelable = true;
    }

    /**
     * Shows the progress dialog when useProgressDialog is set, else runs the command here.
     */
    public void perform() {
        if (useProgressDialog) {
            showProgressDialog();
        } else {
            execute();
        }
    }

    /**
     * Runs the command on the worker thread and marks a cancel as finished.
     */
    public void doWork() {
        execute();
        finishedCancel = canceled;
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }
}
