package unnamed;

/**
 * A long task that a progress dialog starts, watches and may cancel.
 */
public interface CancellableTask {

    /**
     * Starts the task on a worker thread.
     */
    public void go();

    /**
     * Asks the task to stop.
     * @return true when the request was accepted
     */
    public boolean cancel();

    /**
     * @return true once the task has stopped after a cancel
     */
    public boolean isFinishedCancel();

    /**
     * @return the tracker that reports the task's progress
     */
    public ProgressTracker getProgress();
}
