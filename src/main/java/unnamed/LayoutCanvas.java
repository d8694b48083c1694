package unnamed;

/**
 * TODO
 */
public class LayoutCanvas {
}
