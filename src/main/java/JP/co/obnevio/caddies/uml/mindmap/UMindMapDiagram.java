/*
 * Contract for a mind-map diagram. It exposes its root topic, takes notice of topics moved between
 * parents in three forms, and starts layout runs. It also holds a replaceable layout object that
 * carries out that work, alongside the custom style map it inherits access to.
 */
package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import unnamed.CustomStyleMapAccess;
import unnamed.MindMapLayoutBase;

/**
 * マインドマップ図のメタモデルインターフェース。
 */
public interface UMindMapDiagram extends UDiagram, CustomStyleMapAccess {
    String MINDMAP_DIAGRAM = "MindMap";
    public IMMTopicPresentation getRoot();
    public void moved(IMMTopicPresentation oldParent, IMMTopicPresentation newParent);
    public void moved(IMMTopicPresentation oldParent);
    public void startLayout();
    public void moved(IMMTopicPresentation oldParent, IMMTopicPresentation newParent, int loc, boolean leftChild);
    public void startLayout(boolean maturity);
    public void setRelocater(MindMapLayoutBase relocater);
    public MindMapLayoutBase getRelocater();
}
