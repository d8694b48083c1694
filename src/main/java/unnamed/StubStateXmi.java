/*
 * XMI handler for a stub state. registerRules adds rules that create the stub state implementation
 * object, apply the common model element rules and read referenceState as a UName. writeContents
 * writes the inherited contents, then a non-empty reference state as a text element. The
 * implementation class and the UName class are each loaded by name once and cached in static
 * fields.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import org.xml.sax.SAXException;

/**
 * スタブ状態のXMIハンドラ
 */
public class StubStateXmi extends StateVertexHandler {

  /** 対象のモデル要素 */
  private UStubState element;
  public static Class stubStateImplClass;
  public static Class uNameClass;

    /**
     * スタブ状態のXMIハンドラを作成する。
     * 
     * @param element モデル要素
     */
    public StubStateXmi(UStubState element) {
        super(element);
        this.element = element;
        this.elementTag = "StubState";
    }

    /**
     * ノードを作成するためのdigesterルールを登録する。
     */
    public static void registerRules() {

        SharedDigester.addObjectCreate("!*/StubState",
                stubStateImplClass == null ? (stubStateImplClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubStateImp")) : stubStateImplClass);

        ModelElementXmiWriter.addCommonRules("StubState");
    
     
      // Both referenceState rules use UName: addSetNext names setReferenceState with UName's class
      // name, and addPropertyCreate passes the class itself.
      SharedDigester.addSetNext(
            "!*/StubState.referenceState/?",
          "setReferenceState",
          (uNameClass == null ? (uNameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : uNameClass).getName());
    
    SharedDigester.addPropertyCreate(
            "!*/StubState/StubState.referenceState",
          "referenceState",
          (uNameClass == null ? (uNameClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName")) : uNameClass));
    }

    /**
     * ノードの内容をXMLとして書き出す。
     * 
     * @throws SAXException 書き込み中にエラーが発生した場合
     */
    public void writeContents() throws SAXException {

        // Inherited contents are written first, so the reference state element follows them in the
        // output.
        super.writeContents();

        // This local hides the field of the same name; both hold StubState.
        String elementTag = "StubState";

      // 参照状態
      UName state = element.getReferenceState();
      // A null reference state, or one whose text is empty, writes nothing.
      if (state != null) {
        String stateName = state.toString();
        if (stateName.length() > 0) {
          XmiWriter.writeTextElement("org.omg.xmi.namespace.UML",
              elementTag + ".referenceState", stateName);
        }
      }
    }

    /**
     * 名前からクラスを読み込む。
     */
    public static Class loadClass(String s) {
        // Wraps ClassNotFoundException in NoClassDefFoundError, keeping its message.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
