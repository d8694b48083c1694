/*
 * Draws a component instance as a box with a three-unit border, two small rectangles straddling
 * its left edge and an underlined one-line name label, plus stereotype figures. Every size,
 * colour, name and font comes from the IComponentInstancePresentation reached through the figure's
 * ElementHolder. refreshFromPresentation is the shared refresh path: it copies the depth, creates
 * any missing child figure, applies colours, styles and depth, and lays everything out. The
 * constructor, setSelected and update all end there, and update skips it when the presentation is
 * invalid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

/**
 * コンポーネントインスタンスの表示を担う親子関係を持つ図形群.
 *
 */
public class ComponentInstanceFigure extends StereotypedShapeFigure {

    /**
     * コンポーネントインスタンスの本体を表す図形.
     */
    private RectangleFigure boxFigure;

    /**
     * コンポーネントアイコンの左側を表す図形.
     */
    private RectangleFigure leftFigure;

    /**
     * コンポーネントアイコンの右側を表す図形.
     */
    private RectangleFigure rightFigure;

    /**
     * 名前表示の図形.
     */
    private LabelView nameFigure;

    /**
     * コンストラクタ.
     *
     * @param pre プレゼンテーション
     */
    public ComponentInstanceFigure(IUPresentation pre) {
        // The holder must exist before createFigures, because every create, apply and layout step
        // reads the presentation through getHolder.
        setHolder(new ElementUserObject(
                pre.getModel(), pre));
        // Depth is set first so applyDepth can place the children relative to it.
        setDepth(((IJomtPresentation) pre).getDepth());
        // Selection is shown through boxFigure, as setSelected forwards it there.
        createFigures();
        // Runs createFigures a second time; with every figure already present, that call only
        // reapplies colours, styles and depth before the layout.
        refreshFromPresentation();
    }

    /**
     * 選択状態にセットする.
     *
     * @param tf 選択状態
     */
    public void setSelected(boolean tf) {
        // Selection is stored on the box alone, and the refresh then re-derives colours and
        // layout.
        boxFigure.setSelected(tf);
        refreshFromPresentation();
    }

    /**
     * 表示を更新する.
     */
    public void refreshFromPresentation() {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        setDepth(pre.getDepth());
        createFigures();
        layoutFigures();
    }

    /**
     * モデルの変更を表示に反映する.
     *
     * @param o o
     * @param arg arg
     */
    public void update(Observable o, Object arg) {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        // An invalid presentation leaves the figures untouched.
        if (!pre.isValid()) {
            return;
        }
        refreshFromPresentation();
    }

    /**
     * 表示オブジェクトの生成.
     */
    private void createFigures() {
        createBoxFigure();
        createLeftFigure();
        createRightFigure();
        createNameFigure();
        createStereotypeFigures();

        applyColors();
        applyStyles();
        applyDepth();
    }

    /**
     * １行名前欄の生成.
     */
    private void createNameFigure() {
        // Each create method builds its figure once; later refreshes find the field set and skip
        // it.
        if (nameFigure == null) {
            nameFigure = AppContext.fileDialogFactory.createLabelView();
            nameFigure.setSingleLine(true);
            nameFigure.setAlignment(1);
            nameFigure.setHolder(getHolder());

            // This initial depth is replaced by applyDepth on every refresh.
            nameFigure.setDepth(-2);
            nameFigure.setMargin(0.0f);
            nameFigure.setUnderlined(true);
            int style = 0 | 0x40 | 0x80;
            nameFigure.setStyle(style);
            // Needs boxFigure to exist, which is why createFigures builds the box before the label
            // and side rectangles.
            boxFigure.addListener(nameFigure);
            // add
            addFigure(nameFigure);
        }
    }

    /**
     * 右アイコンの生成.
     */
    private void createRightFigure() {
        if (rightFigure == null) {
            int style = 0 | 4 | 1;
            rightFigure = new RectangleFigure();
            rightFigure.setStyle(style);
            rightFigure.setFilled(true);
            rightFigure.setDepth(-2);
            rightFigure.setSelectionMode(2);
            // The side rectangles are children of the box, while the box and the label are added
            // to this figure directly.
            boxFigure.addChild(rightFigure);
        }
    }

    /**
     * 左アイコンの生成.
     */
    private void createLeftFigure() {
        if (leftFigure == null) {
            int style = 0 | 4 | 1;
            leftFigure = new RectangleFigure();
            leftFigure.setStyle(style);
            leftFigure.setFilled(true);
            leftFigure.setDepth(-2);
            leftFigure.setSelectionMode(2);
            boxFigure.addChild(leftFigure);
        }
    }

