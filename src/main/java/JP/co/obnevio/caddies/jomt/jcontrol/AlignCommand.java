/*
 * Base command for aligning diagram shapes. execute gathers the target presentations and checks
 * that at least two of them can be aligned. It then drops shapes that sit inside another shape and
 * runs alignEachGroup inside one document transaction. alignEachGroup splits the targets with
 * groupBySwimlane, and for each non-empty group it calls the subclass's alignGroup, then
 * clampToSwimlane, then alignVerticalGroups. Subclasses set the geometry in alignGroup, may change
 * the filter by overriding isAlignable, and turn on per-swimlane grouping by returning true from
 * isGroupedBySwimlane. If a caller fills the presentations field before execute, the editor
 * selection is never read.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.SwimlaneUtils;
import unnamed.AppLog;
import unnamed.BaseCommand;
import unnamed.MindMapChecker;
import unnamed.AppContext;

/**
 * <p>図を整列させる基底抽象クラス。</p>
 */
public abstract class AlignCommand extends BaseCommand {

    /** 対象プレゼンテーションの配列。 */
    public IUPresentation[] presentations = null;

    /** 図を整列する。対象となるプレゼンテーションが存在する場合は、
     *  alignGroupメソッドが呼び出される。 */
    @Override
    public void execute() {
        try {
            // When no presentations were assigned in advance, the current editor's selection is
            // used. With no editor, or on a mind map diagram, the command ends without changes.
            if (presentations == null) {
                DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
                if (editor == null) {
                    return;
                }
                UDiagram diagram = editor.getDiagram();
                if (MindMapChecker.isMindMapDiagram(diagram)) {
                    return;
                }
                presentations = editor.getSelectedPresentations();
            }
            if (presentations == null || presentations.length == 0) {
                return;
            }
            // The count is taken on the whole selection, before nested shapes are removed, and at
            // least two alignable shapes are required. When a single swimlane is selected, its
            // contents are counted instead.
            if (countTargets() < 2) {
                return;
            }

            // Nested shapes are dropped here, and later calls to getTargetPresentations read this
            // reduced array.
            removeNestedPresentations();

            EntityStore doc = AppContext.projectController.getProject().doc;
            // Every move made by the subclasses happens inside this transaction. A
            // BadTransactionException or any RuntimeException is logged and then rolls back all
            // groups together.
            try {
                doc.beginTransaction();
                alignEachGroup();
                doc.commitTransaction();
                return;
            } catch (BadTransactionException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
                return;
            } catch (RuntimeException e) {
                AppLog.logException(e);
                doc.rollbackTransaction();
                return;
            }
        } catch (Exception e) {
            // Errors raised outside the inner try are only logged; this includes errors from the
            // editor lookup and from rollbackTransaction itself.
            AppLog.logException(e);
            return;
        }
    }

    /**
     * For each group the three steps run in a fixed order: the subclass moves the shapes, they are
     * pulled back inside their swimlane, and then labels are resized. Empty groups are skipped, so
     * alignGroup never receives an empty list. An example is the leftover group when every target
     * belongs to a swimlane.
     */
    public void alignEachGroup() {
        List<List<IUPresentation>> groups = groupBySwimlane();
        Iterator<List<IUPresentation>> it = groups.iterator();
        while (it.hasNext()) {
            List<IUPresentation> targets = it.next();
            if (targets == null || targets.isEmpty()) {
                continue;
            }
            alignGroup(targets);
            clampToSwimlane(targets);
            alignVerticalGroups(targets);
        }
    }

    /** グループのプレゼンテーションをスイムレーン内に収める。
     *  垂直方向のスイムレーンにまたがらないようにする。 */
    private void clampToSwimlane(List<IUPresentation> targets) {
        // Clamping applies only when isGroupedBySwimlane returns true. The swimlane is looked up
        // from the first target, and object flow states stay where alignGroup put them.
        if (!isGroupedBySwimlane()) {
            return;
        }
        ISwimlanePresentation swimlane = findSwimlane(targets.get(0));
        if (swimlane == null) {
            return;
        }
        // left and right are the swimlane's horizontal bounds, taken from its location and its
        // width.
        Pnt2d pnt = swimlane.getLocation();
        double left = pnt.x;
        double right = pnt.x + swimlane.getWidth();

        for (int i = 0; i < targets.size(); i++) {
            IUPresentation target = targets.get(i);
            if (target instanceof IRectPresentation
                && !(target instanceof IObjectFlowStatePresentation)) {
                clampPresentationX(left, right, (IRectPresentation) target);
            }
        }
    }

