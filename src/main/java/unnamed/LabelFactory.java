package unnamed;

/**
 * TODO
 */
public interface LabelFactory {
}
