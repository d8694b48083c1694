/*
 * Wraps a UDiagram and manages the presentations placed on it, tying each presentation to the
 * diagram and, when given, to its model element in both directions. Removing a presentation
 * unlinks it from model and diagram and takes it out of the entity store. For comment and instance
 * models it also removes the model itself through its SimpleUml wrapper. Moving the diagram to a
 * new parent carries along the comment annotations drawn on this diagram and the namespaces of the
 * objects it shows, and each change is first recorded with EntityStore.recordModifyIfActive.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.TypeChecker;

/**
 * ダイアグラムのエンティティ操作のための SimpleUmlクラス。
 * SimpleModelElementからの継承
 */
public class SimpleDiagram extends SimpleModelElement{
    
    /**
     * Set only through setElement; every other method expects it to be non-null.
     */
    private UDiagram diagram;
    
    /**
     * コンストラクタ
     */
    public SimpleDiagram(){}

    /**
     * コンストラクタ
     * @param store 操作対象EntityStore
     */
    public SimpleDiagram(EntityStore store){
        super(store);
    }
    
    /**
     * コンストラクタ
     * @param store 操作対象EntityStore
     * @param diagram 操作対象UDiagram
     */
    public SimpleDiagram(EntityStore store, UDiagram diagram){
        super(store);
        setElement(diagram);
    }
    
