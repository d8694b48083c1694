package unnamed;

/**
 * The writer of a diagram with its presentations, as PresentationFactory gives it.
 */
public interface DiagramWriter extends XmlElementWriter {
}
