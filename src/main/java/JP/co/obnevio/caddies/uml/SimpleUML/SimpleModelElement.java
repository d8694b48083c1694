/*
 * Wraps one UModelElement and edits it together with the objects that point back to it, so links
 * stay consistent on both ends. Most edits first pass each touched object to
 * EntityStore.recordModifyIfActive and only then change it. remove tears down partitions,
 * stereotypes, namespace ownership, presentations, behaviors, dependencies, comments, tagged
 * values, residences and constraints before the superclass removal runs. Namespace changes move
 * the element's dependencies and constraints along with it, and the merge methods move
 * constraints, residences and dependencies from another element onto this one. The model field,
 * set only through setElement, is used by every instance method, so an element must be set before
 * they are called.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.jomt.jmodel.INoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnershipImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidence;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.StateEditable;

import unnamed.TypeChecker;
import unnamed.DrawingUtil;
import unnamed.EntityStore;

//■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
//モデル要素のSimpleUML
//■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
/**
 * モデル要素のデータ実装クラスです。
 */
public class SimpleModelElement extends SimpleUml {

    /**
     * This model element.
     */
    private UModelElement model;

    //------------------------------------------
    //INSTANCE生成
    //------------------------------------------
    /**
    ■モデル要素のコンストラクター
    */
    /**
     * Create an instance of {@link SimpleModelElement}.
     */
    public SimpleModelElement() {
        super();
    }

    /**
     * Create an instance of {@link SimpleModelElement}.
     * <div lang="ja">
     * @param store エンティティストア
     * </div>
     * <div lang="en">
     * @param store EntityStore
     * </div>
     */
    public SimpleModelElement(EntityStore store) {
        super(store);
    }

    //■モデル要素のコンストラクタ.
    public SimpleModelElement(EntityStore store, UModelElement model) {
        super(store);
        // setElement fills both the typed model field and the superclass element in one call.
        this.setElement(model);
    }

    //------------------------------------------
    //アクセサ
    //------------------------------------------
    /**
    ■名前の取得
    */
    public String getName() {
        return this.model.getNameString();
    }

    /**
    ■名前の設定
    */
    public void setName(String name) {
        // The model is passed to recordModifyIfActive before observers are notified and before the
        // name changes, so anything recorded reflects the old name.
        EntityStore.recordModifyIfActive(this.model);
        notifyObserverModels();
        UName uname = new UName(name);
        this.model.setName(uname);
    }

    /**
     * 定義を取得します。
     * <div lang="ja">
     * @return 定義
     * </div>
     * <div lang="en">
     * @return definition
     * </div>
     */
    public String getDefinition() {
        // Only the body of the definition is returned; the UUninterpreted definition object itself
        // must not be null here.
        return this.model.getDefinition().getBody();
    }

    /**
     * 定義を設定します。
     * <div lang="ja">
     * @param definition 定義
     * </div>
     * <div lang="en">
     * @param definition
     * </div>
     */
    public void setDefinition(String definition) {
        EntityStore.recordModifyIfActive(this.model);
        notifyObserverModels();
        UUninterpreted def = new UUninterpreted(definition);
        this.model.setDefinition(def);
    }

    /**
     * Setter for member "element"
     *
     * @param element UElement
     */
    public void setElement(UElement element) {
        // The model field changes only for a UModelElement or for null. Any other element still
        // reaches super.setElement, and model keeps its previous value, so the two fields can then
        // point at different objects.
        if (TypeChecker.isInstanceOf(element, UModelElement.class) ||
            element == null) {
            model = (UModelElement) element;
        }
        super.setElement(element);
    }

    //------------------------------------------
    //動作
    //------------------------------------------
    /**
     * Operation addBehavior
     *
     * @param behavior UStateMachine
     */
    public void addBehavior(UStateMachine behavior) {
        // Only this model is recorded; the state machine is passed to the model without being
        // recorded itself.
        EntityStore.recordModifyIfActive(this.model);
        model.addBehavior(behavior);
    }

    /**
     * Operation removeBehavior
     *
     * @param behavior UStateMachine
     */
    public void removeBehavior(UStateMachine behavior) {
        EntityStore.recordModifyIfActive(this.model);
        this.model.removeBehavior(behavior);
    }

    /**
     * Operation removeAllBehavior
     */
    public void removeAllBehavior() {
        EntityStore.recordModifyIfActive(this.model);
        model.removeAllBehavior();
    }

    //モデル要素の削除。	-->	各要素の後処理。
    public void remove() {
        // Partition content is removed first because removeContentFromPartition finds the
        // partition through the element's first presentation, which removeAllPresentations deals
        // with later. Each step removes one kind of link, and the superclass removal runs last.
        this.removeContentFromPartition();
        this.removeAllStereotypes();
        this.unsetNamespace();
        this.removeAllPresentations();
        this.removeBehavior();
        this.removeAllDependencys();
        this.removeAllAnnotatedElementInv();
        this.removeAllTaggedValues();
        this.removeAllElementResidences();
        removeAllConstraints();
        super.remove();
    }

