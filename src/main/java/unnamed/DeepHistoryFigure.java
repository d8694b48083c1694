/*
 * Draws a deep history pseudo-state as a frame rectangle, a filled ellipse and six line segments,
 * all sized and placed from the presentation's location, width and height. Each child is built
 * only while its field is still null, so createFigures can run again on every update and then only
 * reapplies style and handle modes. updateFigure takes the stacking order from the presentation
 * depth, shifts the children relative to it and lays them out again. update skips all of this when
 * the presentation reports itself invalid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IDeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPseudoStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

/**
 * 深履歴疑似状態のフィグ
 */
public class DeepHistoryFigure extends StereotypedElementFigure {

    /**
     * 深履歴疑似状態フィグの背景・枠フィグ
     */
    private PlainRectangleFigure nameCompartment;

    /**
     * 深履歴疑似状態フィグの履歴記号部（背景の円）
     */
    private EllipseFigure stateBox;

    /**
     * 深履歴疑似状態フィグの履歴記号部（線）
     */
    private PolylineFigure[] forkBars;

    /**
     * 深履歴疑似状態フィグを作成する。
     *
     * @param element 深履歴疑似状態プレゼンテーション
     */

    public DeepHistoryFigure(IUPresentation element) {
        // Figures are created before updateFigure runs because updateDepth there dereferences the
        // children and would fail on null fields.
        setPresentation(new ElementUserObject(
            element.getModel(),
            element));
        createFigures();
        updateFigure();
    }

    /**
     * 更新通知。
     *
     * @param o 通知オブジェクト
     * @param arg 通知引数
     */
    public void update(Observable o, Object arg) {
        // With an invalid presentation the figure keeps its last drawn state.
        if (!((IDeepHistoryPresentation)
            ((ElementUserObject) getUserObject())
            .getPresentation()).isValid()) {
            return;
        }
        updateFigure();
    }

    /**
     * フィグを更新する。
     */
    public void updateFigure() {
        // The figure's own order follows the presentation depth, and updateDepth derives the
        // children's orders from it before layout.
        setOrder(
            ((IDeepHistoryPresentation)
            ((ElementUserObject) getUserObject())
            .getPresentation()).getDepth());

        // 深さの更新
        updateDepth();

        // フィグの生成
        createFigures();

        // 子フィグの配置
        layoutChildren();
    }

    /**
     * 深履歴疑似頂点フィグの深さを更新する。
     */
    public void updateDepth() {
        // Children sit below the figure's order: with order 10 the ellipse gets 9, the frame 8 and
        // every bar 7.
        int order = getOrder();
        nameCompartment.setOrder(order - 2);
        stateBox.setOrder(order - 1);
        for (int i = 0; i < forkBars.length; i++) {
            forkBars[i].setOrder(order - 3);
        }
    }

    /**
     * フィグ群を生成する。
     */
    private void createFigures() {
        // The ellipse must exist before the frame, since the frame registers it as a listener, and
        // styling and handle modes need all three kinds of children.
        createStateBox();
        createNameCompartment();
        createBars();
        applyStyle();
        setLayers();
    }

    /**
     * 履歴記号の線フィグを生成する。
     */
    private void createBars() {
        // Six segments are made once, and a later call leaves the existing ones untouched. Each
        // starts with two placeholder points that the layout methods overwrite.
        if (forkBars == null) {
            forkBars = new PolylineFigure[6];
        }
        else {
            return;
        }

        for (int i = 0; i < 6; i++) {
            forkBars[i] = new PolylineFigure();
            Pnt2d[] pts = new Pnt2d[] { new Pnt2d(), new Pnt2d() };
            forkBars[i].setPoints(pts);
            forkBars[i].setOrder( -2);
            forkBars[i].setLayer(2);
            addSubordinate(forkBars[i]);
        }
    }

