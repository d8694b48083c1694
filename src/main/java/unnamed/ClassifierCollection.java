/*
 * Declares a collection of UML classifiers that can be iterated and added to.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.Iterator;

public interface ClassifierCollection {
	public Iterator classifierIterator();
	public void addClassifier(UClassifier clazz);
}
