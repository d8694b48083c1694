/*
 * Serializes a UML ClassifierInState into XMI and registers the Digester rules that rebuild one
 * when reading. writeContents lets the superclass write the inherited classifier content first,
 * then adds a type reference and the in-state list when they are present. registerRules adds its
 * rules to the shared digester, so it must run before that digester parses input. It loads each
 * needed class once through loadClass and caches it in a static field, and loadClass turns a
 * missing class into NoClassDefFoundError.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Writes UML ClassifierInState elements.
 */
public class ClassifierInStateXmiWriter extends ClassifierXmlHandler {
    private UClassifierInState element;
    public static Class classifierInStateImplClass;
    public static Class classifierClass;
    public static Class stateClass;
    public static Class classifierInStateClass;

    //ClassifierInStateXmiWriterクラスのコンストラクタ
    public ClassifierInStateXmiWriter(UClassifierInState paramUClassifierInState) {
        super(paramUClassifierInState);
        this.element = paramUClassifierInState;
        this.elementTag = "ClassifierInState";
    }

    //ルールを追加
    public static void registerRules() {
        // The null check means the class is loaded only on the first call and reused after that.
        // The object created here is then filled in by the common rule sets added next.
        digester.addObjectCreate("!*/ClassifierInState", classifierInStateImplClass == null ? (classifierInStateImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInStateImp")) : classifierInStateImplClass);
        ModelElementXmiWriter.addCommonRules("ClassifierInState");
        GeneralizableElementXmi.addCommonRules("ClassifierInState");
        ClassifierXmlHandler.addCommonRules("ClassifierInState");
        digester.addSetNext("!*/ClassifierInState.type/?", "setType", (classifierClass == null ? (classifierClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier")) : classifierClass).getName());
        digester.addSetNext("!*/ClassifierInState.inState/?", "addInState", (stateClass == null ? (stateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState")) : stateClass).getName());
        // The inState pattern also gets a second, inverse rule, so each matched state triggers
        // both addInState and addInStateInv.
        digester.addSetNextInverse("!*/ClassifierInState.inState/?", "addInStateInv", (classifierInStateClass == null ? (classifierInStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState")) : classifierInStateClass).getName());
    }

    //クラスの状態の要素を追加
    public void writeContents() throws SAXException {
        // The superclass content is written first, so the inherited elements come before the
        // ClassifierInState-specific ones.
        super.writeContents();
        String str1 = "ClassifierInState";
        String str2 = "type";
        UClassifier localUClassifier = this.element.getType();
        // A null type writes no ClassifierInState.type element at all.
        if (localUClassifier != null) {
        	//要素の頭を作成
            this.xmiWriter.startElement("org.omg.xmi.namespace.UML", str1 + "." + str2);
            XmiWriterBase.writeReference(localUClassifier, "Classifier");
            //要素の末尾を作成
            this.xmiWriter.endElement("org.omg.xmi.namespace.UML", str1 + "." + str2);
        }
        str2 = "inState";
        List localList = this.element.getInStates();
        // Null and empty lists are both skipped, so no empty inState element is ever written.
        if ((localList != null) && (!localList.isEmpty())) {
            writeObservableList(localList, "org.omg.xmi.namespace.UML", str1, str2);
        }
    }
    
    //クラスをロード
    public static Class loadClass(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            // The checked exception becomes an Error, so the static rule setup needs no throws
            // clause.
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }
}
