/*
 * Base for a command that runs doWork on a BackgroundWorker and shares a ProgressTracker with
 * whatever shows its progress. go returns at once after starting the worker. cancel only marks the
 * tracker as cancelled, and only when cancelable is true, so stopping depends on the running work
 * reading that flag. showProgressDialog opens a ProgressDialog that is given this task.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.ProgressDialog;

import java.awt.Frame;

public abstract class ProgressTask extends BaseCommand implements CancellableTask {
    public ProgressTracker progress = new ProgressTracker();
    public boolean cancelable = false;
    public Frame parentFrame = null;
    public boolean finishedCancel = false;
    private String title;
    
    public ProgressTracker getProgress() {
        return progress;
    }
    
    public void go() {
        (new BackgroundWorker() {
            
            public Object construct() {
                doWork();
                // The worker returns itself; the work's result is carried through other state, not
                // this return value.
                return this;
            }
        }).start();
    }
    
    public boolean cancel() {
        // When cancelable is false, nothing changes and the call reports false.
        if (cancelable) {
            progress.setCancelled(true);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isFinishedCancel() {
        return finishedCancel;
    }
    
    public void showProgressDialog() {
        ProgressDialog progressdialog = new ProgressDialog(parentFrame, true, this);
        if (title != null)
            progressdialog.setTitle(title);
        // The dialog has a fixed size of 400 by 200 and is placed relative to parentFrame.
        progressdialog.setSize(400, 200);
        progressdialog.setLocationRelativeTo(parentFrame);
        progressdialog.setVisible(true);
    }
    
    public void finalize() throws Throwable {
        super.finalize();
        // Clears the tracker and frame references when the object is finalized.
        progress = null;
        parentFrame = null;
    }
    
    public void setTitle(String s) {
        title = s;
    }
}
