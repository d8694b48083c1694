/*
 * Lays out a composite state as an outer block that grows to enclose its sub-vertex presentations
 * with a fixed margin. It also leaves room for the state name and, when actions are shown, one
 * text line per entry, do or exit action and internal transition. On an observer update, resize
 * uses getInternalBodyBlockRect and getResizeRect to find the enclosing box, applies its size and
 * then its origin, and resizes the container. setDepth and move pass depth changes and drags down
 * to the nested vertex presentations, their transitions and the note anchors on the active
 * diagram. Model classes are looked up by name once and cached in static fields.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import unnamed.AppContext;
import unnamed.DrawingUtil;
import unnamed.PlainRectangleFigure;
import unnamed.TypeChecker;

public class CompositeStatePresentation extends StatePresentation implements
ICompositeStatePresentation {
    public static final long serialVersionUID = -2807843092999751621L;

    /**
     * 内部ブロックの上の境界線から、横線までの距離。
     */
    public static final double NAME_TOP_OFFSET = 5;
    /**
     * 内部ブロックの横線から、状態名までの距離。
     */
    public static final double NAME_BOTTOM_OFFSET = 3;
    /**
     * 内部ブロックのアクションの幅の両端の距離。
     */
    public static final double ACTION_TOP_OFFSET = 3;
    /**
     * 内部ブロックの内容の下の境界線から、最下行までの距離。
     */
    public static final double ACTION_BOTTOM_OFFSET = 10;
    /**
     * 内部ブロックのDI線から次のDI線までの間隔。
     */
    public static final double LINE_OFFSET = 0;
    /**
     * 内部ブロックの内容から外部ブロックの縦まで。
     */
    public static final double INTERNALBODYBLOCK_VERTICAL_OFFSET = 10;
    /**
     * 内部ブロックの内容から外部ブロックの横まで。
     */
    public static final double INTERNALBODYBLOCK_HORIZON_OFFSET = 10;

    /**
     * Cached UCompositeState class, filled on first use by isValidModel, setDepth or move and
     * shared by all instances.
     */
    private static Class compositeStateClass;

    public UCompositeState getCompositeState() {
        return (UCompositeState) getModel();
    }

    public boolean isValidModel(UModelElement element) {
        // Accepts only composite-state models that also pass the parent's check; the class is
        // looked up by name on the first call and reused after that.
        if (TypeChecker.isInstance(element, compositeStateClass == null
                                   ? (compositeStateClass = loadClass(
                                       "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState"))
                                   : compositeStateClass)
            && super.isValidModel(element)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * オブザーバからの通知を受けます。
     */
    public void update(Observable observable, Object obj) {
        // Does nothing while the presentation is not valid. The bounds are recomputed before the
        // parent handles the change, so the parent's handling and the observers notified
        // afterwards see the new size.
        if (isValid()) {
            resize();
            super.update(observable, null);
            notifyObservers(null);
        }
    }

    /**
     * 矩形のリサイズを行うメソッドです。<br>
     * 外部ブロックのサイズと位置を、内部ブロックを包含するように更新し、
     * その後コンテナのリサイズを行います。
     */
    public void resize() {
        // suppressResize is inherited from the parent; while it is set, size and location stay as
        // they are.
        if (suppressResize) {
            return;
        }
        // Without a model there are no sub-vertices to enclose. getResizeWidth, getResizeHeight
        // and getDefaultLocation each rebuild getResizeRect from the current state. The size is
        // set first, then the origin, and resizeContainer runs last on the updated bounds.
        if (getModel() == null) {
            return;
        }
        // 外部ブロックのリサイズ
        setSize(getResizeWidth(), getResizeHeight());
        // 外部ブロックのポジションの変更
        setLocation(getDefaultLocation());
        // 内部ブロックのリサイズ
        resizeContainer();
    }

    /**
     * 外部ブロック・左上の初期座標を返します。
     * @return 初期座標。
     */
    public Pnt2d getDefaultLocation() {
        // The origin is that of getResizeRect: on each axis, the smaller of the current location
        // and the margin corner of the enclosed sub-vertex area.
        Pnt2d p = new Pnt2d();
        p.set(getResizeRect().getX(), getResizeRect().getY());
        return p;
    }

    /**
     * 外部ブロックの最小の幅を返します。
     * @return 幅。
     */
    public double getMinWidth() {
        // Lower bound that getDefaultWidth applies last.
        return 40;
    }

    /**
     * 外部ブロックの最小の高さを返します。
     * @return 高さ。
     */
    public double getMinHeight() {
        return 30;
    }

    /**
     * 外部ブロックの初期の幅を返します。<br>
     * 名前(またはアクション)の幅、内部ブロックの幅、最小幅のうち、
     * 最も大きい幅を返します。
     */
    public double getDefaultWidth() {
        // Text width is the name alone, or the widest action line if that is wider and actions are
        // shown, plus a margin of 10 on each side. Example: a name 50 wide gives 10 + 50 + 10 =
        // 70, which is then raised to the internal block width if that is larger and never falls
        // below 40.
        double stringWidth = DrawingUtil.stringWidth(getFont(), getName());
        if (allActionVisibility) {
            stringWidth = Math.max(getActionMaxWidth(), stringWidth);
        }
        double defWidth = INTERNALBODYBLOCK_HORIZON_OFFSET + stringWidth
                          + INTERNALBODYBLOCK_HORIZON_OFFSET; // データが空の場合は名前の大きさで幅を決める。
        // 内部ブロックのRectangleのWidthとMINWIDTHをも考慮する。
        defWidth = Math.max(defWidth, getInternalBodyBlockRect().getWidth());
        defWidth = Math.max(defWidth, getMinWidth());
        return defWidth;
    }

    /**
     * 外部ブロックの初期の高さを返します。<br>
     * 名前とアクションの高さ、内部ブロックの高さ、最小の高さのうち、
     * 最も大きい高さを返します。
     */
    public double getDefaultHeight() {
        // Height is the name line plus 5 above and 3 below it, plus the action area when actions
        // are shown; every action line is taken to be as tall as the name text. Example: text 12
        // high and three actions give 12 + 8 = 20 for the name and 3 + 12 * 3 + 10 = 49 for the
        // actions, 69 in all, before the internal block height and the minimum of 30 are applied.
        double stringHeight = DrawingUtil.stringHeight(getFont(), getName());
        double defHeight = stringHeight;
        defHeight += NAME_TOP_OFFSET + NAME_BOTTOM_OFFSET; // 線からテキスト、テキストから線まで、計8px。
        double actHeight = 0;
        if (allActionVisibility) {
            actHeight += ACTION_TOP_OFFSET;
            int numOfAction = getNumOfAction();
            if (numOfAction > 0) {
                // n lines have only n - 1 gaps between them, so one LINE_OFFSET is taken off
                // again.
                actHeight += (stringHeight + LINE_OFFSET) * numOfAction - LINE_OFFSET; // LINE_OFFSET分余計。
            }
            actHeight += ACTION_BOTTOM_OFFSET;
        }
        defHeight += actHeight;
        // 内部ブロックのRectangleのHeightとMINHEIGHTをも考慮する。
        defHeight = Math.max(defHeight, getInternalBodyBlockRect().getHeight());
        defHeight = Math.max(defHeight, getMinHeight());
        return defHeight;
    }

    /**
     * 内部ブロックの矩形を返します。<br>
     * @return 内部の全サブ頂点をマージン付きで包含する矩形。
     */
    public PlainRectangleFigure getInternalBodyBlockRect() {
        // 各オブジェクトの座標＋横幅のうち、最大の値、最小の値をそれぞれ求める。
        double x1 = Double.POSITIVE_INFINITY;
        // The bounds start at opposite infinities so that the first measured presentation sets
        // them.
        double y1 = Double.POSITIVE_INFINITY;
        double x2 = Double.NEGATIVE_INFINITY;
        double y2 = Double.NEGATIVE_INFINITY;
        PlainRectangleFigure ret = new PlainRectangleFigure();
        UCompositeState st = getCompositeState();
        List list = st.getSubvertexes();
        if (!list.isEmpty()) {
            Object[] o = list.toArray();
            for (int i = 0; i < o.length; i++) {
                // Only the first presentation of each sub-vertex is measured.
                List l = ((UStateVertex) o[i]).getPresentations();
                // A sub-vertex without a presentation is skipped; the others are still measured.
                if (l == null || l.size() == 0) {
                    // 何も無い場合。
                    continue;
                } else {
                    // 1つだけのはず
                    IStateVertexPresentation pre =
                        (IStateVertexPresentation) l.get(0);
                    Pnt2d p2 = pre.getLocation();
                    if (p2.x < x1) {
                        x1 = p2.x;
                    }
                    double dw = p2.x + pre.getWidth();
                    if (dw > x2) {
                        x2 = dw;
                    }
                    if (p2.y < y1) {
                        y1 = p2.y;
                    }
                    double dh = p2.y + pre.getHeight();
                    if (dh > y2) {
                        y2 = dh;
                    }
                }
            }
            // Still infinite means no sub-vertex had a presentation, so the rectangle is returned
            // as constructed, the same as for an empty sub-vertex list.
            if (x1 == Double.POSITIVE_INFINITY) {
                return ret;
            }
            // マージンの分を加え、外部ブロックの最小の大きさを決めると共に、相対位置を算出する。
            double rx1 = x1 - INTERNALBODYBLOCK_HORIZON_OFFSET;
            // The box is widened by 10 on every side. Example: vertices at (20,30) sized 40x20 and
            // at (100,50) sized 30x40 span x 20..130 and y 30..90, giving (10,20) with width 130 +
            // 10 - 10 = 130 and height 90 + 10 - 20 = 80.
            double ry1 = y1 - INTERNALBODYBLOCK_VERTICAL_OFFSET;
            ret.setRect(rx1, ry1, x2 + INTERNALBODYBLOCK_HORIZON_OFFSET - rx1,
                        y2 + INTERNALBODYBLOCK_VERTICAL_OFFSET - ry1);
        }
        return ret;
    }

    /**
     * setSizeを行うメソッドです。<br>
     * 1. ステートの持つ内部ブロックの相対位置 + 外部ブロック座標 (ここでWidthHeightMinより小さいなら、WidthHeightMinを使用する。(左上の角を不動点とする))<br>
     * 2. ステートの持つ内部ブロックの相対位置 + ステートの大きさ<br>
     * 上二つの大きい方を使用する。<br>
     * これはあくまでも、外部ブロックのリサイズであり、内部ブロック内のスペースとの干渉を検出して
     * 本メソッドを呼ぶわけではない。<br>
     */
    public PlainRectangleFigure getResizeRect() {
        // The internal block rectangle is overwritten and returned as the result.
        PlainRectangleFigure tmp = getInternalBodyBlockRect();
        Pnt2d ps = getLocation();
        double maxX = 0.0;
        double maxY = 0.0;
        // Zero width is treated as having no enclosed sub-vertex. The block then keeps its
        // location and only grows to its default size.
        if (tmp.getWidth() == 0) {
            maxX = Math.max(getDefaultWidth(), getWidth());
            maxY = Math.max(getDefaultHeight(), getHeight());
            tmp.setRect(ps.x, ps.y, maxX, maxY);
            return tmp;
        }
        // Otherwise the result is the union of the current block and the internal block, raised to
        // the default size if that is bigger. Example: a block at (0,0) sized 100x80 and an
        // internal block (10,20,130,80) give a union from (0,0) to (140,100), so width max(140,
        // default width) and height max(100, default height).
        double minX = Math.min(ps.x, tmp.getX());
        double minY = Math.min(ps.y, tmp.getY());
        maxX = Math.max(ps.x + getWidth(), tmp.getX() + tmp.getWidth());
        maxY = Math.max(ps.y + getHeight(), tmp.getY() + tmp.getHeight());
        maxX = Math.max(maxX - minX, getDefaultWidth());
        maxY = Math.max(maxY - minY, getDefaultHeight());
        tmp.setRect(minX, minY, maxX, maxY);
        return tmp;
    }

    /**
     * 外部ブロックの幅を返します。
     * @return 幅。
     */
    public double getResizeWidth() {
        return getResizeRect().getWidth();
    }

    /**
     * 外部ブロックの高さを返します。
     * @return 高さ。
     */
    public double getResizeHeight() {
        return getResizeRect().getHeight();
    }

    /**
     * 内部ブロックのアクションの最大値を返します。
     */
    public double getActionMaxWidth() {
        // Stays 0 when there are no actions.
        double width = 0;
        double val = 0;
        List list = getAllActionInfos();
        for (int i = 0; i < list.size(); i++) {
            String[] tmp = (String[]) list.get(i);
            // Each row is measured in the Trigger [Guard] / Action form it would be shown in.
            String buf = getDummyDrawingActionStr(tmp);
            val = DrawingUtil.stringWidth(getFont(), buf);
            if (val > width) {
                width = val;
            }
        }
        return width;
    }

    /**
     * すべての内部ブロック情報を持つ、UnmodifiableListを返します。<br>
     * 各要素は {トリガ, ガード, アクション} の文字列配列です。
     */
    public List getAllActionInfos() {
        // Rows are entry, do, exit, then the internal transitions in model order; callers get a
        // read-only view.
        UState state = (UCompositeState) this.model;
        List list = new ArrayList(1);
        // entry, exit, do の情報を入れる。
        createEntryExitDoActionInfos(state, list);
        // 最後に内部ブロック遷移情報を入れる。
        List tr = state.getInternalTransition();
        for (int i = 0; i < tr.size(); i++) {
            // Trigger, guard and effect slots stay null when the transition lacks them.
            String[] s = new String[3];
            UTransition tran = (UTransition) tr.get(i);
            if (tran.getTrigger() != null) {
                s[0] = tran.getTrigger().getNameString();
            }
            if (tran.getGuard() != null) {
                s[1] = tran.getGuard().getNameString();
            }
            if (tran.getEffect() != null) {
                s[2] = tran.getEffect().getNameString();
            }
            list.add(s);
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * 内部状態ブロックのentry, exit, do 部分の情報を作成します。<br>
     * @param list 作成した情報の追加先。
     */
    private static void createEntryExitDoActionInfos(UState state, List list) {
        // entry ※第2fますは、UMLでは未定義
        if (state.getEntry() != null) {
            // The guard slot is always null for entry, do and exit rows.
            String[] tmp = new String[3];
            tmp[0] = "entry";
            tmp[1] = null;
            tmp[2] = state.getEntry().getNameString();
            list.add(tmp);
        }
        // do
        if (state.getDoActivity() != null) {
            String[] tmp = new String[3];
            tmp[0] = "do";
            tmp[1] = null;
            tmp[2] = state.getDoActivity().getNameString();
            list.add(tmp);
        }
        // exit
        if (state.getExit() != null) {
            String[] tmp = new String[3];
            tmp[0] = "exit";
            tmp[1] = null;
            tmp[2] = state.getExit().getNameString();
            list.add(tmp);
        }
    }

    /**
     * 実際には描画しないので。
     * 1. dummy文字の作成(+を不可にするため)<br>
     * 2. 形式<br>Trigger[Guard]/ActionExpression<br>
     *    <br>
     *    Trigger[Guard]/<br>
     *    [Guard]/ActionExpression<br>
     *    /ActionExpression<br>
     */
    public static String getDummyDrawingActionStr(String[] cp) {
        // Needs an array of at least three elements. A null trigger is skipped, and a null or
        // empty guard or action is skipped together with its brackets or slash. Example: {"entry",
        // null, "init"} gives "entry / init" and {"ev", "x>0", null} gives "ev [x>0]".
        String str1 = cp[0]; // trigger
        String str2 = cp[1]; // guard
        String str3 = cp[2]; // action
        StringBuffer buf = new StringBuffer();
        if (str1 != null) {
            buf.append(str1);
        }
        if (str2 != null && !str2.equals("")) {
            buf.append(" [").append(str2).append("]");
        }
        if (str3 != null && !str3.equals("")) {
            buf.append(" / ").append(str3);
        }
        return buf.toString();
    }

    /**
     * アクションの数を取得します。 1. EntryActionの有無2. DoEventの有無3.
     * ExitActionの有無4. すべてのTransitionの数　※自己遷移はなし
     */
    public int getNumOfAction() {
        // Counts the same rows that getAllActionInfos builds, so the height derived from it
        // matches the lines measured for width.
        int val = 0;
        UCompositeState state = (UCompositeState) getModel();
        if (state.getEntry() != null) {
            val++;
        }
        if (state.getExit() != null) {
            val++;
        }
        if (state.getDoActivity() != null) {
            val++;
        }
        val += state.getInternalTransition().size();
        return val;
    }

    /**
     * 深さを設定し、内部の要素や遷移、アンカーの深さも合わせます。
     *
     * @param depth 深さの値。
     */
    public void setDepth(int depth) {
        // Observers of this block are told first; the nested parts follow.
        super.setDepth(depth);
        notifyObservers(null);
        // Observerに対する投げ
        UCompositeState s = getCompositeState();
        // Without a model only this block's own depth changes.
        if (s == null) {
            return;
        }
        // 内部にあるステートに対して動きを通知。
        setTransitionDepth(s); // Transitionのdepth対処
        setNoteAnchorDepth(s); // アンカーのdepth対処
        List list = s.getSubvertexes();
        if (!list.isEmpty()) {
            Object[] o = list.toArray();
            for (int i = 0; i < o.length; i++) {
                UStateVertex ss = (UStateVertex) o[i];
                List l = ss.getPresentations();
                if (!l.isEmpty()) {
                    IStateVertexPresentation p =
                        (IStateVertexPresentation) l.get(0);
                    // Each nested vertex is placed one level below this block. Vertices that are
                    // not composite states are also notified here and have their transitions and
                    // anchors realigned; nested composites get none of that in this loop.
                    p.setDepth(getDepth() - 1);
                    // 複合状態以外はここで通知し、遷移とアンカーの深さも合わせる。
                    if (!TypeChecker.isInstance(o[i], compositeStateClass == null
                                                ? (compositeStateClass = loadClass(
                                                    "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState"))
                                                : compositeStateClass)) {
                        p.notifyObservers(null);
                        setTransitionDepth(ss); // Transitionのdepth対処
                        setNoteAnchorDepth(ss); // アンカーのdepth対処
                    }
                }
            }
        }
    }

    /**
     * notifyObserverを行わないsetDepth。
     */
    public void setDepthDirectly(int depth) {
        // Changes only this block's depth, without notifying observers or touching nested
        // vertices, transitions or anchors.
        super.setDepth(depth);
    }

    /**
     * Cached note anchor presentation class, loaded by name on first use.
     */
    private static Class noteAnchorPresentationClass;

    /**
     * 指定要素を対象とするすべてのAnchorの深さを合わせます。
     */
    private void setNoteAnchorDepth(UModelElement me) {
        // Nothing happens for an element without a presentation or when no project is open.
        if (me.getPresentations().isEmpty()) {
            // これはステートのPresentationが存在しないことを意味する。
            return;
        }
        if (AppContext.currentProject == null) {
            return;
        }
        // Anchors take the depth of the element's first presentation.
        int depth =
            ((IStateVertexPresentation) me.getPresentations().get(0))
            .getDepth();
        // Scans every presentation of the active editor's diagram and updates anchors whose target
        // presentation's model is this very element, compared by identity.
        List l = AppContext.currentProject.getActiveEditor().getDiagram().getPresentations();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            Object o = i.next();
            if (TypeChecker.isInstance(o, noteAnchorPresentationClass == null
                                       ? (noteAnchorPresentationClass = loadClass(
                                           "JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation"))
                                       : noteAnchorPresentationClass)) {
                INoteAnchorPresentation an = (INoteAnchorPresentation) o;
                if (an.getTargetPresentation() != null) {
                    UModelElement me1 = an.getTargetPresentation().getModel();
                    if (me1 == me) {
                        an.setDepth(depth);
                        an.notifyObservers(null);
                    }
                }
            }
        }
    }

    /**
     * 出入りする遷移に対しての深さ対処。
     */
    public void setTransitionDepth(UStateVertex us) {
        if (us.getPresentations().isEmpty()) {
            // これはステートのPresentationが存在しないことを意味する。
            return;
        }
        // Both outgoing and incoming transitions are compared against the depth of the vertex's
        // first presentation.
        int depth =
            ((IStateVertexPresentation) us.getPresentations().get(0))
            .getDepth();
        setIncomingsAndOutgoingsDepth(depth, us.getOutgoings());
        setIncomingsAndOutgoingsDepth(depth, us.getIncomings());
    }

    /**
     * ↑のサブルーチン。
     */
    public void setIncomingsAndOutgoingsDepth(int depth, List l) {
        if (!l.isEmpty()) {
            Object[] o = l.toArray();
            for (int i = 0; i < o.length; i++) {
                UTransition ut = (UTransition) o[i];
                List lo = ut.getPresentations();
                if (!lo.isEmpty()) {
                    ITransitionPresentation tp =
                        (ITransitionPresentation) lo.get(0);
                    // A transition only ever moves to the smaller depth. For example, depth 5 with
                    // a vertex depth of 3 becomes 3, while depth 2 stays 2.
                    tp.setDepth(Math.min(tp.getDepth(), depth));
                    tp.notifyObservers(null);
                }
            }
        }
    }

    /**
     * 座標の移動を行う
     *
     * @param drag ドラッグするベクトル
     */
    public void move(Vec2d drag) {
        // Marks this block changed and shifts its location in place; no observer is notified here.
        setChanged();
        location.add(drag);
        // 内部のステートに対して移動を通知。
        UCompositeState s = getCompositeState();
        // Nested composite states move through their own move, which carries their contents along.
        // Other vertices only have their location shifted and are marked changed.
        List cc = s.getSubvertexes();
        Iterator ite = cc.iterator();
        while (ite.hasNext()) {
            UStateVertex tmp = (UStateVertex) ite.next();
            List l = tmp.getPresentations();
            if (l.isEmpty()) {
                continue;
            }
            if (TypeChecker.isInstance(tmp, compositeStateClass == null
                                       ? (compositeStateClass = loadClass(
                                           "JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState"))
                                       : compositeStateClass)) {
                ((ICompositeStatePresentation) l.get(0)).move(drag);
            } else {
                ((IJomtPresentation) l.get(0)).setChanged();
                ((IJomtPresentation) l.get(0)).getLocation().add(drag);
            }
        }
    }

    public Font getFont() {
        // Font lookup key for this presentation type.
        return getUsedFont("CompositeStatePresentation");
    }

    public static Class loadClass(String clsName) {
        // A missing class is rethrown as NoClassDefFoundError, an Error that callers are not
        // forced to catch.
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