    public void removeAllConstraints() {
        // The cast needs the current element to be a UModelElement. It is kept and handed back to
        // setElement after the loop, so model and element both point at it once every constraint's
        // wrapper has been removed.
        UModelElement element = (UModelElement) this.element;
        // The constraints are copied to an array so each wrapper's remove can change the live list
        // without disturbing the loop.
        Object[] array = model.getConstraints().toArray();
        for (int i = 0; i < array.length; i++) {
            SimpleUml sm = SimpleUmlUtil.getSimpleUml((UConstraint) array[i]);
            if (sm != null) {
                sm.remove();
            }
        }
        this.setElement(element);
    }

    /**
     * Only the diagram of the first presentation is checked, and only when it is an activity
     * diagram. The first partition whose contents hold the model gets the content removed, and the
     * search stops there.
     */
    private void removeContentFromPartition() {
        if (this.model.getPresentations() != null
            && !this.model.getPresentations().isEmpty()) {
            UDiagram dgm =
                ((IUPresentation) this.model.getPresentations().get(0))
                    .getDiagram();
            if (TypeChecker.isInstanceOf(dgm, UActivityDiagram.class)) {
                Iterator iter = ((UActivityDiagram) dgm).getActivityGraph()
                    .getPartitions()
                    .iterator();
                UPartition part;
                while (iter.hasNext()) {
                    part = (UPartition) iter.next();
                    if (part.getContents().contains(this.model)) {
                        new SimplePartition(entityStore, part).removeContent(this.model);
                        return;
                    }
                }
            }
        }
    }

    //Namespaceの設定を外す。
    private void unsetNamespace() {
        // Without an ownership there is nothing to detach. Otherwise namespace, ownership and
        // model are recorded before the ownership is cut from both ends, and the ownership is then
        // taken out of the store.
        UElementOwnership owner = this.model.getNamespaceOwnership();
        if (owner != null) {
            UNamespace namespace = owner.getNamespace();
            EntityStore.recordModifyIfActive(namespace);
            EntityStore.recordModifyIfActive(owner);
            EntityStore.recordModifyIfActive(this.model);
            owner.setNamespace(null);
            owner.setOwnedElement(null);
            namespace.removeOwnedElementOwnership(owner);
            this.model.setNamespaceOwnership(null);
            this.entityStore.removeEntity(owner);
        }
    }

    /**
     * Each residence is removed through a new SimpleElementResidence wrapper, and the loop runs
     * over an array copy because removal can change the live list.
     */
    private void removeAllElementResidences() {
        List elementResidences = this.model.getElementResidences();
        if (elementResidences != null) {
            Object[] array = elementResidences.toArray();
            for (int i = 0; i < array.length; i++) {
                UElementResidence residence = (UElementResidence) array[i];
                new SimpleElementResidence(this.entityStore, residence)
                    .remove();
            }
        }
    }

    /**
     * <p>
     * remove all tagged values.
     * </p>
     *
     */
    public void removeAllTaggedValues() {
        // The tagged-value list must not be null, since size is read on it directly. The loop
        // works on an array copy for the same reason as the other removals.
        List taggedValues = this.model.getTaggedValue();
        if (taggedValues.size() > 0) {
            Object[] array = taggedValues.toArray();
            for (int i = 0; i < array.length; i++) {
                UTaggedValue tv = (UTaggedValue) array[i];
                new SimpleTaggedValue(this.entityStore, tv).remove();
            }
        }
    }

    private void removeAllDependencys() {
        // Supplier and client dependencies are gathered into one new list first, so removing a
        // dependency cannot change the list being iterated.
        List depends = new ArrayList();
        depends.addAll(this.model.getSupplierDependencys());
        depends.addAll(this.model.getClientDependencys());
        Iterator iter = depends.iterator();
        SimpleUml sm;
        while (iter.hasNext()) {
            sm =
                SimpleUmlUtil.getSimpleUml(
                    (UDependency) iter.next());
            if (sm != null) {
                sm.remove();
            }
        }
    }

    private void removeBehavior() {
        // Each behavior is removed through the wrapper SimpleUmlUtil returns for it. A state
        // machine with no wrapper is skipped and stays in the list.
        Object[] array = this.model.getBehavior().toArray();
        for (int i = 0; i < array.length; i++) {
            SimpleUml sm =
                SimpleUmlUtil.getSimpleUml(
                    (UStateMachine) array[i]);
            if (sm != null) {
                sm.remove();
            }
        }
    }

    private void removeAllPresentations() {
        // One SimpleDiagram wrapper is reused and pointed at each presentation's diagram in turn.
        // Presentations that have no diagram are left untouched.
        Object[] obj = this.model.getPresentations().toArray();
        SimpleDiagram dgm = new SimpleDiagram(this.entityStore);
        for (int i = 0; i < obj.length; i++) {
            IUPresentation p = (IUPresentation) obj[i];
            UDiagram d = p.getDiagram();
            if (d != null) {
                dgm.setElement(d);
                dgm.removePresentation(p);
            }
        }
    }

