/*
 * Draws a use case as an ellipse with a name label, an ID label, and an extension-point
 * compartment below a horizontal line. The ID label is held in stereotypeFigure and filled with
 * the alias name by layoutIdFigure. refresh is the entry point: it sets the order from the depth,
 * creates any missing figures, lays them out, then sets their orders again. Geometry comes from
 * the presentation's location, size and center, and from the width of the rectangle inscribed in
 * the ellipse. The extension-point label list grows or shrinks to match the presentation's count,
 * and tool settings decide whether the name and ID are shown.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IUseCasePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Observable;

public class UseCaseFigure extends ClassifierNodeFigure {
    private EllipseFigure ovalFigure;
    private AbstractLabelNode stereotypeFigure;
    private PolylineFigure extensionLine;
    private AbstractLabelNode extensionPointsLabel;
    private List extensionPointFigures;

    public UseCaseFigure(IUseCasePresentation presentation) {
        super(presentation);
    }

    /**
     * The create methods in this class make a figure only when its field is still null, so refresh
     * can call this repeatedly. Styling, rendering order and layers come after creation because
     * they dereference every one of these figures and the label list.
     */
    public void createFigures() {
        createOvalFigure();
        createBodyFigure();
        createNameFigure();
        createStereotypeFigure();
        createDecorations();
        createExtensionPointLine();
        createExtensionPointsLabel();
        applyStyles();
        applyRenderingOrder();
        setLayers();
    }

    /**
     * If the key is missing, the key itself is returned, so the label would read
     * "ExtensionPoints".
     */
    private String localize(String key) {
        try {
            return ResourceLoader.getJudeCache().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * The label starts hidden and unselectable. The list is created empty here so that the loops
     * in applyStyles, setLayers and syncExtensionPointFigures always have a list to work on.
     */
    private void createExtensionPointsLabel() {
        if (extensionPointsLabel == null) {
            extensionPointsLabel = AppContext.fileDialogFactory.createLabel();
            String text = localize("ExtensionPoints");
            extensionPointsLabel.setText(text);
            addFigure(extensionPointsLabel);
            extensionPointsLabel.setFont(presentation.getFont());
            extensionPointsLabel.setVisibleFlag(false);
            extensionPointsLabel.setSelectable(false);
        }
        if (extensionPointFigures == null) {
            extensionPointFigures = new ArrayList(0);
        }
    }

    /**
     * Two placeholder points give the line its shape. Their real coordinates are set in
     * layoutExtensionPoints.
     */
    private void createExtensionPointLine() {
        if (extensionLine == null) {
            extensionLine = new PolylineFigure();
            Pnt2d[] points = new Pnt2d[2];
            points[0] = new Pnt2d();
            points[1] = new Pnt2d();
            extensionLine.setPoints(points);
            extensionLine.setIndex(1);
            addFigure(extensionLine);
        }
    }

    /**
     * The label is created hidden and disabled. layoutIdFigure and setFiguresVisible switch it on
     * when the ID is shown.
     */
    private void createStereotypeFigure() {
        ElementUserObject presentation = (ElementUserObject) getUserObject();
        if (stereotypeFigure == null) {
            stereotypeFigure = AppContext.fileDialogFactory.createLabel(presentation);
            addFigure(stereotypeFigure);
            stereotypeFigure.setAlignment(1);
            stereotypeFigure.setMargin(0.0f);
            stereotypeFigure.setBoxVisible(false);
            stereotypeFigure.setHitFilter(0 | 0x40 | 0x40000000);
            stereotypeFigure.setFont(this.presentation.getFont());
            stereotypeFigure.setVisibleFlag(false);
            stereotypeFigure.setEnabled(false);
        }
    }

    private void createNameFigure() {
        ElementUserObject presentation = (ElementUserObject) getUserObject();
        if (nameFigure == null) {
            nameFigure = AppContext.fileDialogFactory.createLabel(presentation);
            addFigure(nameFigure);
            nameFigure.setAlignment(1);
            nameFigure.setMargin(0.0f);
            nameFigure.setBoxVisible(false);
            nameFigure.setHitFilter(0 | 0x40 | 0x80 | 0x40000000);
            nameFigure.setFont(this.presentation.getFont());
        }
    }

    /**
     * Created with the presentation's current bounds; layoutOvalFigure updates them on every
     * layout.
     */
    private void createOvalFigure() {
        ElementUserObject presentation = (ElementUserObject) getUserObject();
        Pnt2d location = this.presentation.getLocation();
        if (ovalFigure == null) {
            ovalFigure = new EllipseFigure(location.x, location.y,
                                           this.presentation.getWidth(), this.presentation.getHeight());
            ovalFigure.setPresentation(presentation);
            ovalFigure.setEditable(true);
            ovalFigure.setIndex(2);
            addFigure(ovalFigure);
        }
    }

    /**
     * Observed changes on an invalid presentation are ignored.
     */
    public void update(Observable observable, Object obj) {
        if (!presentation.isValid()) {
            return;
        }
        refresh();
    }

    /**
     * The detailed layout is used only when the notation type is 2 and isDetailNotation() is also
     * true. setLayers runs again at the end because the layout can add extension-point labels that
     * have no order yet.
     */
    public void refresh() {
        setOrder(presentation.getDepth());
        createFigures();
        if ((presentation.getNotationType()
                == 2)
                && isDetailNotation()) {
            layoutDetailFigures();
        } else {
            layoutFigures();
        }
        setLayers();
    }

    public void hideFigures() {
        setFiguresVisible(false);
    }

    /**
     * Making the figure visible first drops any hiddenFigure. The oval, ID label and every
     * extension-point label get visibility, selectability and enablement together. The line and
     * the compartment label get visibility only.
     */
    public void setFiguresVisible(boolean visible) {
        if (visible && (hiddenFigure != null)) {
            removeFigure(hiddenFigure);
            hiddenFigure = null;
        }
        setStereotypeVisible(visible);
        ovalFigure.setVisible(visible);
        ovalFigure.setSelectable(visible);
        ovalFigure.setEnabled(visible);
        extensionLine.setVisible(visible);
        extensionPointsLabel.setVisible(visible);

        for (int i = 0; i < extensionPointFigures.size(); i++) {
            FigureComposite composite = (FigureComposite) extensionPointFigures.get(i);
            composite.setVisible(visible);
            composite.setSelectable(visible);
            composite.setEnabled(visible);
        }

        setNodeVisible(visible);
    }

    public void setStereotypeVisible(boolean visible) {
        if (stereotypeFigure != null) {
            stereotypeFigure.setVisible(visible);
            stereotypeFigure.setSelectable(visible);
            stereotypeFigure.setEnabled(visible);
        }
    }

    /**
     * The oval and body sit one step below this figure's order. The labels and the line sit two
     * steps below, on top of the oval.
     */
    public void setLayers() {
        bodyFigure.setOrder(getOrder() - 1);
        ovalFigure.setOrder(getOrder() - 1);
        nameFigure.setOrder(getOrder() - 2);
        stereotypeFigure.setOrder(getOrder() - 2);
        setIndex(getOrder() - 2);
        extensionLine.setOrder(getOrder() - 2);
        extensionPointsLabel.setOrder(getOrder() - 2);


        for (AbstractLabelNode extensionPointFigure : (List<AbstractLabelNode>)extensionPointFigures) {
            extensionPointFigure.setOrder(getOrder() - 2);
        }
    }

    public void applyStyles() {
        nameFigure.setMode(2);
        nameFigure.setLayer(2);
        stereotypeFigure.setMode(2);
        stereotypeFigure.setLayer(2);
        setSize(2, 2);
        ovalFigure.setLayer(7);
        ovalFigure.setPaint(presentation.getBodyColor());
        ovalFigure.setMode(2);
        bodyFigure.setLayer(2);
        extensionLine.setMode(2);
        extensionPointsLabel.setMode(2);

        for (AbstractLabelNode extensionPointFigure : (List<AbstractLabelNode>)extensionPointFigures) {
            extensionPointFigure.setMode(2);
        }
    }

    public void applyRenderingOrder() {
        nameFigure.setPartsLayer(1);
        stereotypeFigure.setPartsLayer(0);
        setLayer(1);
        ovalFigure.setHandleMode(2);
        bodyFigure.setHandleMode(1);

        for (AbstractLabelNode extensionPointFigure : (List<AbstractLabelNode>)extensionPointFigures) {
            extensionPointFigure.setPartsLayer(1);
        }
    }

    /**
     * With zero extension points, the line and compartment label are hidden again after
     * layoutFigures showed them. Otherwise the line spans the inscribed width 2 below the name
     * area. For example, with width 200 and centerX 300 the inscribed width is about 141.42, so
     * the line runs from about 229.29 to 370.71. The heading goes 4 below the name area and the
     * first entry 19 below it.
     */
    private void layoutExtensionPoints() {
        syncExtensionPointFigures();

        if (((IUseCasePresentation) presentation).getExtensionPointNum()
                == 0) {
            extensionLine.setVisible(false);
            extensionPointsLabel.setVisible(false);
        } else {
            double extensionPointsTop = getNameAreaTop()
                                        + ((IUseCasePresentation) presentation).getNameHeight();
            Pnt2d[] pnts = extensionLine.getPoints();
            pnts[0].set(presentation.getCenterX() - (getOvalWidth() / 2.0),
                        extensionPointsTop + 2.0);
            pnts[1].set(presentation.getCenterX() + (getOvalWidth() / 2.0),
                        extensionPointsTop + 2.0);
            extensionLine.setPoints(pnts);
            extensionLine.setVisible(true);

            double x = getOvalLeft();
            double y = extensionPointsTop + 4.0;
            extensionPointsLabel.setPosition(x, y);
            extensionPointsLabel.setVisible(true);
            layoutExtensionPointLabels(new double[] {
                x, y + 15.0
            });
        }
    }

    /**
     * Label i takes entry i of the presentation's extension-point strings and element i of the
     * model's extension points. This relies on syncExtensionPointFigures having matched the list
     * size, and on both lists sharing one order. Rows are 15 tall and stacked 15 apart. While
     * editing with the oval selected, each label is selected too.
     */
    private void layoutExtensionPointLabels(double[] area) {
        double x = area[0];
        double y = area[1];

        IUseCasePresentation ucp = (IUseCasePresentation) presentation;

        for (int i = 0; i < extensionPointFigures.size(); i++) {
            AbstractLabelNode umlSingleLabel = (AbstractLabelNode) extensionPointFigures.get(i);
            umlSingleLabel.setText((String) ucp.getExtensionPoints().get(i));
            umlSingleLabel.setName((String) ucp.getExtensionPoints().get(i));
            umlSingleLabel.setBounds(x, y, ucp.getExtensionPointsWidth(), 15);
            umlSingleLabel.setFont(ucp.getFont());
            umlSingleLabel.setVisible(true);

            UExtensionPoint extensionPoint = (UExtensionPoint) ((UUseCase) ucp
                                                     .getModel()).getExtensionPoints().get(i);

            ElementUserObject presentation = (ElementUserObject) umlSingleLabel.getUserObject();
            presentation.setElement(extensionPoint);

            if (isInEditMode() && ovalFigure.isSelected()) {
                umlSingleLabel.setOffsetForEmptyText(true);
                umlSingleLabel.setSelected(true);
            }

            y += 15.0;
        }
    }

    private void syncExtensionPointFigures() {

        // すべての拡張点を表示するのに十分な数のラベル図形を配置する。
        int oldSize = extensionPointFigures.size();
        int newSize = ((IUseCasePresentation) presentation).getExtensionPointNum();

        // New labels are appended to the end. If the factory returns a label without a user
        // object, one is attached so that layoutExtensionPointLabels can set its element.
        if (newSize > oldSize) {
            int style = 0 | 0x40 | 0x40000000;
            for (int i = 0; i < newSize - oldSize; i++) {
                AbstractLabelNode label = AppContext.fileDialogFactory
                                          .createLabelFor(new ElementUserObject(null, presentation));
                label.setMargin(0.0f);
                label.setHandleMode(1);
                label.setMode(2);
                label.setLayer(2);
                label.setHitFilter(style);
                extensionPointFigures.add(label);
                addFigure(label);

                if (label.getUserObject() == null) {
                    label.setUserObject(new ElementUserObject(null, presentation));
                }
            }
        } else if (newSize < oldSize) {

            // 拡張点の数が減少した場合、余分な図形を削除する。
            for (int i = 0; i < oldSize - newSize; i++) {
                // Removes from the end backwards so each index stays valid. For example, going
                // from 5 to 3 removes index 4, then index 3.
                removeFigure((FigureComposite) extensionPointFigures.get((oldSize - 1)
                        - i));
                extensionPointFigures.remove((oldSize - 1) - i);
            }
        }
    }

    /**
     * Everything is made visible first so that the later steps can hide what they don't need. The
     * oval is sized last from the presentation bounds.
     */
    public void layoutFigures() {
        setFiguresVisible(true);
        layoutStereotypeFigure();
        layoutNameFigure();
        layoutIdFigure();
        layoutExtensionPoints();
        layoutBodyFigure();
        layoutOvalFigure();
    }

    /**
     * A hidden name gets zero bounds. Inside the oval, a name narrower than the area is drawn as
     * one centered line; a wider one wraps and is left-aligned. Outside the oval it is always one
     * centered line. Bold comes from the "basic.class.set_font_bold" setting.
     */
    private void layoutNameFigure() {
        IUseCasePresentation useCasePresentation = (IUseCasePresentation) presentation;
        if (!isShowName()) {
            nameFigure.setBounds(0.0, 0.0, 0.0, 0.0);
            nameFigure.setVisible(false);
        } else {
            double width = getNameAreaWidth();
            double height = computeNameHeight();
            double x = getNameX();
            double y = getNameAreaTop();
            nameFigure.setVisible(true);
            if (AppContext.toolHolder.getBooleanWithDefault("basic.class.set_font_bold")) {
                nameFigure.setFont(useCasePresentation.getNameFont().deriveFont(Font.BOLD));
            } else {
                nameFigure.setFont(useCasePresentation.getNameFont());
            }
            nameFigure.setText(useCasePresentation.getLabel());
            nameFigure.setName(useCasePresentation.getLabel());

            if (useCasePresentation.isWithinOvalName()) {
                nameFigure.setWordWrap(true);
                nameFigure.setAlignment(0);
                if (useCasePresentation.getNameWidth() < width) {
                    nameFigure.setWordWrap(false);
                    nameFigure.setAlignment(1);
                }
            } else {
                nameFigure.setWordWrap(false);
                nameFigure.setAlignment(1);
            }
            nameFigure.setBounds(x, y, width, height);
        }
    }

    /**
     * The ID is centered on centerX. It sits 15 above the top of the figure when the name is
     * shown, and otherwise takes the name area's top.
     */
    private void layoutIdFigure() {
        if (!isShowId()) {
            stereotypeFigure.setBounds(0.0, 0.0, 0.0, 0.0);
            stereotypeFigure.setVisible(false);
        } else {
            stereotypeFigure.setVisible(true);
            stereotypeFigure.setFont(presentation.getFont());
            stereotypeFigure.setText(presentation.getAliasName());
            double x = presentation.getCenterX() - presentation.getIDWidth() / 2.0;
            double y;
            if (isShowName()) {
                y = presentation.getMinY() - 15.0;
            } else {
                y = getNameAreaTop();
            }
            double width = presentation.getIDWidth();
            double height = presentation.getIDHeight();
            stereotypeFigure.setBounds(x, y, width, height);
        }
    }

    private void layoutBodyFigure() {
        Pnt2d pos = presentation.getLocation();
        bodyFigure.setOrigin(pos.x, pos.y);
        bodyFigure.setWidth(presentation.getWidth());
        bodyFigure.setHeight(presentation.getHeight());
    }

    private void layoutOvalFigure() {
        Pnt2d pos = presentation.getLocation();
        ovalFigure.setPosition(pos.x, pos.y);
        ovalFigure.setWidth(presentation.getWidth());
        ovalFigure.setHeight(presentation.getHeight());
    }

    /**
     * Uses the measured one-line text height unless the name is inside the oval and too wide to
     * fit; in that case it uses the presentation's name height, which covers the wrapped lines.
     */
    private double computeNameHeight() {
        double height = 0.0;
        IUseCasePresentation ucp = (IUseCasePresentation) presentation;
        double h = DrawingUtil.getTextSize(ucp.getNameFont(), ucp.getName());

        if (ucp.isWithinOvalName()) {
            if (ucp.getNameWidth() < getNameAreaWidth()) {
                height = h;
            } else {
                height = ucp.getNameHeight();
            }
        } else {
            height = h;
        }
        return height;
    }

    /**
     * Inside the oval, the name gets the inscribed width; outside, it gets its own width centered
     * on centerX.
     */
    private double getNameAreaWidth() {
        return ((IUseCasePresentation) presentation).isWithinOvalName() ? getOvalWidth()
               : ((IUseCasePresentation) presentation).getNameWidth();
    }

    private double getNameX() {
        return ((IUseCasePresentation) presentation).isWithinOvalName() ? getOvalLeft()
               : presentation.getCenterX()
                 - (((IUseCasePresentation) presentation).getNameWidth() / 2.0);
    }

    private double getOvalLeft() {
        return presentation.getCenterX() - (getOvalWidth() / 2.0);
    }

    /**
     * For example, a width of 200 gives about 141.42.
     */
    private double getOvalWidth() {
        return presentation.getWidth() / Math.sqrt(2.0); //楕円に内接する矩形の幅
    }

    /**
     * Inside the oval, the name area starts at the content top; outside, it starts 3.75 below the
     * figure's bottom. In both cases the stereotype height is added when stereotypes are not above
     * the oval.
     */
    private double getNameAreaTop() {
        double nameAreaTop = 0.0;
        IUseCasePresentation ucp = (IUseCasePresentation) presentation;
        if (ucp.isWithinOvalName()) {
            double contentTop = getContentTop();
            nameAreaTop = ucp.isStereotypeAboveOval()
                          ? contentTop : contentTop
                            + ucp.getStereotypesHeight();
        } else {
            double contentTop = ucp.getMaxY() + 3.75;
            nameAreaTop = ucp.isStereotypeAboveOval()
                          ? contentTop : contentTop
                            + ucp.getStereotypesHeight();
        }
        return nameAreaTop;
    }

    /**
     * Above the oval, each stereotype takes 15 above the location's y, plus one more row when the
     * ID and name are both shown and the alias is non-empty. For example, with y 100 and two
     * stereotypes the result is 70, or 55 with that extra row.
     */
    public double getStereotypeY() {
        double y = 0.0;
        List stereotypes = presentation.getModel().getStereotypes();
        Pnt2d pos = presentation.getLocation();
        if (((IUseCasePresentation) presentation).isStereotypeAboveOval()) {
            y = pos.y - (15.0 * stereotypes.size());
            if (isShowId() && isShowName()
                    && !"".equals(presentation.getAliasName())) {
                y -= 15.0;
            }
        } else if (((IUseCasePresentation) presentation).isWithinOvalName()) {
            y = getContentTop();
        } else {
            y = presentation.getMaxY() + 3.75;
        }
        return y;

    }

    /**
     * Text narrower than the inscribed width starts at the left edge of the inscribed rectangle.
     * Wider text is centered on centerX, so it can extend past the oval.
     */
    public double getStereotypeX(UStereotype st) {
        IUseCasePresentation ucp = (IUseCasePresentation) presentation;

        if ((getStereotypeTextWidth(st) / 2) < (getOvalWidth() / 2)) {
            return getOvalLeft();
        } else {
            return presentation.getCenterX()
                   - (getStereotypeTextWidth(st) / 2);
        }
    }

    /**
     * Only stereotypes drawn inside the oval are widened to at least the inscribed width.
     */
    public double getStereotypeAreaWidth(UStereotype st) {
        IUseCasePresentation ucp = (IUseCasePresentation) presentation;
        if (ucp.isWithinOvalName() && !ucp.isStereotypeAboveOval()) {
            return Math.max(getOvalWidth(), getStereotypeTextWidth(st));
        } else {
            return getStereotypeTextWidth(st);
        }
    }

    /**
     * Centers the stack of stereotypes (unless they are above the oval), name and extension points
     * vertically on centerY. If that top would be above the figure, or the stack is taller than
     * the figure, it uses y plus 7.5 instead. For example, with centerY 150, name height 20 and
     * extension height 40, the top is 120; with a figure height of 50, the 60-tall stack falls
     * back to y plus 7.5.
     */
    private double getContentTop() {
        double top = 0.0;
        IUseCasePresentation ucp = (IUseCasePresentation) presentation;
        double cy = ucp.getCenterY();
        Pnt2d pos = ucp.getLocation();

        if (ucp.isStereotypeAboveOval()) {
            top = cy - ((ucp.getNameHeight() + ucp
                    .getExtendPointsBodyHeight()) / 2.0);

            if ((top < pos.y)
                    || ((ucp.getNameHeight() + ucp
                    .getExtendPointsBodyHeight()) > ucp.getHeight())) {
                top = pos.y + 7.5;
            }
        } else {
            top = cy
                  - ((ucp.getStereotypesHeight() + ucp.getNameHeight() + ucp
                    .getExtendPointsBodyHeight()) / 2.0);

            if ((top < pos.y)
                    || ((ucp.getStereotypesHeight() + ucp.getNameHeight() + ucp
                    .getExtendPointsBodyHeight()) > ucp.getHeight())) {
                top = pos.y + 7.5;
            }
        }
        return top;
    }

    /**
     * The name is shown when the setting is absent, and otherwise follows its boolean value.
     */
    private boolean isShowName() {
        if (AppContext.toolHolder.getStringWithDefault("view.diagram.show_name")
                == null) {
            return true;
        } else {
            return AppContext.toolHolder.getBooleanWithDefault(
                    "view.diagram.show_name");
        }
    }

    private boolean isShowId() {
        return AppContext.toolHolder.getBooleanWithDefault("view.diagram.show_id");
    }
}
