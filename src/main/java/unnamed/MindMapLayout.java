/*
 * Positions a mind-map diagram's topics to the right and left of the root topic and recomputes
 * each connecting edge's end points. A layout pass (resetLayout or setBalanced) first fills in
 * every branch height bottom-up through the compute*BranchHeight recursion. It then walks top-down
 * from the root, stacking each child's branch inside its parent's band and calling updateEdge once
 * the child has its location. The balanced field and each topic's fix-horizontal flag decide
 * whether root children snap beside the root or keep their x. Before mutating any topic or edge,
 * the code passes it to markModified so the current project's transaction records it;
 * reparentTopic and moveTopicTo only restructure the tree and move no coordinates.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMEdgePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * MindMap図のノード配置レイアウト管理です。<br>
 * 
 */
public class MindMapLayout extends MindMapLayoutBase {


    /**
     * 左右均衡の状態です。
     */
    private boolean balanced;

    /**
     * 配置レイアウト管理を作成します。
     * 
     * @param diagram
     *            MindMap図
     */
    public MindMapLayout(final UMindMapDiagram diagram) {
        // The base class keeps the diagram; every pass here starts from this.diagram.getRoot().
        super(diagram);
    }

    /**
     * Records the change of the entity in the current project's transaction.
     */
    private static void markModified(final StateEditable entity) {
        // A BadTransactionException is only logged, and only when AppContext.reloadFlag is set;
        // the caller's change to the entity still goes ahead afterwards.
        try {
            AppContext.projectAccessor.getCurrentProject().doc.markModified(entity);
        } catch (BadTransactionException e) {
            DrawingUtil.logIf(AppContext.reloadFlag, "MindMapLayout -- BadTransactionException");
        }
    }

    /**
     * Clears the balanced mode, so root children that are not fixed go to the computed x instead
     * of being checked against the root, then runs a full pass.
     */
    public void resetLayout() {
        this.balanced = false;
        // Heights must come first: layoutRightChildren and layoutLeftChildren read the stored
        // branch heights to size each band.
        computeAllBranchHeights();
        layoutBranches();
    }

    /**
     * 左右の枝をレイアウトします。
     */
    private void layoutBranches() {
        final IMMTopicPresentation root = this.diagram.getRoot();
        // The two sides are independent; each recursion follows only children on its own side.
        layoutRightChildren(root);
        layoutLeftChildren(root);
    }

    /**
     * 右側にあるブランチをレイアウトします。
     * 
     * @param node
     *            親のノード
     */
    private void layoutRightChildren(final IMMTopicPresentation node) {
        final List<IMMTopicPresentation> children = node.getChildren("right");

        final double h = node.getRightBranchHeight();
        // Top of the band, centred on the node: with location.y = 100, topic height 20 and right
        // branch height 120, y = 100 + 10 - 60 = 50.
        double y = node.getLocation().y + node.getTopicHeight() * 0.5 - h * 0.5;
        // Every right child of this node shares one x: the node's right edge plus the horizontal
        // space.
        double x = node.getLocation().x + node.getTopicWidth() + PresentationStyles.getHorizontalSpace(node);

        for (final IMMTopicPresentation child : children) {
            // Keeps the top of this child's band so the next child starts below it no matter how y
            // is shifted for centring.
            final double y_tmp = y;
            // Centres the child's topic inside its own branch: band top 50, branch 40, topic 20
            // gives y = 50 + 10 = 60.
            y = y + (child.getRightBranchHeight() - child.getTopicHeight()) * 0.5;
            markModified(child);

            final IMMTopicPresentation parent = child.getParent();

            // Taken together, a root child that is fixed or in balanced mode keeps its x unless it
            // overlaps the root, while every other child gets the shared x.
            if (!child.getFixHorizontalPosition()) {
                if (this.balanced && parent.isRoot()) {
                    if (this.isNearRightOfRoot(parent, child)) {
                        // Overlapping the root pushes the child just past the root's rectangle,
                        // measured with getRect().width rather than the topic width.
                        child
                                .setLocation(new Pnt2d(parent.getLocation().x + parent.getRect().width
                                        + PresentationStyles.getHorizontalSpace(node), y));
                    }
                    else {
                        // Away from the root the user's x is kept and only the vertical slot
                        // changes.
                        child.setLocation(new Pnt2d(child.getLocation().x, y));
                    }
                }
                else {
                    child.setLocation(new Pnt2d(x, y));
                }
            }
            else {
                // A fixed child under a non-root parent still gets the shared x, so the flag only
                // matters for root children.
                if (parent.isRoot()) {
                    if (this.isNearRightOfRoot(parent, child)) {
                        child
                                .setLocation(new Pnt2d(parent.getLocation().x + parent.getRect().width
                                        + PresentationStyles.getHorizontalSpace(node), y));
                    }
                    else {
                        child.setLocation(new Pnt2d(child.getLocation().x, y));
                    }
                }
                else {
                    child.setLocation(new Pnt2d(x, y));
                }
            }

            // Next band starts one branch height plus the vertical space below this child's band
            // top: 50 + 40 + space.
            y = y_tmp + child.getRightBranchHeight() + PresentationStyles.getVerticalSpace(node);

            // The child's location is final here, so its edge can be drawn and its own subtree
            // laid out from that location.
            updateEdge(child);
            this.layoutRightChildren(child);
        }
    }

