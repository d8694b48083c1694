/*
 * Models a node that tracks the components deployed on it in a list, where each add or remove
 * calls setChanged. The list is saved and reloaded under the key "d18", copied for clone through
 * DrawingUtil.cloneObservables, emptied on a merge clone, and appended to the XMI subset after the
 * superclass's entries.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public class UNodeImp extends UClassifierImp implements UNode {
   public static final long serialVersionUID = -8524005346899772003L;
   public List deployedComponent;

   public UNodeImp() {
      deployedComponent = new ArrayList();
   }



   public void addDeployedComponent(final UComponent deployedComponent) {
      this.deployedComponent.add(deployedComponent);
      setChanged();
   }

   public List getAllDeployedComponents() {
      // Returns the live list, so edits made through it skip setChanged.
      return deployedComponent;
   }

   public void removeAllDeployedComponents() {
      deployedComponent.clear();
      setChanged();
   }

   public void removeDeployedComponent(final UComponent deployedComponent) {
      this.deployedComponent.remove(deployedComponent);
      setChanged();
   }

   public void storeState(final Hashtable h) {
      super.storeState(h);
      if (deployedComponent != null) {
         h.put("d18", TypeChecker.copyList(deployedComponent));
      }
   }

   public void restoreState(final Hashtable h) {
      final List tmp = (List) h.get("d18");
      if (tmp != null) {
         deployedComponent = TypeChecker.copyList(tmp);
      }
      super.restoreState(h);
   }

   /**
    * Other elements whose name string is empty are not checked at all; protectedElement must not
    * be null.
    */
   public void ensureName(final UModelElement protectedElement) {
      if (protectedElement.getNameString().equals("")) {
         return;
      }
      else {
         super.ensureName(protectedElement);
      }
   }

   public Object clone() {
      final UNodeImp b = (UNodeImp) super.clone();
      b.deployedComponent = DrawingUtil.cloneObservables(deployedComponent);
      return b;
   }


   public String getSearchableTypeString() {
      return "Node";
   }

   /**
    * If the stream supplies no list, the field is null after defaultReadObject, so an empty list
    * is put in its place to keep later add, remove and getXMISubset calls working.
    */
   private void readObject(final ObjectInputStream ois) throws IOException,
      ClassNotFoundException {
      ois.defaultReadObject();
      if (deployedComponent == null) {
         deployedComponent = new ArrayList();
      }
   }

   public List getXMISubset() {
      final List r = super.getXMISubset();
      r.addAll(deployedComponent);
      return r;
   }

   /**
    * The merge clone starts with no deployed components.
    */
   public Object mergeClone() {
      final UNode b = (UNode) super.mergeClone();
      b.removeAllDeployedComponents();
      return b;
   }



}
