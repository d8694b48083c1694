/*
 * Wraps a classifier-role model element so that editing code can create it, bind or rebind it to a
 * base classifier, remove it together with the messages that send from or arrive at it, merge it
 * with another role, and check its links. setElement caches the typed element in uClassifierRole,
 * and every other method reads that field, so an element must be set through a constructor,
 * setElement or createClassifierRole first. Each change to a linked element is preceded by
 * EntityStore.recordModifyIfActive on that element. setBase keeps the base classifier's inverse
 * list in step with the role's base, and the parameter map carries the base under the key "b2".
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRoleImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleClassifierRole extends SimpleClassifier {

    /**
     * Typed view of the wrapped element; it changes only when setElement receives a
     * UClassifierRole or null.
     */
    private UClassifierRole  uClassifierRole;

    /**
     * Placeholder put under "b2" by getParameters when the role has no base.
     */
    public final static String UNSPECIFIED = "<<Unspecified>>";

    public SimpleClassifierRole() {
    }

    public SimpleClassifierRole(EntityStore store) {
        super(store);
    }

    public SimpleClassifierRole(EntityStore store , UClassifierRole aClassifierRole) {
        super(store);
        setElement(aClassifierRole);
    }

    /**
     * For any other element type the field keeps its previous value, while the superclass still
     * receives the element.
     */
    public void setElement(UElement aUElement) {
        if(TypeChecker.isInstanceOf(aUElement, UClassifierRole.class) || aUElement == null) {
            uClassifierRole = (UClassifierRole)aUElement;
        }
        super.setElement(aUElement);
    }

    /**
     * The new role is registered in the entity store before it becomes this wrapper's element and
     * is placed in the namespace.
     */
    public UClassifierRole createClassifierRole(UNamespace aNamespace) {
        UClassifierRoleImp uClassifierRole = new UClassifierRoleImp();
        entityStore.addEntity(uClassifierRole);
        setElement(uClassifierRole);
        setNamespace(aNamespace, uClassifierRole);
        return uClassifierRole;
    }

    /**
     * The role already holds the base when setBase runs, so setBase sees no change: it clears no
     * operations and removes, then re-adds, the role in the classifier's inverse list.
     */
    public UClassifierRole createClassifierRole(UNamespace aNamespace
                                                , UClassifier aUClassifier) {
        UClassifierRole uClassifierRole = createClassifierRole(aNamespace);
        uClassifierRole.setBase(aUClassifier);
        setBase(aUClassifier);
        return uClassifierRole;
    }

    /**
     * Operations are cleared before the base is swapped because baseChanged compares against the
     * current base. The role then leaves the old base's inverse list, gets the new base, and joins
     * its inverse list. A null argument only detaches.
     */
    public void setBase(UClassifier aUClassifier) {
        UClassifier before = uClassifierRole.getBase();
        if(baseChanged(aUClassifier)) {
            removeOperation();
        }

        if( before != null ){
            EntityStore.recordModifyIfActive( before );
            before.removeBaseInv( uClassifierRole );
        }

        EntityStore.recordModifyIfActive( uClassifierRole );
        uClassifierRole.setBase( aUClassifier );

        if( aUClassifier != null ){
            EntityStore.recordModifyIfActive( aUClassifier );
            aUClassifier.addBaseInv( uClassifierRole );
        }
    }

    /**
     * Trace: no base to X gives false, X to Y gives true, X to null gives true, and X to an equal
     * X gives false.
     */
    private boolean baseChanged(UClassifier aUClassifier) {
        boolean changed = false;
        UClassifier before = uClassifierRole.getBase();
        if (aUClassifier == null) {
            if (before != null) {
                changed = true;
            }
        } else {
            if (before != null) {
                if (!aUClassifier.equals(before)) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * このCalssifierRoleのもつReceiverInvに関連するActionからOperationを除く
     *
     */
    private void removeOperation() {
        // Iterates an array copy rather than the live receiver collection; messages without an
        // action are skipped.
        Object[] messages = uClassifierRole.getReceiverInvs().toArray();
        for (int i = 0; i < messages.length; i++) {
            UAction action = ((UMessage) messages[i]).getAction();
            if (action != null) {
                new SimpleAction(entityStore, action).setOperation(null);
            }
        }
    }

    /**
     * Detaching the base clears the operations of received messages. The sent and received
     * messages are then removed before the superclass removes the role itself.
     */
    public void remove() {
        setBase(null);
        removeAllSenderInv();
        removeAllReceiverInv();
        super.remove();
    }

    /**
     * SenderInvを全て削除する.
     *
     */
    public void removeAllSenderInv() {
        // Array copy, so removing each message does not iterate the collection that the removal
        // may change.
        Object[] senders = uClassifierRole.getSenderInvs().toArray();
        for (int i = 0; i < senders.length; i++) {
            UMessage message = (UMessage)senders[i];
            new SimpleMessage(entityStore, message).remove();
        }
    }

    /**
     * ReceiverInvを全て削除する.
     *
     */
    public void removeAllReceiverInv() {
        // Same array-copy pattern as removeAllSenderInv, applied to received messages.
        Object[] receivers = uClassifierRole.getReceiverInvs().toArray();
        for (int i = 0; i < receivers.length; i++) {
            UMessage message = (UMessage)receivers[i];
            new SimpleMessage(entityStore, message).remove();
        }
    }

    /**
     * Only a UClassifier under "b2" becomes the base; a missing value, the UNSPECIFIED string or
     * any other object clears it. The remaining entries are handled by the superclass afterwards.
     */
    public void setParameters(Map aMap) {
        Object _object = aMap.get("b2");
        if (_object != null && TypeChecker.isInstanceOf(_object , UClassifier.class)){
            setBase((UClassifier) _object);
        }else{
            setBase(null);
        }
        super.setParameters(aMap);
    }

    /**
     *
     * parameterを取得する
     */
    public Map getParameters() {
        // Mirrors setParameters: a missing base is written as UNSPECIFIED, which setParameters
        // turns back into a null base.
        Map map = super.getParameters();
        UClassifier base = uClassifierRole.getBase();
        if (base != null) {
            map.put("b2", base);
        } else {
            map.put("b2", UNSPECIFIED);
        }
        return map;
    }

    /**
     * Resolves the package through the owning collaboration. It tries the represented classifier
     * first, then the represented operation, and otherwise falls back to the namespace of the
     * collaboration's diagram when that namespace is a UPackage. It returns null when the role has
     * no namespace.
     */
    public UPackage getParentPackage() {
        UPackage parent = null;
        UCollaboration parentClaboration = null;
        UClassifier  representedClassifier = null;
        UOperation representedOperation = null;

        UNamespace _namespace = uClassifierRole.getNamespace();
        parentClaboration = (UCollaboration)_namespace;

        if(parentClaboration==null) {
            parent = null;
        } else {
            representedClassifier = parentClaboration.getRepresentedClassifier();
            if(representedClassifier != null) {
                parent = getParentPackage(representedClassifier);
            }else {
                representedOperation = parentClaboration.getRepresentedOperation();
                if(representedOperation != null) {
                    parent = getParentPackage(representedOperation);
                }
            }
        }
        if(parent == null && parentClaboration != null) {
            UDiagram diagram = parentClaboration.getDiagram();
            UNamespace _ns = diagram.getNamespace();
            if(TypeChecker.isInstanceOf(_ns, UPackage.class)) {
                parent = (UPackage)_ns;
            }
        }
        return parent;
    }

    /**
     * Walks up the namespace chain and stops at the first package or collaboration. For example, a
     * classifier inside a class inside a package yields the package; if the chain runs out, the
     * result is null.
     */
    public UNamespace getParentModel(UClassifier aUClassifier) {
        UNamespace _namespace;
        _namespace = aUClassifier.getNamespace();
        while( _namespace != null &&
            !TypeChecker.isInstanceOf(_namespace, UPackage.class) &&
            !TypeChecker.isInstanceOf(_namespace, UCollaboration.class) )
                _namespace = _namespace.getNamespace();
        return _namespace;
    }

    /**
     *
     * notifyObserverModels() をOverRideし ReceiverInvsに対してのnotifyも行う
     *
     */
    public void notifyObserverModels() {
        // Each received message is notified before the superclass notifies its own observers.
        if (uClassifierRole.getReceiverInvs() != null) {
            if (!uClassifierRole.getReceiverInvs().isEmpty()) {
                for (Iterator i = uClassifierRole.getReceiverInvs().iterator(); i
                        .hasNext();) {
                    UMessage _m = (UMessage) i.next();
                    notify(_m);
                }
            }
        }
        super.notifyObserverModels();

    }

    /**
     * After the superclass step, both message inverse lists on the role are emptied and the role
     * is re-registered in its base's inverse list.
     */
    public void validReferenceModel() {
        super.validReferenceModel();
        uClassifierRole.removeAllSenderInvs();
        uClassifierRole.removeAllReceiverInvs();

        UClassifier base = uClassifierRole.getBase();
        if( base != null ){
            EntityStore.recordModifyIfActive( base );
            base.addBaseInv( uClassifierRole );
        }
    }

    /**
     * The model element's owned data is removed first, then the role itself leaves the entity
     * store.
     */
    public void removeElementFromEntityStore() {
        removeModelElement();
        entityStore.removeEntity(uClassifierRole);
    }

    /**
     * Merges a parent role into this one. Each parent message with no equivalent already on this
     * role, judged by containsEquivalent with isLogical, is redirected to this role as receiver or
     * sender. Messages that already have an equivalent stay with the parent.
     */
    public void resetMergeRelation(UElement parent , boolean isLogical , boolean isSender){
        super.resetMergeRelation(parent, isLogical, isSender);
        if(TypeChecker.isInstanceOf(parent , UClassifierRole.class)){
            UClassifierRole _classifierRole = (UClassifierRole)parent;

            // Receiver
            Object[] object = _classifierRole.getReceiverInvs().toArray();
            for(int i=0; i<object.length; i++){
                UMessage _message = (UMessage) object[i];
                if(!DrawingUtil.containsEquivalent(uClassifierRole.getReceiverInvs(),_message, isLogical)){
                    SimpleMessage _msg = (SimpleMessage)(SimpleUmlUtil.getSimpleUml(_message));
                    _msg.setReceiver(uClassifierRole);
                }
            }

            //Sender
            object = _classifierRole.getSenderInvs().toArray();
            for(int i=0; i<object.length; i++){
                UMessage _message = (UMessage) object[i];
                if(!DrawingUtil.containsEquivalent(uClassifierRole.getSenderInvs(),_message, isLogical)){
                    SimpleMessage _msg = (SimpleMessage)(SimpleUmlUtil.getSimpleUml(_message));
                    _msg.setSender(uClassifierRole);
             }
            }

            //base
            setBase(_classifierRole.getBase());
        }
    }

    /**
     * Each link check runs first, and the superclass checks run last.
     */
    public void validate() {
        validateBase();

        validateSenderInv();

        validateReceiverInv();

        validateMultiplicity();

        validateAvailableContent();

        validateAvailableFeature();

        validateConformingInstance();

        validateNamespaceOwnership();

        validatePresentation();

        super.validate();
    }

    /**
     * A base must be present in the store and must list this role in its inverse list.
     */
    private void validateBase(){
        UClassifier base = uClassifierRole.getBase();
        if( base != null ){
            if( !entityStore.contains( base ) )
                entityStoreErrorMsg( base, "base" );

            if( !base.getBaseInv().contains( uClassifierRole ) )
                inverseErrorMsg( base, "base" );
        }
    }

    private void validateSenderInv(){
        for( Iterator iterator = uClassifierRole.getSenderInvs().iterator(); iterator.hasNext(); ){
            UMessage senderInv = (UMessage)iterator.next();
            if( !entityStore.contains( senderInv ) )
                entityStoreErrorMsg( senderInv, "senderInv" );
            // Identity comparison: the message's sender must be this exact role object.
            if( uClassifierRole != senderInv.getSender() )
                inverseErrorMsg( senderInv, "senderInv" );
        }
    }

    private void validateReceiverInv(){
        for( Iterator iterator = uClassifierRole.getReceiverInvs().iterator(); iterator.hasNext(); ){
            UMessage receiverInv = (UMessage)iterator.next();
            if( !entityStore.contains( receiverInv ) )
                entityStoreErrorMsg( receiverInv, "receiverInv" );
            // Identity comparison against the message's receiver.
            if( uClassifierRole != receiverInv.getReceiver() )
                inverseErrorMsg( receiverInv, "receiverInv" );
        }
    }

    private void validateMultiplicity(){
        // 実装なし
    }

    private void validateAvailableContent(){
        // 実装なし
    }

    private void validateAvailableFeature(){
        // 実装なし
    }

    private void validateConformingInstance(){
        // 実装なし
    }

    private void validatePresentation(){
        // A role with a null or empty presentation list is reported.
        List presentations = uClassifierRole.getPresentations();
        if( presentations == null || presentations.isEmpty() )
            nullErrorMsg( uClassifierRole, "presentation" );
    }
}
