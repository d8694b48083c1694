/*
 * Wraps a USequenceDiagram. createDiagram builds the diagram, adds it to the entity store, binds
 * it, and links it both ways with a new collaboration made for the given context. When the context
 * is a UPackage, the diagram is also placed in that package's namespace. setElement keeps the
 * typed sequenceDgm field in step with the binding held by the superclass.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import unnamed.TypeChecker;
import unnamed.EntityStore;

/**
 * <code>USequenceDiagram</code>の支援クラスです。
 * 
 */
public class SimpleSequenceDiagram extends SimpleInteractionDiagram {

    /**
     * Holds the bound diagram once setElement receives a USequenceDiagram, and is null until then.
     */
    private USequenceDiagram sequenceDgm = null;

    /**
     * <code>SimpleSequenceDiagram</code>オブジェクトを構築します。
     */
    public SimpleSequenceDiagram() {
        super();
    }

    /**
     * <code>SimpleSequenceDiagram</code>オブジェクトを構築します。
     */
    public SimpleSequenceDiagram(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * <code>SimpleSequenceDiagram</code>オブジェクトを構築します。
     * 
     * @param uDiagram
     *            この<code>SimpleSequenceDiagram</code>に関連している <code>USequenceDiagram</code>
     */
    public SimpleSequenceDiagram(EntityStore entityStore, UDiagram uDiagram) {
        super(entityStore, uDiagram);
        // Calling setElement after super(...) fills sequenceDgm. Java runs this class's field
        // initializer, which sets the field to null, only after the superclass constructor
        // returns.
        setElement(uDiagram);
    }

    /**
     * この<code>SimpleSequenceDiagram</code>に関連している<code>USequenceDiagram</code>を設定します。
     * 
     * @param element
     *            この<code>SimpleSequenceDiagram</code>に関連している<code>USequenceDiagram</code>
     */
    public void setElement(UElement element) {
        if (TypeChecker.isInstance(element, USequenceDiagram.class)) {
            sequenceDgm = (USequenceDiagram) element;
        }
        super.setElement(element);
    }

    /**
     * <code>USequenceDiagram</code>を新しく作成し、この<code>SimpleSequenceDiagram</code>と新しく作成した
     * <code>USequenceDiagram</code>を関連づけ、<code>UCollaboration</code>を作成します。<br>
     * <code>context</code>が<code>UPackage</code>の場合、その<code>UPackage</code>を名前空間とします。
     * 
     * @return 作成された<code>USequenceDiagram</code>
     */
    public UDiagram createDiagram(UModelElement context) {
        USequenceDiagram uDgm = new USequenceDiagramImp();
        entityStore.addEntity(uDgm);
        setElement(uDgm);
        // The inherited createCollaboration receives the context. The collaboration is then
        // pointed at the diagram and the diagram at the collaboration, so each refers to the
        // other.
        UCollaboration collaboration = createCollaboration(context);
        collaboration.setDiagram(uDgm);
        uDgm.setCollaboration(collaboration);
        // Only a UPackage context gives the diagram a namespace, set through a short-lived
        // SimpleDiagram. Any other context, null included, leaves the namespace unset here.
        if (TypeChecker.isInstance(context, UPackage.class)) {
			SimpleDiagram simpleDgm = new SimpleDiagram(entityStore, uDgm);
			simpleDgm.setNamespace((UPackage)context,uDgm);
		}
        return uDgm;
    }

    /**
     * シーケンス図に矛盾があるか判定します。<br>
     * こわれたシーケンス図の場合、何らかの例外が発生します。
     * 
     */
    public void validate() {
        super.validate();
    }

}
