/*
 * Declares a diagram as a model element that keeps a list of presentation elements and a
 * diagram-type string.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * Diagramを表すインターフェース。
 */
public interface UDiagram extends UModelElement {
	/**
	 * Type names for setDiagramType; UDiagramImp compares types with equals and returns the type
	 * from getSearchableTypeString, so these exact strings also label diagrams in search.
	 */
	public final static String CLASS_DIAGRAM = "Class Diagram";
	public final static String OBJECT_DIAGRAM = "Object Diagram";
	public final static String USECASE_DIAGRAM = "UseCase Diagram";
	public final static String STATECHART_DIAGRAM = "StateChart Diagram";
	public final static String ACTIVITY_DIAGRAM = "Activity Diagram";
	public final static String SEQUENCE_DIAGRAM = "Sequence Diagram";
	public final static String COLLABORATION_DIAGRAM = "Collaboration Diagram";
	public final static String COMPONENT_DIAGRAM = "Component Diagram";
	public final static String DEPLOYMENT_DIAGRAM = "Deployment Diagram";
	public static final String MINDMAP_DIAGRAM = "MindMap";

	/**
	 * プレゼンテーション要素を追加する。
	 */
	public abstract void addPresentation(IUPresentation uPresentation);

	/**
	 * プレゼンテーション要素を取得する。
	 * @return List
	 */
	public abstract List getPresentations();

	/**
	 * プレゼンテーション要素を削除する。
	 */
	public abstract void removePresentation(IUPresentation uPresentation);

	/**
	 * プレゼンテーション要素をすべて削除する。
	 */
	public abstract void removeAllPresentations();

	/**
	 * diagramTypeを取得する
	 * @return String
	 */
	public abstract String getDiagramType();

	/**
	 * diagramTypeを設定する
	 * @param diagramType 設定するdiagramType String
	 */
	public abstract void setDiagramType(String diagramType);
}
