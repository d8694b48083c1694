package unnamed;

/**
 * Subclasses act on the held PrintManager in execute.
 */
public abstract class PresentationOperation {

	public PresentationOperation(PrintManager object) {
		super();
		presentation = object;
	}

	public abstract void execute();

	public PrintManager presentation;
}