    /**
     * Remove all
     * <code>UStereotype</code>s
     * by this
     * <code>UModelElement</code>.
     */
    public void removeAllStereotypes() {
        // Stereotypes are removed through their registered wrappers, iterating over an array copy;
        // any stereotype without a wrapper is skipped.
        Object[] array = this.model.getStereotypes().toArray();
        SimpleUml sm;
        for (int i = 0; i < array.length; i++) {
            sm =
                SimpleUmlUtil.getSimpleUml(
                    (UStereotype) array[i]);
            if (sm != null) {
                sm.remove();
            }
        }
    }

    public List getAnnotatedElementInv() {
        return this.model.getAnnotatedElementInv();
    }

    /**
     * Both ends of the annotation link are set. A null comment skips the comment side, but it is
     * still passed to the model's list.
     */
    public void addAnnotatedElementInv(UComment comment) {
        EntityStore.recordModifyIfActive(this.model);
        if (comment != null) {
            EntityStore.recordModifyIfActive(comment);
            comment.addAnnotatedElement(this.model);
        }
        this.model.addAnnotatedElementInv(comment);
    }

    public void removeAllAnnotatedElementInv() {
        EntityStore.recordModifyIfActive(this.model);
        // The comments are detached while walking the model's live list, and the list is cleared
        // only after the loop, so the loop never iterates a list it is changing.
        Iterator iter = this.model.getAnnotatedElementInv().iterator();
        while (iter.hasNext()) {
            UComment c = (UComment) iter.next();
            EntityStore.recordModifyIfActive(c);
            c.removeAnnotatedElement(this.model);
        }
        this.model.removeAllAnnotatedElementInv();
    }

    public void removeAnnotatedElementInv(UComment comment) {
        EntityStore.recordModifyIfActive(this.model);
        if (comment != null) {
            EntityStore.recordModifyIfActive(comment);
            comment.removeAnnotatedElement(this.model);
        }
        this.model.removeAnnotatedElementInv(comment);
    }

    /**
     * Set namespace
     *
     * @param namespace UElement
     * @param element UModelElement
     */
    public void setNamespace(UNamespace namespace,
        UModelElement element) {
        // Four cases come from the current ownership and the new namespace. With neither, nothing
        // happens. With no ownership and a namespace, a new ownership is created and stored. With
        // both, the ownership is detached from its old namespace and reused. With an ownership and
        // a null namespace, the ownership's wrapper is removed and the method returns. Example: an
        // element owned by package A that is moved to B keeps the same ownership object, which is
        // taken from A and linked to B.
        if (element != null) {
            UElementOwnership el = element.getNamespaceOwnership();
            if (el == null && namespace == null) {//Nothing to do.
                return;
            }
            else if (el == null && namespace != null) {
                el = new UElementOwnershipImp();
                this.entityStore.addEntity(el);
            }
            else if (el != null && namespace != null) {
                // The reused ownership is added to the store if it is not there yet, so the
                // records below act on a stored entity.
                if (!(this.entityStore.contains(el))) {
                    this.entityStore.addEntity(el);
                }
                // This branch needs the existing ownership to have a namespace, because it is
                // recorded and then detached from that namespace.
                EntityStore.recordModifyIfActive(el.getNamespace());
                el.getNamespace().removeOwnedElementOwnership(el);
            }
            else { //el!=null && namespace==null.
                //elの削除。
                SimpleUmlUtil.getSimpleUml(el).remove();
                return;
            }
            // After the records, all four links are written: namespace and owned element on the
            // ownership, the ownership on the element, and the ownership in the namespace's list.
            EntityStore.recordModifyIfActive(element);
            EntityStore.recordModifyIfActive(el);
            EntityStore.recordModifyIfActive(namespace);
            el.setNamespace(namespace);
            el.setOwnedElement(element);
            element.setNamespaceOwnership(el);
            namespace.addOwnedElementOwnership(el);
            // This runs after the links are set, because the target package is found by walking up
            // from element.getNamespace().
            this.changeNamespaceOfDependecys(element);

            //Consraintも同様。
            this.changeNamespaceOfConstraints(namespace, element);
        }
    }

    /**
     * Each constraint is placed in the same namespace as the element through its own wrapper.
     * Because that call is setNamespace again, a constraint's own dependencies and constraints
     * move too. Each wrapper must be a SimpleModelElement.
     */
    private void changeNamespaceOfConstraints(UNamespace namespace, UModelElement element) {
        if (element.getConstraints() == null) {
            return;
        }
        Object[] cons = element.getConstraints().toArray();
        for (int i = 0; i < cons.length; i++) {
            UConstraint cs = (UConstraint) cons[i];
            ((SimpleModelElement) SimpleUmlUtil.getSimpleUml(cs)).setNamespace(namespace, cs);
        }
    }

    /**
     * Dependencies go to the nearest enclosing package, not to the namespace itself. Example: an
     * element inside class C in package P moves its client and supplier dependencies to P. With no
     * package above it, null is passed.
     */
    private void changeNamespaceOfDependecys(UModelElement element) {
        UPackage pkg = getParentPackage(element);
        List dep = new ArrayList();
        dep.addAll(element.getClientDependencys());
        dep.addAll(element.getSupplierDependencys());
        Iterator iter = dep.iterator();
        while (iter.hasNext()) {
            UDependency dependency = (UDependency) iter.next();
            ((SimpleDependency) SimpleUmlUtil.getSimpleUml(dependency)).setNamespace(pkg, dependency);
        }
    }

