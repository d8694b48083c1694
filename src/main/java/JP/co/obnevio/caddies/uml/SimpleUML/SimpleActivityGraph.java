/*
 * Controls an activity graph model held in uActivityGraph, next to the element kept by the state
 * machine superclass. createActivityGraph makes a new graph, registers it in the entity store,
 * makes it the current element and sets its context. The partition methods keep the graph's
 * partition list and each partition's back reference in step, recording both sides with
 * EntityStore.recordModifyIfActive before changing them. Removal also deletes each partition
 * through its own control object. validate checks that every partition is stored and points back
 * to this graph before the inherited checks run.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * アクティビティグラフのオブジェクト制御クラスです。<br>
 */
public class SimpleActivityGraph extends SimpleStateMachine {

    // activity graph
    private UActivityGraph uActivityGraph = null;

    /**
     * コンストラクタです。<br>
     */
    public SimpleActivityGraph() {
    }

    /**
     * コンストラクタです。<br>
     *
     * @param entityStore エンティティストア
     */
    public SimpleActivityGraph(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタです。<br>
     *
     * @param entityStore エンティティストア
     * @param activityGraph アクティビティグラフ
     */
    public SimpleActivityGraph(
            EntityStore entityStore, UActivityGraph activityGraph) {
        super(entityStore);
        this.setElement(activityGraph);
    }

    /**
     * アクティビティグラフを設定します。<br>
     *
     * @param element アクティビティグラフ
     */
    public void setElement(UElement element) {
        // The class is loaded once into uActivityGraphClass. An element of another type leaves
        // uActivityGraph as it was, null clears it, and super.setElement always runs.
        if (TypeChecker.isInstanceOf(element, uActivityGraphClass != null
                ? uActivityGraphClass : (uActivityGraphClass =
                    loadClass("JP.co.obnevio.caddies.uml.BehavioralElements."
                            + "ActivityGraphs.UActivityGraph")))
                || element == null) {
            uActivityGraph = (UActivityGraph) element;
        }
        super.setElement(element);
    }

    /**
     * コンテキストをもとにアクティビティグラフを作成します。<br>
     *
     * @param context コンテキスト
     * @return アクティビティグラフ
     */
    public UActivityGraph createActivityGraph(UModelElement context) {
        UActivityGraph activityGraph =
            new UActivityGraphImp();
        // The new graph is registered and made the current element before its context is set, and
        // that same graph is returned.
        entityStore.addEntity(activityGraph);
        this.setElement(activityGraph);
        this.setContext(context);
        return activityGraph;
    }

    /**
     * アクティビティグラフを作成します。<br>
     *
     * @param context コンテキスト
     * @param name アクティビティグラフ名
     * @return アクティビティグラフ
     */
    public UActivityGraph createActivityGraph(UModelElement context,
            String name) {
        UActivityGraph activityGraph = this.createActivityGraph(context);
        // The name is set after the one-argument overload has made the new graph the current
        // element.
        this.setName(name);
        return activityGraph;
    }

    /**
     * パーティション情報を追加します。<br>
     *
     * @param partition パーティション
     */
    public void addPartition(UPartition partition) {
        // Both sides are recorded before they change, leaving the graph listing the partition and
        // the partition naming the graph.
        EntityStore.recordModifyIfActive(uActivityGraph);
        uActivityGraph.addPartition(partition);
        EntityStore.recordModifyIfActive(partition);
        partition.setActivityGraph(uActivityGraph);
    }

    /**
     * パーティション情報を取り除きます。<br>
     *
     * @param partition パーティション
     */
    public void removePartition(UPartition partition) {

        // After both sides are unlinked, a SimplePartition wrapped around the partition removes
        // the partition itself.
        EntityStore.recordModifyIfActive(uActivityGraph);
        uActivityGraph.removePartition(partition);
        EntityStore.recordModifyIfActive(partition);
        partition.setActivityGraph(null);
        SimplePartition simplePartition =
            new SimplePartition(entityStore, partition);
        simplePartition.remove();
    }

    /**
     * すべてのパーティション情報を取り除きます。<br>
     *
     */
    public void removeAllPartitions() {
        // One SimplePartition is reused: each partition in the list is set as its element and
        // removed. The graph is then recorded as modified and its whole partition list is cleared.
        List partitions = uActivityGraph.getPartitions();
        SimplePartition paritition = new SimplePartition(entityStore);
        for (int i = 0; i < partitions.size(); ++i) {
            UPartition variant = (UPartition) partitions.get(i);
            paritition.setElement(variant);
            paritition.remove();
        }
        EntityStore.recordModifyIfActive(uActivityGraph);
        uActivityGraph.removeAllPartitions();
    }

    /**
     * アクティビティ図に登録されているアクティビティグラフを取り除きます。<br>
     */
    public void remove() {
        // The entity store is handed to SimpleUmlUtil before it looks up control objects for the
        // partitions.
        SimpleUmlUtil.setEntityStore(entityStore);
        EntityStore.recordModifyIfActive(uActivityGraph);

        // パーティションを削除
        Object partitions[] = uActivityGraph.getPartitions().toArray();
        for (int i = 0; i < partitions.length; ++i) {
            SimpleUml partition = SimpleUmlUtil.getSimpleUml(
                    (UPartition) partitions[i]);
            if (partition != null) {
                partition.remove();
            }
        }
        // アクティビティグラフを削除
        super.remove();
    }

    /**
     * パーティションの妥当性の検証を行います。<br>
     *
     */
    public void validate() {
        validatePartition();
        super.validate();
    }

    /**
     * パーティションの妥当性を検証します。<br>
     *
     */
    private void validatePartition() {
        // A partition missing from the entity store, and a partition whose getActivityGraph is not
        // this graph, are each reported; both checks run for every partition.
        List partitions = uActivityGraph.getPartitions();
        for (Iterator i = partitions.iterator(); i.hasNext();) {
            UPartition partition = (UPartition) i.next();
            if (!entityStore.contains(partition)) {
                this.entityStoreErrorMsg(partition, "partition");
            }
            UActivityGraph activityGraph = partition.getActivityGraph();
            if (uActivityGraph != activityGraph) {
                inverseErrorMsg(partition, "partition");
            }
        }
    }

    //
    // class variables
    //

    public static Class uActivityGraphClass;

    /**
     * 指定されたクラス名に対応するクラスオブジェクトを取得します。
     *
     * @param className クラス名
     * @return クラスオブジェクト
     */
    public static Class loadClass(String className) {
        // A lookup failure is rethrown as NoClassDefFoundError carrying the same message.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
