/*
 * Extension filter labelled "all files" with pattern "*" whose accept returns true for every
 * object it is given.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.ExtensionFileFilter;

public class AllFilesFilter extends ExtensionFileFilter {
	public AllFilesFilter() {
		super("all files", "*");
	}

	public boolean accept(Object obj) {
		return true;
	}
}