    /**
     * A new stereotype is created for this model on every call, with no check for one already
     * carrying the same name.
     */
    public void addStereotype(String name) {
        JSimpleStereotype st = new JSimpleStereotype(this.entityStore);
        st.createStereotype(this.model);
        st.setName(name);
    }

    /**
     * Set parameters to model element.
     *
     * @param props Parameters to set.
     */
    public void setParameters(Map props) {
        // Keys: "n0" is the name, "d0" the definition and "a5" the alias tag. A missing key leaves
        // that field unchanged, and an empty "a5" removes the alias. Example: {"a5": ""} deletes
        // the alias, while {"a5": "X"} creates or updates it to X.
        String name = (String) props.get("n0");
        if (name != null) {
            this.setName(name);
        }
        String definition = (String) props.get("d0");
        if (definition != null) {
            this.setDefinition(definition);
        }
        String tv = (String) props.get("a5"); //alias
        if (tv != null) {
            if(!tv.equals("")) {
                this.setTaggedValue("alias",tv);
            } else {
                this.removeTaggedValue("alias");
            }
        }
    }

    /**
     * Getter for parameters
     *
     * @return props Parameters
     */
    public Map getParameters() {
        // A Hashtable rejects null values, so the name and definition are put only when present.
        // "a5" is always set, and it is "" when there is no alias. Passing the map back to
        // setParameters therefore removes an alias that is absent.
        Map props = new Hashtable();
        String name = this.getName();
        if (name != null) {
            props.put("n0", name);
        }
        if (this.getDefinition() != null) {
            props.put("d0", this.getDefinition());
        }
        UTaggedValue tv = this.getTaggedValue("alias");
        if (tv != null) {
            props.put("a5", tv.getValue().getBody());
        } else {
            props.put("a5", "");
        }
        return props;
    }

    public static String getStereotypeString(UModelElement m) {
        //ステレオタイプを取得する。
        return  m.getStereotypeString();
    }
    /**
     * The walk starts at the element's namespace, so the element itself never counts even if it is
     * a package. Example: for an element in class C inside package P, C is skipped and P is
     * returned. It returns null when no package exists above the element.
     */
    public static UPackage getParentPackage(UModelElement element) {
        UNamespace namespace = element.getNamespace();
        while (namespace != null
            && !TypeChecker.isInstanceOf(namespace, UPackage.class)) {
            namespace = namespace.getNamespace();
        }
        return (UPackage) namespace;
    }

    //被参照側に参照の欠けがある部分に参照を追加する。
    public void validReferenceModel() {
        // The superclass repair runs first, then missing back-references are filled in. Each
        // stereotype and each constraint is reset so that it refers only to this model, and it is
        // registered in the store. Ownership and tagged values are also added to the store. Tagged
        // values are cast to StateEditable for that registration.
        super.validReferenceModel();
        UElementOwnership el = this.model.getNamespaceOwnership();
        if (el != null) {
            el.setOwnedElement(this.model);
            this.entityStore.addEntity(el);
        }
        UStereotype stereotype;
        UConstraint cons;
        Iterator iter;
        List sts = this.model.getStereotypes();
        List constraints = this.model.getConstraints();
        iter = sts.iterator();
        while (iter.hasNext()) {
            stereotype = (UStereotype) iter.next();
            stereotype.removeAllExtendedElements();
            stereotype.addExtendedElement(this.model);
            //stereotypeがentityStoreに登録されていなかったかもしれないので、登録する。
            this.entityStore.addEntity(stereotype);
        }
        iter = constraints.iterator();
        while (iter.hasNext()) {
            cons = (UConstraint) iter.next();
            cons.removeAllConstrainedElements();
            cons.addConstrainedElement(this.model);
            this.entityStore.addEntity(cons);
        }
        List taggedValues = this.model.getTaggedValue();
        iter = taggedValues.iterator();
        while (iter.hasNext()) {
            this.entityStore.addEntity((StateEditable) iter.next());
        }
    }

    /**
     * Operation removeConstraint
     *
     * @param constraint UConstraint
     */
    public void removeConstraint(UConstraint constraint) {
        // A null constraint is ignored. Only the model's side changes; the constraint's
        // constrained elements are left as they are.
        if (constraint != null) {
            EntityStore.recordModifyIfActive(this.model);
            this.model.removeConstraint(constraint);
        }
    }

    /**
     * An existing tag is reused; otherwise a new tagged value is created on the model and its tag
     * set. Either way the value is written through a fresh wrapper. Example: calling
     * setTaggedValue("alias", "X") twice leaves one tagged value.
     */
    public void setTaggedValue(String tag, String value) {
        UTaggedValue tv = this.getTaggedValue(tag);
        if (tv == null) {
            SimpleTaggedValue st = new SimpleTaggedValue(this.entityStore);
            tv = st.createTaggedValue(this.model);
            st.setTag(tag);
        }
        new SimpleTaggedValue(this.entityStore, tv).setValue(value);
    }

