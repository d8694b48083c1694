/*
 * Lays out one swimlane of an activity diagram as a labelled vertical strip bound to a UPartition.
 * Lanes form a doubly linked chain through leftLane and rightLane, kept consistent by the insert
 * methods and preRemove. A horizontal move travels right along the chain, and each lane carries
 * along the first presentation of every state vertex it holds and the transitions between moving
 * vertices. resize fits the lane to its contents, snaps the right neighbour against it and calls
 * SwimlaneUtils.alignSwimlanes when its height changes. Lane links are saved and restored for
 * undo, and clones start with no neighbours.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;
import unnamed.TextMeasure;
import unnamed.SwimlaneUtils;
import unnamed.JomtEntityStore;
import unnamed.BoundsUtil;

/**
 * スイムレーンのプレゼンテーションクラス
 */
public class SwimlanePresentation
    extends LabelPresentation implements ISwimlanePresentation {

    /**
     * The offsets below pad the name and the content box; resize adds LINE_OFFSET after the name
     * instead of a second horizontal offset.
     */
    static public final long serialVersionUID = 6563353271834085937L;

    //offset of name from upper edge
    public static final double NAME_TOP_OFFSET = 10;

    //offstet of name from bottom edge
    public static final double NAME_BOTTOM_OFFSET = 10;

    //offset of body block from upper edge
    public static final double INTERNAL_BODYBLOCK_VERTICAL_OFFSET = 10;

    //offset of body block from left/right edge
    public static final double INTERNAL_BODYBLOCK_HORIZON_OFFSET = 10;

    //offset of line
    public static final double LINE_OFFSET = 10;

    //rightside swimlane presentation
    private ISwimlanePresentation rightLane = null;

    //leftside swimlane presentation
    private ISwimlanePresentation leftLane = null;
    /**
     * 関連partitionが有効かどうかチェック
     * @param element チェック対象
     * @return
     */
    public boolean isValidModel(final UModelElement element) {
        // 引数がUPartition以外の場合
        if (!TypeChecker.isOfType(element, (partitionClass == null) ? (partitionClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition")) : partitionClass)) {
            // Rejects anything that is not a UPartition; the class is loaded by name once and
            // cached in partitionClass.
            return false;
        }
        // 親クラスの設定内容チェック
        if (!super.isValidModel(element)) {
            return false;
        }
        return true;
    }

    /**
     * 関連するUPartition を返します。
     *
     * @return UPartition
     */
    public UPartition getPartition() {
        return (UPartition) getModel();
    }

    /**
     * 名称取得
     * @return ラベル文字列
     */
    public java.lang.String getLabel() {
        return getName();
    }

    public String getLabelForDBTest() {
        return label;
    }

    /**
     * パーティションに含まれる要素があるかどうかを返す。
     * @return
     */
    public boolean hasContents() {
        if (getPartition().getContents().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 移動
     * @param delta 移動量ベクトル
     */
    public void move(Vec2d delta) {

        // Lanes move only sideways; the vertical part is zeroed in the caller's vector, and that
        // same object is passed on to the right lane and the contents.
        delta.y = 0;

        //x方向の移動量がほぼ0のときは移動しない
        if (Math.abs(delta.x) < 1e-6) {
            return;
        }

        // Tiny moves return above before this point, which also ends the chain of right-lane
        // moves.
        setChanged();
        location.add(delta);

        //右側にあるスイムレーンも移動
        if (rightLane != null) {
            // The right lane recursively moves its own right neighbour, so every lane to the right
            // shifts by the same amount.
            rightLane.move(delta);
        }

        //パーティションに含まれる要素も移動
        moveContents(delta);
    }

    /**
     * コンテナ内のモデル要素を全て移動する。
     * @param delta
     */
    private void moveContents(Vec2d delta) {
        // Only the first presentation of each content is moved, and each content's transitions are
        // checked for whether they should move too.
        Iterator itr =  getPartition().getContents().iterator();
        while (itr.hasNext()) {
            UModelElement ume = (UModelElement)itr.next();

            // Contents that are not state vertices are skipped entirely, together with their
            // transitions; the class is cached in stateVertexClass.
            if (!TypeChecker.isOfType(ume, (stateVertexClass == null) ? (stateVertexClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex")) : stateVertexClass)) {
                continue;
            }

            UStateVertex vertex = (UStateVertex) ume;

            movePresentation(vertex,delta);

            // Incoming transitions are moved when their source also moves (in this lane or one to
            // its right), and outgoing ones when their target is in a lane to the right. For
            // vertices held by one lane each, a transition between two moving vertices is
            // therefore moved exactly once, and one tied to a lane on the left is left alone.
            moveIncoming(vertex,delta);

            moveOutgoing(vertex,delta);
        }
    }

    /**
     * 移動要素が含むincoming進入Transitionのうち、sourceが移動対象であるものを移動する。
     * @param vertex 移動要素
     * @param delta
     */
    private void moveIncoming(UStateVertex vertex,
                              Vec2d delta) {
        // Example: a transition from a vertex in this lane to another in this lane is moved here
        // as an incoming transition, but not again as an outgoing one.
        Iterator it = vertex.getIncomings().iterator();
        while (it.hasNext()) {
            UTransition tran = (UTransition) it.next();
            UStateVertex src = tran.getSource();
            if (isMovableTarget(src)) {
                movePresentation(tran,delta);
            }
        }
    }

    /**
     * 移動要素が含むoutgoing退出Transitionのうち、targetが右側のレーンで移動対象であるものを移動する。
     * @param vertex 移動要素
     * @param delta
     */
    private void moveOutgoing(UStateVertex vertex,
                              Vec2d delta) {
        // Without a right lane no outgoing transition can lead to a lane that is moving too.
        if (rightLane == null) {
            return;
        }
        Iterator it = vertex.getOutgoings().iterator();
        while (it.hasNext()) {
            UTransition tran = (UTransition) it.next();
            UStateVertex tgt = tran.getTarget();
            // The question goes to the right lane, so targets held by this lane itself do not
            // match here; those are handled as incoming transitions of the target.
            if (rightLane.isMovableTarget(tgt)) {
                movePresentation(tran,delta);
            }
        }
    }

    /**
     * 移動対象要素かどうかを返す
     * 移動対象かどうかとは、移動要素をコンテナの要素として、
     * もっているかということである。自分か右側のレーンのいずれかでもっていればよい。
     * @param vertex 移動要素候補
     * @return boolean
     */
    public boolean isMovableTarget(UStateVertex vertex) {

        //パーティションが要素を含んでいれば移動対象である
        if(getPartition().getContents().contains(vertex)){
            return true;
        }

        //右側のSwimlaneに再帰的に問い合わせる
        if (this.rightLane == null) {
            // The end of the chain is reached without finding the vertex.
            return false;
        }
        // Asks each lane to the right in turn until one holds the vertex.
        return this.rightLane.isMovableTarget(vertex);
    }

    /**
     * Moves only the first presentation of the element; an element with none is left untouched.
     */
    private void movePresentation(UModelElement ume,
                                  Vec2d delta) {
        List presList = ume.getPresentations();
        if (presList.size() == 0) {
            return;
        }
        IJomtPresentation pres = (IJomtPresentation) presList.get(0);
        pres.setChanged();
        pres.move(delta);
    }

    /**
     * partitionがもっている要素のプレゼンテーションを返す
     * @return 要素ごとの最初のプレゼンテーションのList
     */
    public List getContents() {
        // Returns the first presentation of each content, in partition order, skipping elements
        // with a null or empty presentation list.
        List rtnlist = getPartition().getContents();
        List list = new ArrayList();
        Iterator itr = rtnlist.iterator();
        while (itr.hasNext()) {
            UModelElement model = (UModelElement) itr.next();
            List presentations = model.getPresentations();
            if (presentations == null || presentations.size() < 1) {
                continue;
            }
            // Each first presentation must be an IRectPresentation or the cast fails.
            IRectPresentation rtncontent = (IRectPresentation) presentations.get(0);
            list.add(rtncontent);
        }
        return list;
    }

    /**
     * リサイズ
     */
    public void resize() {

        // Does nothing while suppressResize is set.
        if (suppressResize) { return; }

        // The old height is kept so that lane alignment runs only when resizing changes it.
        double oldHeight = getHeight();

        // 設定する幅 = マージン幅 + 名称の幅 + 付加領域
        double rtnWidth = INTERNAL_BODYBLOCK_HORIZON_OFFSET +
                TextMeasure.stringWidth(getFont(), getName()) +
                LINE_OFFSET ;
        double rtnHeight = getHeight();

        // Example for an empty lane: name 50 gives a candidate of 10 + 50 + 10 = 70; with minimum
        // 100 and current width 120 the width stays 120, so an empty lane never shrinks here.
        if (getPartition().getContents().isEmpty()) {
            //パーティション内の要素がない場合、新しいサイズを設定
            setWidth(
            Math.max(Math.max(rtnWidth, getMinWidth()), getWidth()));
        } else {

            // The box covers both the contents and this lane's own bounds.
            Rectangle2d rect = getBodyBlockRect();

            // Distance from the box's left edge to this lane's x.
            double deltaX = getLocation().x - rect.getMinX();
            //y座標をbodyblockの上端に合わせる
            setLocation(new Pnt2d(getLocation().x, rect.getMinY()));

            //幅とbodyblockを包含できる大きい方を設定
            rtnWidth =
                Math.max(rtnWidth , rect.getWidth());
            // Example: x 100, box from 80 with width 300, so deltaX is 20 and the width becomes
            // 280, which puts the right edge at 380, the box's right edge.
            setWidth(rtnWidth - deltaX);

            // Height grows to the box height but never shrinks.
            setHeight(Math.max(rtnHeight, rect.getHeight()));
        }

        // 右側のレーンを自分の右端に合わせる
        if (this.rightLane != null) {
            // The right neighbour is pulled or pushed so that it starts where its left lane ends.
            moveRightLane();
        }
        if (oldHeight != getHeight()) {
            SwimlaneUtils.alignSwimlanes(
            (UActivityDiagram) getDiagram(), this);
        }
    }

    private void moveRightLane() {
        // The right lane's own left link is used, which normally points back at this lane.
        ISwimlanePresentation leftPane = rightLane.getLeftLane();
        // 左側のレーンがない場合
        if (leftPane == null) {
            // With no left lane recorded, the right lane is moved back to x = 0.
            rightLane.move(new Vec2d(-rightLane.getLocation().x, 0));
        } else {
            // Example: left lane at x 0 with width 150 and right lane at x 200 give a move of -50;
            // move propagates it to every lane further right.
            double x = leftPane.getLocation().x + leftPane.getWidth() -
                    rightLane.getLocation().x;
            rightLane.move(new Vec2d(x, 0));
        }
    }

    /**
     * 最小幅を返す。
     * @return 最小幅
     */
    public double getMinWidth() {
        // Fixed floor of 100 for width, and below for height.
        return 100.0;
    }

    /**
     * 最小高さを返す。
     * @return 最小高さ
     */
    public double getMinHeight(){
        return 100.0;
    }

    /**
     * 推奨幅を返す
     *
     * @return 優先サイズ幅
     */
    public double getDefaultWidth() {
        //名前
        double labelWidth =
                INTERNAL_BODYBLOCK_HORIZON_OFFSET +
                TextMeasure.stringWidth(getFont(), getName()) +
                INTERNAL_BODYBLOCK_HORIZON_OFFSET;
        //内部の要素から外接長方形を求める。
        Rectangle2d bodyRect = getInternalBodyBlockRect();
        //自身の座標からbodyRectの右端までの長さを求める。
        double buffer = bodyRect.getWidth() - (getLocation().x - bodyRect.getMinX());

        // buffer is the distance from this lane's x to the right edge of the content box; a box
        // from 50 with width 300 and x 100 gives 300 - 50 = 250, since 350 - 100 = 250.
        labelWidth = Math.max(labelWidth, buffer);
        //最小幅を下回らないか
        return Math.max(labelWidth, getMinWidth());
    }

    /**
     * 推奨高さを返す
     *
     * @return 優先サイズ高さ
     */
    public double getDefaultHeight() {
        //名前
        double labelHeight =
                INTERNAL_BODYBLOCK_VERTICAL_OFFSET +
                TextMeasure.stringHeight(getFont(), getName()) +
                INTERNAL_BODYBLOCK_VERTICAL_OFFSET;

        //内部の要素から外接長方形を求める。
        Rectangle2d bodyRect = getInternalBodyBlockRect();
        // With no contents the minimum height is returned directly, even if the name block would
        // be taller.
        if(bodyRect.isEmpty()){
            return getMinHeight();
        }
        //自身の座標を含めた外接長方形にする。
        bodyRect.add(getLocation());

        // After the lane's own location is added, the height runs from the lane's top, when it is
        // above the contents, down to the bottom of the contents.
        double areaHeight = bodyRect.getHeight();

        labelHeight = Math.max(labelHeight, areaHeight);

        return Math.max(labelHeight, getMinHeight());
    }

    /**
     * スイムレーン内部要素のプレゼンテーションを取得します。
     *
     * @return スイムレーン内部要素の外接長方形
     */
    private Rectangle2d getInternalBodyBlockRect(){

        // Collects a rectangle for each content and merges them with BoundsUtil.unionBounds.
        Collection contentList = getPartition().getContents();

        List rectList = new ArrayList(contentList.size());
        for (Iterator contentItr = contentList.iterator(); contentItr.hasNext();) {
            UModelElement element = (UModelElement) contentItr.next();
            // Elements other than object flow states add all of their presentations; the
            // UObjectFlowState class is cached in objectFlowStateClass.
            if(!TypeChecker.isOfType(element, (objectFlowStateClass == null) ? (objectFlowStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : objectFlowStateClass)){
                rectList.addAll(element.getPresentations());
            } else {
                List presentations = element.getPresentations();
                if(presentations.size() > 0){

                    IRectPresentation temp = new RectPresentation();

                    IObjectFlowStatePresentation present = (IObjectFlowStatePresentation)presentations.get(0);
                    temp.setLocation(present.getLocation());
                    temp.setSize(present.getWidth() / 2,present.getHeight());

                    rectList.add(temp);
                }
            }

        }

        return BoundsUtil.unionBounds(rectList);
    }

    /**
     * Content box extended by this lane's own bounds, used by resize so that the lane never
     * shrinks below its current outline.
     */
    private Rectangle2d getBodyBlockRect() {
        Rectangle2d rect = getInternalBodyBlockRect();
        rect.add(getBoundsRect());

        return rect;
    }

    /**
     * 左隣のスイムレーンを返す
     * @return
     */
    public ISwimlanePresentation getLeftLane() {
        return leftLane;
    }

    /**
     * 右隣のスイムレーンを返す
     * @return
     */
    public ISwimlanePresentation getRightLane() {
        return rightLane;
    }

    /**
     * 左隣のスイムレーンを設定する
     * @param lane
     */
    public void setLeftLane(ISwimlanePresentation lane) {
        setChanged();
        leftLane = lane;
    }

    /**
     * 右隣のスイムレーンを設定する
     * @param lane
     */
    public void setRightLane(ISwimlanePresentation lane) {
        setChanged();
        rightLane = lane;
    }

    /**
     * Links lane between this lane and the old left neighbour by updating all four links. lane
     * takes leftLane before setLeftLane overwrites it; in the other order lane would point at
     * itself.
     */
    public void insertLeftLane(ISwimlanePresentation lane) {

        if (leftLane != null) {
            leftLane.setRightLane(lane);
        }
        lane.setLeftLane(leftLane);
        lane.setRightLane(this);
        setLeftLane(lane);
    }

    /**
     * Mirror of insertLeftLane: lane is placed between this lane and the old right neighbour, and
     * it reads rightLane before it is overwritten.
     */
    public void insertRightLane(ISwimlanePresentation lane) {
        if (rightLane != null) {
            rightLane.setLeftLane(lane);
        }
        lane.setRightLane(rightLane);
        lane.setLeftLane(this);
        setRightLane(lane);
    }

    /**
     * Removes this lane from the chain; the single-link setters change only one side, so both
     * neighbours are updated here.
     */
    public void preRemove() {

        //右側のプレゼンテーションが存在すれば移動する
        if (rightLane != null) {
            // Shifting the right neighbour left by this lane's width closes the gap, and move
            // carries every lane further right along with it.
            rightLane.move(new Vec2d(-getWidth(),0));
            rightLane.setLeftLane(leftLane);
        }

        if (leftLane != null) {
            leftLane.setRightLane(rightLane);
            leftLane = null;
        }
        // This lane's links are cleared after the neighbours are joined, leaving it out of the
        // chain.
        rightLane = null;

    }

    /**
     * Sets this lane's depth, then puts each content and each transition touching a content one
     * level deeper.
     */
    public void setDepth(int depth) {
        super.setDepth(depth);

        //パーティション内の要素と関連Transitionのdepthも一括設定
        UPartition partition = getPartition();
        // Stops when the model is not a valid partition or holds nothing.
        if (!isValidModel(partition)) {
            return;
        }

        if (!hasContents()) {
            return;
        }

        // A transition between two vertices of this partition appears twice in the list and simply
        // gets the same depth twice.
        List obj = resetArray(partition);

        Object[] array = obj.toArray();

        for (int i = 0; i < array.length; i++) {
            UModelElement model = (UModelElement) array[i];
            if ((model.getPresentations() == null) ||
                (model.getPresentations().isEmpty())) {
                continue;
            }

            IJomtPresentation pre =  (IJomtPresentation) model.getPresentations().get(0);

            // Observers of each child are notified right after its depth changes.
            pre.setDepth(depth - 1);
            pre.notifyObservers(null);
        }
    }

    /**
     * Returns the partition contents followed by the outgoing and incoming transitions of each
     * content, without removing duplicates.
     */
    public List resetArray(UPartition part) {
        List array = new ArrayList();

        Collection <UModelElement>  contents = part.getContents();
        array.addAll(contents);

        Object[] content = contents.toArray();
        for (int i = 0; i < content.length; i++) {

            // Every content must be a UStateVertex, or this cast fails.
            UStateVertex vertex = (UStateVertex) content[i];

            //Vertexから出ていくTransitionを追加
            List outgoings = vertex.getOutgoings();

            //空の場合を弾く
            if (!outgoings.isEmpty()) {
                array.addAll(outgoings);
            }

            List incomings = vertex.getIncomings();

                //空の場合を弾く
                if (!incomings.isEmpty()) {
                    array.addAll(incomings);
                }
        }
        return array;
    }

    /**
     * Records the neighbour links plus explicit existence flags, so that restoreState can tell an
     * absent lane from a key that was never stored.
     */
    public void storeState(Hashtable h) {
        if (rightLane != null) {
            h.put("rightLane", rightLane);
            h.put("isRightLaneExist", Boolean.TRUE);
        } else {
            h.put("isRightLaneExist", Boolean.FALSE);
        }

        if (leftLane != null) {
            h.put("leftLane", leftLane);
            h.put("isLeftLaneExist", Boolean.TRUE);
        } else {
            h.put("isLeftLaneExist", Boolean.FALSE);
        }

        super.storeState(h);
    }

    public void restoreState(Hashtable h) {

        setChanged();
        Object obj = null;
        obj = h.get("rightLane");
        if (obj != null) {
            rightLane = (ISwimlanePresentation) obj;
        }
        obj = h.get("isRightLaneExist");
        // A false flag clears the link even if a lane reference was also found; a missing flag
        // leaves the field as it is.
        if ((obj != null) && (!((Boolean) obj).booleanValue())) {
            rightLane = null;
        }

        obj = h.get("leftLane");
        if (obj != null) {
            leftLane = (ISwimlanePresentation) obj;
        }
        obj = h.get("isLeftLaneExist");
        if ((obj != null) && (!((Boolean) obj).booleanValue())) {
            leftLane = null;
        }

        // Lane links are restored before the superclass state, and alignment runs last, once the
        // lane's own geometry is back.
        super.restoreState(h);

        // Alignment is skipped when there is no diagram or the diagram has no activity graph.
        UActivityDiagram diagram = (UActivityDiagram) getDiagram();
        Object graph = null;
        if (diagram != null) {
            graph = diagram.getActivityGraph();
        }
        if(graph != null){
            SwimlaneUtils.alignSwimlanes(diagram, this);
         }

    }
    /**
     * preRemove runs first, while the neighbour links are still set, so the chain is repaired
     * before the superclass removes this lane.
     */
    public void remove() {
        preRemove();
        super.remove();
    }

    public Object clone() {
        SwimlanePresentation obj = (SwimlanePresentation)super.clone();
        // The copy gets no neighbours, so it is not part of the original's chain until inserted.
        obj.leftLane = null;
        obj.rightLane = null;
        return obj;
    }

    /**
     * Font key used by this lane's name, shared by the sizing methods through getFont.
     */
    public Font getFont(){
        return this.getUsedFont("SwimlanePresentation");
    }
    /**
     * Class objects cached by isValidModel, moveContents and getInternalBodyBlockRect after the
     * first lookup by name.
     */
    static public Class partitionClass ;
    static public Class stateVertexClass ;
    static public Class objectFlowStateClass ;

    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the original message.
     */
    public static Class loadClass(String arg) {
        try {
            return Class.forName(arg);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }//end of catch
    }
    
    /**
     * Checks the diagram link before the superclass checks run.
     */
    public void validate(JomtEntityStore store){
        validateDiagram(store);
        super.validate(store);
    }
    
    /**
     * このオブジェクトが有効なオブジェクトかどうかをチェックします。
     * ここでは描画先のダイアグラムオブジェクトが有効かどうかをチェックします。
     * @param store このオブジェクトが所属するストア
     */
    private void validateDiagram(JomtEntityStore store){
        // A lane with no diagram passes this check without reports.
        UDiagram dia = getDiagram();
        if(dia != null){
            // Reports an entity error when the diagram is not held by the store.
            if(!store.contains((StateEditable) dia)){
                entityErrorMsg(this,"diagram");
            }
            // Reports an inverse error when the diagram does not list this lane among its
            // presentations.
            if(!dia.getPresentations().contains(this)){
                inverseErrorMsg(this,"diagram");
            }
        }
    }
}
