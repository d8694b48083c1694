package JP.co.obnevio.caddies.jomt.server;

import java.awt.Cursor;
import java.awt.Frame;

import unnamed.BaseCommand;

/**
 * Base of the commands that talk to the team server and may take long. While the command is
 * busy the windows show the wait cursor; the command turns it off around its dialogs and ends
 * it with finish().
 */
public abstract class ServerLongCommand extends BaseCommand {

    /** True while the wait cursor is shown. */
    private boolean busy = false;

    /**
     * Runs the command through invoke().
     */
    public void perform() {
        invoke();
    }

    /**
     * Runs execute() as busy and ends the busy state afterwards.
     */
    public void invoke() {
        setBusy(true);
        try {
            execute();
        } finally {
            finish();
        }
    }

    /**
     * Shows or hides the wait cursor on every window.
     * @param busy true while the server works
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
        Cursor cursor = Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR);
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            frames[i].setCursor(cursor);
        }
    }

    /**
     * Same as setBusy.
     */
    public void setRunning(boolean running) {
        setBusy(running);
    }

    /**
     * Same as setBusy.
     */
    public void setActive(boolean active) {
        setBusy(active);
    }

    /**
     * Told by a step of the command whether the server work goes on (true) or waits (false).
     */
    public void complete(boolean goingOn) {
        setBusy(goingOn);
    }

    /**
     * Ends the busy state.
     */
    public void finish() {
        if (busy) {
            setBusy(false);
        }
    }
}
