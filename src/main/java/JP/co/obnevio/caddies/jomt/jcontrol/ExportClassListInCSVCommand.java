/*
 * Lists, for CSV export, the classifiers in the given packages that count as classes: it walks
 * each package's owned elements and descends into what each class owns. The superclass writes this
 * header and one line per collected element. ExportAttributeListInCSVCommand calls collectElements
 * to find the classes whose attributes it lists.
 */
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
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceLoader;

/**
 * Exports the list of the classes of the selected packages in CSV format.
 */
public class ExportClassListInCSVCommand extends ExportElementListInCSVCommand {

    /**
     * The columns match each line the superclass writes: the class name, the full name of its
     * namespace, and its definition. The labels come from the project view's resource cache.
     */
    public StringBuffer getCsvHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceLoader.getProjectViewCache().getString("Class") + ",");
        sb.append(ResourceLoader.getProjectViewCache().getString("Namespace") + ",");
        sb.append(ResourceLoader.getProjectViewCache().getString("Definition") + "\n");
        return sb;
    }

    /**
     * Collects the classes owned by the packages and the classes nested in them, in package
     * order; a class comes before the classes nested in it.
     */
    public List collectElements(List packages) {
        List result = new ArrayList();
        for (int i = 0; i < packages.size(); i++) {
            // Packages are scanned in the order given, so the output follows the order of the
            // selection, or of the project's packages.
            collectClasses(((UPackage) packages.get(i)).getAllOwnedElements(), result);
        }
        return result;
    }

    private void collectClasses(List elements, List result) {
        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.get(i);
            // Only class-like elements are kept and descended into. Any other owned element is
            // skipped here, together with what it owns.
            if (isClass(element)) {
                result.add(element);
                List inner = ((UClassifier) element).getAllOwnedElements();
                // A classifier that reports no owned list ends the descent. For example, if
                // package P owns class A and A owns class B, the result is [A, B].
                if (inner != null) {
                    collectClasses(inner, result);
                }
            }
        }
    }

    /**
     * @return true for the classifiers that the operation list names as classes
     */
    public static boolean isClass(Object element) {
        // Any UClassifier qualifies unless it is one of the subtypes excluded below. A UUseCase or
        // a UDataType returns false, as does any object that is not a classifier.
        return element instanceof UClassifier && !(element instanceof UUseCase)
            && !(element instanceof UArtifact)
            && !(element instanceof UClassifierInState)
            && !(element instanceof UClassifierRole)
            && !(element instanceof UDataType)
            && !(element instanceof UComponent)
            && !(element instanceof UNode)
            && !(element instanceof USignal)
            && !(element instanceof UCollaboration);
    }
}
