package unnamed;

/**
 * TODO
 */
public class SpacingLayout {
}
