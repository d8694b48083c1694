/*
 * Wraps an object flow state of an activity graph and keeps a typed reference beside the element
 * held by the SimpleSimpleState chain. The state's type is a classifier-in-state linked both ways:
 * setType, validReferenceModel and validateType keep or check that the type's inverse list holds
 * the flow state. getParameters and setParameters carry the type name and the first in-state name
 * through a map under the keys t9 and i15, and setName keeps the state's name and the type's name
 * equal. setType and the parameter methods record the touched entities with EntityStore before
 * changing them.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;

import java.util.List;
import java.util.Map;

import unnamed.TypeChecker;
import unnamed.EntityStore;

public class SimpleObjectFlowState extends SimpleSimpleState {
    
    /**
     * Cached UObjectFlowState class, filled by loadClass the first time setElement needs it.
     */
    public static Class uObjectFlowStateClass;
    private UObjectFlowState uObjectFlowState;
    
    public SimpleObjectFlowState() {
    }

    public SimpleObjectFlowState(EntityStore s) {
        super(s);
    }
    
    public SimpleObjectFlowState(EntityStore s,UObjectFlowState ofs) {
        super(s);
        setElement(ofs);
    }
    
    public void setElement(UElement e)
    {
        // Only a UObjectFlowState updates the typed field; any other element leaves it unchanged
        // but still goes to the parent.
        if(TypeChecker.isInstance(e,JP.co.obnevio.caddies.uml.SimpleUML.SimpleObjectFlowState.uObjectFlowStateClass == null ? (JP.co.obnevio.caddies.uml.SimpleUML.SimpleObjectFlowState.uObjectFlowStateClass = loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState")) : JP.co.obnevio.caddies.uml.SimpleUML.SimpleObjectFlowState.uObjectFlowStateClass))
            uObjectFlowState = (UObjectFlowState)e;
        super.setElement(e);
    }
    
    public UObjectFlowState createObjectFlowState()
    {
        UObjectFlowStateImp uml = new UObjectFlowStateImp();
        // The state is stored before it is bound; this overload sets no container.
        entityStore.addEntity(uml);
        setElement(uml);
        return uml;
    }


    public UObjectFlowState createObjectFlowState(UCompositeState c)
    {
        UObjectFlowStateImp uml = new UObjectFlowStateImp();
        entityStore.addEntity(uml);
        setElement(uml);
        // With a container, the new state is also added to the composite's subvertices through a
        // fresh wrapper; a null container is only passed to setContainer.
        setContainer(c);
        if(c != null) {
            SimpleCompositeState simplestateV = new SimpleCompositeState(entityStore, c);
            simplestateV.addSubvertex(uml);
        }
        return uml;
    }
    
    /**
     *  generate an ObjectFlowState with the given name.
     */
    public UObjectFlowState createObjectFlowState(String s)
    {
        // setName runs after creation, so it names the new state; the state has no type yet, so no
        // classifier is renamed.
        UObjectFlowState ofs = createObjectFlowState();
        setName(s);
        return ofs;
    }
    
    public void setType(UClassifier u)
    {
        // Example: moving from type A to type B records the state, removes it from A's inverse
        // list, sets B, then adds it to B's inverse list, so it never stays listed under both.
        EntityStore.recordModifyIfActive(uObjectFlowState);//recordEntity.
        if(uObjectFlowState.getType() != null)
        {
            EntityStore.recordModifyIfActive(uObjectFlowState.getType());//recordEntity.
            uObjectFlowState.getType().removeTypeInv(uObjectFlowState);//cancel the relationship both ways.
        }
        uObjectFlowState.setType(u);
        EntityStore.recordModifyIfActive(u);//recordEntity.
        u.addTypeInv(uObjectFlowState);//link the relationship both ways.
    }
    
    public void addParameter(UParameter p)
    {
        EntityStore.recordModifyIfActive(uObjectFlowState);//recordEntity.
        uObjectFlowState.addParameter(p);//add into parameters.
    }
    
    public void removeParameter(UParameter p)
    {
        EntityStore.recordModifyIfActive(uObjectFlowState);//recordEntity.
        uObjectFlowState.removeParameter(p);//remove from parameters.
    }

    /**
     *  delete the ObjectFlowState together with its type and parameters.
     */
    public void remove()
    {
        // The util needs this wrapper's store before it looks up wrappers for the type and the
        // parameters.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uObjectFlowState);//recordEntity.
        // ofs keeps the flow state so this wrapper can be bound to it again after the type and
        // each parameter are removed, before the type is cleared and the parent removal runs.
        UObjectFlowState ofs = uObjectFlowState;
        UClassifier uClassifierInState = uObjectFlowState.getType();
        SimpleUml simpleuml;
        if(uClassifierInState != null){
            simpleuml = SimpleUmlUtil.getSimpleUml(uClassifierInState);
           if(simpleuml != null){
               simpleuml.remove();
           }
           setElement(ofs);
           uObjectFlowState.setType(null);
        }
        // The loop iterates over an array copy, so removals that change the parameter list do not
        // disturb it; parameters without a wrapper are skipped.
        Object aobj[] = uObjectFlowState.getParameters().toArray();
        for(int i = 0; i < aobj.length; i++){
            simpleuml = SimpleUmlUtil.getSimpleUml((UParameter)aobj[i]);
            if(simpleuml != null)
            {
                simpleuml.remove();
            }
        }
        setElement(ofs);
        super.remove();
    }
    
    
    /**
     * put the type name and in-state name of the ObjectFlowState into the parameters.
     */
    public Map getParameters()
    {
        // Example: a type named Order with in-states Paid and Shipped gives t9 = Order and i15 =
        // Paid; with no type both keys hold empty strings. Only the first in-state is reported.
        Map map = super.getParameters();
        if(uObjectFlowState != null)
        {
            UClassifierInState uClassifierInState = (UClassifierInState)uObjectFlowState.getType();
            if(uClassifierInState == null)
                map.put("t9", "");
            else
                map.put("t9", uClassifierInState.getNameString());
            List classifierStates = uClassifierInState == null ? null : uClassifierInState.getInStates();
            if(classifierStates == null || classifierStates.isEmpty())
                map.put("i15", "");
            else
                map.put("i15", ((UState)classifierStates.get(0)).getNameString());
        }
        return map;
    }
    
    /**
     * apply the type name and in-state name from the parameters to the ObjectFlowState, whose
     * name follows its type's.
     */
    public void setParameters(Map map)
    {
        String classifierName = (String)map.get("t9");
        String initialState = (String)map.get("i15");
        // The type is renamed first, then super.setName names the state directly, because this
        // class's setName would rename the type a second time. A null t9 leaves both names alone;
        // the in-state follows, then the parent's parameters.
        setTypeParam(classifierName);
        if(classifierName != null) {
            super.setName(classifierName);
        }
        setInStateParam(initialState);
        super.setParameters(map);
    }

    /**
     * Names the flow state and its type alike, as CreateObjectFlowStateCommand does: the figure
     * shows the state's name and the Base tab the type's.
     */
    public void setName(String name)
    {
        // The type is renamed through a fresh SimpleClassifier wrapper only when one is set;
        // otherwise only the state's name changes.
        super.setName(name);
        if(uObjectFlowState.getType() != null) {
            new SimpleClassifier(entityStore, uObjectFlowState.getType()).setName(name);
        }
    }
    
    private void setTypeParam(String s)
    {
        // With no type the name is dropped, and no type is created here. Calling setType with the
        // same type re-links it, removing the state from the type's inverse list and adding it
        // back.
        if(s != null && uObjectFlowState.getType() != null){
            UClassifierInState uClassifierInState = (UClassifierInState)uObjectFlowState.getType();
            SimpleClassifier simpleclassifier = new SimpleClassifier(entityStore,uClassifierInState);
            simpleclassifier.setName(s);
            setType(uClassifierInState);
        }
    }
    
    private void setInStateParam(String s)
    {
        if(s != null && uObjectFlowState.getType() != null)
        {
            // A non-empty name creates the first in-state or renames it. An empty string removes
            // the first in-state, and null or a missing type changes nothing.
            if(!s.equals(""))
            {
                UClassifierInState uClassifierInState = (UClassifierInState)uObjectFlowState.getType();
                if(uClassifierInState.getInStates().isEmpty())
                {
                    // The new state is created in the store, then attached as the type's first
                    // in-state.
                    UState uState = new SimpleState(entityStore).createState(s);
                    SimpleClassifierInState simpleclassifierinstate = new SimpleClassifierInState(entityStore, uClassifierInState);
                    simpleclassifierinstate.addInState(uState);
                }
                else
                {
                    UState uState = (UState)uClassifierInState.getInStates().get(0);
                    SimpleState simplestate = new SimpleState(entityStore,uState);
                    simplestate.setName(s);
                }
            } else
            {
                UClassifierInState uClassifierInState = (UClassifierInState)uObjectFlowState.getType();
                if(uClassifierInState.getInStates().size() > 0)
                {
                    UState uState = (UState)uClassifierInState.getInStates().get(0);
                    SimpleClassifierInState simpleclassifierinstate = new SimpleClassifierInState(entityStore, uClassifierInState);
                    simpleclassifierinstate.removeInState(uState);
                }
            }
        }
    }

    public void validReferenceModel()
    {
        super.validReferenceModel();
        UClassifierInState uClassifierInState = (UClassifierInState)uObjectFlowState.getType();
        // Resets the type's inverse list so it holds only this flow state. The type, when present,
        // and every parameter are then re-added to the store.
        if(uClassifierInState != null) {
            uClassifierInState.removeAllTypeInv();
            uClassifierInState.addTypeInv(uObjectFlowState);
            entityStore.addEntity(uClassifierInState);
            SimpleClassifierInState simpleClassifierInState = new SimpleClassifierInState(entityStore, uClassifierInState);
            // The type then revalidates its own references through its wrapper.
            simpleClassifierInState.validReferenceModel();
        }
        List parameters = uObjectFlowState.getParameters();
        for(int i = 0; i < parameters.size(); i++)
        {
            entityStore.addEntity((UParameter)parameters.get(i));
        }
    }

    public void removeElementFromEntityStore()
    {
        // The type's elements leave the store through its wrapper before the parent removes this
        // state's own.
        UClassifierInState uClassifierInState = (UClassifierInState)uObjectFlowState.getType();
        if(uClassifierInState != null){
            SimpleClassifierInState simpleclassifierstate = new SimpleClassifierInState(entityStore, uClassifierInState);
            simpleclassifierstate.removeElementFromEntityStore();
        }
        super.removeElementFromEntityStore();
    }
    
    public void validate() {
        // The type checks run before the inherited checks. validateType reports a type missing
        // from the store, a type whose inverse list lacks this state, or both.
        validateType();
        validateTypeInv();
        validateParameters();
        super.validate();
    }
    
    /**
     * validate type;
     */
    private void validateType() {
        UClassifier type = uObjectFlowState.getType();
        if (type != null) {
            if (!entityStore.contains(type)) {
                entityStoreErrorMsg(type, "type");
            }
            if (!type.getTypeInv().contains(uObjectFlowState)) {
                inverseErrorMsg(type, "type");
            }
        }
    }
    
    private void validateTypeInv() {
        
    }
    
    
    private void validateParameters() {
    
    }
    
    /**
     * Loads a class by name; used to fill the cached class field.
     */
    public static Class loadClass(String className) {
        // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so the
        // lookup can sit inside the conditional expression in setElement.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
