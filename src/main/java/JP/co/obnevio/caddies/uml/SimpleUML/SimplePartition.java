/*
 * Wraps a UPartition model element so it can be created, attached to an activity graph, given
 * contents, removed and checked against an EntityStore. Each create method builds a UPartitionImp,
 * adds it to the entity store and binds it through setElement, which caches it in uPartition and
 * also passes it to SimpleModelElement. Content changes first call
 * EntityStore.recordModifyIfActive on the partition and then change it. remove detaches the
 * partition from its graph, removes each content through that element's own helper, empties the
 * content list and then runs the inherited removal. validate checks that the contents and the
 * graph are in the store and that the graph lists this partition back.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartitionImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Collection;
import java.util.Iterator;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * <code>UPartition</code>の支援クラスです。
 * 
 */
public class SimplePartition extends SimpleModelElement {

    /**
     * The partition every other method acts on. Only setElement assigns it, and only when it is
     * given a UPartition, so a partition must be bound before content, removal, merge or
     * validation methods are called.
     */
    private UPartition uPartition;

    /**
     * <code>SimplePartition</code>オブジェクトを構築します。
     */
    public SimplePartition() {
        super();
    }

    /**
     * <code>SimplePartition</code>オブジェクトを構築します。
     */
    public SimplePartition(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimplePartition</code>オブジェクトを構築します。
     * 
     * @param uPartition
     *            この<code>SimplePartition</code>に関連している <code>UPartition</code>
     */
    public SimplePartition(EntityStore entityStore, UPartition uPartition) {
        super(entityStore);
        // Binding goes through setElement rather than the superclass, so the typed uPartition
        // field is filled as well as the inherited element.
        setElement(uPartition);
    }

    /**
     * この<code>SimplePartition</code>に関連している<code>UPartition</code>を設定します。
     * 
     * @param element
     *            この<code>SimplePartition</code>に関連している<code>UPartition</code>
     */
    public void setElement(UElement element) {
        // Only a UPartition replaces the typed field. Any other element leaves uPartition as it
        // was but is still handed to the superclass.
        if (TypeChecker.isInstance(element, UPartition.class)) {
            uPartition = (UPartition) element;
        }
        super.setElement(element);
    }

    /**
     * <code>UPartition</code>を新しく作成し、この<code>SimplePartition</code> と新しく作成した<code>UPartition</code>を関連づけます。
     * 
     * @return 作成された<code>UPartition</code>
     */
    public UPartition createPartition() {
        UPartitionImp uPartition = new UPartitionImp();
        // The new partition is added to the entity store before it is bound, so store checks made
        // later on this partition find it there.
        entityStore.addEntity(uPartition);
        setElement(uPartition);
        return uPartition;
    }

    /**
     * <code>UPartition</code>を新しく作成し、この<code>SimplePartition</code> と新しく作成した<code>UPartition</code>を関連づけ、 その名前を設定します。
     * 
     * @param name
     *            <code>UPartition</code>名
     * @return 作成された<code>UPartition</code>
     */
    public UPartition createPartition(String name) {
        UPartition uPartition = createPartition();
        // setName acts on the element that createPartition() has just bound, so the name lands on
        // the new partition.
        setName(name);
        return uPartition;
    }

    /**
     * <code>UPartition</code>を新しく作成し、この<code>SimplePartition</code>
     * と新しく作成した<code>UPartition</code>を関連づけ、 その<code>activityGraph</code>を設定します。
     * 
     * @param activityGraph
     *            <code>UPartition</code>に関連している <code>UActivityGraph</code>
     * @return 作成された<code>UPartition</code>
     */
    public UPartition createPartition(UActivityGraph activityGraph) {
        UPartitionImp uPartition = new UPartitionImp();
        entityStore.addEntity(uPartition);
        setElement(uPartition);
        // A short-lived SimpleActivityGraph wraps the given graph so the partition is added
        // through that helper. this.uPartition is the partition that setElement has just cached.
        SimpleActivityGraph umlActivityGraph = new SimpleActivityGraph(
                entityStore, activityGraph);
        umlActivityGraph.addPartition(this.uPartition);
        return uPartition;
    }

    /**
     * <code>UPartition</code>を新しく作成し、この<code>SimplePartition</code>
     * と新しく作成した<code>UPartition</code>を関連づけ、 その<code>activityGraph</code>と名前を設定します。
     * 
     * @param activityGraph
     *            <code>UPartition</code>に関連している <code>UActivityGraph</code>
     * @param name
     *            <code>UPartition</code>名
     * @return 作成された<code>UPartition</code>
     */
    public UPartition createPartition(UActivityGraph activityGraph, String name) {
        // The partition is created and added to the graph first, and is named afterwards.
        UPartition uPartition = createPartition(activityGraph);
        setName(name);
        return uPartition;
    }

    /**
     * この<code>UPartition</code>に<code>content</code>を追加します。
     * 
     * @param modelelement
     *            <code>content</code>
     */
    public void addContent(UModelElement modelelement) {
        // The partition is recorded as modified before its content list changes, and removeContent
        // follows the same order.
        EntityStore.recordModifyIfActive(uPartition);
        uPartition.addContent(modelelement);
    }

    /**
     * この<code>UPartition</code>から<code>content</code>を削除します。
     * 
     * @param modelelement
     *            <code>content</code>
     */
    public void removeContent(UModelElement modelelement) {
        EntityStore.recordModifyIfActive(uPartition);
        uPartition.removeContent(modelelement);
    }

    /**
     * この<code>SimplePartition</code>オブジェクトと関連している<code>UPartition</code>オブジェクトに関するすべてのデータを削除します。
     * <code>UActivityGraph</code>からこの<code>UPartition</code>を外し、<code>content</code>も削除します。
     */
    public void remove() {
        // Only a partition that belongs to a graph is detached. The graph helper drops it from the
        // graph's partitions, and then the partition's own back reference is cleared.
        if (uPartition.getActivityGraph() != null) {
            SimpleActivityGraph umlActivityGraph = new SimpleActivityGraph(
                    entityStore, uPartition.getActivityGraph());
            umlActivityGraph.removePartition(uPartition);
            uPartition.setActivityGraph(null);
        }

        // SimpleUmlUtil is given this store before getSimpleUml looks up a helper for each
        // content.
        SimpleUmlUtil.setEntityStore(entityStore);
        Collection contents = uPartition.getContents();
        for (Iterator ite = contents.iterator(); ite.hasNext();) {
            UModelElement element = (UModelElement) ite.next();
            // Each content with a helper is removed through it. A content with no helper (null) is
            // skipped here and leaves only when the list is cleared below.
            SimpleUml simpleUml = SimpleUmlUtil.getSimpleUml(element);
            if (simpleUml != null)
                simpleUml.remove();
        }
        // The content list is emptied only after every content has been handled.
        uPartition.removeAllContents();
        super.remove();
    }

    /**
     * 参照先のモデルとの関連を外します。<br>
     * <code>content</code>と<code>activityGraph</code>をクリアします。
     */
    public void validReferenceModel() {
        // The inherited reference handling runs first, and then both the content list and the
        // graph link are cleared.
        super.validReferenceModel();
        uPartition.removeAllContents();
        uPartition.setActivityGraph(null);
    }

    /**
     * Removes every non-null content from the entity store and then removes the partition itself
     * through the superclass. A null entry in the content list is skipped, and an empty list goes
     * straight to the superclass call.
     */
    public void removeElementFromEntityStore() {
        // contents are removed from the entity store together with the partition
        Collection contents = uPartition.getContents();
        for (Iterator ite = contents.iterator(); ite.hasNext();) {
            UModelElement element = (UModelElement) ite.next();
            if (element != null) {
                // A plain SimpleModelElement wraps each content, so only the base removal logic
                // runs for it, not that of a more specific helper.
                SimpleModelElement simpleUml = new SimpleModelElement(
                        entityStore, element);
                simpleUml.removeElementFromEntityStore();
            }
        }
        super.removeElementFromEntityStore();
    }

    /**
     * <code>UElement</code>に対して<code>merge</code>を適用した場合の処理です。 <code>uElement</code>が<code>UActivityGraph</code>のときに、この
     * <code>UPartition</code>の参照先を変更します。
     * 
     * @param uElement
     *            mergeしようとした<code>UElement</code>
     */
    public void changeMergeParent(UElement uElement) {
        // Only a merge into an activity graph moves the partition. Any other element type leaves
        // it untouched.
        if (TypeChecker.isInstance(uElement, UActivityGraph.class)) {
            UActivityGraph activityGraph = uPartition.getActivityGraph();
            // The current graph is recorded as modified and drops the partition. The target
            // graph's helper, found through SimpleUmlUtil and cast to SimpleActivityGraph, then
            // adds it.
            EntityStore.recordModifyIfActive(activityGraph);
            activityGraph.removePartition(uPartition);
            SimpleActivityGraph simpleActivityGraph = (SimpleActivityGraph) SimpleUmlUtil
                    .getSimpleUml(uElement);
            simpleActivityGraph.addPartition(uPartition);
        }
    }

    /**
     * <code>UPartition</code>に矛盾があるか判定します。<br>
     * こわれた<code>UPartition</code>の場合、何らかの例外が発生します。
     * 
     */
    public void validate() {
        // Contents are checked first, then the activity graph, then the inherited checks. Failures
        // are reported through the error helpers.
        validateContents();
        validateActivityGraph();
        super.validate();
    }

    /**
     * Reports, under the label "content", each content element that the entity store does not
     * hold. An empty content list reports nothing.
     */
    private void validateContents() {
        Collection contents = uPartition.getContents();
        for (Iterator ite = contents.iterator(); ite.hasNext();) {
            UModelElement element = (UModelElement) ite.next();
            if (!entityStore.contains(element))
                entityStoreErrorMsg(element, "content");
        }
    }

    /**
     * A partition with no graph passes this check. Otherwise the graph must be in the store and
     * must list this partition. For example, if graph G holds only P1 and this partition is P2,
     * inverseErrorMsg is called for "activityGraph".
     */
    private void validateActivityGraph() {
        UActivityGraph activityGraph = uPartition.getActivityGraph();
        if (activityGraph == null)
            return;
        if (!entityStore.contains(activityGraph))
            entityStoreErrorMsg(activityGraph, "activityGraph");
        Collection parts = activityGraph.getPartitions();
        if (!parts.contains(this.uPartition))
            inverseErrorMsg(activityGraph, "activityGraph");
    }

}
