package unnamed;

import java.awt.Point;

/**
 * Base of every command. A command is created by name (CommandFactory) or directly, gets the
 * argument and the anchor point that ElementCreator hands it, and does its job in execute().
 */
public abstract class BaseCommand {

    /** Last id given to a command. */
    private static int lastId = 0;

    /** Id of this command, unique within the session. */
    private int id;

    /** Point where the command was invoked (popup menu, drop), or null. */
    private Point anchorPoint = null;

    /** Result code; 0 means success. */
    private int result = 0;

    /** Event that started this command, or null. */
    protected EditEvent actionEvent = null;

    public BaseCommand() {
        id = nextId();
    }

    private static synchronized int nextId() {
        return ++lastId;
    }

    /**
     * Does the job of the command.
     */
    public abstract void execute();

    /**
     * Runs the command; subclasses wrap execute() here.
     */
    public void perform() {
        execute();
    }

    /**
     * The work of the command when a worker thread runs it.
     */
    public void doWork() {
        execute();
    }

    /**
     * Runs another command in this thread.
     * @param command command to run
     */
    public void executeCommand(BaseCommand command) {
        executeCommand(command, EditEvent.THREAD_SAME);
    }

    /**
     * Runs another command.
     * @param command command to run
     * @param runType EditEvent.THREAD_SAME to run it now, EditEvent.THREAD_ANOTHER to run it on
     *            a new thread
     */
    public void executeCommand(final BaseCommand command, int runType) {
        if (command.actionEvent == null) {
            command.attach(actionEvent);
        }
        if (runType == EditEvent.THREAD_ANOTHER) {
            new Thread(new Runnable() {
                public void run() {
                    command.perform();
                }
            }).start();
        } else {
            command.perform();
        }
    }

    /**
     * Runs the command of the given name, "Name%argument", in this thread.
     * @param name command name without the "Command" suffix
     */
    public void executeCommandByName(String name) {
        ElementCreator.getInstance().onModelChanged(
            new EditEvent(this, 0, name, 0, EditEvent.THREAD_SAME));
    }

    /**
     * Keeps the event that started this command.
     * @param event the event
     */
    public void attach(EditEvent event) {
        actionEvent = event;
    }

    public int getId() {
        return id;
    }

    /**
     * Takes the argument given after "%" in the command name; commands that have one override
     * this.
     * @param argument the argument
     */
    public void setArgument(String argument) {
    }

    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    /**
     * @return the point where the command was invoked
     */
    public Point getLastPoint() {
        return anchorPoint;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
