/*
 * Maps DataType elements of the XML model format onto data-type model objects. registerRules has
 * the shared digester create a UDataTypeImp for each DataType element, apply the rule sets shared
 * by model elements, generalizable elements and classifiers, and attach generalizations and
 * specializations to the new object. An instance wraps one UDataType and tags its output as
 * DataType.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;

/**
 * UDataType（≒データ型）のXMLルールです。
 * <br>
 */
public class DataTypeRule extends ClassifierXmlHandler {

    /**
     * このルールに対応するUDataType のインスタンスです。
     * <br>
     * 要素プロパティの参照に用います。
     */
    private UDataType element;

    /**
     * UDataTypeImp のクラスです。
     * <br>
     */
    public static Class dataTypeClass;

    /**
     * UGeneralization のクラスです。
     */
    public static Class generalizationClass;

    /**
     * インスタンスを構築します。
     * <br>
     * 
     * @param e
     *            タイプ要素のインスタンス
     */
    public DataTypeRule(UDataType e) {
        // elementTag is set after super(e), so this tag replaces any value the superclass
        // constructor assigned.
        super(e);
        this.element = e;
        this.elementTag = "DataType";
    }

    /**
     * この要素の処理をXMLパーサダイジェスタに通知します。
     * <br>
     */
    public static void registerRules() {
        digester.addObjectCreate("!*/DataType",
                dataTypeClass == null ? (dataTypeClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UDataTypeImp"))
                        : dataTypeClass);

        ModelElementXmiWriter.addCommonRules("DataType");

        GeneralizableElementXmi.addCommonRules("DataType");

        ClassifierXmlHandler.addCommonRules("DataType");

        // 汎化・特化のルールを設定する
        digester.addSetNext("!*/DataType/GeneralizableElement.generalization/?",
                "addGeneralization", (generalizationClass == null ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass).getName());
        // Both links get their parameter type from the same cached generalizationClass, so the
        // class is loaded once by whichever rule needs it first.
        digester.addSetNext("!*/DataType/GeneralizableElement.specialization/?",
                "addSpecialization", (generalizationClass == null ? (generalizationClass = loadClass("JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization"))
                        : generalizationClass).getName());

    }

    public static Class loadClass(String className) {
        try {
            Class theClass = Class.forName(className);
            return theClass;
        } catch (ClassNotFoundException e) {
            // A missing class becomes NoClassDefFoundError, an unchecked Error, so registerRules
            // needs no throws clause and registration stops at the first absent class.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
