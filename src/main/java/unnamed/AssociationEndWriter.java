/*
 * Serializes a UAssociationEnd as an XMI "AssociationEnd" element on top of what
 * ModelElementXmiWriter writes. addAttributes adds aggregation, changeability, targetScope,
 * ordering, isNavigable and the type id as XML attributes after the superclass's attributes.
 * writeContents then adds nested initialValue, type, multiplicity, association, specification and
 * qualifier children after the superclass's contents. The type is emitted twice: as an id
 * attribute and as a nested Classifier reference.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class AssociationEndWriter extends ModelElementXmiWriter {

    private UAssociationEnd element;

    public AssociationEndWriter (UAssociationEnd el) {
	super(el);
	element = el;
	elementTag = "AssociationEnd";
    }

    public void addAttributes(AttributesImpl atts) {
	super.addAttributes(atts);
	Object o;
	o = element.getAggregation();
	// Aggregation is written only when it is non-null and its text is non-empty; otherwise the
	// attribute is left out entirely.
	if (o != null && o.toString().length() > 0) {
	    xmiWriter.addAttribute(atts, "aggregation", o.toString());
	}
	o = element.getChangeable();
	if (o != null) {
	    String s = o.toString();
	    if (s.length() > 0) {
		// The model's changeability text is renamed before writing, so "addonly" is written as
		// "addOnly" and "none" as "changeable".
		s = mapChangeability(s);
		xmiWriter.addAttribute(atts, "changeability", s);
	    }
	}
	o = element.getTargetScope();
	if (o != null) {
	    String s = o.toString();
	    if (s.length() > 0)
		xmiWriter.addAttribute(atts, "targetScope", s);
	}

	// Ordering is always written: "ordered" when isOrdered() is true, otherwise "unordered".
	String s = "ordered";
	if (! element.isOrdered())
	    s = "unordered";
	xmiWriter.addAttribute(atts, "ordering", s);

	// String.valueOf turns the boolean into "true" or "false".
	s = String.valueOf(element.isNavigable());
	xmiWriter.addAttribute(atts, "isNavigable", s);

	if (element.getType() != null) {
	    s = element.getType().getId();
	    xmiWriter.addAttribute(atts, "type", s);
	}
    }

    public void writeContents() throws SAXException {
	super.writeContents();
	String n = "AssociationEnd";
	UExpression exp = element.getInitialValue();
	// The initialValue child is written only when the expression, its body object and the body
	// string are all non-null and the string is not "".
	if (exp != null && exp.getBody() != null) {
	    String body = exp.getBody().getBody();
	    if (body != null && !body.equals("")) {
		xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".initialValue");
		ExpressionXmi.writeExpression(exp);
		xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".initialValue");
	    }
	}
	UClassifier cls = element.getType();
	if (cls != null) {
	    xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".type");
	    writeReference(cls, "Classifier");
	    xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".type");
	}
	MultiplicityXmi.writeMultiplicity("org.omg.xmi.namespace.UML", n, element.getMultiplicity());
	UAssociation assc = element.getAssociation();
	if (assc != null) {
	    xmiWriter.startElement("org.omg.xmi.namespace.UML", n+".association");
	    writeReference(assc, "Association");
	    xmiWriter.endElement("org.omg.xmi.namespace.UML", n+".association");
	}

	List list = element.getSpecifications();
	if (list != null) {
	    writeClassifiers(list, "org.omg.xmi.namespace.UML", n, "specification");
	}
	list = element.getQualifiers();
	// Qualifiers are written only while the inherited checkEnabled flag is true, even when the
	// list is non-null.
	if (list != null && checkEnabled) {
	    writeObservableList(list, "org.omg.xmi.namespace.UML", n, "qualifier");
	}
    }

    /**
     * Maps "none" to "changeable" and "addonly" to "addOnly". Any other string is returned as is.
     */
    private String mapChangeability(String s) {
	if (s.equals("none"))
	    s = "changeable";
	else if (s.equals("addonly"))
	    s = "addOnly";
	return s;
    }

}
