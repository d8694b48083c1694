package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UInclude;

import java.util.Iterator;
import java.util.List;

import unnamed.EntityStore;
import unnamed.IncludeCollection;
import unnamed.AbstractModelElementPanel;

/**
 * Deletes the includes selected in the include tab of the property view (its Delete button), with
 * their lines on the diagrams. The Up and Down buttons run the subclasses, which move them instead.
 */
public class DeleteIncludeFromPropViewCommand extends DeleteConstraintFromPropViewCommand {

    protected Iterator selectedRows(AbstractModelElementPanel panel) {
        return panel instanceof IncludeCollection
            ? ((IncludeCollection) panel).getIncludes() : null;
    }

    /** The refreshed rows keep a moved include selected. */
    protected void reselect(AbstractModelElementPanel panel, EntityStore doc, List includes) {
        for (int i = 0; i < includes.size(); i++) {
            UInclude include = (UInclude) includes.get(i);
            if (doc.contains(include)) {
                ((IncludeCollection) panel).addInclude(include);
            }
        }
    }
}
