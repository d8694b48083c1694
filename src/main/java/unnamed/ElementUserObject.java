/*
 * Holds a model element, its presentation and an arbitrary data object for use as a tree or list
 * user object. Any of the three may be null. toString picks display text from whichever is
 * present.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

public class ElementUserObject implements ElementHolder {

    public ElementUserObject(UElement element) {
	setElement(element);
    }

    /**
     * Copy constructor: the new object shares the same element, presentation and data references;
     * nothing is cloned.
     */
    public ElementUserObject(ElementUserObject presentation) {
	this(presentation.getElement(),
			   presentation.getPresentation(),
			   presentation.getData());
    }

    /**
     * Leaves element null, so toString takes its text from the presentation.
     */
    public ElementUserObject(IUPresentation presentation) {
	setPresentation(presentation);
    }

    public ElementUserObject(UElement element, IUPresentation presentation) {
	this(element);
	setPresentation(presentation);
    }

    public ElementUserObject(UElement element, IUPresentation presentation, Object data) {
	this(element, presentation);
	setData(data);
    }

    public void setElement(UElement element) {
	this.element = element;
    }

    public UElement getElement() {
	return element;
    }

    public void setPresentation(IUPresentation presentation) {
	this.presentation = presentation;
    }

    public IUPresentation getPresentation() {
	return presentation;
    }

    public void setData(Object data) {
	this.data = data;
    }

    public Object getData() {
	return data;
    }


    /**
     * Tries the element first, then the presentation's model, then a topic presentation's label,
     * then the presentation's class name. For example, a topic presentation with no element and no
     * model yields its label.
     */
    public String toString() {
	String s = null;
	if (element != null) {
	    s = element.toString();
	}
	else if (presentation != null) {
	    if (presentation.getModel() != null) {
		s = presentation.getModel().toString();
	    }
	    else if (presentation instanceof IMMTopicPresentation) {
		s = ((IMMTopicPresentation) presentation).getLabel();
	    }
	    else {
		s = presentation.getClass().toString();
	    }
	}
	else {
	    // With neither an element nor a presentation, the error is reported and null is returned.
	    ErrorReporter.reportImpossibleAction();
	}
	return s;
    }

    private UElement element;
    private IUPresentation presentation;
    private Object data;
}