    /**
     * Rootに近いかを返します.
     * 
     * @param root
     *            プレゼンテーション
     * @param right
     *            プレゼンテーション
     * @return trueならroot近い.
     */
    private boolean isNearRightOfRoot(final IMMTopicPresentation root, final IMMTopicPresentation right) {
        // True when the topic's y lies between the root's y minus half its height and y plus its
        // full height, and its x is left of the root's right edge. Root at (0,0), 100 by 40: y in
        // (-20,40) and x < 100.
        if (root.isRoot()
                && (right.getLocation().y > root.getLocation().y - root.getRect().height * 0.5)
                && (right.getLocation().y < root.getLocation().y + root.getRect().height)
                && (right.getLocation().x < root.getLocation().x + root.getRect().width)) {
            return true;
        }
        return false;
    }

    /**
     * Rootに近いかを返します.
     * 
     * @param root
     *            プレゼンテーション
     * @param left
     *            プレゼンテーション
     * @return trueならroot近い.
     */
    private boolean isNearLeftOfRoot(final IMMTopicPresentation root, final IMMTopicPresentation left) {
        // Mirror of isNearRightOfRoot: the topic's right edge (x plus rect width) must reach past
        // the root's left x.
        if (root.isRoot()
                && (left.getLocation().y > root.getLocation().y - root.getRect().height * 0.5)
                && (left.getLocation().y < root.getLocation().y + root.getRect().height)
                && (left.getLocation().x + left.getRect().width > root.getLocation().x)) {
            return true;
        }
        return false;

    }

