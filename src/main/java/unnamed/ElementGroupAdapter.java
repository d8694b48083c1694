package unnamed;

/**
 * Adds no members and behaves exactly as ElementWriter.
 */
public class ElementGroupAdapter extends ElementWriter {
}
