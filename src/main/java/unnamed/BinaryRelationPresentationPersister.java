/*
 * Serializes a binary relation presentation to XMI through xmiWriter and registers digester rules
 * that rebuild one when reading. Writing adds a rightAngle attribute after the parent's
 * attributes. After the parent's body it writes a sourceEnd and a targetEnd element, each holding
 * x then y as two XMI.field text elements, and then a PathPresentation.points element of flat x,y
 * pairs. Reading mirrors this: registerRules creates the presentation object, maps rightAngle back
 * to rightAngleConstraint and reads the two end elements into point fields.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a BinaryRelationPresentation as XML and registers the rules to read it back.
 */

public class BinaryRelationPresentationPersister
	extends PathPresentationXml {
	/**
	 * Typed reference for the binary-relation getters; only the one-argument constructor sets it,
	 * and writeAttributes and writeBody dereference it.
	 */
	private IBinaryRelationPresentation presentation;

	public BinaryRelationPresentationPersister() {
	}

	public BinaryRelationPresentationPersister(IBinaryRelationPresentation br) {
		super(br);
		// Matches the element name in the pattern that registerRules uses.
		elementTag = "BinaryRelationPresentation";
		this.presentation = br;
	}

	public void writeAttributes(AttributesImpl attrs) {
		super.writeAttributes(attrs);
		String strval;
        // String.valueOf gives "true" or "false", which the rightAngle rule in addCommonRules
        // reads back into rightAngleConstraint.
        strval = String.valueOf(presentation.isRightAngleConstraint());
		xmiWriter.addAttribute(attrs, "rightAngle", strval);
	}

	/**
	 * Writes the source end, the target end and the path points as x/y fields.
	 */
	public void writeBody() throws SAXException {
		// Parent content is written first, so the end points and the path points come after
		// whatever the path presentation writes.
		super.writeBody();

// write sourceEnd
		String strvalf;
		double dval = presentation.getSourceEndX();
		double dval2 = presentation.getSourceEndY();
		Pnt2d p = new Pnt2d(dval, dval2);
		// Namespace URI for the start and end tags of the end elements; the field elements use the
		// empty namespace held in fieldNs.
		String tag = "http://model.example/namespace/";
		String fieldNs = "";
		String field = "XMI.field";
		// The start and end tags must use the same namespace and name. The two XMI.field children
		// between them are x and then y, so a source end at (10.0, 20.5) gives the fields "10.0"
		// and "20.5".
		xmiWriter.startElement(tag, "BinaryRelationPresentation.sourceEnd");

		strvalf = String.valueOf(p.x);
		xmiWriter.writeTextElement(fieldNs, field, strvalf);
		strvalf = String.valueOf(p.y);
		xmiWriter.writeTextElement(fieldNs, field, strvalf);

		tag = "http://model.example/namespace/";
		xmiWriter.endElement(tag, "BinaryRelationPresentation.sourceEnd");

// write targetEnd
		dval = presentation.getTargetEndX();
		dval2 = presentation.getTargetEndY();
		p = new Pnt2d(dval, dval2);
		tag = "http://model.example/namespace/";
		fieldNs = "";
		field = "XMI.field";
		xmiWriter.startElement(tag, "BinaryRelationPresentation.targetEnd");

		strvalf = String.valueOf(p.x);
		xmiWriter.writeTextElement(fieldNs, field, strvalf);
		strvalf = String.valueOf(p.y);
		xmiWriter.writeTextElement(fieldNs, field, strvalf);
		tag = "http://model.example/namespace/";
		xmiWriter.endElement(tag, "BinaryRelationPresentation.targetEnd");

// write points
		Pnt2d[] p2 = presentation.getPoints();
		if (p2 != null) {
			String tag2 = "http://model.example/namespace/";
			xmiWriter.startElement(tag2, "PathPresentation.points");
			// Points are flattened with no wrapper per point, so three points give six fields in
			// the order x1 y1 x2 y2 x3 y3.
			for (int i = 0; i < p2.length; i++) {
				p = p2[i];
				strvalf = String.valueOf(p.x);
				xmiWriter.writeTextElement(fieldNs, field, strvalf);
				strvalf = String.valueOf(p.y);
				xmiWriter.writeTextElement(fieldNs, field, strvalf);
			}
			tag2 = "http://model.example/namespace/";
			xmiWriter.endElement(tag2, "PathPresentation.points");
		}

	}

	/**
	 * Registers the read rules on the shared digester; the implementation class is loaded on the
	 * first call and cached in binaryRelationPresentationClass for later calls.
	 */
	public static void registerRules() {
		String pattern = "!*/BinaryRelationPresentation";
		digester.addObjectCreate(pattern,
		                         binaryRelationPresentationClass == null
		                             ? binaryRelationPresentationClass =
		                             loadClass(
                "JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation")
		                         : binaryRelationPresentationClass);
		// Shared rules from the more general writers are added before this class's own rightAngle
		// rule; the unqualified addCommonRules call resolves to this class's static method.
		XmiWriterBase.addCommonRules("BinaryRelationPresentation");
		JomtPresentationXmi.addCommonRules("BinaryRelationPresentation");
		addCommonRules("BinaryRelationPresentation");
		pattern = "!*/BinaryRelationPresentation.sourceEnd";
		// The sourceEnd and targetEnd elements are each read into the Pnt2d field of that name,
		// and both rules share the cached pnt2dClass.
		digester.addFieldRule(pattern, "sourceEnd",
		                      pnt2dClass == null
		                          ? pnt2dClass =
		                          loadClass("JP.co.obnevio.caddies.golf.geom2D.Pnt2d")
		                          : pnt2dClass,
		                      false);
		pattern = "!*/BinaryRelationPresentation.targetEnd";
		digester.addFieldRule(pattern, "targetEnd",
		                      pnt2dClass == null
		                          ? pnt2dClass =
		                          loadClass("JP.co.obnevio.caddies.golf.geom2D.Pnt2d")
		                          : pnt2dClass,
		                      false);
	}

	/**
	 * Maps the rightAngle XML attribute onto the rightAngleConstraint property, the reverse of
	 * writeAttributes.
	 */
	public static void addCommonRules(String elementTag) {
		String pattern = "!*/" + elementTag;
		digester.addSetProperties(pattern, "rightAngle", "rightAngleConstraint");
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error that
	 * keeps only the message, so a missing class aborts rule registration.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Cached Class objects; they are null until the first registerRules call loads them and are
	 * reused after that.
	 */
	public static Class binaryRelationPresentationClass = null;
	public static Class pnt2dClass = null;

}
