/*
 * Writes a UCompositeState to XMI and registers the digester rules that read it back. When
 * writing, addAttributes adds isConcurrent after the superclass attributes, and adds isRegion
 * unless the element is a USubmachineState. writeContents then writes the subvertex list under the
 * CompositeState tag, after the superclass content. When reading, registerRules turns each
 * CompositeState element into a UCompositeStateImp, maps the two attributes onto the concurrent
 * and region properties, and passes each subvertex child to addSubvertex. Class objects are loaded
 * on first use and cached in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * UCompositeState を親としてXMIを生成するためのクラスです。
 */
public class CompositeStateWriter extends StateHandler {
	
	/**
	 * このクラスの親である UCompositeState インタフェース
	 */
	private UCompositeState element;

	/**
	 * コンストラクタです。
	 * @param ele このクラスにカプセル化するエレメント。
	 */
	public CompositeStateWriter(UCompositeState ele) {
		// The superclass gets the same element, and the typed field lets the methods below call
		// isConcurrent, isRegion and getSubvertexes without casts.
		super(ele);
		this.element = ele;
		this.elementTag = "CompositeState";
	}

	/**
	 * SharedDigesterにCompositeState用のルールを追加します。
	 */
	public static void registerRules() {

        // The implementation class is resolved on the first call and cached in
        // compositeStateImpClass, so later registrations reuse it.
        SharedDigester.addObjectCreate("!*/CompositeState",
                ((compositeStateImpClass) == null ? (compositeStateImpClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp")) : compositeStateImpClass));

		// The model-element rules shared by all tags are registered for this tag by
		// ModelElementXmiWriter.
		ModelElementXmiWriter.addCommonRules("CompositeState");

        String modelTag = "CompositeState";
		String tagQuery = "!*/" + modelTag + "";
		// The isConcurrent attribute sets the concurrent property and isRegion sets the region
		// property, which reads back what addAttributes writes.
		SharedDigester.addSetProperties(tagQuery, "isConcurrent", "concurrent");
		SharedDigester.addSetProperties(tagQuery, "isRegion", "region");

		// The pattern is CompositeState.subvertex/?, so any child of that wrapper is passed to
		// addSubvertex on the enclosing state, with UStateVertex's name as the parameter type.
		SharedDigester.addSetNext(tagQuery + "." + "subvertex" + "/?",
							 "addSubvertex",
							 ((stateVertexClass) == null ? (stateVertexClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex")) : stateVertexClass)
                             .getName());

	}

	/**
	 * XML属性を追加します。
	 * @param attList 追加する属性。
	 */
	public void addAttributes(AttributesImpl attList) {

		super.addAttributes(attList);

		String value = String.valueOf(element.isConcurrent());
		XmiWriter.addAttribute(attList, "isConcurrent", value);

		// Submachine states skip isRegion, so they carry only isConcurrent beyond the superclass
		// attributes.
		if (!TypeChecker.isInstanceOf(element,
                (submachineStateClass == null ? (submachineStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState")) : submachineStateClass))) {
	   		value = String.valueOf(element.isRegion());
	   		XmiWriter.addAttribute(attList, "isRegion", value);
		}
	}

	/**
	 * 子要素を書き出します。
	 * @throws SAXException
	 */
	public void writeContents() throws SAXException {

        String nsUri = "org.omg.xmi.namespace.UML";
        String modelTag = "CompositeState";

		super.writeContents();

        String subTag = "subvertex";
        List list = element.getSubvertexes();
		if (list != null) {
			// When checkEnabled is false the subvertexes go through filterElements before writing;
			// when it is true the full list is written.
			if (!checkEnabled) {
				list = filterElements(list);
			}
            writeList(list, nsUri, modelTag, subTag);
		}
	}
    public static Class compositeStateImpClass;
    public static Class stateVertexClass;
    public static Class submachineStateClass;

    /**
     * A missing class becomes NoClassDefFoundError, which is unchecked, so the static rule
     * registration need not declare a checked exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
