/*
 * Prints heap usage to standard output, requests finalization and a garbage collection, then
 * prints usage again so the two lines can be compared.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.BaseCommand;

public class GarbageCollectCommand extends BaseCommand {

    /**
     * Runs the JVM's garbage collectors and prints memory usage before and
     * after.
     */
    @Override
    public void execute() {
        System.out.print("GarbageCollect: Before: ");
        printMemoryUsage();
        // Finalization is requested before the collection; both calls are only requests to the
        // JVM.
        System.runFinalization();
        System.gc();
        System.out.print("GarbageCollect:  After: ");
        printMemoryUsage();
    }

    /**
     * Prints information about memory usage.
     */
    private void printMemoryUsage() {
        // Despite its name, free holds the bytes in use: total heap minus free heap.
        long free = Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory();
        System.out.print("-> inUse = " + free);
        System.out.print("(Total = " + Runtime.getRuntime().totalMemory());
        System.out.print(", Free = " + Runtime.getRuntime().freeMemory());
        System.out.println(", Max = " + Runtime.getRuntime().maxMemory() + ")");
    }

}
