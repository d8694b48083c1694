package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceLoader;

/**
 * Exports the list of the attributes of the classes of the selected packages in CSV format.
 */
public class ExportAttributeListInCSVCommand extends ExportElementListInCSVCommand {

    public StringBuffer getCsvHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceLoader.getProjectViewCache().getString("Attribute") + ",");
        sb.append(ResourceLoader.getProjectViewCache().getString("Class") + ",");
        sb.append(ResourceLoader.getProjectViewCache().getString("Definition") + "\n");
        return sb;
    }

    /**
     * The second column names the class that owns the attribute.
     */
    public boolean supportsBehavioralFeatures() {
        return true;
    }

    /**
     * Collects the attributes of the classes that the class list holds, class by class.
     */
    public List collectElements(List packages) {
        List classes = new ExportClassListInCSVCommand().collectElements(packages);
        List result = new ArrayList();
        for (int i = 0; i < classes.size(); i++) {
            List features = ((UClassifier) classes.get(i)).getStructuralFeatures();
            for (int j = 0; j < features.size(); j++) {
                if (features.get(j) instanceof UAttribute) {
                    result.add(features.get(j));
                }
            }
        }
        return result;
    }
}
