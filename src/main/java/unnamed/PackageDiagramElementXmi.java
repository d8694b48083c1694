/*
 * Converts package presentations to and from diagram element XML. Writing appends withinBodyName
 * and pathVisibility to extraAttributes. Reading creates a PackagePresentation, links it, and
 * applies the two boolean attributes through the setter names in attributeDefs. Sizes are
 * multiplied by 3 when written and divided by 3 when read.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class PackageDiagramElementXmi extends LabelDiagramElementXmi {
    /**
     * Each row holds an attribute name, a setter name and a type, and linkPresentation passes the
     * rows to applyStyles.
     */
    private static String[][] attributeDefs = {
        {
            "pathVisibility", "setPathVisibility", "boolean"
        },
        {
            "withinBodyName", "setWithinBodyName", "boolean"
        }
    };
    private IPackagePresentation packagePresentation;
    
    public PackageDiagramElementXmi(final IPackagePresentation pres) {
        super(pres);
        packagePresentation = pres;
    }
    
    /**
     * packagePresentation stays null with this constructor, so writeAttributes needs an object
     * built with the first one.
     */
    public PackageDiagramElementXmi(final UPackage pckg, XMIRoseDiagramElementObject elemObject) {
        super(pckg, elemObject);
    }
    
    @Override()
    public void writeAttributes(final AttributesImpl atts) {
        super.writeAttributes(atts);
        String value;
        
        // withinBodyName is added before pathVisibility, and extraAttributes keeps that order.
        value = String.valueOf(packagePresentation.isWithinBodyName());
        extraAttributes.add(new String[] {
            "withinBodyName", value
        });
        value = String.valueOf(packagePresentation.getPathVisibility());
        extraAttributes.add(new String[] {
            "pathVisibility", value
        });
    }
    
    @Override()
    public Pnt2d computeScaledSize(final IRectPresentation pres) {
        // A width of 40 and height of 20 become 120 and 60. computeSize divides by 3 again, so 120
        // returns to 40.
        final double w = pres.getWidth() * 3.0;
        final double h = pres.getHeight() * 3.0;
        
        return new Pnt2d(w, h);
    }
    
    @Override()
    public IUPresentation createPresentation(final Map context) {
        this.presentationMap = context;
        // presentation must be set before linkPresentation, which applies attributes to it.
        this.presentation = new PackagePresentation();
        linkPresentation();
        return this.presentation;
    }
    
    @Override()
    public void linkPresentation() {
        super.linkPresentation();
        DiagramPresentationBuilder.applyStyles(attributeDefs, diagramElement, presentation);
    }
    
    @Override()
    public Pnt2d computeSize() {
        final double w = (diagramElement).getWidth() / 3.0;
        final double h = (diagramElement).getHeight() / 3.0;
        
        return new Pnt2d(w, h);
    }
}
