/*
 * Draws a UML node instance as a box that holds nested presentations in subElements and sizes
 * itself around them. The label comes from the instance name and the type of its first classifier,
 * and together with the child bounding box it gives the default size. Resize, move, depth, remove
 * and validate all walk subElements, so each of them applies to the whole nested tree. The
 * max-resize limits read the container's bounds, and the min-resize limits read the children's
 * box. Sub-elements are saved and restored through a Hashtable under the key "subElements".
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;
import unnamed.TextMeasure;
import unnamed.JomtEntityStore;
import unnamed.PlainRectangleFigure;

/**
 * NodeInstancePresentation(INodeInstancePresentation)メタクラスのクラスです。
 */
public class NodeInstancePresentation
    extends InstancePresentation
    implements INodeInstancePresentation {

    /**
     * @link
     * @shapeType AggregationLink
     * @clientRole subElements
     * @supplierRole 0..*
     */
    public List subElements = new ArrayList(0);
    public static final long serialVersionUID = 8941188606589008175L;
    /**
     * Padding above and below the name text, added into getDefaultHeight.
     */
    public static final double NAME_TOP_OFFSET = 8f;
    public static final double NAME_BOTTOM_OFFSET = 8f;
    public static final double NAME_BB_OFFSET = 4f;
    public static final double NAME_BT_OFFSET = 4f;
    public static final double LINE_OFFSET = 0f;
    /**
     * Added to the default height, and also kept as the margin between this box and its
     * container's edge in all four getMaxResize methods.
     */
    public static final double HEIGHT_OFFSET = 15f;
    /**
     * Margin added on every side of the children's bounding box in getInternalBodyBlockRect.
     */
    public static final double INTERNAL_BLOCK_VERTICAL_OFFSET = 15f;
    public static final double INTERNAL_BLOCK_HORIZON_OFFSET = 15f;

    

    
    
    
    
    /**
     * 要素がこのクラスの要素として正当かを調べます。
     * 現状はUMLModelElementがUNodeInstanceの時に
     * 対応できるようになっています。
     * @param modelElement 調べる要素
     * @return boolean
     */
    public boolean isValidModel(UModelElement modelElement) {
        // Returns true only for UNodeInstance models; getLabel and getClient cast the model to
        // UNodeInstance without checking.
        if (TypeChecker.isInstance(modelElement, uNodeInstanceClass == null ? (uNodeInstanceClass = classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance")) : uNodeInstanceClass)) {
            return true;
        }
        return false;
    }

    /** オーバーライド Label(ImageLabel) */
    
    public String getLabel() {
        // Starts empty, so with the name hidden the result can be just the type part, e.g. " :
        // Server".
        String label = "";
        if (getInstanceNameVisibility()) {
            label = getName();
        }
        UNodeInstance umlInstance = (UNodeInstance) getModel();
        if (umlInstance != null) {
            List stList = umlInstance.getAllClassifiers();
            if (stList != null && (stList.size() != 0)
                && getInstanceTypeVisibility()) {
                // Only the first classifier counts, and only when it is a UNode, so name "srv1"
                // with node "Server" gives "srv1 : Server".
                Object st = stList.get(0);
                if (st != null && TypeChecker.isInstance(st, uNodeClass == null ? (uNodeClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode")) : uNodeClass)) {
                    label += " : "
                        + ((UNode) umlInstance.getAllClassifiers().get(0))
                            .getNameString();
                }
            }
        }
        return label;
    }

    /** テスト用にラベルを渡す */
    public String getLabelForDBTest() {
        // Returns the stored label field as it is, unlike getLabel, which rebuilds the text on
        // every call.
        return label;
    }

    /** 名前エリアの幅 */
    public double getNameWidth() {
        return TextMeasure.stringWidth(getFont(), getLabel());
    }

    /** 最小の幅 */
    public double getMinWidth() {
        return 40.0f;
    }

    /** 最小の高さ */
    public double getMinHeight() {
        return 30f;
    }

    /**
     * 状態値を与えられたハッシュを使って復元します。
     * 状態値は、最低限シリアライズ時に保存された要素でなければなりません。
     * @param h 値を保持したハッシュ
     */
    public void restoreState(Hashtable h) {
        // Marks the observable as changed before fields are replaced; if the hash has no
        // "subElements" entry, the current list is kept.
        setChanged();
        Object obj = null;
        obj = h.get("subElements");
        if (obj != null) {
            subElements = TypeChecker.cloneElements((List) obj);
        }
        super.restoreState(h);
    }

    /**
     * 状態値をハッシュに保存します。シリアライズはこのメソッドを使って
     * 行われます。
     * @param h 値を保存するハッシュ
     */
    public void storeState(Hashtable h) {
        if (subElements != null) {
            // Nothing is stored when subElements is null, so restoreState then leaves the list
            // alone.
            h.put("subElements", TypeChecker.cloneElements(subElements));
        }
        super.storeState(h);
    }

    /** オーバーライド Update(JPresentation) */
    
    public void update(Observable o, Object arg) {
        // Nothing is forwarded or notified while isValid() is false; the incoming argument is not
        // passed on, and observers receive null.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    /** オーバーライド SubElement(INodeInstancePresentation) */
    
    public List getAllSubElements() {
        // Returns the live list, so changes a caller makes to it change this node's children
        // directly.
        return subElements;
    }

    
    /** 直接の子要素を追加 */
    public void addSubElement(IJomtPresentation subElement) {
        setChanged();
        subElements.add(subElement);
    }

    
    /** 直接の子要素を削除 */
    public void removeSubElement(IJomtPresentation subElement) {
        setChanged();
        subElements.remove(subElement);
    }

    
    /** 直接の子要素を全て削除 */
    public void removeAllSubElements() {
        setChanged();
        subElements.clear();
    }

    
    /** 全ての子要素を取得 */
    public List getAllSubSubElements(List result) {
        // All direct children go in first, and then each container child's descendants follow; for
        // A holding node B and C, where B holds D, the result is [B, C, D], provided B uses this
        // implementation.
        result.addAll(subElements);
        for (Iterator iterator = subElements.iterator(); iterator.hasNext();) {
            IJomtPresentation subElement = (IJomtPresentation) iterator.next();
            // Only node instances, components and component instances are descended into; any
            // other child appears once and nothing below it is collected.
            if (TypeChecker.isInstance(subElement, iNodeInstancePresentationClass == null ? (iNodeInstancePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation")) : iNodeInstancePresentationClass)) {
                result = ((INodeInstancePresentation) subElement)
                    .getAllSubSubElements(result);
            } else if (TypeChecker.isInstance(subElement, iComponentPresentationClass == null ? (iComponentPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation")) : iComponentPresentationClass)) {
                result = ((IComponentPresentation) subElement)
                    .getAllSubSubElements(result);
            } else if (TypeChecker.isInstance(subElement, iComponentInstancePresentationClass == null ? (iComponentInstancePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation")) : iComponentInstancePresentationClass)) {
                result = ((IComponentInstancePresentation) subElement)
                    .getAllSubSubElements(result);
            }
        }

        return result;
    }

    /**
     * オーバーライド Resize(JPresentation)<br> リサイズ<br> サイズの調整<br>
     */
    
    public void resize() {
        // Returns with nothing changed while the suppressResize flag is set or no model is
        // attached; otherwise the bounds become getResizeRect's and the container is resized next.
        if (suppressResize) {
            return;
        }
        if (getModel() == null) {
            return;
        }
        PlainRectangleFigure rect = getResizeRect();
        setSize(rect.getWidth(), rect.getHeight());
        setLocation(new Pnt2d(rect.getX(), rect.getY()));
        // Runs after this box has its new bounds, so the container sizes itself against the
        // updated rectangle.
        resizeContainer();
    }

    
    /**
     * Computes the whole resize rectangle on every call, including the child bounding box.
     */
    public double getResizeWidth() {
        return getResizeRect().getWidth();
    }

    
    public double getResizeHeight() {
        return getResizeRect().getHeight();
    }

    /**
     * With no children, keeps the current location and grows the size to at least the default;
     * otherwise returns the union of this box and the padded children's box. For location (0,0),
     * size 100x60 and body (85,35,70,60), the result is (0,0,155,95), unless the default size is
     * larger.
     */
    public PlainRectangleFigure getResizeRect() {

        PlainRectangleFigure bodyRect = getInternalBodyBlockRect();
        Pnt2d loc = getLocation();

        // Width 0 occurs only when subElements is empty, because a non-empty body is always at
        // least 30 wide from the two margins.
        if (bodyRect.getWidth() == 0) {
            // DefaultSizeに対するサイズ保証を優先する
            double w = Math.max(getDefaultWidth(), getWidth());
            double h = Math.max(getDefaultHeight(), getHeight());
            bodyRect.setRect(loc.x, loc.y, w, h);
            return bodyRect;
        }

        double x = Math.min(loc.x, bodyRect.getX());
        double y = Math.min(loc.y, bodyRect.getY());
        double maxX =
            Math.max(
                loc.x + getWidth(),
                bodyRect.getX() + bodyRect.getWidth());
        double maxY =
            Math.max(
                loc.y + getHeight(),
                bodyRect.getY() + bodyRect.getHeight());
        double w = Math.max(maxX - x, getDefaultWidth());
        double h = Math.max(maxY - y, getDefaultHeight());

        bodyRect.setRect(x, y, w, h);
        return bodyRect;
    }

    /**
     * Returns an empty rectangle when there are no children. Otherwise returns their bounding box
     * widened by 15 on each side: a child at (100,50) sized 40x30 gives (85,35,70,60). Every child
     * must be an IRectPresentation, or the cast throws ClassCastException.
     */
    public PlainRectangleFigure getInternalBodyBlockRect() {
        PlainRectangleFigure rect = new PlainRectangleFigure();
        if (subElements.size() == 0) {
            return rect;
        }
        // Holds minX, minY, maxX and maxY. The infinities make sure the first child sets all four.
        double vals[] =
            {
                Double.POSITIVE_INFINITY,
                Double.POSITIVE_INFINITY,
                Double.NEGATIVE_INFINITY,
                Double.NEGATIVE_INFINITY };

        for (int i = 0; i < subElements.size(); i++) {
            vals = getCorner((IRectPresentation) subElements.get(i), vals);
        }

        double left = vals[0] - INTERNAL_BLOCK_HORIZON_OFFSET;
        double top = vals[1] - INTERNAL_BLOCK_VERTICAL_OFFSET;
        double width =
            vals[2] + INTERNAL_BLOCK_HORIZON_OFFSET - vals[0]
                + INTERNAL_BLOCK_HORIZON_OFFSET;
        double height =
            vals[3] + INTERNAL_BLOCK_VERTICAL_OFFSET - vals[1]
                + INTERNAL_BLOCK_VERTICAL_OFFSET;

        rect.setRect(left, top, width, height);
        return rect;
    }

    /**
     * Widens the array in place to take in the given rectangle, and returns that same array.
     */
    private double[] getCorner(IRectPresentation rect, double[] vals) {
        Pnt2d loc = rect.getLocation();
        double left = vals[0];
        double top = vals[1];
        double right = vals[2];
        double bottom = vals[3];
        if (loc.x < vals[0]) {
            vals[0] = loc.x;
        }
        if (loc.x + rect.getWidth() > vals[2]) {
            vals[2] = loc.x + rect.getWidth();
        }
        if (loc.y < vals[1]) {
            vals[1] = loc.y;
        }
        if (loc.y + rect.getHeight() > vals[3]) {
            vals[3] = loc.y + rect.getHeight();
        }
        return vals;
    }

    /**
     * オーバーライド Resize(JPresentation)<br> 下辺をリサイズ可能か調べる<br>
     */
    
    public double getMaxResizeDownHeight() {
        // With no container there is no limit; otherwise the value is the container's bottom minus
        // this box's top minus 15, e.g. container y 0 with height 300 and own y 100 gives 185.
        double ret = Double.MAX_VALUE;
        if (container != null) {
            ret =
                container.getLocation().getY()
                    + container.getHeight()
                    - getLocation().getY()
                    - HEIGHT_OFFSET;
        }
        return ret;
    }

    /**
     * オーバーライド Resize(JPresentation)<br> 上辺をリサイズ可能か調べる<br>
     */
    
    public double getMaxResizeUpHeight() {
        double ret = Double.MAX_VALUE;
        if (container != null) {
            double topY = 0;
            // Inside a subsystem, the limit is the internal block of whichever group this box
            // belongs to: the specification elements if it is listed there, the realization
            // elements otherwise.
            if (TypeChecker.isInstance(container, iSubsystemPresentationClass == null ? (iSubsystemPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : iSubsystemPresentationClass)) {
                ISubsystemPresentation subsystem =
                    (ISubsystemPresentation) container;
                Rectangle2d internalRect = new Rectangle2d();
                List realList = subsystem.getAllSpecificationElements();
                if (realList.contains(this)) {
                    internalRect = subsystem.getInternalBlockRect(realList);
                } else {
                    internalRect =
                        subsystem.getInternalBlockRect(
                            subsystem.getAllRealizationElements());
                }
                topY = internalRect.getY();
            } else {
                topY = container.getMinY();
            }
            // The own bottom (getMinY plus height) minus the upper limit, keeping a 15 margin.
            ret = getMinY() + getHeight() - topY - HEIGHT_OFFSET;
        }
        return ret;
    }

    /**
     * オーバーライド Resize(JPresentation)<br> 左辺をリサイズ可能か調べる<br>
     */
    
    public double getMaxResizeLeftWidth() {
        double ret = Double.MAX_VALUE;
        if (container != null) {
            double rightX = 0;
            if (TypeChecker.isInstance(container, iSubsystemPresentationClass == null ? (iSubsystemPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : iSubsystemPresentationClass)) {
                ISubsystemPresentation subsystem =
                    (ISubsystemPresentation) container;
                Rectangle2d internalRect = new Rectangle2d();
                List realList = subsystem.getAllSpecificationElements();
                if (realList.contains(this)) {
                    internalRect = subsystem.getInternalBlockRect(realList);
                } else {
                    internalRect =
                        subsystem.getInternalBlockRect(
                            subsystem.getAllRealizationElements());
                }
                rightX = internalRect.getX();
            } else {
                rightX = container.getMinX();
            }
            // The own right edge minus the left limit; the same 15 margin, HEIGHT_OFFSET, is used
            // here for width.
            ret = getMinX() + getWidth() - rightX - HEIGHT_OFFSET;
        }
        return ret;
    }

    /**
     * オーバーライド Resize(JPresentation)<br> 右辺をリサイズ可能か調べる<br>
     */
    
    public double getMaxResizeRightWidth() {
        double ret = Double.MAX_VALUE;
        if (container != null) {
            double leftX = 0;
            if (TypeChecker.isInstance(container, iSubsystemPresentationClass == null ? (iSubsystemPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation")) : iSubsystemPresentationClass)) {
                ISubsystemPresentation subsystem =
                    (ISubsystemPresentation) container;
                Rectangle2d internalRect = new Rectangle2d();
                List realList = subsystem.getAllSpecificationElements();
                if (realList.contains(this)) {
                    internalRect = subsystem.getInternalBlockRect(realList);
                } else {
                    internalRect =
                        subsystem.getInternalBlockRect(
                            subsystem.getAllRealizationElements());
                }
                // leftX actually holds the right boundary: the internal block's right edge, or the
                // container's right edge.
                leftX = internalRect.getX() + internalRect.getWidth();
            } else {
                leftX = container.getMinX() + container.getWidth();
            }
            ret = leftX - getMinX() - HEIGHT_OFFSET;
        }
        return ret;
    }

    /** オーバーライド Resize(JPresentation) 下辺をリサイズ可能か調べる */
    
    public double getMinResizeDownHeight() {
        // The lowest point the bottom edge can reach while still enclosing the children's box, and
        // never less than the default height. For own y 0 and body (85,35,70,60) this is 95.
        double h = 0;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure bodyBlockRect = getInternalBodyBlockRect();
            double subHeight =
                bodyBlockRect.getY()
                    + bodyBlockRect.getHeight()
                    - getLocation().y;
            h = Math.max(getDefaultHeight(), subHeight);
        } else {
            h = getDefaultHeight();
        }
        return h;
    }

    /** オーバーライド Resize(JPresentation) 上辺をリサイズ可能か調べる */
    
    public double getMinResizeUpHeight() {
        double h = 0;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure bodyBlockRect = getInternalBodyBlockRect();
            // Measured from the fixed bottom edge up to the top of the children's box, so moving
            // the top edge cannot cut off children.
            double subHeight =
                getLocation().y + getHeight() - bodyBlockRect.getY();
            h = Math.max(getDefaultHeight(), subHeight);
        } else {
            h = getDefaultHeight();
        }
        return h;
    }

    /** オーバーライド Resize(JPresentation) 左辺をリサイズ可能か調べる */
    
    public double getMinResizeLeftWidth() {
        double w = 0;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure bodyBlockRect = getInternalBodyBlockRect();
            // Measured from the fixed right edge to the left side of the children's box, and never
            // less than the default width.
            double subWidth =
                getLocation().x + getWidth() - bodyBlockRect.getX();
            w = Math.max(getDefaultWidth(), subWidth);
        } else {
            w = getDefaultWidth();
        }
        return w;
    }

    /** オーバーライド Resize(JPresentation) 右辺をリサイズ可能か調べる */
    
    public double getMinResizeRightWidth() {
        double w = 0;
        if (!subElements.isEmpty()) {
            PlainRectangleFigure bodyBlockRect = getInternalBodyBlockRect();
            // Measured from the fixed left edge to the right side of the children's box.
            double subWidth =
                bodyBlockRect.getX()
                    + bodyBlockRect.getWidth()
                    - getLocation().x;
            w = Math.max(getDefaultWidth(), subWidth);
        } else {
            w = getDefaultWidth();
        }
        return w;
    }

    /** オーバーライド Depth(JPresentation) */
    
    public void setDepth(int depth) {
        // Relations and note anchors are synced after this node's own depth is set, because they
        // copy or compare against getDepth().
        super.setDepth(depth);
        notifyObservers(null);
        setRelationsDepth(this);
        setNoteAnchorDepth(this);
        if (!subElements.isEmpty()) {
            // Loops over an array copy rather than the live list while children are updated.
            Object[] subs = subElements.toArray();
            for (int i = 0; i < subs.length; ++i) {
                IJomtPresentation p = (IJomtPresentation) subs[i];
                // Each child is placed one level in front of its parent, e.g. parent depth 10
                // gives children depth 9.
                p.setDepth(getDepth() - 1);
                if (TypeChecker.isInstance(p, iNodeInstancePresentationClass == null ? (iNodeInstancePresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation")) : iNodeInstancePresentationClass)) {
                    // For node-instance children only setDepth is called; the notification and the
                    // relation and note updates below are skipped for them.
                    continue;
                }
                p.notifyObservers(null);
                setRelationsDepth(p);
                setNoteAnchorDepth(p);
            }
        }

    }

    /**
     * INodeInstancePresentationが持つNoteAnchorPresentationのdepth変更
     */
    private void setNoteAnchorDepth(IJomtPresentation node) {
        // Without a model there are no residents to collect clients from, so nothing changes.
        UModelElement model = getModel();
        if (model == null) {
            return;
        }
        List<?> clients = getClient(model);
        for (Iterator<?> clientsIt = clients.iterator(); clientsIt.hasNext();) {
            Object client = clientsIt.next();
            if (TypeChecker.isInstance(client, iNoteAnchorPresentationClass == null ? (iNoteAnchorPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation")) : iNoteAnchorPresentationClass)) {
                INoteAnchorPresentation noteAnchor =
                    (INoteAnchorPresentation) client;
                if (noteAnchor.getTargetPresentation() != null) {
                    // Only anchors attached to the given node take its depth; anchors pointing
                    // elsewhere keep theirs.
                    if (noteAnchor.getTargetPresentation() == node) {
                        int depth = node.getDepth();
                        noteAnchor.setDepth(depth);
                        noteAnchor.notifyObservers(null);
                    }
                }
            }
        }
    }

    /*
     * 配置されている要素のプレゼンテーションが持つクライアントを取得
     */
    private List<?> getClient(UModelElement model) {
        // Gathers every presentation of every resident of the node instance, then the clients of
        // each of those presentations; the model must be a UNodeInstance.
        List<?> umlInstance = ((UNodeInstance) model).getAllResidents();
        List<Object> instanceClient = new ArrayList<Object>();
        for (int count = 0; count < umlInstance.size(); count++) {
            UModelElement umlClient = (UModelElement) umlInstance.get(count);
            instanceClient.addAll(umlClient.getPresentations());
        }
        List<Object> result = new ArrayList<Object>();
        for (int count = 0; count < instanceClient.size(); count++) {
            IJomtPresentation p = (IJomtPresentation) instanceClient.get(count);
            result.addAll(p.getClients());
        }
        return result;
    }

    public void setRelationsDepth(IJomtPresentation node) {
        // Reads the node's current depth, so this must run after that node's setDepth.
        int depth = node.getDepth();
        List clients = node.getClients();
        setIncomingsAndOutgoingsDepth(depth, clients);
    }

    public void setIncomingsAndOutgoingsDepth(int depth, List list) {
        if (list.isEmpty()) {
            return;
        }
        Object[] relations = list.toArray();
        for (int i = 0; i < relations.length; ++i) {
            if (TypeChecker.isInstance(relations[i], iJomtPresentationClass == null ? (iJomtPresentationClass = classForName("JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation")) : iJomtPresentationClass)) {
                IJomtPresentation r = (IJomtPresentation) relations[i];
                // Only ever lowers a relation's depth, never raises it: relation 5 with node 3
                // becomes 3, while relation 2 stays 2.
                r.setDepth(Math.min(r.getDepth(), depth));
                r.notifyObservers(null);
            }
        }
    }

    /** オーバーライド Move(IJomtPresentation) */
    
    public void move(Vec2d amount) {
        // Marks the observable as changed without notifying. Children are moved by the same vector
        // so that they stay inside the box.
        setChanged();
        this.location.add(amount);
        for (Iterator iterator = subElements.iterator(); iterator.hasNext();) {
            IJomtPresentation sub = (IJomtPresentation) iterator.next();
            sub.move(amount);
        }

    }

    /** 本来のデフォルトの高さ */
    public double getDefaultHeight() {
        // Name padding 8 + text height + 8 + 15; a text height of 14 gives 45. The result is at
        // least 30, and at least the children's box height.
        double maxHeight =
            NAME_TOP_OFFSET
                + TextMeasure.stringHeight(getFont(), getLabel())
                + NAME_BOTTOM_OFFSET
                + HEIGHT_OFFSET;
        maxHeight = Math.max(maxHeight, getMinHeight());
        maxHeight = Math.max(maxHeight, getInternalBodyBlockRect().getHeight());
        maxHeight = Math.max(maxHeight, getMinHeight());

        return maxHeight;
    }

    /** 本来のデフォルトの幅 */
    public double getDefaultWidth() {
        // Text width plus 10 on each side, at least 40, then a further 10 on each side: text width
        // 30 gives max(50,40)+20 = 70.
        double maxWidth = Math.max(10 + TextMeasure.stringWidth(getFont(), getLabel()) + 10, getMinWidth());
        maxWidth = 10 + maxWidth + 10;
        // The children's box width is 0 when there are no children, so then only the label and
        // minimum width count.
        maxWidth = Math.max(maxWidth, getInternalBodyBlockRect().getWidth());
        maxWidth = Math.max(maxWidth, getMinWidth());
        return maxWidth;
    }

    public Object clone() {
        NodeInstancePresentation cloned = (NodeInstancePresentation) super.clone();
        // The copy starts with an empty child list rather than sharing the original's list.
        cloned.subElements = new ArrayList();
        return cloned;
    }

    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {

        stream.defaultReadObject();
        // A stream that stored a null list is given an empty one, since most methods here call
        // subElements without a null check.
        if (subElements == null) {
            subElements = new ArrayList();
        }

    }

    public void remove() {
        // Copies the children to an array before removing each one, so the loop does not walk the
        // live list; the children go before this node's own removal.
        Object[] subElements = getAllSubElements().toArray();
        for (int i = 0; i < subElements.length; i++) {
            ((IJomtPresentation) subElements[i]).remove();
        }

        super.remove();
    }

    /** 描画で使用するフォントを返す */
    public Font getFont() {
        // The font is looked up under this class's name as the key.
        return getUsedFont("NodeInstancePresentation");
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("[NodeInstance,");
        result.append(super.toString());
        result.append("]");

        return result.toString();
    }

    /** オーバーライド Validation(IObject) */
    
    public void validate(JomtEntityStore store) {
        // Checks the diagram link first, then the children, then the inherited checks. A target
        // missing from the store is reported with entityErrorMsg, and a missing back-reference
        // with inverseErrorMsg.
        validateDiagram(store);
        validateSubElements(store);
        super.validate(store);
    }

    private void validateDiagram(JomtEntityStore store) {
        UDiagram diagram = getDiagram();
        if (diagram != null) {
            if (!store.contains((StateEditable) diagram)) {
                entityErrorMsg(this, "diagram");
            }
            // The diagram must list this presentation among its own.
            if (!diagram.getPresentations().contains(this)) {
                inverseErrorMsg(this, "diagram");
            }
        }
    }

    private void validateSubElements(JomtEntityStore store) {
        List subs = getAllSubElements();
        for (Iterator iterator = subs.iterator(); iterator.hasNext();) {
            IJomtPresentation sub = (IJomtPresentation) iterator.next();
            if (!store.contains(sub)) {
                entityErrorMsg(this, "subElement");
            }
            // Each child must name this node as its container, or the link is reported as
            // one-sided.
            if (sub.getContainer() != this) {
                inverseErrorMsg(this, "subElement");
            }
        }
    }

	
		/**
		 * Class objects cached on first use by the type checks, each one loaded only once through
		 * classForName.
		 */
		private static Class uNodeInstanceClass;
	
		private static Class uNodeClass;
	
		private static Class iNodeInstancePresentationClass;
	
		private static Class iComponentPresentationClass;
	
		private static Class iComponentInstancePresentationClass;
	
		private static Class iSubsystemPresentationClass;
	
		private static Class iNoteAnchorPresentationClass;
	
		private static Class iJomtPresentationClass;
	/**
	 * Loads a class by name and turns a ClassNotFoundException into NoClassDefFoundError, so
	 * callers need no checked-exception handling.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
