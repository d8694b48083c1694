package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ResourceLoader;

/**
 * Class for UseCase diagram export result file.
 */
public class ExportUseCaseListInCSVCommand
		extends ExportElementListInCSVCommand {
			
	/**
	 * Gets a header for UseCase list export file.
	 */
	@Override
	public StringBuffer getCsvHeader() {
		StringBuffer sb = new StringBuffer();
		sb.append(ResourceLoader.getProjectViewCache().getString("UseCase") + ",");
		sb.append(ResourceLoader.getProjectViewCache().getString("Namespace") + ",");
		sb.append(ResourceLoader.getProjectViewCache().getString("Definition") + "\n");
		return sb;
	}

	/**
	 * Collects the Use case from package list.
	 * 
	 * @param packages 
	 *         the package list
	 * @return the list of Use case
	 */
	@Override
	public List collectElements(List packages) {
		// Every entry must be a UPackage. Results follow package order, then owned-element order
		// within each package. Only UUseCase elements are kept.
		List list = new ArrayList();
		Iterator packagesIt = packages.iterator();
		// Collects the use cases.
		while (packagesIt.hasNext()) {
			UPackage pack = (UPackage) packagesIt.next();
			List elms = pack.getAllOwnedElements();
			Iterator it = elms.iterator();
			while (it.hasNext()) {
				UModelElement elm = (UModelElement) it.next();
				if (elm instanceof UClassifier) {
					UClassifier parent = (UClassifier) elm;
					if (parent instanceof UUseCase) { 	
						list.add(elm);
					}
				}
			}
		}
		return list;
	}

	
}
