/*
 * Contract for an object that holds presentations as sub-elements, letting callers add, remove and
 * list them.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import java.util.List;

public interface SubElementContainer {
    public void removeSubElement(IJomtPresentation presentation);

    public void addSubElement(IJomtPresentation presentation);

    public List getAllSubElements();
}
