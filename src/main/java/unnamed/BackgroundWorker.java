package unnamed;

import javax.swing.SwingUtilities;

/**
 * This class performs its processing in the background thread using the <code>construct</code>
 * method which should be overridden by derived classes.
 *
 */
public abstract class BackgroundWorker {

    /**
     * Creates the worker and its background thread.
     */
    public BackgroundWorker() {

        // Runs finished() on the event dispatch thread once construct has returned.
        Runnable doFinished = new Runnable() {

            /*
             * @see java.lang.Runnable#run()
             */
            public void run() {
                finished();
            }
        };
        Runnable doConstruct = new Runnable() {

            /*
             * @see java.lang.Runnable#run()
             */
            public void run() {

                try {
                    // If construct throws, the holder is still cleared, but invokeLater is skipped
                    // and finished() is never called.
                    BackgroundWorker.storeValue(BackgroundWorker.this, construct());
                }
                finally {
                    BackgroundWorker.getHolder(BackgroundWorker.this).finished();
                }
                SwingUtilities.invokeLater(doFinished);
            }

        };
        // Created but not started; start starts it.
        Thread t = new Thread(doConstruct);
        this.holder = new ThreadHolder(t);
    }

    private Object value;
    private ThreadHolder holder;

    /**
     * Sets value created by <code>construct</code> method.
     * @param x value of created object.
     */
    private synchronized void setValue(Object x) {
        this.value = x;
    }

    /**
     * Computes a results on a background thread.
     * @return results
     */
    abstract public Object construct();

    /**
     * Called on the event dispatching thread (not on the background thread created
     * <code>construct</code> method's actions) once the <code>construct</code> method has
     * returned.
     */
    public void finished() {
    }

    /**
     * Starts the background thread if it has not finished yet.
     */
    public void start() {
        // Null once the run has ended, so a later call does nothing. A second call while the
        // thread is still running throws IllegalThreadStateException from Thread.start.
        Thread t = holder.getThread();
        if (t != null) {
            t.start();
        }
    }

    /**
     * Stores the value produced by <code>construct</code> into the given worker.
     * @param p BackgroundWorker object
     * @param x value
     */
    public static void storeValue(BackgroundWorker p, Object x) {
        p.setValue(x);
    }

    /**
     * Returns the thread holder of the given worker.
     * @param p BackgroundWorker object
     * @return thread holder
     */
    public static ThreadHolder getHolder(BackgroundWorker p) {
        return p.holder;
    }

    /**
     * A thread holder class of background threads.
     */
    private static class ThreadHolder {

        private Thread thread;

        /**
         * Constructions class.
         * @param thread background thread
         */
        ThreadHolder(Thread thread) {
            this.thread = thread;
        }

        /**
         * Returns the background thread, or null once it has finished.
         * @return background thread
         */
        public synchronized Thread getThread() {
            return thread;
        }

        /**
         * Clears the held thread.
         */
        public synchronized void finished() {
            this.thread = null;
        }

    }//PrivateClass
}//PublicClass
