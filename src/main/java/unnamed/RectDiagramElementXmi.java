/*
 * Converts a rectangle presentation to and from a Rose-style XMI diagram element. When writing, it
 * adds fill colour attributes and a geometry string. When reading, it sizes the presentation from
 * the diagram element and applies the fill colours through the colorStyles table. Sizes go out
 * multiplied by 3/2 and come in multiplied by 2/3; locations use the scale field.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.xmi.rose.reader.XMIRoseDiagramElementObject;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import org.xml.sax.helpers.AttributesImpl;

public class RectDiagramElementXmi extends JomtDiagramElementXmi
{
    /**
     * Each row gives the attribute name, the setter and the type name that are passed to
     * applyStyles when reading.
     */
    private static String colorStyles[][] =
            { {
                    "FillColor.Red", "setRedColorForBody", "String"
            }, {
                    "FillColor.Blue", "setBlueColorForBody", "String"
            }, {
                    "FillColor.Green", "setGreenColorForBody", "String"
            } };
    private IRectPresentation rectPresentation;
    /**
     * Used only for locations; the size methods use their own fixed factors of 3 and 2.
     */
    public double scale = 3D;

    public RectDiagramElementXmi(UModelElement modelElement, XMIRoseDiagramElementObject diagramElement)
    {
        super(modelElement, diagramElement);
    }

    public RectDiagramElementXmi(IRectPresentation presentation)
    {
        super(presentation);
        rectPresentation = presentation;
    }

    public void writeAttributes(AttributesImpl attrs)
    {
        super.writeAttributes(attrs);
        // rectPresentation is set only by the presentation constructor, which the write methods
        // require.
        PaintStyle bodyColor = rectPresentation.getBodyColor();
        if (bodyColor != null)
        {
            // Blue, red and green come from getIndex, getWidth and getLayer respectively, and are
            // added as extra attributes in the order blue, green, red.
            int blue = bodyColor.getIndex();
            int red = bodyColor.getWidth();
            int green = bodyColor.getLayer();
            extraAttributes.add(new String[] { "FillColor.Blue", String.valueOf(blue) });
            extraAttributes.add(new String[] { "FillColor.Green", String.valueOf(green) });
            extraAttributes.add(new String[] { "FillColor.Red", String.valueOf(red) });
        }
    }

    public String getGeometry()
    {
        Pnt2d location = rectPresentation.getLocation();
        int px = (int) location.getX();
        int py = (int) location.getY();
        Pnt2d size = computeScaledSize(rectPresentation);
        int width = (int) size.getX();
        int height = (int) size.getY();

        StringBuffer buff = new StringBuffer();
        // The value is the centre, not the corner. With px 10, offsetX 5, scale 3 and width 60, it
        // is 15*3 + 30 = 75; width/2 uses integer division first, so width 61 also adds 30.
        int centerX = (int) (((double) (px + XmiWriterBase.offsetX) * scale) + (double) (width / 2));
        buff.append(Integer.toString(centerX));
        buff.append(", ");
        int centerY = (int) (((double) (py + XmiWriterBase.offsetY) * scale) + (double) (height / 2));
        buff.append(Integer.toString(centerY));
        buff.append(", ");
        buff.append(Integer.toString(width));
        buff.append(", ");
        buff.append(Integer.toString(height));
        buff.append(",");
        // The string is "cx, cy, w, h," including the trailing comma.
        return buff.toString();
    }

    public Pnt2d computeScaledSize(IRectPresentation presentation)
    {
        // Multiplying by 3 and dividing by 2 makes width 40 into 60; computeSize turns 60 back
        // into 40.
        double width = presentation.getWidth() * 3D;
        double height = presentation.getHeight() * 3D;

        width /= 2D;
        height /= 2D;

        return new Pnt2d(width, height);
    }

    public void linkPresentation()
    {
        super.linkPresentation();
        // The size is set from the diagram element before the colour styles are applied.
        Pnt2d size = computeSize();
        ((IRectPresentation) presentation).setSize(size);
        DiagramPresentationBuilder.applyStyles(colorStyles, diagramElement, presentation);
    }

    public Pnt2d computeSize()
    {
        // 3 is scale
        double width = diagramElement.getWidth() * 2D;
        double height = diagramElement.getHeight() * 2D;

        width /= 3D;
        height /= 3D;

        return new Pnt2d(width, height);
    }

    public Pnt2d getLocation()
    {
        double multW = diagramElement.getStartX();
        double multH = diagramElement.getStartY();
        // Divides the start coordinates by scale, so startX 30 gives 10.
        multW /= scale;
        multH /= scale;
        return new Pnt2d(multW, multH);
    }
}