    /**
     * 左側にあるブランチをレイアウトします。
     * 
     * @param node
     *            親のノード
     */
    private void layoutLeftChildren(final IMMTopicPresentation node) {
        final List<IMMTopicPresentation> children = node.getChildren("left");
        final double h = node.getLeftBranchHeight();
        // Same band start as the right side, but sized by the left branch height.
        double y = node.getLocation().y + node.getTopicHeight() * 0.5 - h * 0.5;

        for (final IMMTopicPresentation child : children) {
            final double y_temp = y;
            y = y + (child.getLeftBranchHeight() - child.getTopicHeight()) * 0.5;
            markModified(child);

            // Unlike the right side, x depends on each child's own width so its right edge lines
            // up: parent x 200, width 60, space 20 gives x = 120.
            double x = node.getLocation().x - child.getTopicWidth()
                    - PresentationStyles.getHorizontalSpace(node);

            final IMMTopicPresentation parent = child.getParent();

            if (!child.getFixHorizontalPosition()) {
                if (this.balanced && parent.isRoot()) {
                    if (isNearLeftOfRoot(parent, child)) {
                        // Snapping puts the child's rectangle fully left of the root, one
                        // horizontal space away.
                        child.setLocation(new Pnt2d(parent.getLocation().x
                                - child.getRect().width - PresentationStyles.getHorizontalSpace(node), y));
                    }
                    else {
                        child.setLocation(new Pnt2d(child.getLocation().x, y));
                    }
                }
                else {
                    child.setLocation(new Pnt2d(x, y));
                }
            }
            else if (parent.isRoot()) {
                // A fixed root child is snapped only if it overlaps the root; otherwise its x
                // stays.
                if (isNearLeftOfRoot(parent, child)) {
                    child.setLocation(new Pnt2d(parent.getLocation().x
                            - child.getRect().width - PresentationStyles.getHorizontalSpace(node), y));
                }
                else {
                    child.setLocation(new Pnt2d(child.getLocation().x, y));
                }
            }
            else {
                child.setLocation(new Pnt2d(x, y));
            }

            // Advance to the next band below this child's branch plus the vertical space.
            y = y_temp + child.getLeftBranchHeight() + PresentationStyles.getVerticalSpace(node);

            updateEdge(child);
            this.layoutLeftChildren(child);
        }
    }

    /**
     * エッジの位置と向きを更新します。<br>
     * 
     * 
     * @param source
     *            更新対象プレゼンテーション
     */
    private void updateEdge(final IMMTopicPresentation source) {
        // points[0] is the end on the parent and points[1] the end on this topic; the source topic
        // is assumed to have a parent and an edge.
        final IMMTopicPresentation parent = source.getParent();
        final IMMEdgePresentation edge = source.getEdge();
        markModified(edge);
        final Pnt2d[] points = new Pnt2d[2];
        // Any position other than "right" is handled as the left side.
        if (source.getPosition().equals("right")) {
            if (PresentationStyles.getShapeOrDefault(source).equals("line")) {
                // A "line"-shaped parent anchors at its bottom-right corner, and its connection
                // type is not consulted in this case.
                if ((source.getParent() != null) && PresentationStyles.getShapeOrDefault(source.getParent()).equals("line")) {
                    points[0] = new Pnt2d(parent.getLocation().x + parent.getTopicWidth(),
                            parent.getLocation().y + parent.getTopicHeight());
                    points[1] = new Pnt2d(source.getLocation().x, source.getLocation().y
                            + source.getTopicHeight());
                }
                else {
                    // The "spread" connection type is honoured only when the parent is not
                    // "line"-shaped; otherwise the edge leaves from the middle of the parent's
                    // right side.
                    if (PresentationStyles.getConnectionTypeOrDefault(parent).equals("spread")) {
                        points[0] = getSpreadAnchor(source);
                    }
                    else {
                        points[0] = new Pnt2d(parent.getLocation().x + parent.getTopicWidth(),
                                parent.getLocation().y + parent.getTopicHeight() / 2.0);
                    }
                    // A "line"-shaped topic is joined at its bottom-left corner, its underline.
                    points[1] = new Pnt2d(source.getLocation().x, source.getLocation().y
                            + source.getTopicHeight());
                }
            }
            else {
                if ((source.getParent() != null) && PresentationStyles.getShapeOrDefault(source.getParent()).equals("line")) {
                    points[0] = new Pnt2d(parent.getLocation().x + parent.getTopicWidth(),
                            parent.getLocation().y + parent.getTopicHeight());
                    // Other shapes are joined at the middle of the topic's left side.
                    points[1] = new Pnt2d(source.getLocation().x, source.getLocation().y
                            + source.getTopicHeight() / 2.0);
                }
                else {
                    if (PresentationStyles.getConnectionTypeOrDefault(parent).equals("spread")) {
                        points[0] = getSpreadAnchor(source);
                    }
                    else {
                        points[0] = new Pnt2d(parent.getLocation().x + parent.getTopicWidth(),
                                parent.getLocation().y + parent.getTopicHeight() / 2.0);
                    }
                    points[1] = new Pnt2d(source.getLocation().x, source.getLocation().y
                            + source.getTopicHeight() / 2.0);
                }
            }
        }
        else {// left
            // Left side mirrors the right: parent anchors use its left x, topic anchors use its
            // right edge (x plus width).
            if (PresentationStyles.getShapeOrDefault(source).equals("line")) {
                if ((source.getParent() != null) && (PresentationStyles.getShapeOrDefault(source.getParent()).equals("line"))) {
                    points[0] = new Pnt2d(parent.getLocation().x, parent.getLocation().y
                            + parent.getTopicHeight());
                    points[1] = new Pnt2d(source.getLocation().x + source.getTopicWidth(),
                            source.getLocation().y + source.getTopicHeight());
                }
                else {
                    if (PresentationStyles.getConnectionTypeOrDefault(parent).equals("spread")) {
                        points[0] = getSpreadAnchor(source);
                    }
                    else {
                        points[0] = new Pnt2d(parent.getLocation().x, parent.getLocation().y
                                + parent.getTopicHeight() / 2.0);
                    }
                    points[1] = new Pnt2d(source.getLocation().x + source.getTopicWidth(),
                            source.getLocation().y + source.getTopicHeight());
                }
            }
            else {
                if ((source.getParent() != null) && (PresentationStyles.getShapeOrDefault(source.getParent()).equals("line"))) {
                    points[0] = new Pnt2d(parent.getLocation().x, parent.getLocation().y
                            + parent.getTopicHeight());
                    points[1] = new Pnt2d(source.getLocation().x + source.getTopicWidth(),
                            source.getLocation().y + source.getTopicHeight() / 2.0);
                }
                else {
                    if (PresentationStyles.getConnectionTypeOrDefault(parent).equals("spread")) {
                        points[0] = MindMapLayout.getSpreadAnchor(source);
                    }
                    else {
                        points[0] = new Pnt2d(parent.getLocation().x, parent.getLocation().y
                                + parent.getTopicHeight() / 2.0);
                    }
                    points[1] = new Pnt2d(source.getLocation().x + source.getTopicWidth(),
                            source.getLocation().y + source.getTopicHeight() / 2.0);
                }
            }
        }
        // Inclinations are derived from the edge after its new points are set, so this order must
        // stay.
        edge.setPoints(points);
        edge.setSourceInclination(EdgeAnchorCalculator.sourceAnchor(edge));
        edge.setTargetInclination(EdgeAnchorCalculator.targetAnchor(edge));
    }

