/*
 * Draws a UML package as a frame, a name area, a body rectangle, a name label and stereotype
 * labels, laid out from an IPackagePresentation held in an ElementHolder. Construction stores the
 * holder, disables the figure, builds the subfigures and refreshes from the presentation; update
 * repeats that refresh while the presentation is valid. buildFigures creates each subfigure once,
 * with the frame first because the others register as its listeners, then applies style and depths
 * and sets the child orders relative to the figure's order. updateAll then places the frame, name
 * area, body and labels. isWithinBodyName chooses between two layouts: a 15-high name area at 40%
 * of the width with the name and stereotypes inside the body, or a name area sized to the name and
 * stereotype text.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Font;
import java.util.List;
import java.util.Observable;

public class PackagePresentationFigure extends StereotypedShapeFigure {
    public LabelView nameLabel;
    public RectangleFigure nameArea;
    public RectangleFigure bodyArea;
    public RectangleFigure frame;

    public PackagePresentationFigure(IUPresentation presentation) {
        ElementHolder holder = new ElementUserObject(presentation.getModel(), presentation);
        this.setUserObject(holder);
        // The starting order comes from the presentation depth. refreshFromPresentation sets it again, so a depth
        // change is picked up on refresh.
        this.setOrder(((IJomtPresentation)presentation).getDepth());
        // The figure itself is disabled here, while updateFrame enables the frame subfigure on
        // every refresh.
        this.setEnabled(false);
        buildFigures();
        // refreshFromPresentation calls buildFigures again. The create methods only build when the field is null,
        // so subfigures are never added twice.
        refreshFromPresentation();
    }

    public void refreshFromPresentation() {
        IPackagePresentation presentation = 
        (IPackagePresentation)((ElementHolder)getUserObject()).getPresentation();
        // The order is set before buildFigures, whose layoutChildren derives every child order
        // from getOrder.
        this.setOrder(presentation.getDepth());
        buildFigures();
        updateAll();
    }

    @Override
    public void update(Observable o, Object value) {
        IUPresentation presentation = 
            ((ElementHolder)getUserObject()).getPresentation();
        // While the presentation reports itself invalid, notifications are ignored and the figure
        // keeps its last layout.
        if (!(((IPackagePresentation)presentation).isValid())) {
            return;
        }
        refreshFromPresentation();
    }

    public void layoutChildren() {
        // Children are placed relative to the figure's order: with order 10, the name label and
        // stereotypes get 8, the frame and body get 9, and the name area gets 10.
        int order = getOrder();
        nameLabel.setOrder(order-2);
        this.setStereotypeLayer(order-2);
        frame.setOrder(order-1);
        bodyArea.setOrder(order-1);
        nameArea.setOrder(order);
    }

    public void buildFigures() {
        // createFrame must run first, because createNameArea, createBodyArea and createNameLabel
        // call frame.addListener and would throw NullPointerException on a null frame.
        createFrame();
        createNameArea();
        createBodyArea();
        createNameLabel();
        createStereotypeLabels();
        // applyStyle, applyBorders and layoutChildren dereference every subfigure, so all the
        // create calls must come before them.
        applyStyle();
        applyBorders();
        layoutChildren();
    }

    public void createBodyArea() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        if (bodyArea == null) {
            bodyArea = new RectangleFigure();
            bodyArea.setUserObject(holder);
            bodyArea.setFilled(true);
            bodyArea.setShapeType(2);
            // This starting order is replaced by layoutChildren, which buildFigures runs right
            // after creation; the same holds for the orders set on the other subfigures.
            bodyArea.setOrder(-2);
            frame.addListener(bodyArea);
            addSubordinate(bodyArea);
        }
    }

    public void createNameArea() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        if (nameArea == null) {
            nameArea = new RectangleFigure();
            nameArea.setUserObject(holder);
            nameArea.setFilled(true);
            nameArea.setOrder(-1);
            nameArea.setShapeType(2);
            frame.addListener(nameArea);
            addSubordinate(nameArea);
        }
    }

    public void createFrame() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        if (frame == null) {
            int filter = 0;
            filter |= 4;
            filter |= 1;
            frame = new RectangleFigure();
            frame.setHitFilter(filter);
            frame.setFilled(false);
            frame.setLineWidth(0f);
            frame.setUserObject(holder);
            frame.setOrder(-1);
            frame.setShapeType(0);
            frame.addListener(frame);
            // This figure registers as a listener of the frame, so frame notifications can reach
            // update.
            frame.addListener(this);
            addSubordinate(frame);
        }
    }

    public void createNameLabel() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        if (nameLabel == null) {
            nameLabel = AppContext.labelFactory.createLabel();
            nameLabel.setAlignment(1);
            nameLabel.setUserObject(holder);
            nameLabel.setOrder(-3);
            nameLabel.setLineWidth(0f);
            int filter = 0;
            filter |= 0x40;
            filter |= 0x80;
            nameLabel.setHitFilter(filter);
            frame.addListener(nameLabel);
            addSubordinate(nameLabel);
        }
    }

    public void applyStyle() {
        IUPresentation presentation = ((ElementHolder)getUserObject()).getPresentation();
        IPackagePresentation packagePresentation = (IPackagePresentation)presentation;
        nameLabel.setFillStyle(2);
        nameLabel.setLineStyle(2);
        bodyArea.setColorMode(7);
        // The name area and the body both take the presentation's body colour, so they fill alike;
        // rerunning applyStyle picks up a changed colour.
        bodyArea.setFillColor(packagePresentation.getBodyColor());
        bodyArea.setFillStyle(2);
        nameArea.setColorMode(7);
        nameArea.setFillColor(packagePresentation.getBodyColor());
        nameArea.setFillStyle(2);
        frame.setLineStyle(2);
        setStereotypeOffset(2, 2);
    }

    public void applyBorders() {
        nameLabel.setTextDepth(1);
        nameArea.setDepth(2);
        bodyArea.setDepth(2);
        frame.setDepth(1);
        setStereotypeDepth(1);
    }

    public void updateAll() {
        // updateNameArea must come before updateBodyArea, refreshLabels and updateNameLabel, which
        // read nameArea's height or width in the layout without the name in the body.
        updateFrame();
        updateNameArea();
        updateBodyArea();
        refreshLabels();
        updateNameLabel();
        applyStyle();
    }

    private void updateNameLabel() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        IPackagePresentation pkgPresentation = (IPackagePresentation)presentation;
        Pnt2d loc = pkgPresentation.getLocation();
        nameLabel.setText(pkgPresentation.getLabel());
        nameLabel.setNameText(pkgPresentation.getName());
        // With the preference on, the bold variant of the presentation font is used; otherwise the
        // font is used as given.
        if (AppContext.preferences.getBooleanWithDefault("basic.class.set_font_bold")) {
            Font f = pkgPresentation.getFont();
            nameLabel.setFont(f.deriveFont(Font.BOLD));
        } else {
            nameLabel.setFont(pkgPresentation.getFont());
        }
        double x;
        double y;
        double w;
        double h;
        // Example with location (100, 50), width 200 and stereotypes height 15: inside the body
        // the bounds are (110, 85, 180, 15); otherwise they are (102, 65, nameArea width − 4, 15).
        if (pkgPresentation.isWithinBodyName()) {
            x = loc.x + 10.0;
            y = loc.y + 20.0 +
                pkgPresentation.getStereotypesHeight();
            w = pkgPresentation.getWidth() - 20.0;
            h = 15.0;
        } else {
            x = loc.x + 2.0;
            y = loc.y + pkgPresentation.getStereotypesHeight();
            w = nameArea.getWidth() - 4.0;
            h = 15.0;
        }
        nameLabel.setBounds(new Rectangle2d(x, y, w, h));
    }

    public void refreshLabels() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        Object model = holder.getElement();
        if ((model instanceof UPackage) || !(presentation instanceof IPackagePresentation)) {
            IPackagePresentation pkgPresen = (IPackagePresentation)holder.getPresentation();
            UPackage pkg = (UPackage)((ElementHolder)getUserObject()).getElement();
            List stereotypes = pkg.getStereotypes();
            Pnt2d loc = pkgPresen.getLocation();
            double x, y, w, h;
            // The loop runs over stereotypeFigures and indexes stereotypes with the same i, so the
            // figure list must not be longer than the package's stereotype list.
            for (int i=0; i<stereotypeFigures.size(); ++i) {
                UStereotype stereotype = (UStereotype)stereotypes.get(i);
                LabelView fiv = (LabelView)stereotypeFigures.get(i);
                if (pkgPresen.getStereotypeVisibility()) {
                    fiv.setVisible(true);
                    fiv.setText("<<"+stereotype.getNameString()+">>");
                    fiv.setNameText(stereotype.getNameString());
                    fiv.setFont(pkgPresen.getFont());
                    // Labels are 15 high and stacked by index: with location y 50, the label at i
                    // = 2 sits at y 50 + 20 + 30 = 100 inside the body, or at 50 + 30 = 80 in the
                    // name area.
                    if (pkgPresen.isWithinBodyName()) {
                        x = loc.x + 10.0;
                        y = getStereotypeTop() +
                            i * 15.0;
                        w = pkgPresen.getWidth() - 20.0;
                        h = 15.0;
                        
                    } else {
                        x = loc.x + 2.0;
                        y = loc.y + i * 15.0;
                        w = nameArea.getWidth() - 4.0;
                        h = 15.0;
                    }
                    fiv.setBounds(x, y, w, h);
                } else {
                    // Hidden labels are moved to zero bounds at the origin as well as made
                    // invisible.
                    fiv.setVisible(false);
                    fiv.setBounds(0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    public void updateBodyArea() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        IPackagePresentation pkgPresen = (IPackagePresentation)presentation;
        Pnt2d loc = pkgPresen.getLocation();
        if (pkgPresen.isWithinBodyName()) {
            // The body starts 15 below the top and is 15 shorter: location (100, 50) and height
            // 120 give a body at y 65 with height 105. In the other layout it starts below the
            // name area's height.
            bodyArea.setLocation(loc.x, loc.y + 15.0);
            bodyArea.setWidth(pkgPresen.getWidth());
            bodyArea.setHeight(pkgPresen.getHeight() - 15.0);

        } else {
            bodyArea.setLocation(loc.x, loc.y + nameArea.getHeight());
            bodyArea.setWidth(pkgPresen.getWidth());
            bodyArea.setHeight(pkgPresen.getHeight() - nameArea.getHeight());
        }
    }

    public void updateNameArea() {
        ElementHolder holder = (ElementHolder)this.getUserObject();
        IUPresentation presentation = holder.getPresentation();
        IPackagePresentation pkgPresen = (IPackagePresentation)presentation;
        Pnt2d loc = pkgPresen.getLocation();
        nameArea.setLocation(loc.x, loc.y);
        if (pkgPresen.isWithinBodyName()) {
            // The name area takes 40% of the width, so a width of 200 gives 80; in the other
            // layout its size comes from the name and stereotype text.
            nameArea.setWidth(pkgPresen.getWidth()*0.4);
            nameArea.setHeight(15.0);
        } else {
            nameArea.setWidth(pkgPresen.getNameAndStereotypeWidth());
            nameArea.setHeight(pkgPresen.getNameAndStereotypeHeight());
        }
    }

    public void updateFrame() {
        IPackagePresentation presen = 
            (IPackagePresentation)((ElementHolder)getUserObject()).getPresentation();
        Pnt2d loc = presen.getLocation();
        double w = presen.getWidth();
        double h = presen.getHeight();
        // The frame covers the whole presentation rectangle and is made visible and enabled on
        // every refresh.
        frame.setVisible(true);
        frame.setBounds(loc.x,loc.y,w,h);
        frame.setEnabled(true);
    }

    public double getStereotypeTop() {
        IPackagePresentation presentation =
            (IPackagePresentation)((ElementHolder)getUserObject()).getPresentation();
        Pnt2d loc = presentation.getLocation();
        // In the layout with the name in the body, stereotype labels start 20 below the top, and
        // the name label sits below them at 20 plus the stereotypes height.
        return loc.y + 20.0;
    }
}
