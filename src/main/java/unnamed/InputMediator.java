package unnamed;

/**
 * Marker type that adds no members to ViewMediator.
 */
public interface InputMediator extends ViewMediator {
}
