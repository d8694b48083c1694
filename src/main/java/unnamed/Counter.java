/*
 * Shared static count that reset sets back to zero.
 */
package unnamed;

public class Counter {
    public static int count = 0;

    public static void reset() {
        count = 0;
    }
}