    /**
     * 背景・枠フィグを生成する。
     */
    private void createNameCompartment() {
        ElementUserObject element =
            (ElementUserObject) getUserObject();
        int depth = ((IDeepHistoryPresentation) element.getPresentation())
            .getDepth();
        // Created once, with the frame itself, this figure and the ellipse as listeners, and drawn
        // with zero line width.
        if (nameCompartment == null) {
            nameCompartment = new PlainRectangleFigure();
            nameCompartment.setHitFilter(0 | 1 | 4);
            nameCompartment.setUserObject(element);
            nameCompartment.setOrder(depth - 1);
            nameCompartment.setLineWidth((float) 0);
            nameCompartment.addListener(nameCompartment);
            nameCompartment.addListener(this);
            nameCompartment.addListener(stateBox);

            addSubordinateFlagged(nameCompartment, true);
        }
    }

    /**
     * 履歴記号フィグを生成する。
     */
    private void createStateBox() {
        ElementUserObject element =
            (ElementUserObject) getUserObject();
        IDeepHistoryPresentation pres =
            (IDeepHistoryPresentation) element.getPresentation();

        Pnt2d pos = pres.getLocation();
        int depth = pres.getDepth();
        if (stateBox == null) {
            // Starts hidden with the presentation's bounds, and applyStyle makes it visible.
            stateBox = new EllipseFigure(
                pos.x, pos.y,
                pres.getWidth(),
                pres.getHeight());
            stateBox.setUserObject(element);
            stateBox.setVisibleFlag(false);
            stateBox.setOrder(depth - 2);
            stateBox.setLayer(2);
            addSubordinate(stateBox);
        }
    }

    /**
     * プレゼンテーションスタイルを適用する。
     */
    public void applyStyle() {
        // Only the body color comes from the presentation, while the style codes and priorities
        // are fixed.
        IPseudoStatePresentation pres =
            (IPseudoStatePresentation)
            ( (ElementUserObject) getUserObject()).getPresentation();

        stateBox.setStyle(7);
        stateBox.setVisibleFlag(true);
        stateBox.setPriority(2);
        stateBox.setFillColor(pres.getBodyColor());

        nameCompartment.setLineStyle(2);
        for (int i = 0; i < forkBars.length; i++) {
            forkBars[i].setPriority(2);
        }
    }

    /**
     * 子フィグのフラグを設定する。
     */
    public void setLayers() {
        stateBox.setHandleMode(2);
        nameCompartment.setHandleMode(1);
    }

    /**
     * 子フィグの集合を配置する。
     */
    public void layoutChildren() {
        // Every position is recomputed from the presentation, so moving or resizing the
        // presentation moves all parts together.
        layoutNameCompartment();
        layoutStateBox();
        layoutLeftBars();
        layoutRightBars();
    }

    /**
     * 右半分の深履歴記号の線を配置する。
     */
    private void layoutRightBars() {
        IDeepHistoryPresentation pres =
            (IDeepHistoryPresentation)
            ( (ElementUserObject) getUserObject()).getPresentation();

        Pnt2d location = pres.getLocation();
        double width = pres.getWidth();
        double height = pres.getHeight();

        // Segments 3 and 4 cross as diagonals and segment 5 runs vertically through their
        // crossing. For a 30 by 24 box at the origin, 3 goes from (17.82, 9) to (22.17, 11) and 4
        // mirrors it, while 5 runs from (20, 8) to (20, 12), so all three meet near (20, 10).
        Pnt2d[] c1B = forkBars[3].getPoints();
        c1B[0].set(location.x + 0.594 * width,
                   location.y + (height * 3.0) / 8.0);
        c1B[1].set(location.x + 0.739 * width,
                   location.y + (height * 11.0) / 24.0);
        forkBars[3].setPoints(c1B);
        forkBars[3].setLocked(true);

        Pnt2d[] c11B = forkBars[4].getPoints();
        c11B[0].set(location.x + 0.739 * width,
                    location.y + (height * 3.0) / 8.0);
        c11B[1].set(location.x + 0.594 * width,
                    location.y + (height * 11.0) / 24.0);
        forkBars[4].setPoints(c11B);
        forkBars[4].setLocked(true);

        Pnt2d[] c2B = forkBars[5].getPoints();
        c2B[0].set(location.x + (width * 2.0) / 3.0,
                   location.y + (height * 1.0) / 3.0);
        c2B[1].set(location.x + (width * 2.0) / 3.0,
                   location.y + (height * 1.0) / 2.0);
        forkBars[5].setPoints(c2B);
        forkBars[5].setLocked(true);
    }

