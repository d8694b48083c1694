/*
 * Draws stub states as a compact box sized from the name text. It accepts only UStubState models
 * that also pass the state-vertex check, and takes its font from the "StubStatePresentation" key.
 * Default width and height come from measured name extents plus fixed spacing.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

/**
 * スタブステートプレゼンテーションクラス。
 * <p>
 */
public class StubStatePresentation extends StateVertexPresentation implements
        IStubStatePresentation {

    /**
     * シリアルバージョンID。
     */
    public static final long serialVersionUID = -7393288561475033250L;

    /**
     * ステートのNameの上部スペースを表す定数。
     * <p>
     */
    public static final double NAME_TOP_OFFSET = 3;

    /**
     * SubmachineState の下部に付与する長方形の高さ。
     * <p>
     */
    public static final double FILLED_RECT_HEIGHT = 3;

    /**
     * ステートのNameの上下間スペースを表す定数。
     * <p>
     */
    public static final double NAME_BOTTOM_OFFSET = 3;

    /**
     * UStubState のプロキシ変数。
     */
    private static Class stubStateClass;

    /**
     * {@inheritDoc}
     */
    public UStubState getStubState() {
        // The cast holds for models accepted by isValidModel.
        return (UStubState) getModel();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isValidModel(UModelElement model) {
        // The UStubState class is loaded once and cached. The inherited UStateVertex check must
        // also pass.
        if (TypeChecker
                .isInstanceOf(
                        model,
                        (stubStateClass == null) ? (stubStateClass = StubStatePresentation
                                .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState"))
                                : stubStateClass)
                && super.isValidModel(model)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getLabel() {
        return getName();
    }

    /**
     * {@inheritDoc}
     */
    public double getDefaultWidth() {
        // Adds 10 units on each side of the measured name. Example: a 60-wide name gives 80.
        return Math.max(DrawingUtil.stringWidth(getFont(), getName()) + 2 * 10,
                getMinHeight());
    }

    /**
     * {@inheritDoc}
     */
    public double getDefaultHeight() {
        // フォントの高さ。
        double height = DrawingUtil.stringHeight(getFont(), getName());

        // 高さ＝上部スペース＋フォントの高さ＋下部スペース＋下部の長方形 3
        height = NAME_TOP_OFFSET + height + NAME_BOTTOM_OFFSET
                + FILLED_RECT_HEIGHT;
        // Example: a 14-high name gives 3+14+3+3 = 23, which is raised to getMinHeight if that is
        // larger.
        return Math.max(height, getMinHeight());
    }

    /**
     * フォントを取得する。
     * 
     * @return フォントタイプ
     */
    public Font getFont() {
        // The font key is specific to stub states, so their text can differ from other vertices.
        return getUsedFont("StubStatePresentation");
    }

    /**
     * クラスを指定の名前でロードする。 問題が発生した場合は、NoClassDefFoundError を raise する。
     * <p>
     * 
     * @param className
     *            用意するクラスの名前。
     * @return className で指定されるクラス。
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e1) {
            throw new NoClassDefFoundError(e1.getMessage());
        }
    }
}
