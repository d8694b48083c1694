/*
 * Wraps an activity diagram model so it can be set, created, laid out against its swimlanes and
 * validated, keeping the diagram in activityDgm alongside the element held by the superclass.
 * createDiagram builds a new diagram, a new activity graph and a top composite state in the entity
 * store, and links diagram and graph to each other. The layout helpers read the diagram's swimlane
 * presentations. adjustStatePosition pushes lane contents right into their lane, and
 * adjustStateIntoFirstPartition puts vertices that no partition contains into the first sorted
 * lane. validate checks the left/right lane links of the lanes, ordered by x, before running the
 * inherited checks.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraph;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.SwimlaneIndependent;
import unnamed.SwimlaneUtils;
import unnamed.TypeChecker;

public class SimpleActivityDiagram extends SimpleStateChartDiagram {

    /**
     * Typed view of the current element: the last activity diagram, or null, given to setElement.
     * The methods below, other than createDiagram and setElement, dereference it, so a diagram
     * must be set first.
     */
    private UActivityDiagram activityDgm = null;
    
    /**
     * コンストラクタです。<br>
     * 
     */
    public SimpleActivityDiagram() {
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     */
    public SimpleActivityDiagram(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param entityStore エンティティストア
     * @param activityDgm アクティビティ図
     */
    public SimpleActivityDiagram(
            EntityStore entityStore, UDiagram activityDgm) {
        super(entityStore, activityDgm);
        this.setElement(activityDgm);
    }

    /**
     * アクティビティ図を設定します。<br>
     * 
     * @param element アクティビティ図
     */
    public void setElement(UElement element) {
        // The class object is looked up once through loadClass and cached in the static
        // uActivityDiagramClass. An element of another type leaves activityDgm unchanged, null
        // clears it, and in every case the element is still handed to the superclass.
        if (TypeChecker.isInstanceOf(element,
                uActivityDiagramClass != null ? uActivityDiagramClass :
                (uActivityDiagramClass = 
                    loadClass("JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram")))
                || element == null) {
            activityDgm = (UActivityDiagram) element;
        }
        super.setElement(element);
    }

    /**
     * アクティビティ図の親名前空間を取得します。<br>
     * 
     * @return アクティビティ図の親名前空間
     */
    public UNamespace getParentNamespace() {
        // Returns null when the diagram has no namespace ownership record; otherwise returns the
        // namespace that the ownership points to.
        UElementOwnership ownership = activityDgm.getNamespaceOwnership();
        UNamespace namespace = null;
        if (ownership != null) {
            namespace = ownership.getNamespace();
        }
        return namespace;
    }

    /**
     * コンテクストをもとにアクティビティ図を生成します。<br>
     * 
     * @param context コンテクスト
     * @return アクティビティ図
     */
    public UDiagram createDiagram(UModelElement context) {

        // The new diagram is registered in the entity store and becomes this object's element; a
        // separate SimpleActivityGraph then builds the graph for the given context.
        UActivityDiagram diagram = new UActivityDiagramImp();
        entityStore.addEntity(diagram);
        this.setElement(diagram);

        // アクティビティグラフを生成
        SimpleActivityGraph simpleStm = new SimpleActivityGraph(entityStore);
        UActivityGraph activityGraph = simpleStm.createActivityGraph(context);
        // The link runs both ways: the graph points at the diagram here, and the diagram points at
        // the graph once the top state is in place, just before the diagram is returned.
        activityGraph.setDiagram(diagram);

        // トップコンポジットステートを作成し、アクティビティグラフに登録
        SimpleCompositeState simpleTop = new SimpleCompositeState(entityStore);
        // The top composite state is created with a null argument and set as top through
        // simpleStm, whose current element is the new graph after createActivityGraph.
        simpleStm.setTop(simpleTop.createCompositeState(null));
        diagram.setActivityGraph(activityGraph);

        return diagram;
    }

    /**
     * スイムレインの位置を考慮して、状態・タスクの位置を調整します。<br>
     */
    public void adjustStatePosition() {
        // Every model element in each lane's partition is checked through its first presentation,
        // so each must have at least one. An element whose x lies left of the lane's x moves to
        // the lane's x with y kept; for example, a lane at x=200 turns (150, 80) into (200, 80).
        // The lane is resized after its contents are adjusted.
        List lanes = SwimlaneUtils.getSwimlanes(activityDgm);
        for (Iterator i = lanes.iterator(); i.hasNext();) {
            ISwimlanePresentation lane = (ISwimlanePresentation) i.next();
            List contents = lane.getPartition().getContents();
            for (Iterator j = contents.iterator(); j.hasNext();) {
                UModelElement element = (UModelElement) j.next();
                IJomtPresentation variant = (IJomtPresentation)
                        element.getPresentations().get(0);
                if (variant.getLocation().x < lane.getLocation().x) {
                    variant.setLocation(new Pnt2d(lane.getLocation().x,
                            variant.getLocation().y));
                }
            }
            lane.resize();
        }
    }

    /**
     * スイムレインが存在しない状態、タスクを一番左のスイムレインに登録します。<br>
     */
    public void adjustStateIntoFirstPartition() {
        // Nothing is done when the diagram has no swimlanes; otherwise the first entry of the
        // sorted list supplies the target partition.
        List partitions = SwimlaneUtils.getSortedSwimlanes(activityDgm);
        if (partitions.isEmpty()) {
            return;
        }
        UPartition firstPartition =
            ((ISwimlanePresentation) partitions.get(0)).getPartition();
        SimplePartition simple = new SimplePartition(
                entityStore, firstPartition);
        // Each vertex outside every partition is added to the first partition, unless its first
        // presentation is SwimlaneIndependent and returns true from isSwimlaneIndependent.
        List stateVertexs = getAllStateVertexsWithoutPartition();
        for (Iterator i = stateVertexs.iterator(); i.hasNext();) {
            UStateVertex stateVertex = (UStateVertex) i.next();
            IUPresentation presentation = (IUPresentation)
                    stateVertex.getPresentations().get(0);
            if (presentation instanceof SwimlaneIndependent &&
                    ((SwimlaneIndependent) presentation).isSwimlaneIndependent()) {
                continue;
            }
            simple.addContent(stateVertex);
        }
    }

    /**
     * すべてのステートでパーティションに属さないものを取得します。<br>
     * 
     * @return すべてのステートでパーティションに属さないもの
     */
    private List getAllStateVertexsWithoutPartition() {
        // getAllStateVertexs returns a fresh list, so removing each partition's contents here
        // leaves the model lists untouched; removeAll drops every occurrence of a contained
        // vertex.
        List stateVertexs = getAllStateVertexs();
        List partitions = activityDgm.getActivityGraph().getPartitions();
        for (Iterator i = partitions.iterator(); i.hasNext();) {
            UPartition partition = (UPartition) i.next();
            stateVertexs.removeAll(partition.getContents());
        }
        return stateVertexs;
    }

    /**
     * すべてのステートを取得します。<br>
     * 
     * @return すべてのステート
     */
    private List getAllStateVertexs() {
        List stateVertexs = new ArrayList();
        // A vertex is added once for each presentation on this diagram whose model is a
        // UStateVertex, so a vertex shown twice appears twice; presentations of other models are
        // skipped.
        List presentations = activityDgm.getPresentations();
        for (Iterator i = presentations.iterator(); i.hasNext();) {
            IUPresentation presentation = (IUPresentation) i.next();
            if (presentation.getModel() instanceof UStateVertex) {
                stateVertexs.add(presentation.getModel());
            }
        }
        return stateVertexs;
    }

    /**
     * スイムレインの妥当性検証を行った後、スーパークラスの妥当性検証を行います。<br>
     *
     */
    public void validate() {
        // Swimlane links are checked before the inherited validation runs.
        validateSwimlane();
        super.validate();
    }

    /**
     * スイムレインに対し、誤記の妥当性検証を行います。<br>
     *
     */
    private void validateSwimlane() {
        // Only presentations that are SwimlanePresentation instances are collected, in the
        // diagram's own presentation order.
        List swimLanes = new ArrayList(), presentation = activityDgm.getPresentations();
        
        // スイムレインの取得(ソート前)
        for (Iterator iterator = presentation.iterator(); iterator.hasNext();) {
        	Object obj = iterator.next();
        	if (obj instanceof SwimlanePresentation) {
        		swimLanes.add(obj);
        	}
		}
        
        // スイムレインをソート
        for (int i = 0; i != swimLanes.size(); i++) {
        	for (int j = 0; j < swimLanes.size() - 1; j++) {
        		SwimlanePresentation swimlane = (SwimlanePresentation) swimLanes.get(j);
        		SwimlanePresentation tmpSwimlane = (SwimlanePresentation) swimLanes.get(j + 1);
        		if (swimlane.getLocation().x > tmpSwimlane.getLocation().x) {
        			swimLanes.set(j, tmpSwimlane);
        			swimLanes.set(j + 1, swimlane);
        		} 
			}
		}
        
        // Expected links by position: the first lane has no left lane, and has a right lane only
        // when other lanes exist; the last lane has a left lane and no right lane; every middle
        // lane has both. For lanes A, B, C sorted by x, A.left and C.right must be null and the
        // other four links set. An empty list checks nothing.
        for (int i = 0; i < swimLanes.size(); i++) {
        	SwimlanePresentation swimLane = (SwimlanePresentation) swimLanes.get(i);
        	// 一番左のスイムレイン
        	if (i == 0) {
        		if (swimLane.getLeftLane() != null) {
					notNullErrorMsg(swimLane, "leftlane");
				}
    			if (swimLanes.size() == 1 && swimLane.getRightLane() != null) {
    				notNullErrorMsg(swimLane, "rightlane");
				}
    			if (swimLanes.size() > 1 && swimLane.getRightLane() == null) {
					swimLane.inverseErrorMsg(swimLane, "rightlane");
				}
        	}
        	// 一番右のスイムレイン
        	else if (i == (swimLanes.size() - 1)) {
        		if (swimLane.getLeftLane() == null) {
					swimLane.inverseErrorMsg(swimLane, "leftlane");
				}
    			if (swimLane.getRightLane() != null) {
    				notNullErrorMsg(swimLane, "rightlane");
				}
        	}
        	// 中間のスイムレイン
        	else {
        		if (swimLane.getLeftLane() == null) {
					swimLane.inverseErrorMsg(swimLane, "leftlane");
				}
    			if (swimLane.getRightLane() == null) {
    				swimLane.inverseErrorMsg(swimLane, "rightlane");
				}
        	}
        	
		}
    }

    //
    // class variables
    //

    public static Class uActivityDiagramClass;

    //
    // class methods
    //

    /**
     * 指定されたクラス名に対応するクラスオブジェクトを取得します。
     * @param className クラス名
     * @return クラスオブジェクト
     */
    public static Class loadClass(String className) {
        // A failed Class.forName surfaces as NoClassDefFoundError, an unchecked Error, so
        // setElement callers need no catch.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