    /**
     * Finds where the parent's boundary meets the line from the parent's centre toward the topic's
     * attach point, for "spread" connections.
     */
    public static Pnt2d getSpreadAnchor(final IMMTopicPresentation source) {
        final IMMTopicPresentation parent = source.getParent();
        final Pnt2d[] points = new Pnt2d[2];

        // Fractions 0.5, 0.5 give the centre of the parent's rectangle.
        points[0] = BinaryRelationPresentation.getPntOnRect(parent.getRect(), 0.5, 0.5);
        double right = 0;
        double leftOrRight = 0;
        // Horizontal fraction 0.0 picks the left side of a right-hand topic, 1.0 the right side of
        // a left-hand one, facing the parent as in updateEdge.
        if (source.getPosition().equals("right")) {
            leftOrRight = 0.0;
        }
        else {
            leftOrRight = 1.0;
        }
        double line = 0;
        // Vertical fraction 1.0 targets the bottom for "line" topics and 0.5 the middle otherwise,
        // matching updateEdge's topic anchors.
        if (PresentationStyles.getShapeOrDefault(source).equals("line")) {
            line = 1.0;
        }
        else {
            line = 0.5;
        }
        points[1] = BinaryRelationPresentation.getPntOnRect(source.getRect(), leftOrRight, line);

        // The result lies on the parent's rectangle, so edges of sibling topics fan out from
        // different boundary points.
        return DrawingUtil.findBoundaryPoint(parent.getRect(), points, true);
    }

