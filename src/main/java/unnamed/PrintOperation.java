/*
 * Abstract command that holds a PrintManager; subclasses implement execute.
 */
package unnamed;

public abstract class PrintOperation {

	public PrintOperation(PrintManager object) {
		super();
		presentation = object;
	}

	public abstract void execute();

	public PrintManager presentation;
}
