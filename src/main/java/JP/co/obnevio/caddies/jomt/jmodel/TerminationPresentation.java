/*
 * Draws a fixed 20 by 20 rectangle marker that sits on the lifeline of its first server, which
 * must be a classifier role presentation, and accepts only model elements of kind UMessage. Moving
 * it snaps its horizontal center onto that lifeline and clamps it vertically so the lifeline keeps
 * its minimum length. After every move the lifeline is stretched to end at the marker's vertical
 * center. An optional related activation presentation freezes vertical movement, is saved and
 * restored through the undo state table, and is checked together with the diagram and servers
 * against an entity store.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.JomtEntityStore;
import unnamed.TypeChecker;

/**
 * メッセージの消滅表示。
 */
public class TerminationPresentation
    extends RectPresentation
    implements ITerminationPresentation {
    public static final long serialVersionUID = 6563353271834085938L;

    public static final double WIDTH = 20.0;
    public static final double HEIGHT = 20.0;

    /**
     * When non-null, move drops any vertical component, and validate checks that this activation
     * is in the store and that its activator lists this presentation.
     */
    private IActivationPresentation relatedAp = null;
    
        public IActivationPresentation getRelatedAp() {
        return relatedAp;
    }

    public void setRelatedAp(IActivationPresentation ap) {
        relatedAp = ap;
    }

    /**
     * UMessage のクラスを保持する。
     */
    public static Class uMessageClass;
    /**
     * The UMessage class is loaded on the first call and cached in the static field; the model
     * must match that type and also pass the superclass check.
     */
    public boolean isValidModel(UModelElement model) {
            return (
            TypeChecker.isKindOf(
                    model, uMessageClass == null ? (uMessageClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage")) : uMessageClass)
                && super.isValidModel(model));
    }

    /**
     * 表示上のラベルを得る。<BR>
     */
    public String getLabel() {
        return getName();
    }

    /**
     * この表示の最小幅を得る。<BR>
     */
    public double getMinWidth() {
        return WIDTH;
    }

    /**
     * この表示の最小高さを得る。<BR>
     */
    public double getMinHeight() {
        return HEIGHT;
    }

    /**
     * この表示のデフォルトの幅を得る。<BR>
     */
    public double getDefaultWidth() {
        return WIDTH;
    }

    /**
     * この表示のデフォルトの高さを得る。<BR>
     */
    public double getDefaultHeight() {
        return HEIGHT;
    }

    /**
     * 親を得る。
     */
    public IClassifierRolePresentation getFather() {
        // Assumes server index 0 is a classifier role presentation; any other type there makes the
        // cast throw ClassCastException.
        return (IClassifierRolePresentation) getServer(0);
    }

    /**
     * 表示を移動する。<BR>
     */
    public void move(Vec2d vec) {
        // The caller's vector is changed in place, so its y is zero after the call.
        if (relatedAp != null) {
            vec.y = 0.0;
        }
        // The lifeline is adjusted only after the move, because its new length is computed from
        // the marker's updated position.
        super.move(adjustMoveVector(vec));
        adjustLifeline();
    }

    /**
     * Vec2dを調整する。<BR>
     */
    private Vec2d adjustMoveVector(Vec2d vec) {
        IClassifierRolePresentation f = getFather();
        // Smallest allowed y delta that keeps the marker's center no higher than the lifeline top
        // plus its minimum length; with lifeline y 100, minimum length 50, marker top 140 and
        // height 20, this is 100 + 50 - 150 = 0, so upward moves are blocked.
        double minY =
            f.getLifelineLocY() + f.getLifelineMinLength() - (getMinY() + getHeight() / 2.0);
        // The requested x is ignored and replaced by the offset that centers the marker on the
        // lifeline; with lifeline x 200, location x 185 and width 20 the delta is 5.
        double x = f.getLifelineLocX() - (getLocation().x) - (getWidth() / 2.0);
        double y = Math.max(minY, vec.y);
        return new Vec2d(x, y);
    }

    /**
     * ライフラインを調整する。<BR>
     */
    public void adjustLifeline() {
        IClassifierRolePresentation f = getFather();
        // With marker top 140, height 20 and lifeline top 100, the length becomes 50.
        f.setLifelineLength(getMinY() + getHeight() / 2.0 - f.getLifelineLocY());
    }

    /**
     * 状態を記憶する。<BR>
     */
    public void storeState(Hashtable table) {
        // The existence flag is always written so restoreState can tell an absent activation from
        // an old table; relatedAp is put only when non-null because Hashtable rejects null values.
        if (relatedAp != null) {
            table.put("relatedAp", relatedAp);
            table.put("IS_relatedAp_EXISTS",Boolean.TRUE);
        } else {
            table.put("IS_relatedAp_EXISTS",Boolean.FALSE);
        }  
        super.storeState(table);
    }

    /**
     * 状態を復元する。<BR>
     */
    public void restoreState(Hashtable table) {
        // The superclass state is restored first; relatedAp is replaced only when the table holds
        // one, cleared only on an explicit FALSE flag, and left untouched when the flag is
        // missing.
        super.restoreState(table);
        
        IActivationPresentation ap = (IActivationPresentation) table.get("relatedAp");
        if (ap != null) {
            relatedAp = ap;
        }
        if (table.get("IS_relatedAp_EXISTS") != null) {
            boolean isRelated = ((Boolean)table.get("IS_relatedAp_EXISTS")).booleanValue();
            if (!isRelated) {
                relatedAp = null;
            }
        }        
    }

    /**
     * コピーする。<BR>
     */
    public Object clone() {
        return (ITerminationPresentation) super.clone();
    }

    /**
     * Each check reports problems through error messages instead of throwing, so all checks run in
     * this order before the superclass check.
     */
    public void validate(JomtEntityStore store) {
        validateDiagram(store);
        validateServer(store);
        validateRelatedAp(store);
        super.validate(store);
    }

    private void validateDiagram(JomtEntityStore store) {
        UDiagram jdgm = getDiagram();
        if (jdgm != null) {
            // Both checks can fire: one when the diagram is not in the store, one when the diagram
            // does not list this presentation back.
            if (!store.contains((StateEditable) jdgm)) {
                entityErrorMsg(this, "diagram");
            }
            if (!jdgm.getPresentations().contains(this)) {
                inverseErrorMsg(this, "diagram");
            }
        }
    }

    private void validateServer(JomtEntityStore store) {
        // One entity error is reported for each server missing from the store.
        for (UPresentation uP : (List<UPresentation>) getServers()) {
            if (!store.contains(uP)) {
                entityErrorMsg(this, "server");
            }
        }
    }

    private void validateRelatedAp(JomtEntityStore store) {
        IActivationPresentation ap = getRelatedAp();
        if (ap != null) {
            if (!store.contains(ap)) {
                entityErrorMsg(this, "relatedAp");
            }
            // The inverse link is checked through the activation's activator presentation list,
            // not through the activation itself.
            if (!ap.getActivator().getPresentations().contains(this)) {
                inverseErrorMsg(this, "relatedAp");
            }
        }
    }
    
        /**
     * This method get a Class object from the class name.
     * 
     * @param name A String object which wants to get a Class object.
     * @return return a Class object from the class name.
     */
    public static Class loadClass(String name) {
        // The checked ClassNotFoundException becomes a NoClassDefFoundError, so the lazy class
        // lookups in isValidModel need no try block.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
