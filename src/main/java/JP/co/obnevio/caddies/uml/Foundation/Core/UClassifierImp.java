/*
 * Models a UML classifier as lists of related model elements (features, generalizations,
 * specializations, association ends, realizations and the typeInv, baseInv, classifierInv and
 * representedClassifierInv lists) plus four boolean flags. Most mutators call setChanged() after
 * editing a list or flag. ensureWellFormed and the other ensure methods check the model and report
 * a violation by throwing UMLSemanticsException with a message key. storeState and restoreState
 * save and reload every list and flag through a Hashtable under matching keys. clone, mergeClone
 * and the subset and comparison methods build copies or collect related elements for merging and
 * XMI export.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.DrawingUtil;
import unnamed.TypeChecker;

public class UClassifierImp extends UNamespaceImp implements UClassifier {
    /**
     * シリアルバージョンUID
     */
    public static final long serialVersionUID = 5859948139903192440L;

    /**
     * Holds UClassifier objects added through addRealization; getRealizations returns this live
     * list, not a copy.
     */
    public List realization = new ArrayList(0);
    public List specification = new ArrayList(0);
    public List structuralFeature = new ArrayList(0);
    /**
     * Holds UModelElement entries; setTypeInv can replace the list object itself.
     */
    public List typeInv = new ArrayList(0);
    /**
     * Holds UClassifierRole entries added through addBaseInv.
     */
    public List baseInv = new ArrayList(0);
    /**
     * Holds UInstance entries; readObject replaces a null value with an empty list.
     */
    public List classifierInv = new ArrayList(0);
    /**
     * When true, ensureRoot requires the generalization list to be empty.
     */
    public boolean root = false;
    /**
     * When true, ensureLeaf requires the specialization list to be empty.
     */
    public boolean leaf = false;
    public boolean abst = false;
    public List generalization = new ArrayList(0);
    /**
     * Each UGeneralization here names a subtype, and addChild follows these to find loops.
     */
    public List specialization = new ArrayList(0);
    public List behavioralFeature = new ArrayList(0);
    public List associationEnd = new ArrayList(0);
    public List participant = new ArrayList(0);
    /**
     * Holds UCollaboration entries; getMergeSubset adds each one's diagram.
     */
    public List representedClassifierInv = new ArrayList(0);
    public boolean active = false;

    public UClassifierImp() {
        super();
    }

    public List getRealizations() {
        return realization;
    }

    public void addRealization(UClassifier r) {
        realization.add(r);
    }

    public void removeRealization(UClassifier r) {
        realization.remove(r);
    }

    public void removeAllRealizations() {
        realization.clear();
    }

    public List getSpecifications() {
        return specification;
    }

    public void addSpecification(UClassifier spec) {
        specification.add(spec);
    }

    public void removeSpecification(UClassifier spec) {
        specification.remove(spec);
    }

    public void removeAllSpecifications() {
        specification.clear();
    }

    public List getStructuralFeatures() {
        return structuralFeature;
    }

    public void addStructuralFeature(UStructuralFeature sf) {
        structuralFeature.add(sf);
        setChanged();
    }

    /**
     * Puts movee just before after, because add(at) shifts after one place right. Example: [a, b,
     * c], move c with after = a: the remove gives [a, b], indexOf(a) is 0, and the add gives [c,
     * a, b]. If after is not in the list, or is movee itself, indexOf gives -1 and add throws
     * IndexOutOfBoundsException after movee has already been removed.
     */
    public void moveStructuralFeature(UStructuralFeature movee,
            UStructuralFeature after) {
        structuralFeature.remove(movee);
        int at = structuralFeature.indexOf(after);
        structuralFeature.add(at, movee);
        setChanged();
    }

    public void removeStructuralFeature(UStructuralFeature sf) {
        structuralFeature.remove(sf);
        setChanged();
    }

    public void removeAllStructuralFeatures() {
        structuralFeature.clear();
        setChanged();
    }

    public List getBehavioralFeatures() {
        return behavioralFeature;
    }

    public void addBehavioralFeature(UBehavioralFeature bf) {
        behavioralFeature.add(bf);
        setChanged();
    }

    /**
     * Same placement as moveStructuralFeature: movee lands directly before after, and an absent
     * after makes add(-1, ...) throw once movee is already gone.
     */
    public void moveBehavioralFeature(UBehavioralFeature movee,
            UBehavioralFeature after) {
        behavioralFeature.remove(movee);
        int at = behavioralFeature.indexOf(after);
        behavioralFeature.add(at, movee);
        setChanged();
    }

    public void removeBehavioralFeature(UBehavioralFeature bf) {
        behavioralFeature.remove(bf);
        setChanged();
    }

    public void removeAllBehavioralFeatures() {
        behavioralFeature.clear();
        setChanged();
    }

    public List getAssociationEnds() {
        return associationEnd;
    }

    public void addAssociationEnd(UAssociationEnd ae) {
        associationEnd.add(ae);
        setChanged();
    }

    public void removeAssociationEnd(UAssociationEnd ae) {
        associationEnd.remove(ae);
        setChanged();
    }

    public void removeAllAssociationEnds() {
        associationEnd.clear();
        setChanged();
    }

    public List getParticipants() {
        return participant;
    }

    public void addParticipant(UAssociationEnd taker) {
        participant.add(taker);
        setChanged();
    }

    public void removeParticipant(UAssociationEnd taker) {
        participant.remove(taker);
        setChanged();
    }

    public void removeParticipants() {
        participant.clear();
        setChanged();
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean r) {
        root = r;
        setChanged();
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean l) {
        leaf = l;
        setChanged();
    }

    public boolean isAbstract() {
        return abst;
    }

    public void setAbstract(boolean a) {
        abst = a;
        setChanged();
    }

    public List getGeneralizations() {
        return generalization;
    }

    public void addGeneralization(UGeneralization generalization) {
        this.generalization.add(generalization);
        setChanged();
    }

    public void removeGeneralization(UGeneralization generalization) {
        this.generalization.remove(generalization);
        setChanged();
    }

    public void removeAllGeneralizations() {
        generalization.clear();
        setChanged();
    }

    public List getSpecializations() {
        return specialization;
    }

    public void addSpecialization(UGeneralization specialization) {
        this.specialization.add(specialization);
        setChanged();
    }

    public void removeSpecialization(UGeneralization specialization) {
        this.specialization.remove(specialization);
        setChanged();
    }

    public void removeAllSpecializations() {
        specialization.clear();
        setChanged();
    }

    /**
     * These Class objects are resolved lazily: each ternary that reads one assigns it through
     * classForName the first time it is null, then reuses the cached value.
     */
    private static Class classifierClass;

    private static Class componentClass;

    private static Class usageClass;

    
    /**
     * クラス名からクラスを検索します。見つからない場合は NoClassDefFoundError を投げます。
     * @param className 検索するクラスの完全修飾名
     * @return 見つかったクラス
     */
    private static Class classForName(String className) {
    	// A missing model class is turned into an Error, so callers never see a checked exception.
    	try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

    /**
     * Throws only when both elements are classifiers, both or neither are components, they share a
     * namespace, and the names match. Any earlier branch that returns means no clash is reported.
     */
    public void ensureName(UModelElement ownee) {
         // A non-classifier ownee can never clash with this classifier's name.
         if( !TypeChecker.isOfType(ownee,
              (classifierClass == null) ? classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : 
                  classifierClass )
              ) {
             return;
         } else if (

          TypeChecker.isOfType(this,
           (componentClass == null) ? componentClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")  : 
                                                            componentClass 
          ) && ( !TypeChecker.isOfType(ownee,
              (componentClass == null) ? componentClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")  : 
                                               componentClass 
                )

            )
        ) {

        // This is a component and ownee is not; the two kinds are not compared.
        return;

    } else if (

   ! TypeChecker.isOfType(this,
           (componentClass == null) ? componentClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")  : 
                                           componentClass 
           ) &&
          TypeChecker.isOfType(ownee,
           (componentClass == null) ? componentClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComponent")  : 
                                                         componentClass 
          )
     ) {

     // The mirror case: ownee is a component and this is not.
     return;

 }



// Names must be unique only within one namespace, compared by reference.
if(getNamespace() != ownee.getNamespace()) {

    return;

}



            String name = ownee.getNameString();

	      // Compared with String.equals, so the test is case-sensitive.
	      if(getNameString().equals(name)) {

	          throw new UMLSemanticsException("Classifier:UniqueNameError");

	      }

    }

    

    public void addTypeInv(UModelElement type) {

    	typeInv.add(type);

    	setChanged();

    }

    

    /**
     * The given list becomes the live field as it is; later changes to the caller's list show up
     * here.
     */
    public void setTypeInv(List list) {

    	this.typeInv = list;

    	setChanged();

    }



    public void removeTypeInv(UModelElement type) {

    	typeInv.remove(type);

    	setChanged();

    }



    public void removeAllTypeInv() {

    	typeInv.clear();

    	setChanged();

    }



    public List getTypeInv() {

	return typeInv;

    }



    public void addBaseInv(UClassifierRole role) {

    	baseInv.add(role);

    	setChanged();

    }



    public void removeBaseInv(UClassifierRole role) {

    	baseInv.remove(role);

    	setChanged();

    }



    public void removeAllBaseInv() {

    	baseInv.clear();

    	setChanged();

    }



    public List getBaseInv() {

	return baseInv;

    }



    public void addClassifierInv(UInstance i) {

    	classifierInv.add(i);

    	setChanged();

    }

    

    public List getClassifierInv() {

    	return classifierInv;

    }

    

    public void removeAllClassifierInv() {

    	classifierInv.clear();

    	setChanged();

    }



    public void removeClassifierInv(UInstance s) {

    	classifierInv.remove(s);

    	setChanged();

    }



    /**
     * Checks run in this order, and the first failure throws, so later checks and the superclass
     * checks are skipped.
     */
    public void ensureWellFormed() {

    	ensureRoot();

    	ensureLeaf();

    	ensureNotRoop();

    	ensurehasMultiGeneralizations();

    	super.ensureWellFormed();

    }



    /**
     * A root classifier may not have generalizations; an empty list passes.
     */
    public void ensureRoot() {

    	String key = "Classifier:RootError";

    	if (root) {

	    if(generalization.size() != 0)

		throw new UMLSemanticsException(key);

    	}

    }



    /**
     * A leaf classifier may not have specializations.
     */
    public void ensureLeaf() {

    	String key = "Classifier:LeafError";

    	if (leaf) {

	       if(specialization.size() != 0)

		   throw new UMLSemanticsException(key);

    	}

    }



    public void ensureNotRoop() {

	String key = "Classifier:LoopError";

	// Passing this asks whether this classifier can reach itself through subtypes or usage
	// clients.
	if(isLoop(this)) {

	    throw new UMLSemanticsException(key);

	}

    }



    public void ensurehasMultiGeneralizations() {

    }

    

    /**
     * Always collects from this rather than from g, then reports whether g is among the reachable
     * elements. Example: A is specialized by B, and B is specialized by A. Collecting from A adds
     * B, then from B adds A, so isLoop(A) is true. The starting element is only in the result if
     * some path leads back to it.
     */
    public boolean isLoop(UGeneralizableElement g) {

    	List children = new ArrayList();

    	addChild(this, children);

    	if (children.contains(g))

    		return true;

    	return false;

    }



    /*

     * Collects subtypes and usage clients of the element recursively.

     */

    private void addChild(

    	    UGeneralizableElement element,

    		List children) {

		// The first pass follows each generalization in which element is the supertype down to its
		// subtype.
		List gen = element.getSpecializations();

		for (Iterator it = gen.iterator(); it.hasNext();) {

			UGeneralization g = (UGeneralization) it.next();

			UGeneralizableElement subType = g.getSubtype();

			if (subType != null) {

				// The contains check stops recursion on cycles, so a loop ends the walk instead of
				// recursing forever.
				if (!children.contains(subType )) {

				    children.add(subType);

				    addChild(subType, children);

			    }

			}

		}

	    // The second pass follows dependencies in which element is a supplier. Only UUsage
	    // dependencies count, and only clients that are classifiers are added and walked further.
	    List listA = element.getSupplierDependencys();

	    Iterator it   = listA.iterator();

		while (it.hasNext()){

	         UDependency dp = (UDependency)it.next();

	         if(!TypeChecker.isOfType(dp,

	                 (usageClass == null) ? usageClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UUsage") : 

	                                                                     usageClass 

	              )

	           ){

	             // Dependencies that are not usages are ignored for loop detection.
	             continue;

	         }

	         List clientList = dp.getClient();

	         for(int i=0; i<clientList.size(); i++){

	            if(

	            TypeChecker.isOfType(clientList.get(i),

	             (classifierClass == null) ? classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : 

	                                          classifierClass )

	            ){

	               UClassifier element2 = (UClassifier)clientList.get(i);

	               if (element2 != null) {

	                   if (!children.contains(element2)) {

			        	    children.add(element2);

			        	    addChild(element2, children);

			            }

	                }



            }

	     }//for

	  }//while

    }





    public boolean isActive() {

	return active;

    }



    public void setActive(boolean a) {

    	active = a;

    	setChanged();

    }



    /**
     * Compares each pair i < j once, so n operations take n(n-1)/2 checks. Example: three
     * operations give 3 comparisons. Every behavioral feature is cast to UOperation, so any other
     * kind in the list throws ClassCastException.
     */
    public void ensureNoSameOperation() {

	for (int i=0; i<behavioralFeature.size(); i++) {

	    UOperation from = (UOperation)behavioralFeature.get(i);

	    for (int j=i+1;j<behavioralFeature.size(); j++) {

		UOperation to = (UOperation)behavioralFeature.get(j);

		String key = "SemanticsError";

		// The first pair with matching signatures throws; later pairs are not checked.
		if(from.hasSameSignature(to)) 

		    throw new UMLSemanticsException(key);

	    }

	}

    }



    /**
     * Compares each attribute's name string with every later one and throws on the first exact,
     * case-sensitive match. Every structural feature is cast to UAttribute.
     */
    public void ensureNoSameAttribute() {

	for(int i=0; i<structuralFeature.size(); i++) {

	    String from = ((UAttribute)structuralFeature.get(i)).getName().getName();

	    for(int j=i+1; j<structuralFeature.size(); j++) {

		String to = ((UAttribute)structuralFeature.get(j)).getName().getName();

		String key = "SemanticsError";

		if(from.equals(to))

		    throw new UMLSemanticsException(key);

	    }

	}

    }

    /**
     * Calls the superclass first, then saves each list through TypeChecker.copyList and the four
     * flags as Boolean values. A null list is skipped, so its key is absent, and restoreState then
     * keeps the current value.
     */
    public void storeState(Hashtable table) {

		super.storeState(table);

		if(realization != null){

		    table.put("r0", TypeChecker.copyList(realization));

		}

		if(specification != null){

		    table.put("s1", TypeChecker.copyList(specification));

		}

		if(structuralFeature != null){

		    table.put("s3", TypeChecker.copyList(structuralFeature));

		}





		if(behavioralFeature != null){

		    table.put("b0", TypeChecker.copyList(behavioralFeature));

		}

		if(associationEnd != null){

		    table.put("a1", TypeChecker.copyList(associationEnd));

		}

		// Autoboxed to Boolean; restoreState casts the stored value back to Boolean under the same
		// key.
		table.put("r2",root);													//boolean

		table.put("l0", leaf);													//boolean

		table.put("a0",abst);													//boolean

		if(generalization != null){

		    table.put("g0", TypeChecker.copyList(generalization));

		}

		if(specialization != null){

		    table.put("s0", TypeChecker.copyList(specialization));

		}

		if(participant != null){

		    table.put("p5", TypeChecker.copyList(participant));

		}

		if(typeInv != null){

		    table.put("t10", TypeChecker.copyList(typeInv));

		}

		if(baseInv != null){

		    table.put("b3", TypeChecker.copyList(baseInv));

		}

		if(classifierInv != null){

		    table.put("c20",TypeChecker.copyList(classifierInv));

		}

		if(representedClassifierInv != null){

		    table.put("r16", TypeChecker.copyList(representedClassifierInv));

		}

		table.put("a4", active);												//boolean

    }



    /**
     * Reads the keys written by storeState. Each missing key leaves the matching field untouched,
     * and the superclass state is restored last, after this class's fields.
     */
    public void restoreState(Hashtable table) {

    	List rele  = (List)table.get("r0");

		if(rele != null){

		    // Passes the stored list through copyList rather than keeping the table's list object.
		    realization = TypeChecker.copyList(rele);

		}

		List sfca  = (List)table.get("s1");

		if(sfca != null){

		    specification = TypeChecker.copyList(sfca);

		}

		List sfres = (List)table.get("s3");

		if(sfres != null){

		    structuralFeature = TypeChecker.copyList(sfres);

		}



		List behes = (List)table.get("b0");

		if(behes  != null){

		    behavioralFeature = TypeChecker.copyList(behes);

		}

		List aene  = (List)table.get("a1");

		if(aene  != null){

		    associationEnd = TypeChecker.copyList(aene);

		}

		// A value stored under this key that is not a Boolean makes this cast throw
		// ClassCastException.
		Boolean r2 = (Boolean)table.get("r2");

		if (r2 != null) {

		    root = r2.booleanValue();

		}

		Boolean l0 = (Boolean)table.get("l0");

		if (l0 != null) {

		    leaf = l0.booleanValue();

		}

		Boolean a0 = (Boolean)table.get("a0");

		if (a0 != null) {

		    abst = a0.booleanValue();

		}

		List g0   = (List)table.get("g0");

		if(g0  != null){

		    generalization = TypeChecker.copyList(g0);

		}

		List s0   = (List)table.get("s0");

		if(s0 != null){

		    specialization = TypeChecker.copyList(s0);

		}

		List p5   = (List)table.get("p5");

		if(p5 != null){

		    participant = TypeChecker.copyList(p5);

		}

		List t10  = (List)table.get("t10");

		if(t10 != null){

		    typeInv = TypeChecker.copyList(t10);

		}

		List b3   = (List)table.get("b3");

		if(b3 != null){

		    baseInv = TypeChecker.copyList(b3);

		}

		List c20  = (List)table.get("c20");

		if(c20 != null){

		    classifierInv = TypeChecker.copyList(c20);

		}

		List r16  = (List)table.get("r16");

		if(r16 != null){

		    representedClassifierInv = TypeChecker.copyList(r16);

		}

		Boolean a4 = (Boolean)table.get("a4");

		if (a4 != null) {

		    active = a4.booleanValue();

		}

		super.restoreState(table);

    }



    public void addRepresentedClassifierInv(UCollaboration c) {

    	representedClassifierInv.add(c);

    	setChanged();

    }



    public List getRepresentedClassifierInv() {

    	return representedClassifierInv;

    }



    public void removeRepresentedClassifierInv(UCollaboration s) {

    	representedClassifierInv.remove(s);

    	setChanged();

    }



    /**
     * typeInv and baseInv are not carried over, so the copy starts with no back-references from
     * types or classifier roles. classifierInv gets its own list holding the same instances. The
     * other lists are cloned element-wise through DrawingUtil.
     */
    public Object clone() {

		// The four boolean flags are not set here, so the copy keeps whatever super.clone gave it.
		// Every list field is reassigned below.
		UClassifierImp copy = (UClassifierImp)super.clone();

		copy.realization  = DrawingUtil.cloneObservables(realization);

		copy.specification = DrawingUtil.cloneObservables(specification);

		copy.structuralFeature = DrawingUtil.cloneObservables(structuralFeature);

		// The copy starts with empty typeInv and baseInv lists.
		copy.typeInv = new ArrayList(0);

	    copy.baseInv	= new ArrayList(0);

		copy.classifierInv = new ArrayList(classifierInv);

		copy.generalization = DrawingUtil.cloneObservables(generalization);

		copy.specialization = DrawingUtil.cloneObservables(specialization);

		copy.behavioralFeature = DrawingUtil.cloneObservables(behavioralFeature);

		copy.associationEnd = DrawingUtil.cloneObservables(associationEnd);

		copy.participant = DrawingUtil.cloneObservables(participant);

		copy.representedClassifierInv = DrawingUtil.cloneObservables(representedClassifierInv);

		return copy;

    }

    

    /**

     *  {@inheritDoc}

     */

    public String getSearchableTypeString() {

    	// Maps a known stereotype name to a display label; no stereotype, or an unmatched name,
    	// gives "Class".
    	UStereotype stereotype = getStereotype();

    	if (stereotype != null) {

        	// Matching is exact, so a stereotype named "Interface" with a capital letter falls
        	// through to "Class".
        	if (stereotype.getNameString().equals("interface")) {

        		return "Interface";

        	} else if (stereotype.getNameString().equals("actor")) {

        		return "Actor";

        	} else if (stereotype.getNameString().equals("boundary")) {

        		return "Boundary";

        	} else if (stereotype.getNameString().equals("control")) {

        		return "Control";

        	} else if (stereotype.getNameString().equals("entity")) {

        		return "Entity";

        	}

    	}

    	return "Class";

    }

    

        private void readObject(ObjectInputStream in)

                throws IOException, ClassNotFoundException {

                // defaultReadObject does not run this class's field initializers. A stream with no
                // value for classifierInv leaves it null, and the check below restores an empty
                // list so later add and clear calls work.
                in.defaultReadObject();

                if (classifierInv == null) {

                    classifierInv = new ArrayList(0);

                }

        }

    

    /**
     * Extends the superclass subset with all specializations, every association end that is not a
     * UAssociationEndRole, and the diagram of each represented collaboration.
     */
    public List getMergeSubset() {

        List list = super.getMergeSubset();

        list.addAll(this.specialization);

        for (Object o : this.associationEnd) {

            if (!TypeChecker.isOfType(o, 

                (
                 (associationEndRoleClass == null) ? associationEndRoleClass = 
                     classForName("JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRole") : 
                         associationEndRoleClass 

                ) 

             )

             ) {

                list.add(o);

            }

        }

        if (getRepresentedClassifierInv() != null) {

            for (int i = 0; i < getRepresentedClassifierInv().size(); i++) {

                // Each entry is cast to UCollaboration, and its diagram is added rather than the
                // collaboration itself.
                list.add(((UCollaboration)getRepresentedClassifierInv().get(i)).getDiagram());

            }

        }

        return list;

    }

    

    private static Class associationEndRoleClass;

    

    /**
     * Adds nine of this class's lists to the superclass subset; typeInv, baseInv and classifierInv
     * are left out.
     */
    public List getXMISubset() {

        List list = super.getXMISubset();

        list.addAll(this.associationEnd);

        list.addAll(this.behavioralFeature);

        list.addAll(this.generalization);

        list.addAll(this.participant);

        list.addAll(this.realization);

        list.addAll(this.representedClassifierInv);

        list.addAll(this.specialization);

        list.addAll(this.specification);

        list.addAll(this.structuralFeature);

        return list;

    }

    

    /**
     * Two elements are equivalent when TypeChecker gives them the same type and their full names
     * match. The cast to UModelElement happens only after the type test passes.
     */
    public boolean equivalent(UElement element) {

        if (TypeChecker.typeOf(this).equals(TypeChecker.typeOf(element))) {

            return ((UModelElement)element).getFullName().equals(this.getFullName());

        } else {

            return false;

        }

    }

    

    /**
     * Returns false at the first difference: the element's kind, then abstract, active, leaf and
     * root, then the structural and behavioral feature lists. Only when all of these match does
     * the superclass decide.
     */
    public boolean attributesEqual(UElement element) {

        if (!TypeChecker.isOfType(element,

                  (classifierClass == null) ? classifierClass = classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier") : 

                                                  classifierClass )

           ) {

            return false;

        }

        UClassifier modelElement = (UClassifier)element;

        if (abst != modelElement.isAbstract()) {

            return false;

        }

        if (active != modelElement.isActive()) {

            return false;

        }

        if (leaf != modelElement.isLeaf()) {

            return false;

        }

        if (root != modelElement.isRoot()) {

            return false;

        }

        if (!TypeChecker.isEquivalentList(modelElement.getStructuralFeatures(), 

                this.getStructuralFeatures())) {

            return false;

        }

        if (!TypeChecker.isEquivalentList(modelElement.getBehavioralFeatures(), 

                this.getBehavioralFeatures())) {

            return false;

        }

        return super.attributesEqual(element);

    }

    

    /**
     * The superclass adds its elements to list first. Only a non-merge target also gathers this
     * classifier's related elements, including behavior from the superclass and the context list
     * when it is not null. addSubElementsIntoSurviveTogetherElements runs in both cases; for a
     * merge it gets an empty tmpList.
     */
    public List getSurviveTogetherElements(boolean targetIsMerge, List list) {

        super.getSurviveTogetherElements(targetIsMerge, list);

        List tmpList = new ArrayList();

        if (!targetIsMerge) {

            tmpList.addAll(this.associationEnd);

            tmpList.addAll(this.behavior);

            tmpList.addAll(this.generalization);

            tmpList.addAll(this.realization);

            tmpList.addAll(this.specialization);

            tmpList.addAll(this.specification);

            tmpList.addAll(this.representedClassifierInv);

            tmpList.addAll(this.classifierInv);

            tmpList.addAll(this.typeInv);

            if (this.getContext() != null) {

                tmpList.addAll(this.getContext());

            }

        }

        this.addSubElementsIntoSurviveTogetherElements(targetIsMerge, list, tmpList);

        return list;

    }

    

    /**
     * Copies only the four flags after the superclass's attributes; a non-UClassifier argument
     * makes the cast throw ClassCastException.
     */
    public void copyAttributes(UElement element) {

        super.copyAttributes(element);

        UClassifier mElement = (UClassifier)element;

        abst = mElement.isAbstract();

        active = mElement.isActive();

        root = mElement.isRoot();

        leaf = mElement.isLeaf();

    }

    

    /**
     * Empties every relation list on the copy returned by super.mergeClone, so the copy carries
     * only its attributes.
     */
    public Object mergeClone() {

        UClassifier ret = (UClassifier)super.mergeClone();

        ret.removeAllAssociationEnds();

        ret.removeAllBaseInv();

        ret.removeAllBehavioralFeatures();

        ret.removeAllClassifierInv();

        ret.removeAllGeneralizations();

        // The loop removes entries from a toArray snapshot because each removeParticipant call
        // changes the live list it would otherwise be iterating.
        Object[] tmp = ret.getParticipants().toArray();

        for (int i = 0; i < tmp.length; i++) {

            ret.removeParticipant((UAssociationEnd)tmp[i]);

        }

        ret.removeAllRealizations();

        // A snapshot is taken again for the same reason before removing each represented
        // collaboration.
        tmp = ret.getRepresentedClassifierInv().toArray();

        for (int i = 0; i < tmp.length; i++) {

            ret.removeRepresentedClassifierInv((UCollaboration)tmp[i]);

        }

        ret.removeAllSpecializations();

        ret.removeAllSpecifications();

        ret.removeAllStructuralFeatures();

        ret.removeAllTypeInv();

        return ret;

    }

    /**
     * The context is kept in the superclass's element-reference list; getContext returns that same
     * list.
     */
    public void addContext(UBehavioralFeature op) {
        this.addElemRefer(op);
    }

    public void removeContext(UBehavioralFeature op) {
        this.removeElemRefer(op);
    }
    
    public List getContext() {
        return this.getElemRefer();
    }
    
    public void clearContext() {
        this.clearElemRefer();
    }
}
