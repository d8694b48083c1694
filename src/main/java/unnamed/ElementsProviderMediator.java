package unnamed;

/**
 * The controller that an ElementFactory gives for its scene.
 */
public interface ElementsProviderMediator extends ChangeSource {
}
