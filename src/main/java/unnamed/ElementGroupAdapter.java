package unnamed;

/**
 * Adds no members and behaves exactly as XmiWriterBase.
 */
public class ElementGroupAdapter extends XmiWriterBase {
}