    /**
     * ボディの生成.
     */
    private void createBoxFigure() {
        ElementHolder eh = (ElementHolder) getHolder();
        if (boxFigure == null) {
            int style = 0 | 4 | 1;
            boxFigure = new RectangleFigure();
            boxFigure.setStyle(style);
            boxFigure.setFilled(true);
            boxFigure.setHolder(eh);
            boxFigure.setDepth(-1);
            boxFigure.setSelectionMode(2);
            // The box listens to itself, and this figure listens to the box.
            boxFigure.addListener(boxFigure);
            boxFigure.addListener(this);
            addFigure(boxFigure);
        }
    }

    /**
     * 色の設定.
     */
    public void applyColors() {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        // The body colour fills the box and both side rectangles; the name label gets no fill
        // colour here.
        boxFigure.setFillType(2);
        boxFigure.setFillColor(pre.getBodyColor());
        boxFigure.setLineColorType(2);
        boxFigure.setBorderType(7);
        leftFigure.setFillType(2);
        leftFigure.setFillColor(pre.getBodyColor());
        rightFigure.setFillType(2);
        rightFigure.setFillColor(pre.getBodyColor());
        nameFigure.setFillType(2);
        nameFigure.setLineColorType(2);
        setStereotypeOffset(2, 2);
    }

    /**
     * 線種・文字種の設定.
     */
    public void applyStyles() {
        // The box border is three units wide, while the label and side rectangles use one.
        boxFigure.setLineWidth(3);
        nameFigure.setLineWidth(1);
        leftFigure.setLineWidth(1);
        rightFigure.setLineWidth(1);
        setStereotypeDepth(1);
    }

    /**
     * プレゼンテーションと連動させて深さを設定する.
     */
    public void applyDepth() {
        // Example: a presentation depth of 5 gives the box 4, and gives the side rectangles, label
        // and stereotypes 3, so all decorations share one layer next to the body.
        int depth = getDepth();
        boxFigure.setDepth(depth - 1);
        leftFigure.setDepth(depth - 2);
        rightFigure.setDepth(depth - 2);
        nameFigure.setDepth(depth - 2);
        setStereotypeLayer(depth - 2);
    }

    /**
     * レイアウト. 属性を設定する.
     */
    public void layoutFigures() {
        layoutBoxFigure();
        layoutLeftFigure();
        layoutRightFigure();
        refreshLabels();
        layoutNameFigure();
    }
    
    public StringBuffer buffer = new StringBuffer();

    /**
     * １行名前欄の属性を設定する.
     */
    private void layoutNameFigure() {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        Pnt2d loc = pre.getLocation();
        nameFigure.setText(pre.getLabel());
        nameFigure.setName(pre.getName());
        nameFigure.setFont(pre.getFont());
        // Example: location (100, 50), width 120 and stereotype height 0 give a label rectangle of
        // (110, 54, 100, 15). That is an inset of 10 on each side, 4 below the top, and a shift
        // down past any stereotypes.
        double x = loc.x + 10;
        double y = loc.y + 4 + pre.getStereotypesHeight();
        double w = pre.getWidth() - 20;
        nameFigure.setRect(x, y, w, 15);
        if (pre.getNameWidth() == 0) {
            w = (int) w;
        }
        nameFigure.setVisible(true);
    }
    
    /**
     * 右アイコンの属性を設定する.
     */
    private void layoutRightFigure() {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        Pnt2d loc = pre.getLocation();
        // The right rectangle sits 20 below the left one. With box y 50 and height 80, the left
        // spans 75 to 85 and the right 95 to 105, a pair 30 high centred on the box's mid-height
        // of 90.
        rightFigure.setRect(loc.x - 10,
                            loc.y + (pre.getHeight() - 20.0 - 10.0) / 2.0 + 10 + 10,
                            20.0,
                            10.0);
    }

    /**
     * 左アイコンの属性を設定する.
     */
    private void layoutLeftFigure() {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        Pnt2d loc = pre.getLocation();
        // Both rectangles are 20 wide and start 10 left of the box's x, so they straddle its left
        // edge.
        leftFigure.setRect(loc.x - 10,
                           loc.y + (pre.getHeight() - 20.0 - 10.0) / 2.0,
                           20.0,
                           10.0);
    }

    /**
     * ボディの属性を設定する.
     */
    private void layoutBoxFigure() {
        IComponentInstancePresentation pre
                = (IComponentInstancePresentation) ((ElementHolder) getHolder()).
                getPresentation();
        Pnt2d loc = pre.getLocation();
        boxFigure.setRect(loc.x,
                          loc.y,
                          pre.getWidth(),
                          pre.getHeight());
        boxFigure.setSelectionMode(2);
    }

}
