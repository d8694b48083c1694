/*
 * Presents a UML link as a binary relation line with two label presentations, one for the name of
 * each link end. After the superclass recomputes the line in updatePoints, each label takes its
 * link end's name, is resized, and is centred on a default point offset from its end of the line.
 * The getters create the labels on first use and make this presentation their composite parent.
 * The labels are also included in the bounds, in undo state snapshots and in clones, and validate
 * checks the diagram and server references against an entity store.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.undo.StateEditable;

import unnamed.JomtEntityStore;
import unnamed.TypeChecker;

public class ObjectLinkPresentation extends BinaryRelationPresentation
        implements IObjectLinkPresentation {

    public static final long serialVersionUID = 2212191479300976650L;

    /**
     * Label for the name of link end A (connection 0); null until getRoleAPresentation creates it
     * or a setter or restoreState assigns it.
     */
    public ILabelPresentation roleAPresentation;

    public ILabelPresentation roleBPresentation;

    /**
     * Both conditions must hold: the model is a ULink and the superclass also accepts it.
     */
    public boolean isValidModel(UModelElement newModel) {

        boolean isLinkModel =
                TypeChecker
                        .isInstanceOf(newModel, ULink.class);

        if (isLinkModel && super.isValidModel(newModel)) {
            return true;
        }
        return false;
    }

    /**
     * Returns connection index 0 of the link, or null while no model is set; the cast relies on
     * isValidModel having admitted only ULinks.
     */
    public ULinkEnd getLinkEndA() {

        if (model == null) {
            return null;
        }

        return ((ULink) model).getConnection(0);
    }

    public ULinkEnd getLinkEndB() {

        if (model == null) {
            return null;
        }
        return ((ULink) model).getConnection(1);
    }

    /**
     * Does nothing until the label exists, so getRoleAPresentation must assign the field before
     * calling this; a missing link end yields an empty label.
     */
    public void updateRoleAPresentation() {

        if (roleAPresentation == null) {
            return;
        }

        setChanged();

        ULinkEnd linkEndA = getLinkEndA();
        if (linkEndA == null) {
            roleAPresentation.setLabel("");
        }
        else {
            String labelA = linkEndA.getNameString();
            roleAPresentation.setLabel(labelA);
        }

        // Resizing comes before positioning because the new width and height give the centring
        // offset below.
        roleAPresentation.resize();

        Pnt2d defaultPnt = getDefaultRoleAPnt();
        if (defaultPnt != null) {
            // Shifts the default point by half the label size so the label is centred on it; a 40
            // by 12 label with default point (100,50) is placed at (80,44).
            defaultPnt.setLocation(defaultPnt.x - (roleAPresentation.getWidth() / 2.0), defaultPnt.y
                    - (roleAPresentation.getHeight() / 2.0));
            roleAPresentation.setLocation(defaultPnt);
        }
    }

    /**
     * Uses the outer points, or all points when those are null, and needs at least two. It starts
     * at the first point, moves 27 along the first segment and then 18 along the perpendicular (y,
     * -x). For a line from (0,0) to (100,0) the unit vector is (1,0), the perpendicular is (0,-1)
     * and the result is (27,-18). When the first two points nearly coincide (squared distance
     * below 0.00001), the first point is returned, which avoids normalizing a zero vector.
     */
    public Pnt2d getDefaultRoleAPnt() {

        final double logivec = 27;
        final double drctvec = 18;

        Pnt2d[] pnts = getOuterPoints();
        if (pnts == null) {
            pnts = getAllPoints();
            if (pnts == null) {
                return null;
            }
        }

        if (pnts[0].distanceSq(pnts[1]) < 0.00001) {
            return pnts[0];
        }

        Pnt2d defPnt = new Pnt2d(pnts[0]);

        Vec2d logiVec = new Vec2d(pnts[0], pnts[1]);
        logiVec.normalize();
        Vec2d drctVec = new Vec2d(logiVec.y, -logiVec.x);

        logiVec.scale(logivec);
        defPnt.add(logiVec);

        drctVec.scale(drctvec);
        defPnt.add(drctVec);

        return defPnt;

    }

    /**
     * Mirrors the role A point from the last point toward the one before it, using the
     * perpendicular (-y, x). For a line from (0,0) to (100,0) the direction is (-1,0), the
     * perpendicular is (0,-1) and the result is (73,-18), so both labels sit on the same side of
     * the line.
     */
    public Pnt2d getDefaultRoleBPnt() {

        final double logivec = 27;
        final double drctvec = 18;

        Pnt2d[] pnts = getOuterPoints();
        if (pnts == null) {
            pnts = getAllPoints();
            if (pnts == null) {
                return null;
            }
        }

        if (pnts[pnts.length - 1].distanceSq(pnts[pnts.length - 2]) < 0.00001) {
            return pnts[pnts.length - 1];
        }

        Pnt2d defPnt = new Pnt2d(pnts[pnts.length - 1]);

        Vec2d logiVec = new Vec2d(pnts[pnts.length - 1], pnts[pnts.length - 2]);
        logiVec.normalize();
        Vec2d drctVec = new Vec2d(-logiVec.y, logiVec.x);

        logiVec.scale(logivec);
        defPnt.add(logiVec);

        drctVec.scale(drctvec);
        defPnt.add(drctVec);

        return defPnt;

    }

    /**
     * Moves 18 along the first segment and then adds the perpendicular (-y, x) of that scaled
     * vector, so the sideways offset is also 18. For a line from (0,0) to (100,0) this gives
     * (18,18), on the opposite side from the role A label at (27,-18).
     */
    public Pnt2d getDefaultMultiplicityAPnt() {

        final double logiLen = 18;

        Pnt2d[] pnts = getOuterPoints();
        if (pnts == null) {
            pnts = getAllPoints();
            if (pnts == null) {
                return null;
            }
        }

        if (pnts[0].distanceSq(pnts[1]) < 0.00001) {
            return pnts[0];
        }

        Pnt2d defPnt = new Pnt2d(pnts[0]);

        Vec2d logiVec = new Vec2d(pnts[0], pnts[1]);
        logiVec.normalize();

        logiVec.scale(logiLen);
        defPnt.add(logiVec);
        defPnt.add(new Vec2d(-logiVec.y, logiVec.x));
        return defPnt;
    }

    public void updateRoleBPresentation() {

        if (roleBPresentation == null) {
            return;
        }

        setChanged();

        ULinkEnd linkEndB = getLinkEndB();
        if (linkEndB == null) {
            roleBPresentation.setLabel("");
        }
        else {
            String labelB = linkEndB.getNameString();
            roleBPresentation.setLabel(labelB);
        }

        roleBPresentation.resize();

        Pnt2d defPnt = getDefaultRoleBPnt();
        if (defPnt != null) {
            defPnt.setLocation(defPnt.x - (roleBPresentation.getWidth() / 2.0), defPnt.y
                    - (roleBPresentation.getHeight() / 2.0));
            roleBPresentation.setLocation(defPnt);
        }
    }

    /**
     * Creates the label lazily: it is attached through the setter before updateRoleAPresentation,
     * which returns early while the field is null. The local variable shadows the field.
     */
    public ILabelPresentation getRoleAPresentation() {

        if (roleAPresentation == null) {
            setChanged();
            LabelPresentation roleAPresentation = new LabelPresentation();
            setRoleAPresentation(roleAPresentation);
            updateRoleAPresentation();
        }

        return roleAPresentation;

    }

    /**
     * Detaches any previous label from this parent before attaching the new one; the argument must
     * be non-null because setCompositeParent is called on it.
     */
    public void setRoleAPresentation(ILabelPresentation roleAPresentation) {

        setChanged();

        if (this.roleAPresentation != null) {
            this.roleAPresentation.setCompositeParent(null);
        }

        this.roleAPresentation = roleAPresentation;
        this.roleAPresentation.setCompositeParent(this);

    }

    public ILabelPresentation getRoleBPresentation() {

        if (roleBPresentation == null) {
            setChanged();
            LabelPresentation roleBPresentation = new LabelPresentation();
            setRoleBPresentation(roleBPresentation);
            updateRoleBPresentation();
        }

        return roleBPresentation;
    }

    public void setRoleBPresentation(ILabelPresentation roleBPresentation) {

        setChanged();

        if (this.roleBPresentation != null) {
            this.roleBPresentation.setCompositeParent(null);
        }

        this.roleBPresentation = roleBPresentation;
        this.roleBPresentation.setCompositeParent(this);

    }

    /**
     * Once the superclass has recomputed the line's points, both labels are repositioned against
     * the new ends.
     */
    public void updatePoints() {

        super.updatePoints();

        updateRoleAPresentation();
        updateRoleBPresentation();
    }

    /**
     * Calling the getters creates any missing label, so the bounds cover both labels. When the
     * line's bounds are empty they are replaced by the first label's bounds instead of being
     * extended, so the empty rectangle does not add to the result.
     */
    public Rectangle2d getBoundsRect() {

        Rectangle2d bounds = super.getBoundsRect();

        if (bounds.isEmpty()) {
            bounds.setRect(getRoleAPresentation().getBoundsRect());
        }
        else {
            bounds.add(getRoleAPresentation().getBoundsRect());
        }

        bounds.add(getRoleBPresentation().getBoundsRect());

        return bounds;
    }

    /**
     * Updates are ignored while invalid; setChanged is called before notifyObservers so this
     * presentation's own observers are notified after the superclass update.
     */
    public void update(Observable o, Object arg) {

        if (!isValid()) {
            return;
        }

        setChanged();
        super.update(o, null);
        notifyObservers(null);

    }

    /**
     * Stores clones, so later edits to the live labels do not alter the snapshot; a label that is
     * absent stores no key, and both labels must be LabelPresentation instances for the casts to
     * work.
     */
    public void storeState(Hashtable ht) {

        if (roleAPresentation != null) {
            LabelPresentation rA = (LabelPresentation) roleAPresentation;
            ht.put("roleA", rA.clone());
        }

        if (roleBPresentation != null) {
            LabelPresentation rB = (LabelPresentation) roleBPresentation;
            ht.put("roleB", rB.clone());
        }

        super.storeState(ht);

    }

    /**
     * A missing "roleA" or "roleB" key leaves the current label in place; a restored label is made
     * a child of this presentation again.
     */
    public void restoreState(Hashtable ht) {

        setChanged();

        LabelPresentation rA = null;
        rA = (LabelPresentation) ht.get("roleA");
        if (rA != null) {
            roleAPresentation = rA;
            roleAPresentation.setCompositeParent(this);
        }

        LabelPresentation rB = null;
        rB = (LabelPresentation) ht.get("roleB");
        if (rB != null) {
            roleBPresentation = rB;
            roleBPresentation.setCompositeParent(this);
        }

        super.restoreState(ht);

    }

    /**
     * The copy's label fields are cleared before the setters run. If the copy still referred to
     * the original's labels, the setter would detach those labels from the original. Each copy
     * then receives its own cloned labels, parented to the copy.
     */
    public Object clone() {

        ObjectLinkPresentation p = (ObjectLinkPresentation) super.clone();

        if (roleAPresentation != null) {
            p.roleAPresentation = null;
            p.setRoleAPresentation((ILabelPresentation) roleAPresentation.clone());
        }
        if (roleBPresentation != null) {
            p.roleBPresentation = null;
            p.setRoleBPresentation((ILabelPresentation) roleBPresentation.clone());
        }

        return p;

    }

    public String toString() {

        StringBuffer buf = new StringBuffer();
        buf.append("[Link,");
        buf.append(super.toString());
        buf.append("]");

        return buf.toString();
    }

    /**
     * Checks the diagram and the servers before the superclass checks; each problem is reported
     * through the error message helpers.
     */
    public void validate(JomtEntityStore store) {

        validateDiagram(store);
        validateServer(store);

        super.validate(store);
    }

    /**
     * Nothing is checked without a diagram. Otherwise, it reports a diagram that is missing from
     * the store or whose presentation list does not contain this link.
     */
    private void validateDiagram(JomtEntityStore store) {

        UDiagram dgrm = getDiagram();
        if (dgrm == null) {
            return;
        }
        if (!store.contains((StateEditable) dgrm)) {
            entityErrorMsg(this, "diagram");
        }
        if (!dgrm.getPresentations().contains(this)) {
            inverseErrorMsg(this, "diagram");
        }
    }

    /**
     * A link needs two servers; with fewer, one size error is reported and the per-server checks
     * are skipped. Each server must be in the store and must list this link among its clients.
     */
    private void validateServer(JomtEntityStore store) {

        List ss = getServers();
        if (ss.size() < 2) {
            sizeErrorMsg(ss, "servers");
            return;
        }
        for (Iterator ite = ss.iterator(); ite.hasNext(); ) {
            UPresentation sp = (UPresentation) ite.next();
            if (!store.contains(sp)) {
                entityErrorMsg(this, "serverPs");
            }
            if (!sp.getClients().contains(this)) {
                inverseErrorMsg(this, "serverPs");
            }
        }
    }
}
