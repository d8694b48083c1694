package unnamed;

/**
 * TODO
 */
public interface DrawableClassifier {
}
