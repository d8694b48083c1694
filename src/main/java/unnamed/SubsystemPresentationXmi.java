/*
 * Writes a subsystem presentation as XMI and registers the rules that read it back. On output,
 * writeAttributes adds five visibility values after the inherited attributes, and writeBody
 * appends the specification and realization element lists and an optional intersection point.
 * registerRules maps the same five attribute names to properties of the SubsystemPresentation
 * class it loads. It also routes list children to addSpecificationElement and
 * addRealizationElement and reads the intersection back as a Pnt2d, so the writer and the reader
 * must keep these names in step. The three static Class fields cache classes that are loaded by
 * name on first use.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;

import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SubsystemPresentationXmi extends PackagePresentationWriter {

    /**
     * Held as the subsystem type so its specific getters can be called without casting; the
     * no-argument constructor leaves it null, and writing then fails at the first getter.
     */
    private ISubsystemPresentation presentation;

    /** {@code SubsystemPresentation} の {@code Class} */
    public static Class subsystemPresentationClass;

    /** {@code IJomtPresentation} の {@code Class} */
    public static Class jomtPresentationClass;

    /** {@code Pnt2d} の {@code Class} */
    public static Class pnt2dClass;

    /**
     * コンストラクタです。
     */
    public SubsystemPresentationXmi() {
    }

    /**
     * コンストラクタです。
     * 
     * @param presentation
     *            サブシステムプレゼンテーション
     */
    public SubsystemPresentationXmi(ISubsystemPresentation presentation) {
        // elementTag is set after super, so it replaces any tag chosen by the superclass
        // constructors.
        super(presentation);
        this.elementTag = "SubsystemPresentation";
        this.presentation = presentation;
    }

    /**
     * {@inheritDoc}
     */
    public void writeAttributes(AttributesImpl atts) {
        // Inherited attributes are added first, and the five subsystem attributes follow them.
        // String.valueOf writes each getter result in its default text form; for example, a
        // boolean true becomes "true".
        super.writeAttributes(atts);

        // VisibilityKindVisibility 属性
        String visibilityKindVisibility = String.valueOf(presentation
                .getVisibilityKindVisibility());
        xmiWriter.addAttribute(atts, "visibilityKindVisibility",
                visibilityKindVisibility);

        // parameterVisibility 属性
        String parameterVisibility = String.valueOf(presentation
                .getParameterVisibility());
        xmiWriter.addAttribute(atts, "parameterVisibility", parameterVisibility);

        // parameterTypeVisibility 属性
        String parameterTypeVisibility = String.valueOf(presentation
                .getParameterTypeVisibility());
        xmiWriter.addAttribute(atts, "parameterTypeVisibility",
                parameterTypeVisibility);

        // returnTypeVisibility 属性
        String returnTypeVisibility = String.valueOf(presentation
                .getReturnTypeVisibility());
        xmiWriter.addAttribute(atts, "returnTypeVisibility",
                returnTypeVisibility);

        // detailVisibility 属性
        String detailedPresentation = String.valueOf(presentation
                .getDetailVisibility());
        // The Java variable name differs, but the attribute name written here, detailVisibility,
        // is the one registerRules reads back.
        xmiWriter.addAttribute(atts, "detailVisibility", detailedPresentation);
    }

    /**
     * {@inheritDoc}
     */
    public void writeBody() throws SAXException {
        // Inherited child elements come before the subsystem-specific ones.
        super.writeBody();

        // SubsystemPresentation.specificationElements タグ
        List specificationElements = presentation
                .getAllSpecificationElements();
        // Null and empty lists are both skipped, so no empty wrapper element is written.
        if (specificationElements != null && specificationElements.size() > 0) {
            writeList("SubsystemPresentation.specificationElements",
                    specificationElements);
        }

        // SubsystemPresentation.realizationElements タグ
        List realizationElements = presentation.getAllRealizationElements();
        if (realizationElements != null && realizationElements.size() > 0) {
            writeList("SubsystemPresentation.realizationElements",
                    realizationElements);
        }

        // SubsystemPresentation.intersection タグ
        Pnt2d pnt = presentation.getIntersection();
        // The point is written as two XMI.field text elements, x first and then y.
        if (pnt != null) {
            String uri = "http://objectclub.esm.co.jp/Jude/namespace/";
            String qName = "SubsystemPresentation.intersection";
            xmiWriter.startElement(uri, qName);

            // X field
            String pntX = String.valueOf(pnt.x);
            xmiWriter.writeTextElement("", "XMI.field", pntX);
            // Y field
            String pntY = String.valueOf(pnt.y);
            xmiWriter.writeTextElement("", "XMI.field", pntY);

            xmiWriter.endElement(uri, qName);
        }
    }

    /*
     * 以下、読み込み
     */
    /**
     * Digester に解析ルールを登録します。
     */
    public static void registerRules() {
        // SubsystemPresentation
        Class clazz = subsystemPresentationClass == null ? (subsystemPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation"))
                : subsystemPresentationClass;
        // Every rule in this method uses this same pattern, so the attribute rules apply to the
        // object created here.
        SharedDigester.addObjectCreate("!*/SubsystemPresentation", clazz);

        // The common rules of the related writer classes are registered under this element name
        // before the subsystem-specific ones.
        XmiWriterBase.addCommonRules("SubsystemPresentation");
        JomtPresentationXmi.addCommonRules("SubsystemPresentation");
        RectPresentationPersister.addCommonRules("SubsystemPresentation");
        LabelPresentationXmi.addCommonRules("SubsystemPresentation");
        PackagePresentationWriter.addPropertyRules("SubsystemPresentation");

        // VisibilityKindVisibility タグ
        SharedDigester.addSetProperties("!*/SubsystemPresentation",
                "visibilityKindVisibility", "visibilityKindVisibility");

        // parameterVisibility タグ
        SharedDigester.addSetProperties("!*/SubsystemPresentation",
                "parameterVisibility", "parameterVisibility");

        // parameterTypeVisibility タグ
        SharedDigester.addSetProperties("!*/SubsystemPresentation",
                "parameterTypeVisibility", "parameterTypeVisibility");

        // returnTypeVisibility タグ
        SharedDigester.addSetProperties("!*/SubsystemPresentation",
                "returnTypeVisibility", "returnTypeVisibility");

        // detailVisibility タグ
        SharedDigester.addSetProperties("!*/SubsystemPresentation",
                "detailVisibility", "detailVisibility");

        // SubsystemPresentation.specificationElements タグ
        String addSpecificationElementClassName = (SubsystemPresentationXmi.jomtPresentationClass == null ? (SubsystemPresentationXmi.jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
                : SubsystemPresentationXmi.jomtPresentationClass).getName();
        // Only the class name of IJomtPresentation is passed, as the parameter type of
        // addSpecificationElement. The class is cached in jomtPresentationClass, so the
        // realization rule below reuses it without loading it again.
        SharedDigester.addSetNext(
                "!*/SubsystemPresentation.specificationElements/?",
                "addSpecificationElement",
                addSpecificationElementClassName);

        // SubsystemPresentation.realizationElements タグ
        String addRealizationElementClassName = (SubsystemPresentationXmi.jomtPresentationClass == null ? (SubsystemPresentationXmi.jomtPresentationClass = loadClass("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
                : SubsystemPresentationXmi.jomtPresentationClass).getName();
        SharedDigester.addSetNext("!*/SubsystemPresentation.realizationElements/?",
                "addRealizationElement",
                addRealizationElementClassName);

        // SubsystemPresentation.intersection タグ
        Class pnt2dClass = SubsystemPresentationXmi.pnt2dClass == null ? (SubsystemPresentationXmi.pnt2dClass = loadClass("JP.co.obnevio.caddies.golf.geom2D.Pnt2d"))
                : SubsystemPresentationXmi.pnt2dClass;
        // The local pnt2dClass hides the static field of the same name, but the field is still
        // filled on first load.
        SharedDigester.addHPRule("!*/SubsystemPresentation.intersection",
                "intersection", pnt2dClass, false);
    }

    /**
     * 指定されたクラス名からクラスをロードします。
     * 
     * @param className
     *            クラス名
     * @return ロードされた {@code Class}
     * @throws NoClassDefFoundError
     *             クラスが見つからない場合
     */
    public static Class loadClass(String className) {
        // A missing class becomes NoClassDefFoundError, which is an Error, so callers need no
        // checked-exception handling and ordinary catch (Exception) blocks do not intercept it.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
