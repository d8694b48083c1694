package unnamed;

/**
 * The resource loader under another name.
 */
public class LocalizedResources extends ResourceLoader {
}
