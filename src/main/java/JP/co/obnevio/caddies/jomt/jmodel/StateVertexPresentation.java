/*
 * Supplies the diagram behaviour shared by presentations of state-machine vertices. Model type
 * checks load their target classes by name on first use and cache them in static fields, so each
 * class is looked up once per JVM. A resize runs outward: first this shape, then the presentation
 * of the composite state that contains the model, then, in activity diagrams, the swimlane of the
 * partition that holds the model. The max-resize getters limit growth and shrinking to the
 * container, with a 10-unit inset, or else to that swimlane. The min-resize getters keep a
 * composite state around its internal body block and never below its default size.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.List;
import java.util.Observable;

import unnamed.PlainRectangleFigure;
import unnamed.SwimlaneUtils;
import unnamed.TypeChecker;

/**
 * ステートバーテックスプレゼンテーションクラス。
 * <p>
 */
public class StateVertexPresentation extends LabelPresentation implements
        IStateVertexPresentation {

    /**
     * シリアルバージョンID。
     */
    public static final long serialVersionUID = 4721914834621860821L;

    /**
     * UStateVertex のプロキシ変数。
     */
    private static Class uStateVertexClass;

    /**
     * UActivityDiagram クラスのプロキシ変数。
     */
    private static Class uActivityDiagramClass;

    /**
     * iH クラスのプロキシ変数。
     */
    private static Class activityDiagramClass;

    /**
     * IObjectFlowStatePresentation クラスのプロキシ変数。
     */
    private static Class objectFlowStatePresentationClass;

    /**
     * ICompositeStatePresentation クラスのプロキシ変数。
     */
    private static Class compositeStatePresentationClass;

    /**
     * {@inheritDoc}
     */
    public UStateVertex getStateVertex() {
        // The cast holds for models that pass isValidModel. A model of another type raises
        // ClassCastException, and a null model comes back as null.
        return (UStateVertex) getModel();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isValidModel(UModelElement model) {
        // The UStateVertex class is loaded on the first call and reused afterwards. Both this type
        // test and the superclass test must pass. Subclasses narrow the test further by checking
        // their own model type before calling this one.
        if (TypeChecker.isInstanceOf(
                model,
                (uStateVertexClass == null) ? (uStateVertexClass = StateVertexPresentation
                        .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex"))
                        : uStateVertexClass) && super.isValidModel(model)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getLabel() {
        // Subclasses that override getName change the label through this call.
        return getName();
    }

    /**
     * DBT用ラベルを取得する。
     * 
     * @return DBT用ラベル
     */
    public String getLabelForDBTest() {
        // Reads the inherited label field directly instead of calling getLabel, so it returns
        // whatever that field holds, even if the current name differs.
        return label;
    }

    /**
     * {@inheritDoc}
     */
    public void update(Observable observable, Object arg) {
        // Invalid presentations ignore updates. The original argument is replaced by null both for
        // the superclass and for this presentation's own observers.
        if (isValid()) {
            super.update(observable, null);
            notifyObservers(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setSize(double width, double height, boolean isResizeSwimlane) {
        // The enclosing swimlane follows the new size only when the flag is true. Otherwise it
        // keeps its size until resizeSwimlane is called.
        super.setSize(width, height);
        if (isResizeSwimlane) {
            resizeSwimlane();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void resize() {
        // While suppressResize is set, nothing in the chain changes: not this shape, not its
        // container, not its swimlane.
        if (suppressResize) {
            return;
        }
        // Order matters: this shape takes its new size first, so the container and the swimlane
        // that resize next see it.
        super.resize();
        resizeContainer();
        resizeSwimlane();
    }

    /**
     * スイムレーンをリサイズする。
     */
    public void resizeSwimlane() {
        // スイムレーンをリサイズ
        UDiagram diagram = getDiagram();

        // アクティビティ図以外の場合はリターン
        if (!TypeChecker
                .isInstanceOf(
                        diagram,
                        (uActivityDiagramClass == null) ? (uActivityDiagramClass = StateVertexPresentation
                                .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram"))
                                : uActivityDiagramClass)) {
            // Swimlanes exist only in activity diagrams, so every other diagram stops here.
            return;
        }

        // モデルを保有するスイムレーンを取得
        UPartition partition = SwimlaneUtils.findPartitionOf(
                (UActivityDiagram) diagram, getModel());

        // 保有するスイムレーンがあれば、プレゼンテーションに対してリサイズ
        if (partition != null) {
            // Only the partition's first presentation is resized. The partition needs at least one
            // presentation, because get(0) on an empty list throws.
            ISwimlanePresentation presentation = (ISwimlanePresentation) partition
                    .getPresentations().get(0);
            presentation.resize();
        }
    }

    /**
     * ステートバーテックスがステートバーテックスコンテナを持っているとき、 ステートバーテックスコンテナをリサイズする。
     * <p>
     * リサイズ可能かどうかにかかわらず、ステートバーテックスコンテナもリサイズする。 ステートバーテックスがリサイズ可能かどうかは、 ステートの実装クラスに任せる
     * ({@link JP.co.obnevio.caddies.jomt.jmodel.StatePresentation StatePresentation}
     * など)。
     * 
     */
    public void resizeContainer() {
        // A null result covers three cases: no model, no container, or a container with no
        // presentation. In each of them no container is resized.
        ICompositeStatePresentation compositionStatePresentation = getContainerPresentation();

        if (compositionStatePresentation != null) {
            compositionStatePresentation.resize();
        }
    }

    /**
     * {@inheritDoc} <br>
     * 例）ステートバーテックスが更新可能かどうかはステートの実装クラスに任せる
     * ( {@link JP.co.obnevio.caddies.jomt.jmodel.StatePresentation
     * StatePresentation} など)。 <br>
     */
    public double getMaxResizeRightWidth() {
        // Double.MAX_VALUE stands for unbounded. It stays in effect when there is no container and
        // no applicable swimlane.
        double maxResizeWidth = Double.MAX_VALUE; // 拡張の最大値幅
        double vPadding = 10; // パディング値

        // このステートバーテックスのコンテナ
        ICompositeStatePresentation compositionStatePresentation = getContainerPresentation();

        // 図の種類を取得
        UDiagram diagram = this.getDiagram();

        // The right edge may grow up to 10 units inside the container's right edge. Example:
        // container x=100 and width=300 with this x=150 give 100+300-150-10 = 240.
        if (compositionStatePresentation != null) {
            // 幅取得
            double width = compositionStatePresentation.getLocation().getX()
                    + compositionStatePresentation.getWidth()
                    - this.getLocation().getX() - vPadding;
            maxResizeWidth = width;
        } else {
            // Outside a container, the swimlane bounds the shape only in activity diagrams and
            // only for presentations that are not object flow states. Object flow states stay
            // unbounded.
            if (TypeChecker.isInstanceOf(
                    diagram,
                    (activityDiagramClass == null) ? (activityDiagramClass = StateVertexPresentation
                            .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram"))
                            : activityDiagramClass)
                    && !TypeChecker
                            .isInstanceOf(
                                    this,
                                    (objectFlowStatePresentationClass == null) ? (objectFlowStatePresentationClass = StateVertexPresentation
                                            .loadClass("JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation"))
                                            : objectFlowStatePresentationClass)) {
                UPartition partition = SwimlaneUtils.findPartitionOf(
                        (UActivityDiagram) diagram, this.model);
                if (partition != null) {
                    ISwimlanePresentation presentation = (ISwimlanePresentation) partition
                            .getPresentations().get(0);

                    // No padding here, so the right edge may reach the swimlane's right edge.
                    // Example: swimlane x=0 and width=200 with this x=50 give 150.
                    maxResizeWidth = presentation.getLocation().x
                            + presentation.getWidth()
                            - this.getLocation().getX();
                }
            }
        }

        return maxResizeWidth;
    }

    /**
     * {@inheritDoc} <br>
     * 例）ステートバーテックスが更新可能かどうかはステートの実装クラスに任せる
     * ( {@link JP.co.obnevio.caddies.jomt.jmodel.StatePresentation
     * StatePresentation} など)。 <br>
     */
    public double getMaxResizeDownHeight() {
        // Downward growth is limited only by a container. The swimlane is not consulted, so
        // outside a container it is unbounded.
        double maxResizeHeight = Double.MAX_VALUE; // 拡張の最大値
        double hPadding = 10; // パディング値

        // このステートバーテックスのコンテナ
        ICompositeStatePresentation compositionStatePresentation = getContainerPresentation();

        // Example: container y=50 and height=200 with this y=80 give 50+200-80-10 = 160, which
        // keeps the bottom 10 units above the container's bottom.
        if (compositionStatePresentation != null) {
            // 高さ取得
            double height = compositionStatePresentation.getLocation().getY()
                    + compositionStatePresentation.getHeight()
                    - this.getLocation().getY() - hPadding;
            maxResizeHeight = height;
        }

        return maxResizeHeight;
    }

    /**
     * {@inheritDoc} <br>
     * 例）ステートバーテックスが縮小可能かどうかはステートの実装クラスに任せる
     * ( {@link JP.co.obnevio.caddies.jomt.jmodel.StatePresentation
     * StatePresentation} など)。 <br>
     */
    public double getMaxResizeLeftWidth() {
        // 図の種類を取得
        UDiagram diagram = this.getDiagram();
        ;
        // Shrinking from the left keeps the right edge fixed. The width is therefore bounded by
        // how far the left edge can travel.
        double maxResizeWidth = Double.MAX_VALUE; // 縮小の最大値幅
        double vPadding = 10; // パディング値

        // このステートバーテックスのコンテナ
        ICompositeStatePresentation compositionStatePresentation = getContainerPresentation();

        if (compositionStatePresentation != null) {
            // コンテナ座標
            double containerX = compositionStatePresentation.getLocation()
                    .getX();
            // このステートバーテックスを縮小できる最大値
            double width = this.getLocation().getX() + this.getWidth()
                    - containerX - vPadding;
            // The left edge may move to 10 units inside the container. Example: this x=150 and
            // width=100 with container x=100 give 150+100-100-10 = 140.
            maxResizeWidth = width;
        } else {
            if (TypeChecker
                    .isInstanceOf(
                            diagram,
                            (uActivityDiagramClass == null) ? (uActivityDiagramClass = StateVertexPresentation
                                    .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram"))
                                    : uActivityDiagramClass)
                    && !TypeChecker
                            .isInstanceOf(
                                    this,
                                    (objectFlowStatePresentationClass == null) ? (objectFlowStatePresentationClass = StateVertexPresentation
                                            .loadClass("JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation"))
                                            : objectFlowStatePresentationClass)) {
                UPartition partition = SwimlaneUtils.findPartitionOf(
                        (UActivityDiagram) diagram, this.model);
                if (partition != null) {
                    ISwimlanePresentation presentation = (ISwimlanePresentation) partition
                            .getPresentations().get(0);

                    // Example: this x=150 and width=100 with swimlane x=20 give 230, letting the
                    // left edge reach the swimlane's left edge with no padding.
                    maxResizeWidth = this.getLocation().getX() + this.getWidth()
                            - presentation.getLocation().x;
                }
            }
        }

        return maxResizeWidth;
    }

    /**
     * {@inheritDoc} <br>
     * 例）ステートバーテックスが縮小可能かどうかはステートの実装クラスに任せる
     * ( {@link JP.co.obnevio.caddies.jomt.jmodel.StatePresentation
     * StatePresentation} など)。 <br>
     */
    public double getMaxResizeUpHeight() {
        // 図の種類を取得
        UDiagram diagram = this.getDiagram();
        double maxResizeWidth = Double.MAX_VALUE; // 縮小の最大値
        double hPadding = 10; // パディング値

        // このステートバーテックスのコンテナ
        ICompositeStatePresentation compositionStatePresentation = getContainerPresentation();

        // Example: this y=120 and height=60 with container y=100 give 120+60-100-10 = 70.
        if (compositionStatePresentation != null) {
            // コンテナ座標
            double containerY = compositionStatePresentation.getLocation()
                    .getY();
            // このステートバーテックスを縮小できる最大値
            double height = this.getLocation().getY() + this.getHeight()
                    - containerY - hPadding;
            maxResizeWidth = height;
        } else {
            // Unlike the left and right cases, this test does not exclude object flow states. Any
            // vertex in a swimlane is bounded by the swimlane's top.
            if (TypeChecker
                    .isInstanceOf(
                            diagram,
                            (uActivityDiagramClass == null) ? (uActivityDiagramClass = StateVertexPresentation
                                    .loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram"))
                                    : uActivityDiagramClass)) {
                UPartition partition = SwimlaneUtils.findPartitionOf(
                        (UActivityDiagram) diagram, this.model);
                if (partition != null) {
                    ISwimlanePresentation presentation = (ISwimlanePresentation) partition
                            .getPresentations().get(0);

                    // The bottom edge stays fixed and the top may reach the swimlane's y.
                    maxResizeWidth = this.getLocation().getY()
                            + this.getHeight() - presentation.getLocation().y;
                }
            }
        }

        return maxResizeWidth;
    }

    /**
     * このステートバーテックスのコンテナプレゼンテーションを取得する。
     * 
     * @return ステートバーテックスのコンテナプレゼンテーション
     */
    private ICompositeStatePresentation getContainerPresentation() {
        ICompositeStatePresentation compositionStatePresented = null;

        // モデル取得
        UStateVertex vertex = (UStateVertex) this.getModel();
        if (vertex != null) {
            // モデルのコンテナ
            UCompositeState vertexContainer = vertex.getContainer();
            if (vertexContainer != null) {
                // コンテナのプレゼンテーションリストを取得
                List presentationList = vertexContainer.getPresentations();
                // プレゼンテーションが１つも関連付けされていないならNULLとする
                if (!presentationList.isEmpty()) {
                    // Only the first presentation of the container is used. The cast requires it
                    // to be an ICompositeStatePresentation.
                    compositionStatePresented = (ICompositeStatePresentation) presentationList
                            .get(0);
                }
            }
        }

        return compositionStatePresented;
    }

    /**
     * {@inheritDoc}
     */
    public double getMinResizeLeftWidth() {
        double width = 0;

        UStateVertex vertex = this.getStateVertex();
        // Only composite-state presentations with child vertices get a bound derived from their
        // children. Every other case uses the default width.
        if (TypeChecker
                .isInstanceOf(
                        this,
                        (compositeStatePresentationClass == null) ? (compositeStatePresentationClass = StateVertexPresentation
                                .loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation"))
                                : compositeStatePresentationClass)) {

            // The cast assumes that a presentation implementing ICompositeStatePresentation holds
            // a UCompositeState model.
            if (!((UCompositeState) vertex).getSubvertexes().isEmpty()) {
                // 子ステートの描画領域
                ICompositeStatePresentation compositionStatePresented = (ICompositeStatePresentation) this;
                PlainRectangleFigure childBlockRect = compositionStatePresented
                        .getInternalBodyBlockRect();
                // The right edge stays fixed, so the left edge may not pass the start of the child
                // area. Example: x=100, width=300 and block x=130 give 270, which then yields to
                // the default width if that is larger.
                double childStateX = childBlockRect.getX();

                // この複合ステートプレゼンテーションの右端 - 子ステートの開始X座標
                width = (compositionStatePresented.getLocation().x
                        + compositionStatePresented.getWidth() - childStateX);
                width = Math.max(getDefaultWidth(), width);

            } else {
                width = getDefaultWidth();
            }
        } else {
            width = getDefaultWidth();
        }
        return width;
    }

    /**
     * {@inheritDoc}
     */
    public double getMinResizeUpHeight() {
        double height = 0;

        UStateVertex vertex = this.getStateVertex();
        if (TypeChecker
                .isInstanceOf(
                        this,
                        (compositeStatePresentationClass == null) ? (compositeStatePresentationClass = StateVertexPresentation
                                .loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation"))
                                : compositeStatePresentationClass)) {

            if (!((UCompositeState) vertex).getSubvertexes().isEmpty()) {
                // 子ステートの描画領域
                ICompositeStatePresentation compositionStatePresented = (ICompositeStatePresentation) this;
                PlainRectangleFigure childBlockRect = compositionStatePresented
                        .getInternalBodyBlockRect();
                // Example: y=50, height=200 and block y=80 give 170, then at least the default
                // height.
                double childStateY = childBlockRect.getY();

                // この複合ステートプレゼンテーションの下端 - 子ステートの開始Y座標
                height = (compositionStatePresented.getLocation().y
                        + compositionStatePresented.getHeight() - childStateY);

                height = Math.max(getDefaultHeight(), height);

            } else {
                height = getDefaultHeight();
            }
        } else {
            height = getDefaultHeight();
        }
        return height;
    }

    /**
     * {@inheritDoc}
     */
    public double getMinResizeRightWidth() {
        double width = 0;

        UStateVertex vertex = this.getStateVertex();
        if (TypeChecker
                .isInstanceOf(
                        this,
                        (compositeStatePresentationClass == null) ? (compositeStatePresentationClass = StateVertexPresentation
                                .loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation"))
                                : compositeStatePresentationClass)) {

            if (!((UCompositeState) vertex).getSubvertexes().isEmpty()) {
                // 子ステートの描画領域
                ICompositeStatePresentation compositionStatePresented = (ICompositeStatePresentation) this;
                // The left edge stays fixed, so the right edge must reach the child area's right
                // end. Example: block x=130 and width=200 with this x=100 give 230.
                PlainRectangleFigure childBlockRect = compositionStatePresented
                        .getInternalBodyBlockRect();
                // 子ステートの開始X座標 + 描画領域幅 -
                // この複合ステートプレゼンテーションのX座標
                width = (childBlockRect.getX() + childBlockRect.getWidth() - compositionStatePresented.getLocation().x);
                width = Math.max(getDefaultWidth(), width);

            } else {
                width = getDefaultWidth();
            }
        } else {
            width = getDefaultWidth();
        }
        return width;
    }

    /**
     * {@inheritDoc}
     */
    public double getMinResizeDownHeight() {
        double height = 0;

        UStateVertex vertex = this.getStateVertex();
        if (TypeChecker
                .isInstanceOf(
                        this,
                        (compositeStatePresentationClass == null) ? (compositeStatePresentationClass = StateVertexPresentation
                                .loadClass("JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation"))
                                : compositeStatePresentationClass)) {

            if (!((UCompositeState) vertex).getSubvertexes().isEmpty()) {
                // 子ステートの描画領域
                ICompositeStatePresentation compositionStatePresented = (ICompositeStatePresentation) this;
                // Example: block y=80 and height=150 with this y=50 give 180, then at least the
                // default height.
                PlainRectangleFigure childBlockRect = compositionStatePresented
                        .getInternalBodyBlockRect();

                // 子ステートの開始Y座標 + 描画領域高さ -
                // この複合ステートプレゼンテーションのY座標
                height = (childBlockRect.getY() + childBlockRect.getHeight() - compositionStatePresented.getLocation().y);
                height = Math.max(getDefaultHeight(), height);

            } else {
                height = getDefaultHeight();
            }
        } else {
            height = getDefaultHeight();
        }
        return height;
    }

    /**
     * フォントを取得する。
     * 
     * @return フォントタイプ
     */
    public Font getFont() {
        // The font is looked up by this key. Subclasses pass their own key.
        return getUsedFont("StateVertexPresentation");
    }

    /**
     * 文字列に変換する。
     * 
     * @return 文字列
     */
    public String toString() {
        // The result has the form [State,<superclass string>] for every subclass that does not
        // override it.
        StringBuffer buffer = new StringBuffer();

        buffer.append("[");
        buffer.append("State");
        buffer.append(",");
        buffer.append(super.toString());
        buffer.append("]");

        return buffer.toString();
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
        // Turns the checked ClassNotFoundException into an Error. That lets the caching
        // conditional expressions call it without a try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e1) {
            throw new NoClassDefFoundError(e1.getMessage());
        }
    }
}