    /**
     * 左半分の深履歴記号の線を配置する。
     */
    private void layoutLeftBars() {
        IDeepHistoryPresentation pres =
            (IDeepHistoryPresentation)
            ( (ElementUserObject) getUserObject()).getPresentation();

        Pnt2d location = pres.getLocation();
        double width = pres.getWidth();
        double height = pres.getHeight();

        // Segments 0 and 1 are uprights at a quarter and four ninths of the width, spanning the
        // middle third of the height, and segment 2 joins them at half height. In a 30 by 24 box
        // at the origin, that gives x = 7.5 and x ≈ 13.33 from y = 8 to 16, with the crossbar at y
        // = 12.
        Pnt2d[] c1A = forkBars[0].getPoints();
        c1A[0].set(location.x + width / 4.0,
                   location.y + height / 3.0);
        c1A[1].set(location.x + width / 4.0,
                   location.y + (height * 2.0) / 3.0);
        forkBars[0].setPoints(c1A);
        forkBars[0].setLocked(true);

        Pnt2d[] c2A = forkBars[1].getPoints();
        c2A[0].set(location.x + (width * 4.0) / 9.0,
                   location.y + height / 3.0);
        c2A[1].set(location.x + (width * 4.0) / 9.0,
                   location.y + (height * 2.0) / 3.0);
        forkBars[1].setPoints(c2A);
        forkBars[1].setLocked(true);

        Pnt2d[] cco2 = forkBars[2].getPoints();
        cco2[0].set(location.x + width / 4.0,
                    location.y + height / 2.0);
        cco2[1].set(location.x + (width * 4.0) / 9.0,
                    location.y + height / 2.0);
        forkBars[2].setPoints(cco2);
        forkBars[2].setLocked(true);
        forkBars[2].setLocked(true);
    }

    /**
     * 深履歴記号の背景の丸を配置する。
     */
    private void layoutStateBox() {
        IDeepHistoryPresentation pres =
            (IDeepHistoryPresentation)
            ( (ElementUserObject) getUserObject()).getPresentation();

        Pnt2d location = pres.getLocation();
        double width = pres.getWidth();
        double height = pres.getHeight();

        // The ellipse fills the presentation's whole bounding box, the same box the frame uses.
        stateBox.setPosition(location.x, location.y);
        stateBox.setWidth(width);
        stateBox.setHeight(height);
    }

    /**
     * 背景・枠フィグを配置する。
     */
    private void layoutNameCompartment() {
        IDeepHistoryPresentation pres =
            (IDeepHistoryPresentation)
            ( (ElementUserObject) getUserObject()).getPresentation();

        Pnt2d location = pres.getLocation();
        double width = pres.getWidth();
        double height = pres.getHeight();

        nameCompartment.setOrigin(location.x, location.y);
        nameCompartment.setWidth(width);
        nameCompartment.setHeight(height);
    }

    /**
     * 指定された枠の中に受け入れ可能かを判定する。
     *
     * @param enclosure 枠
     * @return 受け入れ可能な場合は、<CODE>true</CODE>
     */
    public boolean acceptsRectangle(Rectangle2d enclosure) {
        // With no frame yet, nothing can be accepted. An empty enclosure accepts the figure
        // outright; otherwise the frame must intersect it, so partial overlap is enough.
        if (nameCompartment == null) {
            return false;
        }
        if (enclosure.isEmpty() || nameCompartment.intersects(enclosure)) {
            return true;
        }
        else {
            return false;
        }
    }
}
