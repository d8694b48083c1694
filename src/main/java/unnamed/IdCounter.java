package unnamed;

/**
 * The shared counter of Counter under another name, used to number generated element names.
 */
public class IdCounter extends Counter {
}
