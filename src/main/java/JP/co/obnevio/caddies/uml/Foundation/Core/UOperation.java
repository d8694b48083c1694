/*
 * Describes an operation: call concurrency, the root, leaf and abstract flags, and three inverse
 * lists naming the methods that implement it, the actions that call it and the collaborations that
 * represent it. Each inverse list is paired with add operations, and calling actions and
 * collaborations also with removal.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

import java.util.List;

/**
 * An operation: a behavioral feature that methods implement, that actions call and that
 * collaborations may represent.
 */
public interface UOperation extends UBehavioralFeature {
    UCallConcurrencyKind getConcurrency();
    void setConcurrency(UCallConcurrencyKind concurrency);
    /**
     * These three flags mirror the root, leaf and abstract flags of a generalizable element.
     */
    boolean isRoot();
    void setRoot(boolean root);
    boolean isLeaf();
    void setLeaf(boolean leaf);
    boolean isAbstract();
    void setAbstract(boolean abst);
    /**
     * Lists the UMethod objects whose specification is meant to be this operation; UMethodImp
     * keeps that other end.
     */
    List getMethods();
    void addMethod(UMethod method);
    List getOperationInv();
    void addOperationInv(UAction action);
    void removeOperationInv(UAction action);
    List getRepresentedOperationInv();
    void addRepresentedOperationInv(UCollaboration collaboration);
    void removeRepresentedOperationInv(UCollaboration collaboration);
}
