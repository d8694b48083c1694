package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaboration;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.USignal;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifact;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDataType;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ResourceLoader;

/**
 * Exports a list of behavioral features of the class in CSV format.
 */
public class ExportOperationListInCSVCommand extends
        ExportElementListInCSVCommand {

    /**
     * Gets a header for Class view export file.
     * 
     * @return the buffer which contains a field name. (Operation, Class,
     *         Definition)
     * 
     */
    @Override
    public StringBuffer getCsvHeader() {
        // The header has three cells (operation, class, definition) and ends with "\n".
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceLoader.getProjectViewCache().getString("Operation")
            + ",");
        sb.append(ResourceLoader.getProjectViewCache().getString("Class")
            + ",");
        sb.append(ResourceLoader.getProjectViewCache().getString("Definition")
            + "\n");
        return sb;
    }

    @Override
    public boolean supportsBehavioralFeatures() {
        return true;
    }

    /**
     * Collects a list of behavioral features from the package list.
     * 
     * @param elements
     *            the package list.
     * @return a list of Model element.
     */
    @Override
    public List collectElements(List elements) {

        ArrayList listDat = new ArrayList();

        // Repeats in the model element list.
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            // Every element in the list must be a UPackage, or the cast throws.
            UPackage element = (UPackage) it.next();
            List front = element.getAllOwnedElements();
            collectBehavioralFeatures(front, listDat);
        }
        return listDat;
    }

    /**
     * Searches the children of the Namespace for the behavioral feature. And
     * returns the behavioral feature list which contains behavioral features in
     * all descendants of the Namespace.
     * 
     * @param list
     *            the list of Namespace.
     * @param result
     *            the list of behavioral features.
     * @return a list of Model element.
     */
    private List collectBehavioralFeatures(List list, List result) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            UModelElement tmp = (UModelElement) it.next();
            // Packages themselves are skipped here. Only classifiers outside the excluded kinds
            // contribute operations.
            if (tmp instanceof UNamespace && !(tmp instanceof UPackage)) {
                // Serches operation from the Classifier.
                if (tmp instanceof UClassifier && !(tmp instanceof UUseCase)
                        && !(tmp instanceof UArtifact)
                        && !(tmp instanceof UClassifierInState)
                        && !(tmp instanceof UClassifierRole)
                        && !(tmp instanceof UDataType)
                        && !(tmp instanceof UComponent)
                        && !(tmp instanceof UNode)
                        && !(tmp instanceof USignal)
                        && !(tmp instanceof UCollaboration)) {
                    // A classifier's own operations are added before those of the elements nested
                    // inside it.
                    result.addAll(((UClassifier) tmp).getBehavioralFeatures());
                    // Repeats in the children of the tmp.
                    List inner = ((UClassifier) tmp).getAllOwnedElements();
                    // A null child list is treated as having no children.
                    if (inner != null) {
                        collectBehavioralFeatures(inner, result);
                    }
                }
            }
        }
        return result;
    }

}