    /** presentationの横方向位置をスイムレーン内に収める。 */
    private void clampPresentationX(
        double left, double right, IRectPresentation presentation) {
        // Example with left 100 and right 300: a shape at x 250 with width 80 ends at 330, so x
        // becomes max(100, 220) = 220. A shape wider than the lane, say width 250, gets max(100,
        // 50) = 100, so its left edge wins. Shapes already inside the lane are not touched.
        Pnt2d pnt = presentation.getLocation();
        if (pnt.x < left) {
            pnt.x = left;
            presentation.setLocation(pnt);
        } else if (pnt.x + presentation.getWidth() > right) {
            pnt.x = Math.max(left, right - presentation.getWidth());
            presentation.setLocation(pnt);
        }
    }

    /**
     * Calls resize on every label presentation in the group after the moves; other shapes are
     * ignored.
     */
    private void alignVerticalGroups(List<IUPresentation> targets) {
        for (int i = 0; i < targets.size(); i++) {
            IUPresentation target = targets.get(i);
            if (target instanceof ILabelPresentation) {
                ILabelPresentation label = (ILabelPresentation) target;
                label.resize();
            }
        }
    }

    /** オーバーライドして、対象のプレゼンテーションを整列させる。 */
    public abstract void alignGroup(List<IUPresentation> targets);

    /** 図に含まれるスイムレーンごとにグループ化するか否かを返す。 */
    public boolean isGroupedBySwimlane() {
        // The default puts all targets in a single group. Subclasses return true to align each
        // swimlane's shapes separately.
        return false;
    }

    /** 整列対象のプレゼンテーションの数を返す。 */
    public int countTargets() {
        // The target list is rebuilt on each call, so the count follows the current presentations
        // array.
        return getTargetPresentations().size();
    }

    /** peresentationsの中から、整列対象のプレゼンテーションを抽出して返す。 */
    public List<IUPresentation> getTargetPresentations() {
        // Candidates that are not IUPresentation are skipped, and the rest go through isAlignable,
        // which subclasses may override. The result is a new list that callers reorder or shrink
        // freely.
        List<IUPresentation> result = new ArrayList<IUPresentation>();
        List<?> candidates = getCandidates();
        if (candidates != null) {
            for (int i = 0; i < candidates.size();  i++) {
                Object candidate = candidates.get(i);
                if (!(candidate instanceof IUPresentation)) {
                    continue;
                }
                if (isAlignable((IUPresentation) candidate)) {
                    result.add((IUPresentation) candidate);
                }
            }
        }
        return result;
    }

    private List<?> getCandidates() {
        List<?> candidates = null;
        // A single selected swimlane stands for everything inside it, so its contents become the
        // candidates. Any other selection, including several swimlanes, is used as it is.
        if (presentations.length == 1
            && presentations[0] instanceof ISwimlanePresentation) {
            candidates =
                ((ISwimlanePresentation) presentations[0]).getContents();
        } else {
            candidates = Arrays.asList(presentations);
        }
        return candidates;
    }

    /** 整列対象か否かを返す。 */
    public boolean isAlignable(IUPresentation candidate) {
        // Anything that is not an IRectPresentation is rejected before the exclusions are checked.
        if (candidate instanceof IRectPresentation) {
          //オブジェクトライフラインとスイムレーンと参加者以外
            if (!(candidate instanceof IActivationPresentation)
                && !(candidate instanceof IClassifierRolePresentation)
                && !(candidate instanceof IMessageCLPresentation)
                && !(candidate instanceof ISwimlanePresentation)) {
                return true;
            }
        }
        return false;
    }