    /**
     * 操作対象エンティティの設定
     * @param element 操作対象UElement
     */
    public void setElement(UElement element){
		// A non-diagram element leaves diagram unchanged but is still passed on to the parent
		// class.
		if(TypeChecker.isInstance(element, diagramClass != null ? diagramClass : (diagramClass = SimpleDiagram.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram"))) || element == null){
			diagram = (UDiagram)element;
		}
        super.setElement(element);
    }
    
    /**
     * ダイアグラムを生成する
     * @param namespace 親ネームスペース
     * @return UDiagram　生成したダイアグラム
     */
    public UDiagram createDiagram(UNamespace namespace){
        UDiagramImp newDiagram = new UDiagramImp();
        entityStore.addEntity(newDiagram);
        setElement(newDiagram);
        // setElement must come first so that setNamespace links the new diagram rather than a
        // previous target.
        setNamespace(namespace,newDiagram);
        return newDiagram;
    }
    
    /**
     * ダイアグラムタイプの設定
     * @param type ダイアグラムタイプ
     */
    public void setDiagramType(String type){
        EntityStore.recordModifyIfActive(diagram);
        diagram.setDiagramType(type);
    }
    
    /**
     * ダイアグラムタイプの取得
     * @return ダイアグラムタイプ
     */
    public String getDiagramType(){
        return diagram.getDiagramType();
    }
    
    /**
     * 描画要素を追加する
     * @param p 描画要素
     * @param umlObject 関係するモデル要素
     * @throws IllegalModelTypeException
     */
    public void addPresentation(IUPresentation p, UModelElement umlObject) throws IllegalModelTypeException{
        // With a null umlObject the presentation is still added to the diagram, but no model link
        // is set.
        EntityStore.recordModifyIfActive(diagram);
        diagram.addPresentation(p);
        if(umlObject != null){
            EntityStore.recordModifyIfActive(umlObject);
            umlObject.addPresentation(p);        
            p.setModel(umlObject);
        }
        p.setDiagram(diagram);
    }
    
    /**
     * 描画要素を削除する
     * @param p 描画要素
     */
    public void removePresentation(IUPresentation p){
        // The model is read before anything is unlinked so it can be cleaned up; a presentation
        // without a model skips straight to its own removal.
        UModelElement model = p.getModel();
		EntityStore.recordModifyIfActive(diagram);
        if(model != null){
            EntityStore.recordModifyIfActive(model);
            model.removePresentation(p);
            EntityStore.recordModifyIfActive(p);
            // Comment及びInstanceのremoveをここで行う
            if(TypeChecker.isInstance(model, commentClass != null ? commentClass : (commentClass = SimpleDiagram.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UComment"))) || TypeChecker.isInstance(model, instanceClass != null ? instanceClass :  (instanceClass = SimpleDiagram.classForName("JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance")))){
				SimpleUml simple = null;
				// The utility is pointed at this entity store before it looks up the wrapper for
				// the model; when no wrapper is found, the model itself stays.
				SimpleUmlUtil.setEntityStore(entityStore);
				simple = SimpleUmlUtil.getSimpleUml(model);
            	if (simple != null) {
                	simple.remove();
            	}
            }
        }
        // Runs after the model work; the presentation then removes itself and leaves the entity
        // store.
        diagram.removePresentation(p);
        p.remove();
        entityStore.removeEntity(p);
    }
    
    /**
     * 描画要素を全て削除する
     */
    public void removeAllPresentation(){
        // Always takes index 0 of the live list, because each removePresentation call takes that
        // entry out of the diagram. An iterator would be invalidated by these removals.
        List presentations = diagram.getPresentations();
        while(presentations.size() > 0){
            removePresentation((IUPresentation)presentations.get(0));
        }
    }
    
    /**
     * 描画要素を全て削除した上でダイアグラムを削除する
     */
    public void remove(){
        EntityStore.recordModifyIfActive(diagram);
        // Presentations are removed first so that none is left pointing at a removed diagram.
        removeAllPresentation();
        super.remove();
    }
    
    /**
     * 親パッケージを取得する
     */
    public UPackage getParentPackage() {
		// Climbs the namespace chain until it meets a UPackage. The chain must contain one,
		// because a null namespace is not a UPackage and the next step would dereference it.
		UNamespace ns = diagram.getNamespace();
        while (!(ns instanceof UPackage)){
			 ns = ns.getNamespace();
		}
        return (UPackage)ns;
	}
    
    /**
     * Both getNamespace and getParent return the diagram's own namespace.
     */
    public UNamespace getNamespace(){
        return getParentNamespace();
    }
    
    /**
     * 親ネームスペースを取得する
     * @return UNamespace
     */
    public UNamespace getParentNamespace(){
        return diagram.getNamespace();
    }
    
    public void setParent(UModelElement parent){

        // Must run before setNamespace, because changeCommentParent reads the old parent through
        // getParent.
        changeCommentParent(parent);
		
        this.setNamespace((UNamespace)parent, diagram);
        List list = diagram.getPresentations();

		// Only models that are UObject instances move into the new parent; other models keep their
		// namespace.
		for(Iterator it = list.iterator(); it.hasNext();) {
			IJomtPresentation pre = (IJomtPresentation)it.next();
			UModelElement umlObj = pre.getModel();
			if (umlObj != null ) {
				if(TypeChecker.isInstance(umlObj, objectClass != null ? objectClass : (objectClass = SimpleDiagram.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UObject")))){
					this.setNamespace((UNamespace)parent, umlObj);
				}
			}
		}
    }
    
    public UModelElement getParent(){
        return getParentNamespace();
    }
    
    /**
     * 変更前のParentのgetannotatedElementInvの内容を新しいParentのannotatedElementInvに再設定する
     * @param newParent 変更後のParent
     */
    public void changeCommentParent(UElement newParent) {
		// Does nothing unless the new parent is a UModelElement. For each comment annotating the
		// old parent, a comment is moved only if its first presentation sits on this diagram: it
		// drops the old parent as annotated element and gains the new one. The array copy keeps
		// the loop stable while those calls change the annotation list, and each comment needs at
		// least one presentation for get(0).
		if (TypeChecker.isInstance(newParent, modelElementClass != null ? modelElementClass : (modelElementClass = SimpleDiagram.classForName("JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement")))) {
			UModelElement mdlElm = (UModelElement) newParent;

		// 実際のコメントリンクを再設定する
        UModelElement previousParent = this.getParent();
        Object[] annotateds = previousParent.getAnnotatedElementInv().toArray();

        for(int i = 0; i < annotateds.length; i++){
            UComment comment = (UComment)annotateds[i];

            IUPresentation cp = (IUPresentation)comment.getPresentations().get(0);
            if(!diagram.getPresentations().contains(cp)){
        	    continue;
            }
            SimpleComment simple = (SimpleComment)SimpleUmlUtil.getSimpleUml(comment);
            simple.removeAnnotatedElement(previousParent);
            simple.addAnnotatedElement(mdlElm);
        }

		}
    }
    
    /**
     * エンティティの整合性チェック
     * <p>
     * ダイアグラムタイプのチェック
     * </p>
     */
    public void validate(){
        validateType();
        // 各親のチェック
        super.validate();
    }
    
    private void validateType(){
        // Only a null diagram type is reported; any string passes.
        String type = diagram.getDiagramType();
        if (type == null) {
            // いまのところnullしかチェックしないので ok
            nullErrorMsg(diagram, "diagramType");
        }
    }

    /**
     * Class objects cached on first use by the type checks in this class.
     */
    private static Class diagramClass;
    private static Class commentClass;
    private static Class instanceClass;
    private static Class objectClass;
    private static Class modelElementClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
