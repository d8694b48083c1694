/*
 * Keeps a child rectangle in step with an IRectPresentation. The presentation constructor creates
 * the child through initFigure. Each valid update then recomputes depth, reapplies style and
 * handle mode, and copies location and size onto the child. Once the child exists, hit testing
 * through acceptsRectangle defers to it.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import java.util.Observable;
import java.util.Observer;

/**
 * Figure for a rectangle presentation, drawn through one PlainRectangleFigure child that is created
 * once and then updated in place. Made without a presentation, it is a plain rectangle.
 */
public class RectangleFigure extends PlainRectangleFigure implements Observer {
	//矩形表現
    private PlainRectangleFigure shape;

    public RectangleFigure() {
        super();
    }

    public RectangleFigure(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    public RectangleFigure(Rectangle2d rect) {
        super(rect);
    }

    public RectangleFigure(IRectPresentation iRectPresentation) {
        // The model is null here and only the presentation is kept; every later read of the
        // presentation goes through this user object.
        ElementUserObject elementUserObject = new ElementUserObject(null, iRectPresentation);
        setUserObject(elementUserObject);
        setOrder(iRectPresentation.getDepth());
        // Only the child shape is painted: no palette color for this figure's own outline.
        setPenColor(-1);
        // initFigure must run before refreshFromPresentation, because refreshFromPresentation calls updateDepth, which
        // dereferences shape.
        initFigure();
        refreshFromPresentation();
    }

    public void initFigure() {
    	//表現オブジェクトを取得
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        IRectPresentation iRectPresentation = (IRectPresentation) elementUserObject.getPresentation();
        int depth = iRectPresentation.getDepth();
        Pnt2d location = iRectPresentation.getLocation();
        double width = iRectPresentation.getWidth();
        double height = iRectPresentation.getHeight();
        //矩形をnullなら[PlainRectangleFigure.java]のインスタンス化
        if (this.shape == null) {
            this.shape = new PlainRectangleFigure();
            this.shape.setOrigin(location.x, location.y);
            this.shape.setWidth(width);
            this.shape.setHeight(height);
            this.shape.setLayer(2);
            this.shape.setHitFilter(1 | 4);
            this.shape.setOrder(depth - 1);
            this.shape.setUserObject(getUserObject());
            this.shape.setVisible(true);
            this.shape.addListener((StateChangeListener) this.shape);
            this.shape.addListener((StateChangeListener) this);
            this.addSubordinateFlagged(this.shape, true);
        }
        // These run on every call, so each refreshFromPresentation reapplies style and layer to an existing
        // shape.
        styleShape();
        applyLayer();
    }

    //矩形のスタイルセッター
    public void styleShape() {
        this.shape.setLineStyle(2);
        this.shape.setFillStyle(2);
        this.shape.setPaintMode(7);
    }

    //レイヤーをセッター
    public void applyLayer() {
        this.shape.setHandleMode(3);
    }

    public void update(Observable observable, Object message) {
        //表現オブジェクトのチェック
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        IRectPresentation iRectPresentation = (IRectPresentation) elementUserObject.getPresentation();
        // An invalid presentation leaves the figure unchanged.
        if (!iRectPresentation.isValid())
            return;
        refreshFromPresentation();
    }

    //Rect.presentation更新(スタイル込み)
    public void refreshFromPresentation() {
        ElementUserObject elementUserObject = (ElementUserObject) getUserObject();
        IRectPresentation iRectPresentation = (IRectPresentation) elementUserObject.getPresentation();
        // updateDepth runs before initFigure here, which relies on the child already existing from
        // the constructor. initFigure then only restyles it, and the new location and size are
        // copied below.
        setOrder(iRectPresentation.getDepth());
        updateDepth();
        initFigure();
        Pnt2d location = iRectPresentation.getLocation();
        double width = iRectPresentation.getWidth();
        double height = iRectPresentation.getHeight();
        this.shape.setOrigin(location.x, location.y);
        this.shape.setWidth(width);
        this.shape.setHeight(height);
    }

    //深層をupdate
    public void updateDepth() {
        // The order is one below the base depth, so base 6 gives the child order 5. This replaces
        // the depth - 1 taken from the presentation at creation.
        int depth = getBaseDepth();
        this.shape.setOrder(depth - 1);
    }
    
    public boolean acceptsRectangle(Rectangle2d frame) {
        // An empty frame is always accepted. Otherwise the child decides by intersection. A figure
        // without a child, as made by the plain constructors, falls back to the superclass test.
        if (frame.isEmpty())
            return true;
        if (this.shape == null)
            return super.acceptsRectangle(frame);
        else if (this.shape.intersects(frame))
            return true;
        return false;
    }
}
