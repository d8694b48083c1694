package unnamed;

/**
 * Marks presentations of classifiers, which are drawn as classifier node figures.
 */
public interface DrawableClassifier {
}
