/*
 * Builds string ids of the form prefix, hex counter, host suffix. The static block sets the prefix
 * from an object hash code and seeds the counter with the current time in milliseconds. It derives
 * the suffix from a digest of the local host address, or of runtime properties when the host
 * cannot be resolved.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UniqueIdGenerator {
    private static long counter;
    private static String hostSuffix;
    private static String prefix;

    private UniqueIdGenerator() {
    }

    private static String computeFallbackSuffix() {
        StringBuffer buffer = new StringBuffer();
        // The thread count, OS version, user name and Java version are joined without separators,
        // then digested.
        buffer.append(Thread.activeCount());
        buffer.append(System.getProperty("os.version"));
        buffer.append(System.getProperty("user.name"));
        buffer.append(System.getProperty("java.version"));
        DigestHelper digest = new DigestHelper(buffer.toString());
        digest.compute();
        return digest.getResult();
    }

    public static String nextId() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(prefix);
        // Example: a counter of 255 adds "ff", and the counter moves to 256 for the next id.
        buffer.append(Long.toString(counter++, 16));
        buffer.append(hostSuffix);
        return buffer.toString();
    }

    static {
        counter = System.currentTimeMillis();
        int hashCode = new Object().hashCode();
        StringBuffer prefixBuffer = new StringBuffer();
        // The prefix is this hash in hex followed by a dash.
        prefixBuffer.append(Integer.toString(hashCode, 16));
        prefixBuffer.append("-");
        prefix = prefixBuffer.toString();

        try {
            InetAddress localHost = InetAddress.getLocalHost();
            String hostAddress = localHost.getHostAddress();
            DigestHelper digest = new DigestHelper(hostAddress);
            digest.compute();
            StringBuffer suffixBuffer = new StringBuffer();
            suffixBuffer.append("-");
            suffixBuffer.append(digest.getResult());
            hostSuffix = suffixBuffer.toString();
        } catch (UnknownHostException e) {
            StringBuffer suffixBuffer = new StringBuffer();
            suffixBuffer.append("-");
            suffixBuffer.append(computeFallbackSuffix());
            hostSuffix = suffixBuffer.toString();
        }

    }
}
