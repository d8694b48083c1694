/*
 * Builds a UML association between two classifiers taken from a hashtable, names it, optionally
 * adds a stereotype, configures both ends from two end specs, then notifies each listener held in
 * children. The end specs must be set through setSourceEnd and setTargetEnd before write, since
 * write reads them without a check.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;

import java.util.Hashtable;

/**
 * 関連定義から UML の関連を生成するためのハンドラ。
 */
public class AssociationCreator extends RelationBuilder {
    public AssociationEndSpec sourceEnd;
    public AssociationEndSpec targetEnd;
    
    /**
     * 始点側のエンドを設定します。
     */
    public void setSourceEnd(AssociationEndSpec sourceEnd) {
        this.sourceEnd = sourceEnd;
    }

    /**
     * 終点側のエンドを設定します。
     */
    public void setTargetEnd(AssociationEndSpec targetEnd) {
        this.targetEnd = targetEnd;
    }

    /**
     * 2つの UClassifier の間に関連を生成します。
     */
    public void write(Hashtable data) {
        // Both classifiers must be present under the keys held in fileName and encoding; if either
        // is missing nothing is created and no listener is called.
        if (!data.containsKey(fileName) || !data.containsKey(encoding)) {
            return;
        }
        UClassifier[] elements = new UClassifier[2];
        elements[0] = (UClassifier)data.get(fileName);
        elements[1] = (UClassifier)data.get(encoding);
        // The association is created in the current project's document, which also backs the
        // stereotype and end wrappers below.
        JomtEntityStore currentDocument = 
            AppContext.projectController.getCurrentProject().doc;
        SimpleAssociation sa = new SimpleAssociation(currentDocument);
        UAssociation association = sa.createAssociation(elements);
        // 名前の設定
        if (path != null) {
            sa.setName(path);
        }
        if (namespace != null) {
            sa.setDefinition(namespace);
        }
        if (label != null) {
            JSimpleStereotype st = new JSimpleStereotype(currentDocument);
            st.createStereotype(association);
            st.setName(label);
        }
        // Each end is configured by its own spec together with the opposite spec's type:
        // connection 0 uses sourceEnd with targetEnd.type, connection 1 uses targetEnd with
        // sourceEnd.type.
        UAssociationEnd ae = (UAssociationEnd) association.getConnections().get(0);
        SimpleAssociationEnd sae = new SimpleAssociationEnd(currentDocument, ae);
        sourceEnd.applyTo(sae, targetEnd.type);
        ae = (UAssociationEnd) association.getConnections().get(1);
        sae = new SimpleAssociationEnd(currentDocument, ae);
        targetEnd.applyTo(sae, sourceEnd.type);
        int size = children.size();
        // Every listener receives the new association and the first classifier, elements[0].
        for (int cnt = 0; cnt < size; ++cnt) {
            AssociationListener aListener = (AssociationListener)children.get(cnt);
            aListener.associationCreated(association, elements[0]);
        }
    }
}