    /** 整列後の処理 */
    public void onAligned(IUPresentation presentation) {
    }

    /** 選択された図の中から、他の図に含まれる図を除去して、
     *  整列対象の最上位の図のみの配列にする。 */
    private void removeNestedPresentations() {
        // If no selected shape is top-level, the array is left unchanged rather than emptied. Kept
        // elements are stored in a UPresentation array, so each of them must be a UPresentation.
        List<IUPresentation> pres = filterTopLevel(Arrays.asList(presentations));
        int size = pres.size();
        if (size > 0) {
            presentations = pres.toArray(new UPresentation[size]);
        }
    }

    /** 他の図の中に含まれる図を除いた図のリストを返す。 */
    public List<IUPresentation> filterTopLevel(List<?> presentations) {
        // A shape counts as top-level when getContainer returns null, and the input order is kept.
        // Every element must be an IJomtPresentation, or the cast throws ClassCastException.
        List<IUPresentation> result = new ArrayList<IUPresentation>();

        Iterator<?> it = presentations.iterator();
        for (; it.hasNext();) {
            IJomtPresentation p = (IJomtPresentation) it.next();
            if (p.getContainer() == null) {
                result.add((IUPresentation) p);
            }
        }
        return result;
    }

    /** 引数の図が所属するスイムレーンを返す。 */
    public ISwimlanePresentation findSwimlane(IUPresentation presentation) {
        // Returns null for a null argument, for a shape outside an activity diagram, or when its
        // model belongs to no partition. Otherwise the first presentation of the partition found
        // by SwimlaneUtils is returned as the swimlane.
        if (presentation == null) {
            return null;
        }
        UDiagram diagram = presentation.getDiagram();
        if (!(diagram instanceof UActivityDiagram)) {
            return null;
        }
        UActivityDiagram ag = (UActivityDiagram) diagram;
        UPartition part =
            SwimlaneUtils.findPartitionOf(ag, presentation.getModel());
        if (part == null) {
            return null;
        }
        return (ISwimlanePresentation) part.getPresentations().get(0);
    }

    /** 現在の選択対象のプレゼンテーションをスイムレーン別にグループ化して返す。 */
    public List<List<IUPresentation>> groupBySwimlane() {
        // Example with lanes A and B and targets p, q and r, where A holds p and B holds q: the
        // result is [[p], [q], [r]]. Each lane's share is removed from targets before the next
        // lane is read, so a shape listed in two lanes lands only in the first. The last list
        // holds shapes that are in no lane and may be empty.
        List<List<IUPresentation>> result = new ArrayList<List<IUPresentation>>();
        List<IUPresentation> targets = getTargetPresentations();

        // Without grouping, or when the current diagram is not an activity diagram, all targets
        // form one group.
        if (!isGroupedBySwimlane()) {
            result.add(targets);
            return result;
        }
        DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
        UDiagram diagram3 = editor.getDiagram();
        if (!(diagram3 instanceof UActivityDiagram)) {
            result.add(targets);
            return result;
        }
        List<ISwimlanePresentation> swimlanePresentations =
            SwimlaneUtils.getSwimlanes((UActivityDiagram) diagram3);

        Iterator<ISwimlanePresentation> iter = swimlanePresentations.iterator();

        while (iter.hasNext()) {
            ISwimlanePresentation swimlane = iter.next();
            List<?> contents = swimlane.getContents();
            List<IUPresentation> intersection =
                intersect(contents, targets);
            result.add(intersection);
            targets.removeAll(intersection);
        }
        result.add(targets);

        return result;
    }

    private List<IUPresentation> intersect(List<?> swimlaneContents,
                                           List<IUPresentation> candidates) {
        // The result follows the order of candidates, not the order of the swimlane contents.
        // Membership is tested with contains, so it depends on the elements' equals.
        List<IUPresentation> result = new ArrayList<IUPresentation>();
        Iterator<?> it = candidates.iterator();
        for (; it.hasNext();) {
            Object candidate = it.next();
            if (swimlaneContents.contains(candidate)) {
                result.add((IUPresentation) candidate);
            }
        }
        return result;
    }
}