    public void removeTaggedValue(String tag) {
        UTaggedValue tv = this.getTaggedValue(tag);
        if (tv != null) {
            new SimpleTaggedValue(this.entityStore, tv).remove();
        }
    }

    public UTaggedValue getTaggedValue(String tag) {
        return getTaggedValue(this.model, tag);
    }
    /**
     * The match is an exact, case-sensitive comparison of tag names, and only the first matching
     * tagged value is returned.
     */
    public static UTaggedValue getTaggedValue(UModelElement model, String tag) {
        Iterator iter = model.getTaggedValue().iterator();
        while (iter.hasNext()) {
            UTaggedValue tv = (UTaggedValue) iter.next();
            if (tv.getTag().getName().equals(tag)) {
                return tv;
            }
        }
        return null;
    }

    /**
     * The element counts as derived only when a "derive" tag exists and its body is exactly
     * "true"; "TRUE" or a missing tag give false.
     */
    public static boolean isDerivedElement(UModelElement model) {
        UTaggedValue tv = getTaggedValue(model, "derive");
        if (tv != null && tv.getValue().getBody().equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * Operation addConstraint
     *
     * @param constraint UConstraint
     */
    public void addConstraint(UConstraint constraint) {
        // Both ends are linked after both objects are recorded. Adding the same constraint again
        // is not checked here.
        EntityStore.recordModifyIfActive(constraint);
        EntityStore.recordModifyIfActive(this.model);
        constraint.addConstrainedElement(this.model);
        this.model.addConstraint(constraint);
    }

    //マージするとき、親要素を変更する。
    public void changeMergeParent(UElement parent) {
        // The comment links are cleared on the model's side only. A null parent or a namespace
        // goes through setNamespace, so null drops the ownership. A partition gets the model as
        // content. Any other parent kind leaves the placement unchanged.
        this.model.removeAllAnnotatedElementInv();
        if (parent == null || TypeChecker.isInstanceOf(parent, UNamespace.class)) {
            setNamespace((UNamespace) parent, this.model);
        }
        else if (TypeChecker.isInstanceOf(parent, UPartition.class)) {
            ((SimplePartition) SimpleUmlUtil.getSimpleUml(parent)).addContent(this.model);
        }
    }

    public void resetMergeRelation(UElement mEl, boolean isNm, boolean isFc) {
        // With isFc, the merging element's own constraints are removed. model is swapped to it
        // temporarily so removeAllConstraints acts on it, and then restored. Otherwise this
        // element drops its constraints and takes over the merging element's: each is detached
        // from that element, stored, added here and moved into this element's namespace.
        super.resetMergeRelation(mEl,isNm,isFc);
        if (TypeChecker.isInstanceOf(mEl, UModelElement.class)) {
            UModelElement mergingModel = (UModelElement)mEl;

            //constraint.
            if (isFc) {
                UModelElement el = this.model;
                this.setElement(mergingModel);
                this.removeAllConstraints();
                this.setElement(el);
            }
            else {
                this.removeAllConstraints();
                Object[] cons = mergingModel.getConstraints().toArray();
                SimpleConstraint conSimUml;
                UConstraint constraint;
                for (int i = 0; i < cons.length; i++) {
                    constraint = (UConstraint) cons[i];
                    conSimUml =
                        (
                            SimpleConstraint) SimpleUmlUtil.getSimpleUml(
                                constraint);
                    // The constraint is detached from the merging element before it is attached
                    // here, so it does not end up constraining both elements.
                    conSimUml.removeConstrainedElement(mergingModel);
                    this.entityStore.addEntity(constraint);
                    this.addConstraint(constraint);
                    conSimUml.setNamespace(this.model.getNamespace(),constraint);
                }
            }

            //elementresidence.
            Object[] ers = mergingModel.getElementResidences().toArray();
            for (int i = 0; i < ers.length; i++) {
                UElementResidence er = (UElementResidence) ers[i];
                if (!(DrawingUtil.containsEquivalent(this.model.getElementResidences(), er, isNm)))
                    ((
                        SimpleElementResidence) SimpleUmlUtil.getSimpleUml(er)).setResident(this.model);
            }
            //client dependency.
            List dependencys;
            // The comparison list is a copy taken before the loop. Dependencies moved over during
            // the loop are therefore not compared with the ones that come after them.
            dependencys = new ArrayList(this.model.getClientDependencys());
            Object[] array = mergingModel.getClientDependencys().toArray();
            for (int i = 0; i < array.length; i++) {
                UDependency dependency = (UDependency) array[i];
                //関係を作る前にClientのECIに登録されているか、equalsで調べる。
                if (!(DrawingUtil.containsEquivalent(dependencys, dependency, isNm))) {
                    SimpleDependency mf =
                        (
                            SimpleDependency) SimpleUmlUtil.getSimpleUml(
                                dependency);

                    //client
                    mf.setClient(this.model);

                    //namespace
                    mf.setNamespace(this.model.getNamespace(),dependency);
                }
            }

            //supplier dependency.
            dependencys = new ArrayList(this.model.getSupplierDependencys());
            array = mergingModel.getSupplierDependencys().toArray();
            for (int i = 0; i < array.length; i++) {
                UDependency dependency = (UDependency) array[i];
                //関係を作る前にSupplierのECIに登録されているか、equalsで調べる。
                if (!(DrawingUtil.containsEquivalent(dependencys, dependency, isNm))) {
                    SimpleDependency mf =
                        (
                            SimpleDependency) SimpleUmlUtil.getSimpleUml(
                                dependency);

                    //supplier
                    mf.setSupplier(this.model);

                    //namespace
                    mf.setNamespace(this.model.getNamespace(),dependency);
                }
            }
        }
    }

    public void removeElementFromEntityStore() {
        // The model's own parts leave the store before the superclass removes the element.
        this.removeModelElement();
        super.removeElementFromEntityStore();
    }

    public void removeModelElement() {
        // The namespace ownership and every stereotype's store entries are removed. The model's
        // links to them are not cut here.
        UElementOwnership no = this.model.getNamespaceOwnership();
        if (no != null) { //namespaceOwnershipを、entityStoreから削除する。
            this.entityStore.removeEntity(no);
        }
        Iterator iter = this.model.getStereotypes().iterator();
        SimpleStereotype stereotype;
        while (iter.hasNext()) {
            stereotype =
                new SimpleStereotype(
                    this.entityStore,
                    (UStereotype) iter.next());
            stereotype.removeElementFromEntityStore();
        }
    }

    public void upConstraint(UConstraint c) {
        // Observers are notified before the search, so they are notified even when nothing moves.
        this.notifyObserverModels();
        List list = this.model.getConstraints();
        // The constraint is found by identity and swapped with its predecessor in the model's live
        // list. Example: [a, b, c] with b gives [b, a, c]. A first item or an absent constraint
        // leaves the order unchanged.
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj == c && i > 0) { //同一のUConstraintで、先頭でなければ。
                EntityStore.recordModifyIfActive(this.model);
                list.set(i, list.get(i - 1));
                list.set(i - 1, obj);
                this.model.setChanged();
                return;
            }
        }
    }

