/*
 * Saves and loads object link presentations as XMI, building on the binary relation presentation
 * handling. writeBody writes the inherited body and then, for each role label presentation that is
 * set, a wrapper element that holds a reference to it. registerRules creates
 * ObjectLinkPresentation objects and adds the common rules of three base layers. It then passes
 * whatever object is nested in each role wrapper to setRoleAPresentation or setRoleBPresentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectLinkPresentation;

import org.xml.sax.SAXException;

/**
 * オブジェクトリンクのプレゼンテーションを保存・読み込むためのクラスです。
 *
 */
public class ObjectLinkXmiHandler extends BinaryRelationPresentationPersister {

    /**
     * コンストラクタ。
     */
    public ObjectLinkXmiHandler() {
    }

    /**
     * コンストラクタ。
     * @param presentation IObjectLinkPresentation
     */
    public ObjectLinkXmiHandler(IObjectLinkPresentation presentation) {
	super(presentation);
	elementTag = "ObjectLinkPresentation";
	// Typed reference that writeBody uses to reach the two role labels.
	this.presentation = presentation;
    }

    /**
     * ボディー部を書き込む。
     * @throws SAXException
     */
    public void writeBody() throws SAXException {
	super.writeBody();
	
	ILabelPresentation label = presentation.getRoleAPresentation();
	// When a role has no label, no wrapper element is written for it.
	if (label != null) {
	    xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "ObjectLinkPresentation.roleAPresentation");
	    // Only a reference tagged LabelPresentation is written here, not the label's own content.
	    UPresentationXmi.writeReference(label, "LabelPresentation");
	    xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "ObjectLinkPresentation.roleAPresentation");
	}
	
	label = presentation.getRoleBPresentation();
	if (label != null) {
	    xmiWriter.startElement("http://objectclub.esm.co.jp/Jude/namespace/", "ObjectLinkPresentation.roleBPresentation");
	    UPresentationXmi.writeReference(label, "LabelPresentation");
	    xmiWriter.endElement("http://objectclub.esm.co.jp/Jude/namespace/", "ObjectLinkPresentation.roleBPresentation");
	}
    }

    /**
     * ルールを登録する。
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/ObjectLinkPresentation",
        	presentationClass == null ?
        		(presentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation")) : presentationClass);
        XmiWriterBase.addCommonRules("ObjectLinkPresentation");
        JomtPresentationXmi.addCommonRules("ObjectLinkPresentation");
        BinaryRelationPresentationPersister.addCommonRules("ObjectLinkPresentation");

        // The label interface is loaded at most once: the first rule caches it, and the role B
        // rule reuses the cached class.
        digester.addSetNext("!*/ObjectLinkPresentation.roleAPresentation/?", "setRoleAPresentation",
        	labelPresentationClass == null ?
    		(labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")).getName() : labelPresentationClass.getName());

        digester.addSetNext("!*/ObjectLinkPresentation.roleBPresentation/?", "setRoleBPresentation",
        	labelPresentationClass == null ?
    		(labelPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation")).getName() : labelPresentationClass.getName());
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError so rule registration can load
     * classes inline.
     */
    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private IObjectLinkPresentation presentation;
    public static Class presentationClass;
    public static Class labelPresentationClass;
}