    /**
     * 全ての枝の高さを更新します。
     */
    private void computeAllBranchHeights() {
        final IMMTopicPresentation root = this.diagram.getRoot();
        computeRightBranchHeight(root);
        computeLeftBranchHeight(root);
    }

    /**
     * RIGHTの枝の高さを計算します。
     * 
     * @param node
     *            ノード
     */
    private void computeRightBranchHeight(final IMMTopicPresentation node) {

        // Post-order: children's heights are computed before the parent sums them.
        final List<IMMTopicPresentation> children = node.getChildren("right");
        for (final IMMTopicPresentation child : children) {
            this.computeRightBranchHeight(child);
        }
        double h = 0.0;
        int count = 0;
        // Only children with isShowWithFolded contribute, so hidden subtrees take no space.
        for (final IMMTopicPresentation child : children) {
            if (child.isShowWithFolded()) {
                h = h + child.getRightBranchHeight();
                count++;
            }
        }
        if (count > 0) {
            // Gaps go only between counted children: heights 40, 30, 50 with space 10 give 120 +
            // 20 = 140.
            h = h + PresentationStyles.getVerticalSpace(node) * (count - 1);
        }
        // childrenの数が一つのとき余計にverticalspaceを足す.
        final List<IMMTopicPresentation> rights = node.getChildren(node.getPosition());
        // This count uses the children on the node's own position, not the "right" list summed
        // above; one such child adds a single extra space, e.g. 30 + 10 = 40.
        if (rights.size() == 1) {
            h = h + PresentationStyles.getVerticalSpace(node);
        }
        // Never smaller than the topic itself, so a leaf's branch height is its topic height.
        h = Math.max(node.getTopicHeight(), h);

        // 最小の大きさ = h = topicHeight
        node.setRightBranchHeight(Math.max(node.getTopicHeight(), h));

    }

    /**
     * LEFTの枝の高さを計算します。
     * 
     * @param node
     *            ノード
     */
    private void computeLeftBranchHeight(final IMMTopicPresentation node) {

        // Same procedure as computeRightBranchHeight, over left children and left branch heights.
        final List<IMMTopicPresentation> children = node.getChildren("left");
        for (final IMMTopicPresentation child : children) {
            this.computeLeftBranchHeight(child);
        }
        double h = 0.0;
        int count = 0;
        for (final IMMTopicPresentation child : children) {
            if (child.isShowWithFolded()) {
                h = h + child.getLeftBranchHeight();
                count++;
            }
        }
        if (count > 0) {
            h = h + PresentationStyles.getVerticalSpace(node) * (count - 1);
        }
        // childrenの数が一つのとき余計にverticalspaceを足す.
        final List<IMMTopicPresentation> rights = node.getChildren(node.getPosition());
        if (rights.size() == 1) {
            h = h + PresentationStyles.getVerticalSpace(node);
        }
        // Floors the height at the topic height; a node with no shown children gets its topic
        // height.
        h = Math.max(node.getTopicHeight(), h);

        // 最小の大きさ = h = topicHeight
        h = Math.max(node.getTopicHeight(), h);
        node.setLeftBranchHeight(Math.max(node.getTopicHeight(), h));

    }

    /**
     * ノードの親を変更します。<br>
     * 
     * @param topic
     *            対象ノード
     * @param newParent
     *            新しい親
     */
    public void reparentTopic(final IMMTopicPresentation topic, final IMMTopicPresentation newParent) {

        // Calling this on the root does nothing.
        if (!topic.isRoot()) {
            final IMMTopicPresentation oldParent = topic.getParent();
            markModified(oldParent);
            oldParent.removeChildren(topic);
            markModified(topic);
            // A reparented topic loses its fixed flag, so the next pass places its x again.
            topic.setFixHorizontalPosition(false);
            topic.setParent(newParent);
            markModified(newParent);
            newParent.addChildren(topic);
            final IMMEdgePresentation edge = topic.getEdge();
            markModified(edge);
            edge.setParentTopic(newParent);
            // Under a non-root parent the whole subtree takes the parent's side; under the root
            // the topic keeps its current side. No coordinates change until a later layout pass.
            if (!newParent.isRoot()) {
                this.applySideToSubtree(topic, newParent.getPosition());
            }
        }
    }

