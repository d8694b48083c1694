package unnamed;

/**
 * Declares no members of its own; it is an ElementQueryMediator under another name.
 */
public interface ElementQueryMediatorHook
	extends ElementQueryMediator
{
}
