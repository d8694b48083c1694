/*
 * Models the diagram shape of a UML component instance: it keeps child presentations in
 * subElements, sizes itself to enclose them plus a fixed margin, and keeps its own resize limits
 * inside its container. resize works through getResizeRect, getInternalBodyBlockRect and
 * getDefaultWidth/getDefaultHeight, then hands off to resizeContainer. setDepth pushes the new
 * depth to the children, to the lines connected to them and to the note anchors on residents'
 * presentations. Moving, removing and undo snapshots carry the child list with the shape. Type
 * tests use Class objects looked up by name once through findClass and cached in static fields.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.DrawingUtil;
import unnamed.JomtEntityStore;
import unnamed.PlainRectangleFigure;
import unnamed.TypeChecker;

/**
 * コンポーネントインスタンス表現のJavaｸﾗｽ。<BR>
 */
public class ComponentInstancePresentation extends InstancePresentation
        implements IComponentInstancePresentation {

    /**
     * シリアルバージョンＩＤ
     */
    public static final long serialVersionUID = -8653720074283378748L;

    /**
     * 名前領域上部の間隔。
     */
    public static final double NAME_TOP_OFFSET = 8.0;

    /**
     * 名前領域下部の間隔。
     */
    public static final double NAME_BOTTOM_OFFSET = 8.0;

    /**
     * ステレオタイプ左端のオフセット.
     */
    public static final double NAME_BB_OFFSET = 4.0;

    /**
     * 線の左端のオフセット.
     */
    public static final double NAME_BT_OFFSET = 4.0;

    /**
     * 線の左端のオフセット.
     */
    public static final double LINE_OFFSET = 0.0;

    /**
     * ステレオタイプと名前の間隔.
     */
    public static final double STEREO_OFFSET = 0.0;

    /**
     * 内部の積み上げボックスの垂直マージン.
     */
    public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15;

    /**
     * 内部の積み上げボックスの水平マージン。
     */
    public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15;

    /**
     * 子要素.
     */
    public List subElements = new ArrayList(0);

    /**
     * These static Class fields start null. Each is filled on first use by the ternary at its call
     * site, so each type name is resolved through Class.forName once and then shared by every
     * instance.
     */
    private static Class componentInstanceClass;

    private static Class componentClass;

    private static Class classifierPresentationClass;

    private static Class instancePresentationClass;

    private static Class componentPresentationClass;

    private static Class subsystemPresentationClass;

    private static Class componentInstancePresentationClass;

    private static Class noteAnchorPresentationClass;

    private static Class jomtPresentationClass;

    private static Class nodePresentationClass;

    private static Class nodeInstancePresentationClass;

    /**
     * モデル要素がコンポーネントインスタンスであるかを返します。
     */
    public boolean isValidModel(UModelElement modelElement) {
        // The type test passes a Class found by name to TypeChecker rather than using instanceof.
        // If the name cannot be resolved, findClass raises NoClassDefFoundError instead of
        // returning false.
        if (TypeChecker.isInstanceOf(
            modelElement,
            (componentInstanceClass == null)
                ? (componentInstanceClass = findClass(
                    "JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance"))
                : componentInstanceClass)) {
            return true;
        }
        return false;
    }

    /**
     * 表示ラベルを表す文字列を取得します。<BR>
     * 
     * インタンス名とタイプ名を加えた文字列を取得します。<BR>
     * 
     * @return　ラベルとなる文字列
     */
    public String getLabel() {
        // The label is built in two optional parts. For example, name "c1" with type "Server"
        // gives "c1 : Server"; with the name hidden it gives " : Server"; with both flags off it
        // gives "".
        String name = "";
        if (getInstanceNameVisibility()) {
            name = getName();
        }

        if (getInstanceTypeVisibility()) {
            // The cast assumes the model is a UComponentInstance; any other model type fails here
            // with ClassCastException.
            UComponentInstance umle =
                (UComponentInstance) (this.getModel());
            if (umle != null) {
                List modelElements = umle.getAllClassifiers();
                if (modelElements != null && modelElements.size() != 0) {
                    // Only the first classifier is considered, and its type name is added only
                    // when it is a UComponent.
                    Object modelElm = modelElements.get(0);
                    if (modelElm != null
                        && TypeChecker.isInstanceOf(
                            modelElm,
                            (componentClass == null)
                                ? (componentClass = findClass(
                                    "JP.co.obnevio.caddies.uml.Foundation.Core.UComponent"))
                                : componentClass)) {
                        // The list is fetched again here, so this reads the same first element
                        // that was checked above.
                        name = name + " : " + ((UComponent)
                                (umle.getAllClassifiers()).get(0))
                                .getNameString();
                    }

                }
            }
        }
        return name;
    }

    /**
     * テスト用。
     * 
     * @return ラベル
     */
    public String getLabelForDBTest() {
        // Returns the stored label field as it stands; unlike getLabel it does not rebuild the
        // text from the visibility flags.
        return label;
    }

    /**
     * 表示する名前の幅を返します。<BR>
     * 
     * @return 名前の幅
     */
    public double getNameWidth() {
        // The width depends on getLabel, so it changes whenever the name or type visibility flags
        // change.
        return DrawingUtil.stringWidth(getFont(), getLabel());
    }

    /**
     * 最小幅を取得する。
     * 
     * @return 最小幅
     */
    public double getMinWidth() {
        // This fixed floor is used by getDefaultWidth, both inside the padding step and as the
        // final lower bound.
        return 80.0;
    }

    /**
     * 最小高さを取得する。
     * 
     * @return 最小高さ
     */
    public double getMinHeight() {
        // This fixed floor is used by getDefaultHeight against the name-area height and the child
        // block height.
        return 45.0;
    }

    public void restoreState(Hashtable table) {
        // setChanged is called first so that a later notifyObservers call reports the restored
        // state.
        setChanged();

        // コンポーネントインスタンス特有のプロパティを設定。
        // 記憶したプロパティを取得。
        Object obj = table.get("subElements");
        if (obj != null) {
            // The stored list is copied so that later add or remove calls cannot alter the undo
            // snapshot. A table without the key leaves the current children unchanged.
            this.subElements = TypeChecker.copyList((List) obj);
        }

        // The inherited properties are restored after the child list.
        super.restoreState(table);
    }

    public void storeState(Hashtable table) {
        // 子要素をコピーして退避。
        if (subElements != null) {
            // The key "subElements" must match the one read in restoreState. The copy keeps the
            // snapshot separate from later edits to the live list.
            table.put("subElements", TypeChecker.copyList(subElements));
        }

        super.storeState(table);
    }

    /**
     * 変更通知を受け取り、有効であれば監視者へ通知します。
     * 
     */
    public void update(Observable o, Object arg) {
        // Nothing is forwarded while the presentation is invalid. When it is valid, the incoming
        // argument is dropped: null goes to the superclass and to this presentation's own
        // observers.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    /**
     * すべての子要素を取得する。
     * 
     * @return 子要素
     */
    public List getAllSubElements() {
        // This returns the live list, not a copy, so callers that change it skip the setChanged
        // call that the add and remove methods make.
        return this.subElements;
    }

    /**
     * 子要素を追加する。
     */
    public void addSubElement(IJomtPresentation presentation) {
        // The list accepts duplicates, and removeSubElement drops only the first equal entry.
        setChanged();
        this.subElements.add(presentation);
    }

    /**
     * 子要素を削除する。
     */
    public void removeSubElement(IJomtPresentation presentation) {
        setChanged();
        this.subElements.remove(presentation);
    }

    /**
     * 子要素をすべて削除する。
     */
    public void removeAllSubElements() {
        setChanged();
        this.subElements.clear();
    }

    /**
     * 子要素、および孫要素を取得します。<BR>
     * 
     * @return 子要素、および孫要素
     */
    public List getAllSubSubElements(List list) {
        // All direct children are appended first; each child's descendants follow. Children that
        // are classifier, instance or component presentations recurse, and the list they return
        // replaces the local one. Any other kind of child adds only itself.
        list.addAll(subElements);

        for (Iterator i = subElements.iterator(); i.hasNext();) {
            IJomtPresentation jomt = (IJomtPresentation) i.next();
            // The first matching interface decides which getAllSubSubElements is called, so the
            // order of these checks matters for a child that implements more than one of them.
            if (TypeChecker.isInstanceOf(
                jomt,
                (classifierPresentationClass == null)
                    ? (classifierPresentationClass = findClass(
                        "JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation"))
                    : classifierPresentationClass)) {
                IClassifierPresentation presentation = (IClassifierPresentation) jomt;
                list = presentation.getAllSubSubElements(list);
            } else if (TypeChecker.isInstanceOf(
                       jomt,
                       (instancePresentationClass == null)
                           ? (instancePresentationClass = findClass("JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation"))
                           : instancePresentationClass)) {
                IInstancePresentation instancePresentation = (IInstancePresentation) jomt;
                list = instancePresentation.getAllSubSubElements(list);
            } else if (TypeChecker.isInstanceOf(
                       jomt,
                       (componentPresentationClass == null)
                           ? (componentPresentationClass = findClass(
                               "JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))
                            : componentPresentationClass)) {
                IComponentPresentation componentPresentation = (IComponentPresentation) jomt;
                list = componentPresentation.getAllSubSubElements(list);
            }
        }
        return list;
    }

    /**
     * 子要素を内包するサイズに合わせて自身をリサイズし、
     * コンテナをリサイズする。<BR>
     * 
     */
    public void resize() {
        // リサイズ抑止中は何もしない。
        if (suppressResize) {
            // Without a model the shape is left untouched; otherwise the enclosing rectangle may
            // move the location up or left as well as change the size.
            return;
        }

        if (getModel() == null) {
            return;
        }
        // The rectangle is the union of this shape and the child block, so setLocation can shift
        // the origin. resizeContainer runs last so that the parent sees the final bounds.
        PlainRectangleFigure rectFigure = getResizeRect();
        setSize(rectFigure.getWidth(), rectFigure.getHeight());
        setLocation(new Pnt2d(rectFigure.getX(), rectFigure.getY()));
        resizeContainer();
    }

    /**
     * リサイズ後の幅を返します。<BR>
     * 
     * @return リサイズ後の幅
     */
    public double getResizeWidth() {
        return getResizeRect().getWidth();
    }

    /**
     * リサイズ後の高さを返します。<BR>
     * 
     * @return リサイズ後の高さ
     */
    public double getResizeHeight() {
        return getResizeRect().getHeight();
    }

    /**
     * リサイズされるリサイズアップボックスの幅と高さのプロパティを返します。<BR>
     * 
     * @return リサイズアップボックス <BR>
     *         Width：リサイズアップボックスの幅、<BR>
     *         Height：リサイズアップボックスの高さ
     */
    public PlainRectangleFigure getResizeRect() {
        // Example: the location is (100,100) and the size is 80x45, and the child block is at
        // (90,120) with size 60x50. Then x1=90, y1=100, x2=max(180,150)=180 and
        // y2=max(145,170)=170. That gives 90x70, which is then raised to the default size if that
        // is larger.
        PlainRectangleFigure blockRect = getInternalBodyBlockRect();
        Pnt2d loc = getLocation();
        double width = 0.0;
        double height = 0.0;

        // スタックボックスが生成されていない場合は、
        // 自分自身のサイズを返す。
        if (blockRect.getWidth() == 0) {
            double defaultWidtha = getDefaultWidth();
            double defaultHeight = getDefaultHeight();
            width = Math.max(defaultWidtha, getWidth());
            height = Math.max(defaultHeight, getHeight());

            blockRect.setRect(loc.x, loc.y, width, height);
            return blockRect;
        }

        double x1 = Math.min(loc.x, blockRect.getX());
        double y1 = Math.min(loc.y, blockRect.getY());
        double x2 = Math.max(
            loc.x + getWidth(),
            blockRect.getX() + blockRect.getWidth());
        double y2 = Math.max(
            loc.y + getHeight(),
            blockRect.getY() + blockRect.getHeight());

        // 左上座標が変動した場合は、幅と高さをそれぞれ調整する。
        width = x2 - x1;
        height = y2 - y1;

        width = Math.max(width, getDefaultWidth());
        height = Math.max(height, getDefaultHeight());

        blockRect.setRect(x1, y1, width, height);
        return blockRect;
    }

    /**
     * 子要素をすべて内包する格納ボックスを取得する。
     * 
     * @return 格納ボックス
     */
    public PlainRectangleFigure getInternalBodyBlockRect() {
        // This is the bounding box of all children, grown by 15 on each side. Example: children at
        // (10,20) 50x30 and (70,40) 40x40 give corners (10,20)-(110,80) and so the result (-5,5)
        // 130x90. With no children, a fresh figure is returned without setRect being called.
        PlainRectangleFigure rect = new PlainRectangleFigure();

        if (subElements.size() == 0) {
            return rect;
        }

        // The order is minX, minY, maxX, maxY. Starting from the infinities lets the first child
        // set all four values.
        double cornerArray[] =
            {
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
                Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
        for (int j = 0; j < subElements.size(); j++) {
            // Every child must implement IRectPresentation; any other kind fails here with
            // ClassCastException.
            IRectPresentation jomt = (IRectPresentation) (subElements.get(j));
            cornerArray = getCorner(jomt, cornerArray);
        }

        double minX = cornerArray[0] - INTERNAL_BLOCK_HORIZON_OFFSET;
        double minY = cornerArray[1] - INTERNAL_BLOCK_VERTICAL_OFFSET;
        double maxX = cornerArray[2] + INTERNAL_BLOCK_HORIZON_OFFSET;
        double maxY = cornerArray[3] + INTERNAL_BLOCK_VERTICAL_OFFSET;
        double width = maxX - minX;
        double height = maxY - minY;

        rect.setRect(minX, minY, width, height);

        return rect;
    }

    /**
     * 一番左、一番上、一番右、一番したの座標を返す。
     * 
     * @return ボックスの座標
     */
    private double[] getCorner(IRectPresentation jomt, double[] vertexArray) {
        // The passed array is updated in place and the same array is returned; each value changes
        // only when this child extends past it.
        Pnt2d loc = jomt.getLocation();
        double minx = vertexArray[0];
        double miny = vertexArray[1];
        double maxx = vertexArray[2];
        double maxy = vertexArray[3];

        if (loc.x < minx) {
            vertexArray[0] = loc.x;
        }
        if (loc.x + jomt.getWidth() > maxx) {
            vertexArray[2] = loc.x + jomt.getWidth();
        }
        if (loc.y < miny) {
            vertexArray[1] = loc.y;
        }
        if (loc.y + jomt.getHeight() > maxy) {
            vertexArray[3] = loc.y + jomt.getHeight();
        }
        return vertexArray;
    }

    /**
     * 最大拡張幅。<BR>
     * コンテナによる制限を考慮に入れた最大拡張幅です。<BR>
     * 
     * 
     * 
     * @return 最大拡張幅
     */
    public double getMaxResizeRightWidth() {
        // Without a container, Double.MAX_VALUE means there is no limit. Inside a subsystem, the
        // right edge is taken from the block of whichever list holds this shape: specification if
        // it is listed there, otherwise realization. For any other container it is the container's
        // right edge. Example: container minX 0 and width 300, own minX 100, gives 300-100-15=185.
        // The result can be zero or negative when the shape already reaches the limit.
        double maxWidth = Double.MAX_VALUE;
        double x = 0.0d;
        if (container != null) {
            if (TypeChecker.isInstanceOf(
                container,
                (subsystemPresentationClass == null)
                    ? (subsystemPresentationClass = findClass(
                        "JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))
                    : subsystemPresentationClass)) {
                ISubsystemPresentation subsystem = (ISubsystemPresentation) container;
                Rectangle2d subsystemInternalRect = new Rectangle2d();
                List allSpecificationElements =
                    subsystem.getAllSpecificationElements();
                if (allSpecificationElements
                    .contains(this)) {
                    subsystemInternalRect =
                        subsystem.getInternalBlockRect(allSpecificationElements);
                } else {
                    subsystemInternalRect =
                        subsystem.getInternalBlockRect(subsystem
                            .getAllRealizationElements());
                }
                x =
                    subsystemInternalRect.getX()
                        + subsystemInternalRect.getWidth();
            } else {
                x = container.getMinX() + container.getWidth();
            }

            double wide = x - getMinX() - INTERNAL_BLOCK_HORIZON_OFFSET;
            if (wide > 0) {
                maxWidth = wide;
            } else {
                maxWidth = wide;
            }
        }
        return maxWidth;
    }

    /**
     * 最大拡張高さ。<BR>
     * コンテナによる制限を考慮に入れた最大拡張高さです。<BR>
     * 
     * 
     * @return 最大拡張高さ
     */
    public double getMaxResizeDownHeight() {
        // Unlike the other three limits, this one has no subsystem case and always uses the
        // container's bottom edge. Example: container y 50 and height 400, own y 100, gives
        // 50+400-100-15=335.
        double maxHeight = Double.MAX_VALUE;
        if (container != null) {
            double height =
                container.getLocation().getY()
                    + container.getHeight()
                    - (getLocation().getY())
                        - INTERNAL_BLOCK_VERTICAL_OFFSET;
            maxHeight = height;
        }
        return maxHeight;
    }

    /**
     * 最大拡張幅。<BR>
     * コンテナによる制限を考慮に入れた最大拡張幅です。<BR>
     * 
     * 
     * @return 最大拡張幅
     */
    public double getMaxResizeLeftWidth() {
        // The limit is measured from the left bound to this shape's right edge, which stays fixed
        // while the left side is dragged. Example: container minX 0, own minX 100 and width 80,
        // gives 180-0-15=165. The subsystem bound is chosen as in getMaxResizeRightWidth.
        double maxWidth = Double.MAX_VALUE;
        double x = 0.0d;
        if (container != null) {
            if (TypeChecker.isInstanceOf(
                container,
                (subsystemPresentationClass == null)
                    ? (subsystemPresentationClass = findClass(
                        "JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))
                    : subsystemPresentationClass)) {
                ISubsystemPresentation subsystem = (ISubsystemPresentation) container;
                Rectangle2d subsystemInternalRect = new Rectangle2d();
                List allSpecificationElements =
                    subsystem.getAllSpecificationElements();
                if (allSpecificationElements
                    .contains(this)) {
                    subsystemInternalRect =
                        subsystem.getInternalBlockRect(allSpecificationElements);
                } else {
                    subsystemInternalRect =
                        subsystem.getInternalBlockRect(subsystem
                            .getAllRealizationElements());
                }
                x = subsystemInternalRect.getX();
            } else {
                x = container.getMinX();
            }
            double wide =
                getMinX() + getWidth() - (x) - INTERNAL_BLOCK_HORIZON_OFFSET;
            if (wide > 0) {
                maxWidth = wide;
            } else {
                maxWidth = wide;
            }
        }
        return maxWidth;
    }

    /**
     * 最大拡張高さ。<BR>
     * コンテナによる制限を考慮に入れた最大拡張高さです。<BR>
     * 
     * 
     * @return 最大拡張高さ
     */
    public double getMaxResizeUpHeight() {
        // The limit is measured from the top bound to this shape's bottom edge. Example: container
        // minY 40, own minY 100 and height 60, gives 160-40-15=105.
        double maxHeight = Double.MAX_VALUE;
        if (container != null) {
            double y = 0.0d;
            if (TypeChecker.isInstanceOf(
                container,
                (subsystemPresentationClass == null)
                    ? (subsystemPresentationClass = findClass(
                        "JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation"))
                    : subsystemPresentationClass)) {
                ISubsystemPresentation subsystem = (ISubsystemPresentation) container;
                Rectangle2d subsystemInternalRect = new Rectangle2d();
                List allSpecificationElements =
                    subsystem.getAllSpecificationElements();
                if (allSpecificationElements
                    .contains(this)) {
                    subsystemInternalRect =
                        subsystem.getInternalBlockRect(allSpecificationElements);
                } else {
                    subsystemInternalRect =
                        subsystem.getInternalBlockRect(subsystem
                            .getAllRealizationElements());
                }
                y = subsystemInternalRect.getY();
            } else {
                y = container.getMinY();
            }
            double height =
                getMinY() + getHeight() - (y) - INTERNAL_BLOCK_VERTICAL_OFFSET;

            if (height > 0) {
                maxHeight = height;
            } else {
                maxHeight = height;
            }
        }
        return maxHeight;
    }

    /**
     * 最小拡張幅。<BR>
     * 
     * @return 最小拡張幅
     */
    public double getMinResizeLeftWidth() {
        // Dragging the left side must keep the child block inside. The width is measured from the
        // block's left edge to this shape's fixed right edge. Example: own x 100 and width 120,
        // block x 90, gives 130, raised to the default width if that is larger.
        double minWidth = 0.0d;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure blockRect = getInternalBodyBlockRect();
            double wide =
                getLocation().x + getWidth() - (blockRect.getX());
            minWidth = Math.max(getDefaultWidth(), wide);
        } else {
            minWidth = getDefaultWidth();
        }
        return minWidth;
    }

    /**
     * 最小拡張高さ。<BR>
     * 
     * @return 最小拡張高さ
     */
    public double getMinResizeUpHeight() {
        // This is the same rule vertically: from the block's top to this shape's fixed bottom
        // edge, with the default height as the floor.
        double minHeight = 0.0d;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure blockRect = getInternalBodyBlockRect();
            double height =
                getLocation().y + getHeight() - (blockRect.getY());
            minHeight = Math.max(getDefaultHeight(), height);
        } else {
            minHeight = getDefaultHeight();
        }
        return minHeight;
    }

    /**
     * 最小拡張幅。<BR>
     * 
     * @return 最小拡張幅
     */
    public double getMinResizeRightWidth() {
        // Dragging the right side must reach the block's right edge, measured from this shape's
        // fixed left x, with the default width as the floor.
        double minWidth = 0.0d;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure blockRect = getInternalBodyBlockRect();
            double wide =
                (blockRect.getX() + blockRect.getWidth()) - getLocation().x;
            minWidth = Math.max(getDefaultWidth(), wide);
        } else {
            minWidth = getDefaultWidth();
        }
        return minWidth;
    }

    /**
     * 最小拡張高さ。<BR>
     * 
     * @return  最小拡張高さ
     */
    public double getMinResizeDownHeight() {
        // Dragging the bottom side must reach the block's bottom edge, measured from this shape's
        // fixed top y, with the default height as the floor.
        double minHeight = 0.0d;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure blockRect = getInternalBodyBlockRect();
            double height =
                blockRect.getY() + blockRect.getHeight() - (getLocation().y);
            minHeight = Math.max(getDefaultHeight(), height);
        } else {
            minHeight = getDefaultHeight();
        }
        return minHeight;
    }

    /**
     * プレゼンテーションの描画深度を設定する。<BR>
     * 
     * 子ﾌﾟﾚｾﾞﾝおよび接続している要素の
     * 描画深度もあわせて変更する。
     * 
     * @param depth 描画深度
     */
    public void setDepth(int depth) {
        // The superclass is called first so that getDepth already returns the new value when the
        // children are set to one less.
        super.setDepth(depth);

        // 変更通知を出す
        notifyObservers(null);
        
        // 自分に接続している線の依存関係を設定する
        setRelationsDepth(this);
        // 自分に対するノートアンカの依存関係を設定
        setNoteAnchorDepth(this);

        // 自ノードの子ノードがいなければなにもない
        if (!subElements.isEmpty()) {
            // The loop runs over an array snapshot, so changes to subElements during a child's
            // setDepth do not disturb the iteration.
            Object[] objects = subElements.toArray();
            for (int i = 0; i < objects.length; i++) {
                IJomtPresentation pre = (IJomtPresentation) objects[i];

                // Each child gets this depth minus one, recomputed from getDepth for every child.
                pre.setDepth(this.getDepth() - 1);

                // 子ノードがコンポーネントインスタンスでないなら、依存関係もあわせる必要がある
                if (!TypeChecker.isInstanceOf(
                    pre,
                    (componentInstancePresentationClass == null)
                        ? (componentInstancePresentationClass = findClass("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))
                        : componentInstancePresentationClass)) {
                    // 変更通知を出す
                    pre.notifyObservers(null);
                    // 自分に接続している線の依存関係を設定する
                    setRelationsDepth(pre);
                    // 自分に対するノートアンカの依存関係を設定
                    setNoteAnchorDepth(pre);
                }
            }
        }
    }

    /**
     * 指定プレゼンテーションを対象とするノートアンカの深さを合わせます。<BR>
     * 
     * @param presentation 対象プレゼンテーション
     */
    private void setNoteAnchorDepth(IJomtPresentation presentation) {
        // Note anchors are not found from this presentation's own clients. They are found from the
        // clients of every presentation of this model's residents. Only anchors whose target is
        // exactly the given presentation, compared by identity, are set to that presentation's
        // depth.
        UModelElement model = this.getModel();
        if (model == null) {
            return;
        }
        // getClient casts the model to UComponentInstance, so this method assumes the same model
        // type as getLabel.
        List list = getClient(model);
        Iterator i = list.iterator();
        int depth = presentation.getDepth();
        while (i.hasNext()) {
            Object content = i.next();
            if (TypeChecker.isInstanceOf(
                content,
                (noteAnchorPresentationClass == null)
                    ? (noteAnchorPresentationClass = findClass(
                        "JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation"))
                    : noteAnchorPresentationClass)) {
                INoteAnchorPresentation noteAnchorPresentation = (INoteAnchorPresentation) content;
                IJomtPresentation targetPresentation =
                    (IJomtPresentation) noteAnchorPresentation.getTargetPresentation();
                if (targetPresentation != null
                    && targetPresentation == presentation) {
                    noteAnchorPresentation.setDepth(depth);
                    noteAnchorPresentation.notifyObservers(null);
                }
            }
        }
    }

    /**
     * レジデントのプレゼンテーションに接続されている要素の一覧を返します。
     * 
     * @param model コンポーネントインスタンス
     * @return 接続されている要素のリスト
     */
    private List getClient(UModelElement model) {
        // This collects the clients of every presentation of every resident. A client shared by
        // several of them appears more than once, which only repeats the same depth update.
        UComponentInstance instance = (UComponentInstance) model;
        
        List instances = instance.getAllResidents();
        
        List result1 = new ArrayList();
        for (int i = 0; i<instances.size(); i++) {
            result1.addAll(((UModelElement)instances.get(i)).getPresentations());
        }
        
        List result = new ArrayList();
        for(int i=0; i<result1.size();i++){
            result.addAll(((IJomtPresentation)result1.get(i)).getClients());
        }
        return result;
    }


    /**
     * 指定プレゼンテーションに接続されている要素の深さを合わせます。<BR>
     * 
     * @param presentation 対象プレゼンテーション
     */
    public void setRelationsDepth(IJomtPresentation presentation) {
        // The clients of the presentation are lowered to at most its current depth; see
        // setIncomingsAndOutgoingsDepth.
        List list = presentation.getClients();
        setIncomingsAndOutgoingsDepth(presentation.getDepth(), list);
    }

    /**
     * リスト内のプレゼンテーションの深さを、指定された深さ以下に設定します。<BR>
     * 
     * @param depth 指定された深さ
     * @param list 構成要素のリスト
     */
    public void setIncomingsAndOutgoingsDepth(int depth, List list) {
        // An empty list does nothing, and entries that are not IJomtPresentation are skipped.
        if (!list.isEmpty()) {
            Object[] objects = list.toArray();
            for (int i = 0; i < objects.length; i++) {
                if (!TypeChecker.isInstanceOf(
                    objects[i],
                    (jomtPresentationClass == null)
                        ? (jomtPresentationClass = findClass(
                            "JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation"))
                        : jomtPresentationClass)) {
                    continue;
                }
                IJomtPresentation jomtPresentation =
                    (IJomtPresentation) objects[i];
                // The depth can only be lowered. Example: a client at 5 with depth 3 becomes 3,
                // while a client at 2 stays at 2.
                int newDepth = Math.min(jomtPresentation.getDepth(), depth);
                jomtPresentation.setDepth(newDepth);
                // 変更通知を発行
                jomtPresentation.notifyObservers(null);
            }
        }
    }

    /**
     * 子要素ごと移動する。
     * 
     * @param v 移動量
     */
    public void move(Vec2d v) {
        // Only setChanged is called here, not notifyObservers. Each child moves by the same
        // vector, so the relative layout and containment are kept.
        setChanged();
        this.location.add(v);

        for (Iterator i = subElements.iterator(); i.hasNext();) {
            IJomtPresentation jomt = (IJomtPresentation) i.next();
            jomt.move(v);
        }
    }

    /**
     * 子要素の大きさを取得し、高さを定義する。
     * 
     * @return 高さ
     */
    public double getDefaultHeight() {
        // The name area is 8 + stereotype height + 0 + label height + 8. Example: no stereotypes
        // and a label 14 high give 30, which is raised to 45, and a child block 90 high makes the
        // result 90.
        PlainRectangleFigure internalBodyBlockRect = getInternalBodyBlockRect();
        double height;
        double stereo =
            NAME_TOP_OFFSET
                + getStereotypesHeight()
                + STEREO_OFFSET
                + DrawingUtil.stringHeight(getFont(), getLabel())
                + NAME_BOTTOM_OFFSET;

        height =
            Math.max(
                Math.max(stereo, getMinHeight()),
                internalBodyBlockRect.getHeight());

        height = Math.max(height, getMinHeight());

        return height;
    }

    /**
     * 子要素の幅の最大値を取得し、幅を定義する。
     * 
     * @return 幅
     */
    public double getDefaultWidth() {
        // The label or stereotype width is padded by 10 on each side, then padded again around the
        // maximum with the minimum width, so the result is never below 100. Example: a label 60
        // wide gives 80 and then 100; a child block 130 wide makes it 130.
        double width = 0.0d;
        PlainRectangleFigure internalBodyBlockRect = getInternalBodyBlockRect();
        width = getStereotypesWidth() + LINE_OFFSET;
        width =
            10.0
                + Math.max(width, DrawingUtil.stringWidth(getFont(), getLabel()))
                + 10.0;
        width =
            10.0
                + Math.max(width, getMinWidth())
                + 10.0;

        width = Math.max(width, internalBodyBlockRect.getWidth());

        width = Math.max(width, getMinWidth());

        return width;
    }

    /**
     * クローン。<BR>
     * 子要素を持たない複製を作成する。<BR>
     * 
     * @return 複製
     */
    public Object clone() {
        // The copy gets its own empty child list, so it never shares or owns the original's
        // children. Everything else is as produced by super.clone.
        ComponentInstancePresentation target =
            (ComponentInstancePresentation) super.clone();
        target.subElements = new ArrayList();
        
        return target;
    }

    /**
     * このクラスのカスタムデシリアライズを行います。<BR>
     * 
     * 
     * @param stream ObjectIntputStreamのインスタンス
     * 
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream stream)
        throws IOException,
            ClassNotFoundException {
        // If the stream leaves subElements null, it is replaced by an empty list, because the
        // other methods call size, iterator and add on it without checking.
        stream.defaultReadObject();
        if (subElements == null) {
            subElements = new ArrayList();
        }
    }

    /**
     * 親になってもよいプレゼンテーションならtrueを、そうでなければfalseを返します。<BR>
     * 
     * @return プレゼンテーションが親になってもよいプレゼンテーションならｔｒｕｅ
     */
    public boolean isLegalParent(IJomtPresentation parent) {

        // Only component, component instance, node and node instance presentations are accepted as
        // parents; every other presentation, and a parent that fails every test, gives false.
        if (TypeChecker.isInstanceOf(
            parent,
            (componentPresentationClass == null)
                ? (componentPresentationClass = findClass(
                    "JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation"))
                : componentPresentationClass)) {
            return true;
        } else if (TypeChecker.isInstanceOf(
                   parent,
                   (componentInstancePresentationClass == null)
                       ? (componentInstancePresentationClass = findClass("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation"))
                       : componentInstancePresentationClass)) {
            return true;
        } else if (TypeChecker.isInstanceOf(
                   parent,
                   (nodePresentationClass == null)
                       ? (nodePresentationClass = findClass("JP.co.obnevio.caddies.jomt.jmodel.INodePresentation"))
                       : nodePresentationClass)) {
            return true;
        } else if (TypeChecker.isInstanceOf(
                   parent,
                   (nodeInstancePresentationClass == null)
                       ? (nodeInstancePresentationClass = findClass("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation"))
                       : nodeInstancePresentationClass)) {
            return true;
        }
        return false;
    }

    /**
     * このﾌﾟﾚｾﾞﾝﾃｰｼｮﾝを削除します
     */
    public void remove() {
        // Children are removed before this shape, from a snapshot array, so the loop is not
        // affected if a child's remove changes subElements.
        Object[] objects = getAllSubElements().toArray();
        for (int i = 0; i < objects.length; i++) {
            IJomtPresentation pre = (IJomtPresentation) objects[i];
            pre.remove();
        }

        super.remove();
    }

    /**
     * 使用しているフォントを返します。<BR>
     * 
     * @return フォント
     */
    public Font getFont() {
        // The font is looked up under this class's simple name as the key.
        return getUsedFont("ComponentInstancePresentation");
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[ComponentInstance,"); //$NON-NLS-1$
        buf.append(super.toString());
        buf.append("]"); //$NON-NLS-1$

        return buf.toString();
    }

    /**
     * DBからの読込正常性確認テスト用メソッド。<BR>
     *   <BR>
     * このプレゼンテーションの親子オブジェクトが、
     * エンティティに含まれているか、
     * 親子関係が正しいかを確認する。<BR>
     * 
     * @param entityStore 検証するデータ
     */
    public void validate(JomtEntityStore entityStore) {

        // The diagram is checked first, then the children, then the inherited links.
        validateDiagram(entityStore);
        validateSubElements(entityStore);
        super.validate(entityStore);

    }

    /**
     * DBからの読込正常性確認テスト用"private"メソッド。<BR>
     *   <BR>
     * ダイアグラムの親子オブジェクトが
     * エンティティに含まれているか、
     * 親子関係が正しいかを確認する。<BR>
     *   <BR>
     * @param entityStore 検証するデータ
     */
    private void validateDiagram(JomtEntityStore entityStore) {
        // コンテナ
        UDiagram diagram = getDiagram();
        if (diagram != null) {
            // Two checks are made: the store must hold the diagram, and the diagram must list this
            // presentation back. Each failure is reported through its own message call rather than
            // stopping the check.
            if (!entityStore.contains((StateEditable) diagram)) {
                entityErrorMsg(this, "diagram");
            }
            if (!diagram.getPresentations().contains(this)) {
                inverseErrorMsg(this, "diagram");
            }
        }
    }

    /**
     * データベースから読み込みを行うテストメソッド。<BR>
     *   <BR>
     * コンテナ以外の、親子関係のある要素と、<BR>
     * その関係を検証します。<BR>
     *   <BR>
     * @param entityStore validateするEntityの情報。<BR>
     */
    private void validateSubElements(JomtEntityStore entityStore) {
        // 子要素
        Iterator iterator = this.getAllSubElements().iterator();
        while (iterator.hasNext()) {
            IJomtPresentation child = (IJomtPresentation) iterator.next();
            // Every child must be in the store and must name this presentation as its container;
            // each failure is reported separately.
            if (!entityStore.contains(child)) {
                entityErrorMsg(this, "subElement");
            }
            if (child.getContainer() != this) {
                inverseErrorMsg(this, "subElement");
            }
        }
    }

    /**
     * The checked ClassNotFoundException is turned into NoClassDefFoundError, so the lazy
     * ternaries at the call sites need no try/catch.
     */
    private static Class findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
