/*
 * Wraps a collaboration model element. It creates the collaboration with one interaction and an
 * optional represented operation or classifier, keeps those represented links two-way, removes the
 * collaboration with its interactions, links and diagram, reparents it on merge, and checks its
 * links. setElement caches the typed element in uCollaboration, which every other method reads.
 * setRepresentedOperation and setRepresentedClassifier call clearRepresented first, so after
 * either call the collaboration represents only the one element passed in. Each change to a linked
 * element is preceded by EntityStore.recordModifyIfActive.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.Iterator;

import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleCollaboration extends SimpleNamespace {

    /**
     * Typed view of the wrapped element; it changes only when setElement receives a UCollaboration
     * or null.
     */
    private UCollaboration uCollaboration;

    public SimpleCollaboration() {
    }

    public SimpleCollaboration(EntityStore store) {
        super(store);
    }

    public SimpleCollaboration(EntityStore store , UCollaboration aCollaboration) {
        super(store);
        setElement(aCollaboration);
    }

    public void setElement(UElement aUElement) {
        if(TypeChecker.isInstanceOf(aUElement, UCollaboration.class) || aUElement == null) {
            uCollaboration = (UCollaboration)aUElement;
        }
        super.setElement(aUElement);
    }

    /**
     * The collaboration is registered and set as this wrapper's element before linking, because
     * setRepresentedOperation and createInteraction both read the field.
     */
    public UCollaboration createCollaboration(UOperation aRepresentedOperation) {
        UCollaborationImp uCollaboration = new UCollaborationImp();
        entityStore.addEntity(uCollaboration);
        setElement(uCollaboration);
        setRepresentedOperation(aRepresentedOperation);
        createInteraction();
        return uCollaboration;
    }

    public UCollaboration createCollaboration(UClassifier aRepresentedClassifier) {
        UCollaborationImp uCollaboration = new UCollaborationImp();
        entityStore.addEntity(uCollaboration);
        setElement(uCollaboration);
        setRepresentedClassifier(aRepresentedClassifier);
        createInteraction();
        return uCollaboration;
    }

    /**
     * Leaves both represented links empty; only registration and the interaction are done.
     */
    public UCollaboration createCollaboration(UPackage aUPackage) {
        UCollaborationImp uCollaboration = new UCollaborationImp();
        entityStore.addEntity(uCollaboration);
        setElement(uCollaboration);
        createInteraction();
        return uCollaboration;
    }

    /**
     * Clears any earlier link, then sets both directions: the collaboration points at the
     * operation, and the operation lists the collaboration in its inverse list.
     */
    public void setRepresentedOperation(UOperation aOperation) {
        clearRepresented();
        EntityStore.recordModifyIfActive( uCollaboration );
        uCollaboration.setRepresentedOperation(aOperation);

  		EntityStore.recordModifyIfActive( aOperation );
        aOperation.addRepresentedOperationInv(uCollaboration);
    }

    /**
     * Same sequence as setRepresentedOperation, using the classifier's inverse list.
     */
    public void setRepresentedClassifier(UClassifier aUClassifier) {
        clearRepresented();
        EntityStore.recordModifyIfActive( uCollaboration );
        uCollaboration.setRepresentedClassifier(aUClassifier);

        EntityStore.recordModifyIfActive( aUClassifier );
        aUClassifier.addRepresentedClassifierInv(uCollaboration);
    }

    /**
     * For each side that is set, the target's inverse entry is removed before the collaboration's
     * own reference is nulled.
     */
    public void clearRepresented() {
        if (uCollaboration.getRepresentedClassifier() != null) {
            EntityStore.recordModifyIfActive( uCollaboration.getRepresentedClassifier() );
            uCollaboration.getRepresentedClassifier().removeRepresentedClassifierInv(uCollaboration);

            EntityStore.recordModifyIfActive( uCollaboration );
            uCollaboration.setRepresentedClassifier(null);
        }
        if (uCollaboration.getRepresentedOperation() != null) {
            EntityStore.recordModifyIfActive( uCollaboration.getRepresentedOperation() );
            uCollaboration.getRepresentedOperation().removeRepresentedOperationInv(uCollaboration);

            EntityStore.recordModifyIfActive( uCollaboration );
            uCollaboration.setRepresentedOperation(null);
        }
    }


    /**
     * Interactionを生成.
     *
     */
    public UInteraction createInteraction() {
        // Registers the new interaction and links it both ways: its context is the collaboration,
        // and the collaboration lists it.
        UInteraction uInteraction = new UInteractionImp();
        entityStore.addEntity(uInteraction);
        uInteraction.setContext(uCollaboration);
        uCollaboration.addInteraction(uInteraction);

        return uInteraction;
    }

    /**
     * UmlElementを削除
     *
     */
    public void remove() {
        // SimpleUmlUtil is given this store before removeAllInteractions looks up wrappers through
        // it. The order is interactions, represented links, diagram, then the superclass removal.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive( uCollaboration );
        removeAllInteractions();
        removeRepresentedOperation();
        removeRepresentedClassifier();
        removeDiagram();
        super.remove();
    }

    /**
     * Diagramを削除.
     *
     */
    private void removeDiagram() {
        // The diagram is removed through its wrapper and then unlinked from the collaboration.
        if (uCollaboration.getDiagram() != null) {
            SimpleInteractionDiagram _collaborationDiagram = new SimpleInteractionDiagram(
                    entityStore, uCollaboration.getDiagram());
            _collaborationDiagram.remove();
            uCollaboration.setDiagram(null);
        }
    }

    /**
     * The collaboration's reference is cleared first, then the classifier's inverse entry is
     * removed through a classifier wrapper.
     */
    private void removeRepresentedClassifier() {
        UClassifier represented = uCollaboration.getRepresentedClassifier();
        if (represented != null) {
            uCollaboration.setRepresentedClassifier(null);
                new SimpleClassifier(entityStore, represented)
                        .removeRepresentedClassifierInv(uCollaboration);
        }
    }

    private void removeRepresentedOperation() {
        UOperation representedOperation = uCollaboration
                .getRepresentedOperation();
        if (representedOperation != null) {
            uCollaboration.setRepresentedOperation(null);
                SimpleOperation simpleOperation = new SimpleOperation(entityStore,
                        representedOperation);
                simpleOperation.removeRepresentedOperationInv(uCollaboration);
        }
    }


    /**
     * すべてのInteractionを削除.
     *
     */
    private void removeAllInteractions() {
        // Array copy of the interactions; an interaction with no wrapper from SimpleUmlUtil is
        // skipped.
        Object[] interactions = uCollaboration.getInteractions().toArray();
        for (int i = 0; i < interactions.length; i++) {
            SimpleUml _simple = SimpleUmlUtil
                    .getSimpleUml((UInteraction) interactions[i]);
            if(_simple != null){
                _simple.remove();
            }
        }
    }

    /**
     * An operation parent becomes the represented operation and a classifier parent becomes the
     * represented classifier; the operation check runs first. Any other parent goes to the
     * superclass.
     */
    public void changeMergeParent(UElement parent){
        if(TypeChecker.isInstanceOf(parent, UOperation.class)){
            UOperation op = (UOperation)parent;
            setRepresentedOperation(op);
            return;
        }else if(TypeChecker.isInstanceOf(parent, UClassifier.class)){
            UClassifier classifier = (UClassifier)parent;
            setRepresentedClassifier(classifier);
            return;
        }
        super.changeMergeParent(parent);
    }

    /**
     * Each link check runs first, and the superclass checks run last.
     */
    public void validate(){
        validateRepresentedOperation();

        validateRepresentedClassifier();

        validateOwnedClassifierRole();

        validateOwnedAssociationRole();

        validateConstrainingElement();

        validateInteractions();

        validateGeneralization();

        validateSpecialization();

        validateDiagram();

        super.validate();
    }

    /**
     * The represented operation must be in the store and must list this collaboration in its
     * inverse list.
     */
    private void validateRepresentedOperation(){
        UOperation operation = uCollaboration.getRepresentedOperation();
        if( operation != null ){
            if( !entityStore.contains( operation ) )
                entityStoreErrorMsg( operation, "representedOperation" );

            if( !operation.getRepresentedOperationInv().contains( uCollaboration ) )
                inverseErrorMsg( operation, "representedOperation" );
        }
    }

    /**
     * Same two checks for the represented classifier.
     */
    private void validateRepresentedClassifier(){
        UClassifier classifier = uCollaboration.getRepresentedClassifier();
        if( classifier != null ){
            if( !entityStore.contains( classifier ) )
                entityStoreErrorMsg( classifier, "representedClassifier" );

            if( !classifier.getRepresentedClassifierInv().contains( uCollaboration ) )
                inverseErrorMsg( classifier, "representedClassifier" );
        }
    }

    private void validateOwnedClassifierRole(){
        // 実装なし
    }

    private void validateOwnedAssociationRole(){
        // 実装なし
    }

    private void validateConstrainingElement(){
        // 実装なし
    }

    /**
     * Each interaction must be in the store, and its context must be this exact collaboration
     * object.
     */
    private void validateInteractions(){
        for( Iterator iterator = uCollaboration.getInteractions().iterator(); iterator.hasNext(); ){
            UInteraction interaction = (UInteraction)iterator.next();
            if( !entityStore.contains( interaction ) )
                entityStoreErrorMsg( interaction, "interaction" );

            UCollaboration context = interaction.getContext();
            if( uCollaboration != context )
                inverseErrorMsg( interaction, "interaction" );
        }
    }

    private void validateGeneralization(){
        // 実装なし
    }

    private void validateSpecialization(){
        // 実装なし
    }

    /**
     * A missing diagram is printed to standard output and the store check is skipped, instead of
     * going through the error-message helpers.
     */
    private void validateDiagram(){
        UDiagram diagram = uCollaboration.getDiagram();
        if( diagram == null ){
            System.out.println( "ERROR : diagram is null." );
            return;
        }
        if( !entityStore.contains( diagram ) )
            entityStoreErrorMsg( diagram, "diagram" );
    }
}
