/*
 * Runs one BaseCommand either on the caller's thread or on a new thread with a lowered priority.
 * setPriority must be called before start to take effect, and setListener passes the listener on
 * to the command when one is set.
 */
package unnamed;

public class BackgroundTask
        implements Runnable
{
    public boolean finished;
    public BaseCommand task = null;
    public EditEvent listener = null;
    public String name = null;
    public Thread thread = null;
    public int priority = 0;
    public int stepCount = 0;



    public BackgroundTask( BaseCommand task )
    {
        super();
        this.task = task;
        finished = false;
    }

    public void run()
    {
        if( task != null )
        {
            task.execute();
        }
    }

    public void start()
    {
        // Only the value 1 starts a thread; the default 0 and any other value run the command
        // synchronously inside start.
        if( priority == 1 )
        {
            thread = new Thread( this );
            lowerPriority( thread );
            thread.start();
        }
        else
        {
            run();
        }
    }

    public void lowerPriority( Thread thread )
    {
        int priority = thread.getPriority();
        // The priority drops by two and is clamped at 1, so normal priority 5 becomes 3 and
        // priority 2 becomes 1.
        priority -= 2;
        if( priority <= 1 ) { priority = 1; }
        thread.setPriority( priority );
    }

    public void setPriority( int priority )
    {
        this.priority = priority;
    }

    public void setListener( final EditEvent listener )
    {
        this.listener = listener;
        if( this.task != null )
        {
            this.task.attach( this.listener );
        }
    }

}
