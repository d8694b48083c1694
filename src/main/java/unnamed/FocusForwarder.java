package unnamed;

/**
 * Mediator that hands the events of its window on to its editor, as every tab does, and adds
 * nothing of its own.
 */
public class FocusForwarder extends WindowMediator implements ElementsProviderMediator {
}
