package unnamed;

/**
 * The resource loader under another name.
 */
public class LocalizedText extends ResourceLoader {
}
