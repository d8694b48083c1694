/*
 * Reads and writes display data for a diagram element in XMI, adding the fields of
 * IJomtPresentation to DiagramElementXmi. When writing, writeAttributes puts xmi.id and an
 * optional uid into attrs, and queues version, depth, container and stereotypeVisibility as name
 * and value pairs in extraAttributes. When reading, linkPresentation runs the superclass linking,
 * then sets the location from the start coordinates of diagramElement. It also attaches the
 * presentation to a parent when a container style exists and applies the depth style through
 * propertyMap. writeAttributes needs an instance made with the IJomtPresentation constructor,
 * since only that constructor sets presentation2.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import org.xml.sax.helpers.AttributesImpl;

/**
 * 図要素(UML.DiagramElement)の表示情報を読み書きするクラス。
 */
public class JomtDiagramElementXmi extends DiagramElementXmi {
    /**
     * Each row gives a style name, a setter name and a value type for
     * DiagramPresentationBuilder.applyStyles; only depth is mapped here.
     */
    private static String [][] propertyMap = {
        { "depth", "setDepth", "String" },
    };

    private IJomtPresentation presentation2;

    public JomtDiagramElementXmi(IUPresentation presentation) {
        super(presentation);
    }

    /**
     * Rose形式用のコンストラクタ。
     *
     */
    public JomtDiagramElementXmi(
            UModelElement element, XMIRoseDiagramElementObject elementObject) {
        // The Rose constructor sets only modelElement and diagramElement, so presentation2 stays
        // null for readers built this way.
        this.modelElement = element;
        this.diagramElement = elementObject;
    }

    public JomtDiagramElementXmi(IJomtPresentation jomtPresentation) {
        super(jomtPresentation);
        this.presentation2 = jomtPresentation;
    }

    /**
     * The element of the Rose file that this reader was made from, or null.
     */
    public XMIRoseDiagramElementObject getElementObject() {
        return diagramElement;
    }

    /**
     * このオブジェクトの属性を書き込む。
     */
    public void writeAttributes(AttributesImpl attrs) {
        String xmiId = XmiIdRegistry.getXmiId((Object) presentation);
        XmiWriter.addAttribute(attrs, "xmi.id", xmiId);
        String uid = presentation.getUid();
        // A null uid writes no uid attribute.
        if(uid != null) {
            XmiWriter.addAttribute(attrs, "uid", uid);
        }

        // version属性
        int version = presentation.getVersion();
        // These values go into extraAttributes rather than attrs.
        extraAttributes.add(new String[] { "version", String.valueOf(version) });
        // depth属性
        String depth = String.valueOf(presentation2.getDepth());
        extraAttributes.add(new String[] { "depth", depth });
        // container属性
        IRectPresentation container = presentation2.getContainer();
        // A container is recorded by its id, and no container entry is queued when there is none.
        if(container != null) {
            String containerId = container.getId();
            extraAttributes.add(new String[] { "container", containerId });
        }
        // stereotypeVisibility属性
        String stereotypeVisibility = booleanToString(presentation.getStereotypeVisibility());
        extraAttributes.add(new String[] { "stereotypeVisibility", stereotypeVisibility });
    }

    public void linkPresentation() {
        super.linkPresentation();

        // The location is taken from the start point of diagramElement; for example, startX 10 and
        // startY 20 place the presentation at (10, 20).
        Pnt2d location = getLocation();
        ((IJomtPresentation)presentation).setLocation(location);

        String parentId = diagramElement.getStyleValue("container");
        // A missing container style leaves the presentation unattached to any parent.
        if(parentId != null) {
            DiagramPresentationBuilder.addToPackage(this, parentId, presentationMap);
        }

        // depth
        DiagramPresentationBuilder.applyStyles(propertyMap, diagramElement, presentation);
    }

    public Pnt2d getLocation() {
        double x = diagramElement.getStartX();
        double y = diagramElement.getStartY();
        return new Pnt2d(x, y);
    }
}
