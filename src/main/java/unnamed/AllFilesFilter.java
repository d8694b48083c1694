package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.ImportJavaFileCommand$2;

public class AllFilesFilter extends ImportJavaFileCommand$2 {
	public AllFilesFilter() {
		super("all files", "*");
	}

	/**
	 * Accepts every object, including null, whatever the "*" pattern passed to the superclass.
	 */
	public boolean accept(Object obj) {
		return true;
	}
}
