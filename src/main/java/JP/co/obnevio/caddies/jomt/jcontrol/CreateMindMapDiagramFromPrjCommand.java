/*
 * Makes a mind map diagram from the project view. Only packages and classifiers are accepted as
 * owners, and the open project model is the default. buildDiagram creates the diagram through
 * SimpleMindMapDiagram and tags it with the type "MindMap". generateName numbers it from a
 * per-project counter. afterOpen then adds a centred "Root Topic" node at (200, 200) to the
 * diagram of the current editor and selects it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleMindMapDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ModelTraversal;
import unnamed.PresentationHelper;

/**
 * マインドマップ図作成コマンド
 */
public class CreateMindMapDiagramFromPrjCommand
        extends CreateDiagramFromPrjCommand {
    /**
     * 選択要素のチェックを行います。
     * パッケージとクラスのみ選択可とします。
     *
     * @param element 選択要素
     */
    public boolean isAcceptable(Object element) {
        if ((element instanceof UPackage) ||
            (element instanceof UClassifier)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 選択要素を取得します。
     * カレントプロジェクトを取得します。
     * 
     * @return 選択要素
     */
    public UModelElement getDefaultElement() {
        return ModelTraversal.getOpenProjectModel();
    }

    /**
     * マインドマップ図を生成します。
     */
    public UDiagram buildDiagram(
        EntityStore doc,
        UModelElement namespace) {
        SimpleMindMapDiagram mindmap = new SimpleMindMapDiagram(doc);

        // namespace is cast to UNamespace, so an element that is not a namespace throws a
        // ClassCastException.
        UDiagram dg = mindmap.createDiagram((UNamespace) namespace);
        mindmap.setDiagramType("MindMap");

        return dg;
    }


    /**
     * 新しく作成されるMindMapDiagramに適切な名称を返します。<p>
     * 
     * @return 図の名称
     */
    public String generateName() {
        // The counter is post-incremented: 2 gives "MindMap2" and leaves 3.
        return "MindMap" +
            AppContext.projectController
                .getCurrentProject()
                .mindMapDiagramNum++;
    }
    
    /**
     * ルートトピックを作成して図に追加します。
     */
    public void afterOpen() throws IllegalModelTypeException {
    	/*ルートノード*/
    	
    	IMMTopicPresentation nodeP = new MMTopicPresentation();
    	nodeP.setLocation(new Pnt2d(200,200));
        DiagramEditor ge  = AppContext.frame.getCurrentEditor();
        
    	// The depth is the presentation count of the diagram minus one.
    	nodeP.setDepth(PresentationHelper.countPresentations(ge.getDiagram()) - 1);

        EntityStore doc = AppContext.projectController.getCurrentProject().doc;
    	
        // The cast relies on the current editor showing the mind map that was just opened.
        UMindMapDiagram mindMap = (UMindMapDiagram) ge.getDiagram();
    	SimpleMindMapDiagram sf = new SimpleMindMapDiagram(doc, mindMap);
        nodeP.setLabel("Root Topic");
        nodeP.setPosition("center");

        nodeP.setDiagram(mindMap);
        // The node is registered in the store before it is added to the diagram.
        doc.addEntity(nodeP);
    	
    	sf.addPresentation(nodeP,null);

    	ge.setSelected(true);
    }
}
