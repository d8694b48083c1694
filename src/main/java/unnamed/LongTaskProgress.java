/*
 * Runs a CancellableTask while a Swing ProgressMonitor shows its percentage and a modal dialog
 * holds the caller. start or startAfterDelay makes the monitor, starts a one-second polling timer
 * and the task, then blocks in the dialog. The timer updates the monitor and, when the user
 * cancels or the task reports finished or cancelled, stops itself, closes the monitor and hides
 * the dialog so the call returns.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class LongTaskProgress
{

    private ProgressMonitor progressMonitor;
    private Timer timer;
    private CancellableTask task;
    private Component parentComponent;
    private JDialog dialog;

    public LongTaskProgress(Component parentComponent, CancellableTask task)
    {
        this.parentComponent = parentComponent;
        this.task = task;
        // polls the task's progress once per second
        this.timer = new Timer( 1000, new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                // A cancel from the monitor is checked first and passed to the task; every ending
                // path stops the timer and hides the dialog, and only the task's own ending beeps.
                if( progressMonitor.isCanceled() )
                {
                    timer.stop();
                    task.cancel();
                    progressMonitor.close();
                    hideDialog();
                }
                else
                {
                    if( task.getProgress().isFinished()
                        || task.getProgress().isCancelled() )
                    {
                        timer.stop();
                        progressMonitor.close();
                        Toolkit.getDefaultToolkit().beep();
                        hideDialog();
                    }
                    else
                    {
                        int value = task.getProgress().getProgress();
                        progressMonitor.setProgress( value );
                        // E.g. progress 42 shows "Completed 42%.".
                        progressMonitor.setNote( "Completed " + value + "%." );
                    }
                }
            }
        } );
    }

    public void start()
    {
        startAfterDelay( 0 );
    }

    public void startAfterDelay(int seconds)
    {
        progressMonitor =
            new ProgressMonitor(
                parentComponent,
                "Running a Long Task",
                "",
                0,
                100 );
        progressMonitor.setProgress( 0 );
        // Seconds are turned to milliseconds, e.g. 3 becomes 3000.
        progressMonitor.setMillisToDecideToPopup( seconds * 1000 );

        // The timer and the task start before the modal dialog, because setVisible(true) on a
        // modal dialog does not return until hideDialog hides it.
        timer.start();
        task.go();
        showBlockingDialog();
    }

    // an invisible modal dialog blocks input until the task ends
    public void showBlockingDialog()
    {
        dialog = new JDialog()
        {
            public Dimension getPrefferedSize()
            {
                return new Dimension( 0, 0 );
            }

            // The overrides report zero width and height.
            public int getWidth()
            {
                return 0;
            }
            public int getHeight()
            {
                return 0;
            }
        };

        dialog.setModal( true );
        dialog.setVisible( true );
    }

    public void hideDialog()
    {
        // Hiding ends the modal wait in showBlockingDialog; dispose then frees the window.
        dialog.setVisible( false );
        dialog.dispose();
    }

}