    private void applySideToSubtree(final IMMTopicPresentation topic, final String side) {
        // Each node is recorded before its position changes; getChildren() without a side returns
        // the nodes this recursion reaches on both sides.
        markModified(topic);
        topic.setPosition(side);

        final List<IMMTopicPresentation> children = topic.getChildren();
        for (int i = 0; i < children.size(); i++) {
            final IMMTopicPresentation child = children.get(i);
            this.applySideToSubtree(child, side);
        }
    }

    /**
     * 子ブランチ全てを再計算します。
     * 
     * @param topic
     *            対象ノード
     */
    public void placeTopic(final IMMTopicPresentation topic) {

        // Re-lays out only this topic's subtree with the branch heights already stored; the
        // topic's own location is not moved here.
        if (topic.getPosition().equals("right")) {
            layoutRightChildren(topic);
        }
        else {
            layoutLeftChildren(topic);
        }
        // Fixed after placement, so a later full pass keeps this topic's x when its parent is the
        // root.
        topic.setFixHorizontalPosition(true);
        updateEdge(topic);
    }

    /**
     * 左右均衡の状態を設定します。
     * 
     * @param balanced
     *            「左右均衡」の状態
     */
    public void setBalanced(final boolean balanced) {
        // Changing the mode always triggers a full recompute and layout.
        this.balanced = balanced;
        this.computeAllBranchHeights();
        this.layoutBranches();
    }

    /**
     * トピックを新しい親トピックの指定位置に移動させます。<br>
     * 
     * @param topic
     *            移動させるトピック
     * @param newParent
     *            新しい親トピック
     * @param index
     *            新しい親トピックにtopicを追加する場所
     * @param lftOrRght
     *            trueなら左側
     */
    public void moveTopicTo(final IMMTopicPresentation topic, final IMMTopicPresentation newParent,
            final int index, final boolean lftOrRght) {

        // Moving the root does nothing.
        if (!topic.isRoot()) {
            final IMMTopicPresentation oldParent = topic.getParent();
            markModified(oldParent);
            oldParent.removeChildren(topic);
            markModified(topic);
            
            // Parent is read before setParent, so this tests the parent as it stands after
            // removeChildren; a topic leaving the root becomes fixed.
            if (topic.getParent() != null) {
            	if (topic.getParent().isRoot()) {
            		// ルート直下のトピックを移動する場合
            		topic.setFixHorizontalPosition(true);
            	}
            }

            topic.setParent(newParent);

            // lftOrRght true means left; the topic and all descendants take that side.
            if (lftOrRght) {
                topic.setPosition("left");
                // leftにする
                applySideToDescendants(topic, "left");
            }
            else {
                topic.setPosition("right");
                // rightにする
                applySideToDescendants(topic, "right");
            }
            markModified(newParent);
            // Inserted at the given index among the new parent's children, which sets its stacking
            // order in the next pass.
            newParent.addChildren(topic, index);
            final IMMEdgePresentation edge = topic.getEdge();
            markModified(edge);
            edge.setParentTopic(newParent);
            // A non-root parent overrides lftOrRght, so the chosen side only sticks when the new
            // parent is the root.
            if (!newParent.isRoot()) {
                this.applySideToSubtree(topic, newParent.getPosition());
            }
        }
    }

    /**
     * 　下位に伝達させます。
     * 
     * @param node
     *            ノード
     * @param str
     *            向き
     */
    private void applySideToDescendants(final IMMTopicPresentation node, final String str) {
        // Changes only the descendants, not node itself, which moveTopicTo sets beforehand; no
        // markModified calls are made on the way.
        final List<IMMTopicPresentation> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            final IMMTopicPresentation child = children.get(i);
            
            child.setPosition(str);
            applySideToDescendants(child, str);
        }
    }
}
