/*
 * Declares a use case's five lists: its extends, its includes, the extends naming it as base, the
 * includes naming it as addition, and its extension points. Each list has add, remove and
 * remove-all methods plus a getter.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * A use case with its extension points, extends and includes.
 */
public interface UUseCase extends UClassifier {
    void addExtend(UExtend ext);
    void removeExtend(UExtend ext);
    void removeAllExtends();
    List getExtend();
    void addInclude(UInclude inc);
    void removeInclude(UInclude inc);
    void removeAllIncludes();
    List getInclude();
    /**
     * The Inv lists hold the relationships that point at this use case from the other end.
     */
    void addExtendBaseInv(UExtend ext);
    void removeExtendBaseInv(UExtend ext);
    void removeAllExtendBaseInvs();
    List getExtendBaseInv();
    void addAdditionInv(UInclude inc);
    void removeAdditionInv(UInclude inc);
    void removeAllAdditionInvs();
    List getAdditionInvs();
    void addExtensionPoint(UExtensionPoint ep);
    void removeExtensionPoint(UExtensionPoint ep);
    void removeAllExtensionPoints();
    List getExtensionPoints();
}
