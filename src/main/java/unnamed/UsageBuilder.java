package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

import java.util.Hashtable;

/**
 * <p>This class implements Xmi input for a Usage.
 */
public class UsageBuilder extends RelationBuilder {

	/**
	 * Constructor that sets the context for this Package.
	 * 
	 * @param context
	 *            the context to use.
	 */
	public UsageBuilder(UPackage context) {
		pkg = context;
	}

	/**
	 * Creates this Usage from the resolved elements.
	 * 
	 * @param idMap
	 *            the repository of elements.
	 */
	public void write(java.util.Hashtable idMap) {
		// Both ends must already be resolved in idMap. Otherwise no usage is created and the
		// children are not visited.
		if (!idMap.containsKey(fileName)
				|| !idMap.containsKey(encoding)) {
			return;
		}
		SimpleUsage ul = new SimpleUsage(AppContext.projectController
                .getCurrentProject().doc);
		// The element keyed by encoding is passed first, and the one keyed by fileName second.
		UUsage curr = ul.createUsage(
				(UModelElement) idMap.get(encoding),
				(UModelElement) idMap.get(fileName));
		if (namespace != null) {
			ul.setDefinition(namespace);
		}
		// Every child receives the same new usage.
		for (int i = 0, size = children.size(); i < size; i++) {
			UsageCreationTool uct = (UsageCreationTool) children.get(i);
			uct.createUsage(curr);
		}
	}
}
