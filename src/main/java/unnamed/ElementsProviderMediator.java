package unnamed;

/**
 * The mediator that an ElementFactory gives for a diagram's UniqueElementsProvider.
 */
public interface ElementsProviderMediator extends InputMediator {
}
