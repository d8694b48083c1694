/*
 * Declares the root, leaf and abstract flags and two lists of UGeneralization links,
 * generalizations and specializations, each with add, remove and remove-all methods and a getter;
 * ensureRoot and ensureLeaf are declared next to the flags that share their names.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A model element that takes part in generalizations, as parent or as child.
 */
public interface UGeneralizableElement extends UModelElement {
    boolean isRoot();
    void setRoot(boolean r);
    boolean isLeaf();
    void setLeaf(boolean l);
    boolean isAbstract();
    void setAbstract(boolean a);
    List getGeneralizations();
    void addGeneralization(UGeneralization generalization);
    void removeGeneralization(UGeneralization generalization);
    void removeAllGeneralizations();
    List getSpecializations();
    void addSpecialization(UGeneralization specialization);
    void removeSpecialization(UGeneralization specialization);
    void removeAllSpecializations();
    void ensureRoot();
    void ensureLeaf();
}
