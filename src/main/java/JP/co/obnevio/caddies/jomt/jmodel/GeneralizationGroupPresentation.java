package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Hashtable;
import java.util.List;

/**
 * Presentation of a group of generalizations to one superclass drawn in the shared style: their
 * lines leave the superclass at one end and meet at one bundled point. The members are the
 * generalizations that hold this group as their server, so they follow each change of it.
 * <p>
 * Until the end or the bundled point is set, the group takes them from its first member.
 */
public class GeneralizationGroupPresentation extends CompositeJomtPresentation
    implements IGeneralizationGroupPresentation {

    public static final long serialVersionUID = 2298843471320926617L;

    /** Shared end, relative to the superclass box; null until set. */
    public Pnt2d sourceEnd = null;

    /** Point where the member lines meet; null until set. */
    public Pnt2d bundledPoint = null;

    /**
     * Makes a generalization a member of this group.
     *
     * @throws PresentationException when it is no generalization or already a member
     */
    public void add(IJomtPresentation presentation) throws PresentationException {
        if (!(presentation instanceof GeneralizationPresentation)
            || getClients().contains(presentation)) {
            throw new PresentationException("cannot add " + presentation + " to " + this);
        }
        ((GeneralizationPresentation) presentation).setSharedGroup(this);
    }

    /**
     * @return the member generalizations
     */
    public List getElements() {
        return getSharedPresentations();
    }

    /**
     * @return the member generalizations
     */
    public List getSharedPresentations() {
        return getClients();
    }

    /**
     * @return the superclass presentation of the first member, null with no member
     */
    public IUPresentation getSuperPresentation() {
        IGeneralizationPresentation first = getFirstMember();
        return first == null ? null : first.getSuperPresentation();
    }

    public void setSourceEnd(double x, double y) {
        setChanged();
        sourceEnd = new Pnt2d(x, y);
        notifyObservers(null);
    }

    public double getSourceEndX() {
        if (sourceEnd == null && getFirstMember() != null) {
            return getFirstMember().getSourceEndX();
        }
        return sourceEnd == null ? 0.5 : sourceEnd.x;
    }

    public double getSourceEndY() {
        if (sourceEnd == null && getFirstMember() != null) {
            return getFirstMember().getSourceEndY();
        }
        return sourceEnd == null ? 0.5 : sourceEnd.y;
    }

    public void setBundledPoint(Pnt2d point) {
        setChanged();
        bundledPoint = new Pnt2d(point);
        notifyObservers(null);
    }

    /**
     * Until set, the bundled point lies halfway between the ends of the first member.
     *
     * @return the bundled point, null with neither a set point nor a member
     */
    public Pnt2d getBundledPoint() {
        IGeneralizationPresentation first = getFirstMember();
        if (bundledPoint == null && first != null) {
            Pnt2d s = first.getSourceEndPnt();
            Pnt2d t = first.getTargetEndPnt();
            return new Pnt2d((s.x + t.x) / 2.0, (s.y + t.y) / 2.0);
        }
        return bundledPoint;
    }

    /**
     * The lines are bundled horizontally (0) when the bundled point lies farther above or below
     * the shared end than beside it, otherwise vertically (1).
     */
    public int getBundledDirection() {
        IGeneralizationPresentation first = getFirstMember();
        Pnt2d bundle = getBundledPoint();
        if (first == null || bundle == null) {
            return 0;
        }
        Pnt2d end = first.getSourceEndPnt();
        return Math.abs(bundle.y - end.y) >= Math.abs(bundle.x - end.x) ? 0 : 1;
    }

    /**
     * Members that no longer go to the superclass of the first member leave the group.
     */
    public void ensureWellFormed() {
        IUPresentation superPresentation = getSuperPresentation();
        Object[] members = getClients().toArray();
        for (int i = 0; i < members.length; i++) {
            GeneralizationPresentation member = (GeneralizationPresentation) members[i];
            if (member.getSuperPresentation() != superPresentation) {
                member.unsetSharedGroup();
            }
        }
    }

    public void storeState(Hashtable hash) {
        if (sourceEnd != null) {
            hash.put("sourceEnd", new Pnt2d(sourceEnd));
        }
        if (bundledPoint != null) {
            hash.put("bundledPoint", new Pnt2d(bundledPoint));
        }
        super.storeState(hash);
    }

    /**
     * A point missing from the state was not set when it was stored.
     */
    public void restoreState(Hashtable hash) {
        setChanged();
        sourceEnd = (Pnt2d) hash.get("sourceEnd");
        bundledPoint = (Pnt2d) hash.get("bundledPoint");
        super.restoreState(hash);
    }

    private IGeneralizationPresentation getFirstMember() {
        List members = getClients();
        return members.isEmpty() ? null : (IGeneralizationPresentation) members.get(0);
    }
}