    public void downConstraint(UConstraint c) {
        this.notifyObserverModels();
        List list = this.model.getConstraints();
        // This mirrors upConstraint toward the end. Example: [a, b, c] with b gives [a, c, b]. The
        // last item stays where it is.
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj == c && i < (list.size() - 1)) { //同一のUConstraintで、末尾でなければ。
                EntityStore.recordModifyIfActive(this.model);
                list.set(i, list.get(i + 1));
                list.set(i + 1, obj);
                this.model.setChanged();
                return;
            }
        }
    }

    public void upStereotype(UStereotype st) {
        this.notifyObserverModels();
        List list = this.model.getStereotypes();
        // This is the same identity-based swap as upConstraint, applied to the stereotype list.
        // Example: [s1, s2] with s2 gives [s2, s1].
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj == st && i > 0) { //同一のUStereotypeで、先頭でなければ。
                EntityStore.recordModifyIfActive(this.model);
                list.set(i, list.get(i - 1));
                list.set(i - 1, obj);
                this.model.setChanged();
                return;
            }
        }
    }

    public void downStereotype(UStereotype st) {
        this.notifyObserverModels();
        List list = this.model.getStereotypes();
        // This is the same as downConstraint, applied to the stereotype list. A stereotype already
        // last is not moved.
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj == st && i < (list.size() - 1)) { //同一のUStereotypeで、末尾でなければ。
                EntityStore.recordModifyIfActive(this.model);
                list.set(i, list.get(i + 1));
                list.set(i + 1, obj);
                this.model.setChanged();
                return;
            }
        }
    }

    /**
     * Names are compared ignoring case, so "Entity" matches "entity". stereotypeName must not be
     * null.
     */
    public static boolean containsSpecifiedStereotype(UModelElement ue, String stereotypeName) {
        Iterator st = ue.getStereotypes().iterator();
        while (st.hasNext()) {
            UStereotype ss = (UStereotype) st.next();
            if (stereotypeName.equalsIgnoreCase(ss.getNameString()))
                return true;
        }
        return false;
    }

    public void removeStereotype(UStereotype ste) {
        // Only the model's list changes: nothing is recorded, and the stereotype's own links stay
        // as they are.
        this.model.removeStereotype(ste);
    }

    /**
     * The checks run in a fixed order and report through the superclass message methods. Namespace
     * ownership is checked only for a UModel that is not the root; other element kinds skip that
     * check. The superclass validation runs last.
     */
    public void validate() {
        // Name
        this.validateName();

        // Definition
        this.validateDefinition();

        //Constraint
        this.validateConstraint();

        //ElementResidence
        this.validateElementResidence();

        //SupplierDependency
        this.validateSupplierDependency();

        //ClientDependency
        this.validateClientDependency();

        //TaggedValue
        this.validateTaggedValue();

        //Stereotype
        this.validateStereotype();

        //Namespace ownership
        if (model instanceof UModel && !((UModel)model).isRoot())
        {
            this.validateNamespaceOwnership();
        }

        //Presentation
        this.validatePresentation();

        //Behavior
        this.validateBehavior();

        // Super class
        super.validate();
    }

    /**
     * A missing name is reported through nullErrorMsg.
     */
    private void validateName() {
        if (this.model.getName() == null)
            this.nullErrorMsg(this.model, "name");
    }

    /**
     * A missing definition is reported the same way as a missing name.
     */
    private void validateDefinition() {
        if (this.model.getDefinition() == null)
            this.nullErrorMsg(model, "definition");
    }

    private void validateConstraint() {
        // Each constraint is checked twice: it must be in the store, and its constrained elements
        // must include this model.
        Iterator iter = this.model.getConstraints().iterator();
        while (iter.hasNext()) {
            UConstraint constraint = (UConstraint) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(constraint) == false) {
                this.entityStoreErrorMsg(constraint, "constraint");
            }
            // -- Inverse reference.
            if (constraint.getConstrainedElements().contains(this.model) == false)
                this.inverseErrorMsg(constraint, "constraint");
        }
    }

    private void validateElementResidence() {
        // Each residence must be in the store and must have this exact model as its resident.
        Iterator iter = this.model.getElementResidences().iterator();
        while (iter.hasNext()) {
            UElementResidence residence =
                (UElementResidence) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(residence) == false) {
                this.entityStoreErrorMsg(residence, "elementResidence");
            }
            // -- Inverse reference.
            if (residence.getResident() != this.model)
                this.inverseErrorMsg(residence, "elementResidence");
        }
    }

    private void validateSupplierDependency() {
        // Each supplier dependency must be in the store and list this model among its suppliers.
        Iterator iter = this.model.getSupplierDependencys().iterator();
        while (iter.hasNext()) {
            UDependency dependency = (UDependency) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(dependency) == false) {
                this.entityStoreErrorMsg(dependency, "supplierDependency");
            }
            // -- Inverse reference.
            if (dependency.getSupplier().contains(this.model) == false) {
                this.inverseErrorMsg(dependency, "supplierDependency");
            }
        }
    }

    private void validateClientDependency() {
        // Each client dependency must be in the store and list this model among its clients.
        Iterator iter = this.model.getClientDependencys().iterator();
        while (iter.hasNext()) {
            UDependency dependency = (UDependency) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(dependency) == false) {
                this.entityStoreErrorMsg(dependency, "clientDependency");
            }
            // -- Inverse reference.
            if (dependency.getClient().contains(this.model) == false) {
                this.inverseErrorMsg(dependency, "clientDependency");
            }
        }
    }

    private void validateTaggedValue() {
        // Each tagged value must be in the store and point back to this exact model.
        Iterator iter = this.model.getTaggedValue().iterator();
        while (iter.hasNext()) {
            UTaggedValue tv = (UTaggedValue) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(tv) == false) {
                this.entityStoreErrorMsg(tv, "taggedValue");
            }
            // -- Inverse reference.
            if (tv.getInvTaggedValue() != this.model) {
                this.inverseErrorMsg(tv, "taggedValue");
            }
        }
    }

    private void validateStereotype() {
        // Stereotypes are checked only for store membership; no back-reference is checked.
        Iterator iter = this.model.getStereotypes().iterator();
        while (iter.hasNext()) {
            UStereotype stereotype = (UStereotype) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(stereotype) == false) {
                this.entityStoreErrorMsg(stereotype, "stereotype");
            }
        }
    }

    public void validateNamespaceOwnership() {
        UElementOwnership ownership =
            this.model.getNamespaceOwnership();
        // -- Null check.
        if (ownership == null) {
            this.nullErrorMsg(this.model, "namespaceOwnership");
            return;
        }
        // -- EntityStore suitability.
        if (this.entityStore.contains(ownership) == false) {
            this.entityStoreErrorMsg(ownership, "namespaceOwnership");
        }
        // -- Inverse reference.
        if (ownership.getOwnedElement() != this.model) {
            this.inverseErrorMsg(ownership, "namespaceOwnership");
        }
    }

    private void validatePresentation() {
        Iterator iter = this.model.getPresentations().iterator();
        while (iter.hasNext()) {
            IUPresentation p = (IUPresentation) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(p) == false) {
                // Presentations missing from the store are printed to standard output instead of
                // going through entityStoreErrorMsg.
                System.out.println(
                    "ERROR : " + p + " doesn't contain in EntityStore.");
            }
            // -- Inverse reference.
            if (this.model instanceof UDiagram) {
                UDiagram dgm = (UDiagram) this.model;
                Iterator iter2 = dgm.getPresentations().iterator();
                UPresentation p2;
                while (iter2.hasNext()) {
                    p2 = (UPresentation) iter2.next();
                    if (this.entityStore.contains(p2) == false) {
                        this.entityStoreErrorMsg((UElement) p2, "element");
                    }
                }
            }
            else {
                if (p.getModel() != this.model)
                    this.inverseErrorMsg(this.element, "element");
            }
        }
    }

    /**
     * Each behavior must be in the store and have this exact model as its context.
     */
    private void validateBehavior() {
        List behaviors = this.model.getBehavior();
        Iterator iter = behaviors.iterator();
        while (iter.hasNext()) {
            UStateMachine behavior = (UStateMachine) iter.next();
            // -- EntityStore suitability.
            if (this.entityStore.contains(behavior) == false) {
                this.entityStoreErrorMsg(behavior, "behavior");
            }
            // -- Inverse reference.
            if (behavior.getContext() != this.model) {
                this.inverseErrorMsg(behavior, "behavior");
            }
        }
    }

    /**
     * Get all diagrams.
     *
     * @return All diagrams.
     */
    public List getDiagrams(boolean list) {
        // The behaviors' diagrams are appended to the list the superclass returns, so that list
        // must accept additions. The flag is only passed on to the superclass.
        List behaviors = this.model.getBehavior();
        List dgms = super.getDiagrams(list);
        UStateMachine s;
        Iterator iter = behaviors.iterator();
        while (iter.hasNext()) {
            s = (UStateMachine) iter.next();
            if (s.getDiagram() != null) {
                dgms.add(s.getDiagram());
            }
        }
        return dgms;
    }

    /**
     * Diagrams are skipped. Comments come from two sources: notes anchored to any of the element's
     * presentations, and every note on any diagram that shows the element. The element is first
     * removed from all those comments and from its current ones, and then linked again to each
     * collected comment on both ends.
     */
    public static void resetAnnotatedElementInv(UModelElement modelEl) {
        if (TypeChecker.isInstanceOf(modelEl, UDiagram.class)) return;
        List allComments = new ArrayList();

        //Anchorする要素。
        List commentsList = getAllCommentsWithAnchor(modelEl);
        allComments.addAll(commentsList);

        //同じDgm中のNote.
        commentsList = getAllCommentsInDgm(modelEl);
        allComments.addAll(commentsList);

        clearAllAnnotatedElements(modelEl, allComments);

        Iterator iter = allComments.iterator();
        UComment c;
        while (iter.hasNext()) {
            c = (UComment) iter.next();
            c.addAnnotatedElement(modelEl);
            modelEl.addAnnotatedElementInv(c);
        }
    }

    /**
     * For each of the element's presentations, clients that are note anchors give the anchored
     * note's model. A note whose model is the element itself is left out.
     */
    private static List getAllCommentsWithAnchor(UModelElement modelEl) {
        List allComments = new ArrayList();
        Iterator iter = modelEl.getPresentations().iterator();
        List clients;
        UPresentation p;
        while(iter.hasNext()){
            p = (UPresentation)iter.next();
            clients = p.getClients();
            Iterator iter2 = clients.iterator();
            while(iter2.hasNext()){
                IUPresentation client = (IUPresentation)iter2.next();
                if(TypeChecker.isInstanceOf(client, INoteAnchorPresentation.class)){
                    if(((INoteAnchorPresentation)client).getNotePresentation().getModel() != modelEl)
                        allComments.add(((INoteAnchorPresentation)client).getNotePresentation().getModel());
                }
            }
        }
        return allComments;
    }

    /**
     * The element's diagrams come from its registered wrapper, and every note presentation on them
     * is collected, whether or not it is anchored to the element.
     */
    private static List getAllCommentsInDgm(UModelElement modelEl) {
        List allComments = new ArrayList();
        List diagrams = SimpleUmlUtil.getSimpleUml(modelEl).getDiagrams();
        Iterator iter = diagrams.iterator();

        UDiagram diagram;
        Iterator iter2;
        List presentations;
        while(iter.hasNext()){
            diagram = (UDiagram)iter.next();
            presentations = diagram.getPresentations();
            iter2 = presentations.iterator();
            while(iter2.hasNext()){
                UPresentation presentation = (UPresentation) iter2.next();
                if(TypeChecker.isInstanceOf(presentation, INotePresentation.class)){
                    allComments.add(presentation.getModel());
                }
            }
        }
        return allComments;
    }
    /**
     * The collected comments are cleared first, and then the comments the element currently lists.
     * The inverse list is emptied last, because the second step reads it.
     */
    private static void clearAllAnnotatedElements(UModelElement modelEl, List allComments) {
        List annotatedElements;
        clearAnnotatedElements(modelEl, allComments);

        annotatedElements = modelEl.getAnnotatedElementInv();
        clearAnnotatedElements(modelEl, annotatedElements);

        modelEl.removeAllAnnotatedElementInv();
    }

    private static void clearAnnotatedElements(UModelElement modelEl, List comments) {
        Iterator iter;
        List annotatedElements;
        UComment note;
        iter = comments.iterator();

        while (iter.hasNext()) {
            note = (UComment) iter.next();
            annotatedElements = note.getAnnotatedElement();

            // removes every occurrence of the element
            while (annotatedElements.remove(modelEl)) {
            }
        }
    }
}
