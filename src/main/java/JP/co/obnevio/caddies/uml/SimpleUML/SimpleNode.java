/*
 * Wraps a UML node and keeps its deployed-component relation two-sided: addDeployedComponent and
 * removeDeployedComponent update both the node's component list and each component's deployment
 * locations. Removal, parameter restore and merging all go through those two methods, and validate
 * checks that both sides agree. Deployed components travel in the parameter map under the key d18.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNodeImp;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DrawingUtil;
import unnamed.EntityStore;
import unnamed.TypeChecker;

public class SimpleNode extends SimpleClassifier {
    
    // fields //////////////////////////////////////////////////////////////
    private UNode uNode;
    
    public static Class nodeClass;
    
    // constructor /////////////////////////////////////////////////////////
    public SimpleNode() {
        super();
    }
    public SimpleNode(EntityStore entityStore) {
        super(entityStore);
    }
    public SimpleNode(EntityStore entityStore, UNode node) {
        super(entityStore);
        setElement(node);
    }
    
    public void setElement (UElement element) {
        // A null or node element rebinds uNode; other elements leave it unchanged, yet every
        // element reaches the superclass.
        if (TypeChecker.isInstanceOf(element, nodeClass != null
                ? nodeClass : (nodeClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode"))) || element == null) {
            
            uNode = (UNode)element;
        }
        super.setElement(element);
    }
    
    public UNode createNode(UNamespace nm) {
        UNodeImp uNodeImp = new UNodeImp();
        entityStore.addEntity(uNodeImp);
        setElement(uNodeImp);
        setNamespace(nm, uNodeImp);
        return uNodeImp;
    }
    
    public UNode createNode(UNamespace nm, String nodeName) {
        UNode node = createNode(nm);
        // setName runs after createNode has bound this wrapper to the new node.
        setName(nodeName);
        return node;
    }
    
    public void remove() {
        UComponent uComponent;
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uNode);
        List eleList = uNode.getAllDeployedComponents();
        // Copied to an array because each removeDeployedComponent call can shrink the list being
        // walked.
        Object[] deployedComponentArray = eleList.toArray();
        for (int i=0; i<deployedComponentArray.length; i++) {
            uComponent = (UComponent)deployedComponentArray[i];
            removeDeployedComponent(uComponent);
        }
        super.remove();
    }
    
    public Map getParameters() {
        Map map = super.getParameters();
        List alList = uNode.getAllDeployedComponents();
        // Stored under d18 only when the list exists; setParameters reads the same key back.
        if (alList != null) {
            map.put("d18", alList);
        }
        return map;
    }
    
    public void setParameters(Map map) {
        {
            List alList = (List)map.get("d18");
            if (alList != null) {
                // Components are re-attached one at a time through addDeployedComponent, so each
                // also gets this node as a deployment location.
                for (int i=0; i<alList.size(); i++) {
                    UComponent element = (UComponent)alList.get(i);
                    addDeployedComponent(element);
                }
            }
        }
        super.setParameters(map);
    }
    
    public void addDeployedComponent(UComponent uCom) {
        EntityStore.recordModifyIfActive(uNode);
        uNode.addDeployedComponent(uCom);
        EntityStore.recordModifyIfActive(uCom);
        uCom.addDeploymentLocation(uNode);
    }
    
    public void removeDeployedComponent(UComponent uCom) {
        EntityStore.recordModifyIfActive(uNode);
        uNode.removeDeployedComponent(uCom);
        EntityStore.recordModifyIfActive(uCom);
        uCom.removeDeploymentLocation(uNode);
    }
    
    // moves deployed components of the merged node that this node lacks over to this node
    public void resetMergeRelation(UElement ele, boolean dirFlag, boolean mergeFlag) {
        super.resetMergeRelation(ele, dirFlag, mergeFlag);
        // Only node arguments are merged. This node's list is reread for every component, so
        // components moved earlier in the loop count as present, and equivalence is judged by
        // DrawingUtil.containsEquivalent with dirFlag rather than by identity.
        if (TypeChecker.isInstanceOf(ele, nodeClass != null
                ? nodeClass : (nodeClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UNode")))) {
            
            UNode uNode2 = (UNode)ele;
            List eleList = uNode2.getAllDeployedComponents();
            Object[] deployedComponentArray = eleList.toArray();
            for (int i=0; i<deployedComponentArray.length; i++) {
                UComponent uComponent = (UComponent)deployedComponentArray[i];
                List connectedList = uNode.getAllDeployedComponents();
                if (!DrawingUtil.containsEquivalent(connectedList, uComponent, dirFlag)) {
                    UNode mergerUNode = uNode;
                    // removeDeployedComponent acts on the bound uNode, so the wrapper is pointed
                    // at the other node for the removal and back at this node for the add.
                    setElement(uNode2);
                    removeDeployedComponent(uComponent);
                    setElement(mergerUNode);
                    addDeployedComponent(uComponent);
                }
            }
        }
    }
    
    public void validate() {
        // Each deployed component must be in the entity store and must list this node among its
        // deployment locations.
        List eleList = uNode.getAllDeployedComponents();
        Iterator itr = eleList.iterator();
        while (itr.hasNext()) {
            UComponent uCom = (UComponent)itr.next();
            if (!entityStore.contains(uCom)) {
                entityStoreErrorMsg(uCom, "deployedComponent");
            }
            if (!(uCom.getAllDeploymentLocations().contains(uNode))) {
                inverseErrorMsg(uCom, "deployedComponent");
            }
        }
        super.validate();
    }
    
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}//////////////// end of class
