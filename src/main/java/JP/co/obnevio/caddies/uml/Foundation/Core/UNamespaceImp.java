/*
 * Keeps a namespace's owned elements as a list of UElementOwnership links rather than the elements
 * themselves, and each mutator edits that list and then calls setChanged. getAllOwnedElements and
 * getOwnedElements unwrap the links on every call, and ensureName compares each owned element with
 * every later one. storeState and restoreState save and reload the list under the key "o0".
 * getXMISubset, getSurviveTogetherElements and getMergeSubset add the links or the owned elements
 * to the superclass's results, while a clone starts with an empty ownership list.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtend;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.TypeChecker;

public class UNamespaceImp extends UModelElementImp implements UNamespace {


   public static final long serialVersionUID = -4870648327327272487L;

   /**
    * Holds UElementOwnership links; the methods below cast every entry to that type, so any other
    * kind of entry fails with a ClassCastException.
    */
   public List ownedElementOwnership;


   public UNamespaceImp() {
      ownedElementOwnership = new ArrayList(0);
   }


   /**
    * Returns the field itself, so changes made through the returned list skip setChanged.
    */
   public List getOwnedElementOwnerships() {
      return ownedElementOwnership;
   }

   public void addOwnedElementOwnership(UElementOwnership p) {
      ownedElementOwnership.add(p);
      setChanged();
   }

   public void removeOwnedElementOwnership(UElementOwnership p) {
      ownedElementOwnership.remove(p);
      setChanged();
   }

   public void removeAllOwnedElementOwnerships() {
      ownedElementOwnership.clear();
      setChanged();
   }

   /**
    * Keeps the ownership order, and a link with no owned element contributes null here, unlike
    * getOwnedElements, which skips such links.
    */
   public List getAllOwnedElements() {
      List owned = new ArrayList();
      for (int i = 0; i < ownedElementOwnership.size(); i++) {
         owned.add(((UElementOwnership) ownedElementOwnership.get(i)).getOwnedElement());
      }
      return owned;
   }

   public List getOwnedElements(UName name) {
      List owned = new ArrayList();
      for (int i = 0; i < ownedElementOwnership.size(); i++) {
         UModelElement element = ((UElementOwnership) ownedElementOwnership.get(i)).getOwnedElement();
         if (element != null && element.hasName(name)) {
            owned.add(element);
         }
      }
      return owned;
   }

   /**
    * Owned-element names are checked before the superclass's own well-formedness checks run.
    */
   public void ensureWellFormed() {
      ensureName();
      super.ensureWellFormed();
   }

   /**
    * Visits each unordered pair once: with three non-null owned elements it calls ensureName for
    * (0,1), (0,2) and (1,2), always on the earlier element with the later one as the argument.
    */
   public void ensureName() {
      for (int i = 0; i < ownedElementOwnership.size(); i++) {
         UModelElement element1 = ((UElementOwnership) ownedElementOwnership.get(i)).getOwnedElement();
         if (element1 == null) {
            continue;
         }
         for (int j = i + 1; j < ownedElementOwnership.size(); j++) {
            UModelElement element2 = ((UElementOwnership) ownedElementOwnership.get(j)).getOwnedElement();
            if (element2 == null) {
               continue;
            }
            element1.ensureName(element2);
         }
      }
   }

   public void storeState(Hashtable h) {
      super.storeState(h);
      if (ownedElementOwnership != null) {
         h.put("o0", TypeChecker.copyList(ownedElementOwnership));
      }
   }

   /**
    * A missing "o0" entry leaves the current list as it is; this field is restored before the
    * superclass state.
    */
   public void restoreState(Hashtable h) {
      List tmp = (List) h.get("o0");
      if (tmp != null) {
         ownedElementOwnership = TypeChecker.copyList(tmp);
      }
      super.restoreState(h);
   }

   /**
    * The clone shares no ownership links with this namespace and starts with an empty list.
    */
   public Object clone() {
      UNamespaceImp b = (UNamespaceImp) super.clone();
      b.ownedElementOwnership = new ArrayList();
      return b;
   }

   public List getXMISubset() {
      List r = super.getXMISubset();
      r.addAll(ownedElementOwnership);
      return r;
   }

   /**
    * In strict mode an empty list is passed on, so ownership links are gathered only when strict
    * is false.
    */
   public List getSurviveTogetherElements(boolean strict, List result) {
      super.getSurviveTogetherElements(strict, result);
      List tmp = new ArrayList();
      if (!strict) {
         tmp.addAll(ownedElementOwnership);
      }
      addSubElementsIntoSurviveTogetherElements(strict, result, tmp);
      return result;
   }

   /**
    * Adds each owned element unless it is a parameter, dependency, generalization, include,
    * extend, plain association or association end; for example a UAssociationClass passes the
    * association check and is added, while a plain UAssociation is dropped.
    */
   public List getMergeSubset() {
      List r = super.getMergeSubset();
      List list = getAllOwnedElements();
      if (list == null || list.isEmpty()) {
         return r;
      }

      for (Iterator it = list.iterator(); it.hasNext();) {
         Object o = it.next();
         boolean mergeChild = true;

         if (TypeChecker.isInstanceOf(o, UParameter.class)) {
            mergeChild = false;
         }
         else if (TypeChecker.isInstanceOf(o, UDependency.class)) {
            mergeChild = false;
         }
         else if (TypeChecker.isInstanceOf(o, UGeneralization.class)) {
            mergeChild = false;
         }
         else if (TypeChecker.isInstanceOf(o, UInclude.class)) {
            mergeChild = false;
         }
         else if (TypeChecker.isInstanceOf(o, UExtend.class)) {
            mergeChild = false;
         }
         else if (TypeChecker.isInstanceOf(o, UAssociation.class)
                  && !TypeChecker.isInstanceOf(o, UAssociationClass.class)) {
            mergeChild = false;
         }
         else if (TypeChecker.isInstanceOf(o, UAssociationEnd.class)) {
            mergeChild = false;
         }

         // association end roles and association roles are always merged
         if (!mergeChild
             && (TypeChecker.isInstanceOf(o, UAssociationEndRole.class)
                 || TypeChecker.isInstanceOf(o, UAssociationRole.class))) {
            mergeChild = true;
         }

         if (mergeChild) {
            r.add(o);
         }
      }
      return r;
   }

}
