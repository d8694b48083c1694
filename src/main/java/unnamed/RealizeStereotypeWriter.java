/*
 * Writes a usage as an Abstraction element. After the base content, it adds an empty Stereotype
 * element named realize, with baseClass Abstraction and extendedElement set to this element's id,
 * so the stereotype points back at the abstraction it marks.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class RealizeStereotypeWriter extends DependencyPresenter {

	private UUsage element;

	/**
	 * コンストラクタ
	 *
	 * @param element 要素
	 */
	public RealizeStereotypeWriter(
			final UUsage element) {
		super(element);
		this.element = element;
		this.elementTag = "Abstraction";
	}

	/**
	 * @exception SAXException {@inheritDoc}
	 */
	public void writeContents() throws SAXException {
		super.writeContents();
		AttributesImpl atts;

		// realizeのステレオタイプ情報
		atts  = new AttributesImpl();
		// A new id is drawn on each call, so writing the same usage twice gives two stereotypes
		// with different ids.
		XmiWriter.addAttribute(atts, "xmi.id", UniqueIdGenerator.nextId());
		XmiWriter.addAttribute(atts, "name", "realize");
		XmiWriter.addAttribute(atts, "visibility", "public");
		XmiWriter.addAttribute(atts, "isSpecification", "false");
		XmiWriter.addAttribute(atts, "isRoot", "false");
		XmiWriter.addAttribute(atts, "isLeaf", "false");
		XmiWriter.addAttribute(atts, "isAbstract", "false");
		XmiWriter.addAttribute(atts, "baseClass", "Abstraction");
		// Ties the stereotype to this element through the element's own id.
		XmiWriter.addAttribute(atts, "extendedElement", this.element.getId());
		XmiWriter.writeEmptyElement("org.omg.xmi.namespace.UML", "Stereotype", atts);
	}
}
