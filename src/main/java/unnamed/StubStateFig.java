package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

/**
 * A concrete representation of a UStubState.
 *
 */
public class StubStateFig extends StereotypedElementFigure {

    /** Thin bar drawn at the top of the stub state. */
    private PlainRectangleFigure bodyRect;

    /** Outer frame rectangle of the stub state. */
    private PlainRectangleFigure frame;

    /** Label showing the stub state's name. */
    private AbstractLabelNode nameLabel;


    /**
     * Constructs a StubStateFig for the specified UML element.
     * @param presentation data node for presentation
     */
    public StubStateFig(IUPresentation presentation) {
        ElementUserObject epn = new ElementUserObject(
                presentation.getModel(), presentation);
        this.setUserObject(epn);
        createFigs();
        // Figures are created before refresh, because refresh reads every child field.
        refresh();
    }

    /**
     * Refreshes the display unless the presentation has been invalidated.
     * @param subject the Observable object
     * @param hint extra information about the event, if any
     */
    public void update(Observable subject, Object hint) {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        IStubStatePresentation presentation
                = (IStubStatePresentation) epn.getPresentation();

        // For an invalid presentation the figures keep their last depth and geometry.
        if (!presentation.isValid()) {
            // このプレゼンテーションは無効化されているのでデータは提供しない。
            return;
        }
        refresh();
    }

    /**
     * depthを設定し、図形の配置を更新する。
     */
    public void refresh() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        IStubStatePresentation presentation
                = (IStubStatePresentation) epn.getPresentation();
        setOrder(presentation.getDepth());
        adjustDepth();
        updateGeometry();
    }

    /**
     * Adjusts the z-order (i.e., depth) of the figure components.
     *
     */
    public void adjustDepth() {
        int depth = getOrder();
        // Example: depth 10 gives the frame 9, and the top bar and label 8.
        frame.setOrder(depth - 1);
        bodyRect.setOrder(depth - 2);
        nameLabel.setOrder(depth - 2);
    }

    /**
     * Creates the constituent figures used to represent a StubStateFig.
     */
    private void createFigs() {
        // The frame must come first, because createBodyRect registers the bar as a frame listener.
        // Both style methods need all three figures.
        createFrame();
        createBodyRect();
        createLabel();
        applyBodyStyles();
        applyLineStyles();
    }

    /**
     * 名前を表示するラベルを作成する。
     */
    private void createLabel() {

        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        IStubStatePresentation presentation
                = (IStubStatePresentation) epn.getPresentation();
        int depth = presentation.getDepth();
        if (null == nameLabel) {
            nameLabel = AppContext.fileDialogFactory.createLabel(epn);
            this.addSubordinate(nameLabel);
            nameLabel.setOrder(depth - 1);
            nameLabel.setAlignment(1);
            nameLabel.setLineWidth(0.0F);
            nameLabel.setFlags(0 | 0x40 | 0x80 | 0x40000000);
        }

    }

    /**
     * Creates the rectangle drawn at the top of the stub state.
     */
    private void createBodyRect() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        IStubStatePresentation presentation
                = (IStubStatePresentation) epn.getPresentation();
        Pnt2d p = presentation.getLocation();
        int depth = presentation.getDepth();
        if (null == bodyRect) {
            bodyRect = new PlainRectangleFigure(p.x, p.y, presentation.getWidth(), presentation
                    .getHeight());
            bodyRect.setUserObject(epn);
            bodyRect.setVisible(true);
            bodyRect.setOrder(depth - 2);
            bodyRect.setLayer(2);
            frame.addListener(bodyRect);
            this.addSubordinate(bodyRect);
        }
    }

    /**
     * Creates a rectangle that defines the "outer rim" of the StubStateFig, if it does not already exist.
     */
    private void createFrame() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        IStubStatePresentation presentation
                = (IStubStatePresentation) epn.getPresentation();
        int depth = presentation.getDepth();
        if (null == frame) {
            frame = new PlainRectangleFigure();
            frame.setHitFilter(0 | 1 | 4);
            frame.setUserObject(epn);
            frame.setLineWidth(0.0F); // 線の太さ
            frame.setOrder(depth - 1);
            frame.addListener(frame);
            frame.addListener(this);
            this.addSubordinateFlagged(frame, true);
        }
    }

    /**
     * Configures the line appearances of the various collaborating components.
     */
    public void applyBodyStyles() {
        nameLabel.setStrokeWidth(2);
        nameLabel.setLineJoin(2);
        bodyRect.setDashStyle(7);
        bodyRect.setPaint(colorPalette[2]);
        bodyRect.setStrokeWidth(2);
        frame.setLineJoin(2);
    }

    /**
     * テキストスタイルとフラグを指定。
     */
    public void applyLineStyles() {
        nameLabel.setTextStyle(1);
        bodyRect.setFlags(2);
        frame.setFlags(1);
    }

    /**
     * Updates the geometry of the figures comprising a StubStateFig from the presentation.
     */
    public void updateGeometry() {
        ElementUserObject epn = (ElementUserObject) this.getUserObject();
        IStubStatePresentation presentation
                = (IStubStatePresentation) epn.getPresentation();
        Pnt2d p = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();

        // 上部の矩形を配置する。
        bodyRect.setOrigin(p.x, p.y);
        bodyRect.setWidth(width);
        // The top bar is always 3.0 high, whatever the presentation height is.
        bodyRect.setHeight(3.0);
        // Styles are applied again on every geometry update, not only at creation.
        applyBodyStyles();

        // レイアウトを調整する。
        double nameWidth = TextMetrics.stringWidth(presentation.getFont(),
                presentation.getLabel());
        nameLabel.setLocation(p.x + width / 2d - nameWidth / 2d, p.y + height
                + 10d);
        nameLabel.setText(presentation.getLabel());
        nameLabel.setName(presentation.getLabel());
        nameLabel.setFont(presentation.getFont());

        // The label is centred on the shape. Width 100 and a name 40 wide give x = p.x + 30.
        double nameLabelX = p.x + width / 2d - nameWidth / 2d;
        // With the fixed 3.0 bar height, the label top sits 6 below p.y.
        double nameLabelY = p.y + bodyRect.getHeight() + 3;
        double sizeLabelWidth = nameWidth;
        // The label height is fixed at 15, whatever the font.
        double sizeLabelHeight = 15;
        nameLabel.setBounds(nameLabelX, nameLabelY, sizeLabelWidth, sizeLabelHeight);

        frame.setOrigin(p.x, p.y);
        frame.setWidth(width);
        frame.setHeight(height);

    }

}
