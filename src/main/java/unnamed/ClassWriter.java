/*
 * Writer for a UClassifier that reuses ClassifierXmlHandler's output under the element tag
 * "Class".
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

public class ClassWriter extends ClassifierXmlHandler {

    private UClassifier element;

    public ClassWriter (UClassifier el) {
	super(el);
	element = el;
	elementTag = "Class";
    }
}
