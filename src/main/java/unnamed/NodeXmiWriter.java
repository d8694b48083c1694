/*
 * Serializes a UML Node to XMI, adding its deployed components after the inherited classifier
 * content, and registers the Digester rules that read a Node back. registerRules loads the
 * implementation and component classes once each and caches them in static fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes Nodes to XMI.
 */
public class NodeXmiWriter extends ClassifierXmlHandler {
	//ノード
    private UNode element;
    public static Class nodeImplClass;
    public static Class componentClass;

    //NodeXmiWriterクラスのコンストラクタ
    public NodeXmiWriter(UNode element) {
        super(element);
        this.element = element;
        elementTag = "Node";
    }

    //ルールを登録する
    public static void registerRules() {
        //設置をdigesterに追加
        digester.addObjectCreate("!*/Node",nodeImplClass==null ? (nodeImplClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UNodeImp")): nodeImplClass);
        //共通を追加
        ModelElementXmiWriter.addCommonRules("Node");
        //一般なモデルを追加
        GeneralizableElementXmi.addCommonRules("Node");
        //分類子を追加
        ClassifierXmlHandler.addCommonRules("Node");
        //配置されたコンポーネントを追加
        digester.addSetNext("!*/Node.deployedComponent/?", "addDeployedComponent", (componentClass == null ? (componentClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")): componentClass).getName());
    }

    //要素を追加
    public void writeContents() throws SAXException {
        super.writeContents();
        String mofNamespace = "org.omg.xmi.namespace.UML";
        String mofPackageName = "Node";
        String mofName = "deployedComponent";
        List list = this.element.getAllDeployedComponents();
        if (list != null) {
            // When checkEnabled is false, the list goes through filterElements first. A null list
            // writes nothing, while an empty one is still passed to writeList.
            if (!checkEnabled) {
                list = filterElements(list);
            }
            writeList(list, mofNamespace, mofPackageName, mofName);
        }
    }

    //クラスをロード
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            // A missing class is rethrown as an Error, so registerRules declares no checked
            // exception.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
