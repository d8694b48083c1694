/*
 * Models a UML class as a classifier with two checks: a concrete class's operations must each have
 * a method, and each operation of every specification classifier must match one of this class's
 * own operations by signature. State saving and restoring are passed straight to the superclass.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;
import java.util.List;

public class UClassImp
        extends UClassifierImp implements UClass {
	public static final long serialVersionUID = 7064070946169884990L;

	public UClassImp() {
		super();
	}

	public void ensureWellFormed() {
		super.ensureWellFormed();
	}

	/**
	 * 具象型の場合、すべてのオペレーションがメソッドを持っているか
	 */

	public void ensureHasMethod() {

		// Only concrete classes are checked. Every behavioral feature is cast to UOperation and
		// must have at least one method; a null or empty list throws.
		if (abst) {
			return;
		}

		List list;

		for (int i = 0; i < behavioralFeature.size(); i++) {

			list = ((UOperation) behavioralFeature.get(i)).getMethods();

			if (list == null) {
				throw new JP.co.obnevio.caddies.uml.exception.
						UMLSemanticsException("SemanticsError");
			}

			if (list.size() == 0) {
				throw new JP.co.obnevio.caddies.uml.exception.
						UMLSemanticsException("SemanticsError");
			}
		}
	}

	/**
	 * Empty body: no containment check is made here.
	 */
	public void ensureContainType() {
	}

	/**
	 * 仕様上の各操作がその操作のセットに含まれているか
	 */

	public void ensureSpecificationOpration() {

		// For each specification classifier, each of its operations must match at least one of
		// this class's operations by hasSameSignature. A specification f(int) with only f(long)
		// here throws.
		for (int i = 0; i < specification.size(); i++) {

			List newBehave = ((UClassifier) specification.get(i)).
					getBehavioralFeatures();

			for (int j = 0; j < newBehave.size(); j++) {

				// none becomes true once any match is found; if it is still false after the inner
				// loop, the check throws.
				boolean none = false;
				UOperation operation = (UOperation) newBehave.get(j);

				for (int k = 0; k < behavioralFeature.size(); k++) {

					if (((UOperation) behavioralFeature.get(k)).
							hasSameSignature(operation)) {
						none = true;
					}
				}

				if (!none) {
					throw new JP.co.obnevio.caddies.uml.exception.
							UMLSemanticsException("SemanticsError");
				}
			}
		}
	}

	/**
	 * Adds nothing to the stored state; both methods only delegate to the superclass.
	 */
	public void storeState(Hashtable store) {
		super.storeState(store);
	}

	public void restoreState(Hashtable store) {
		super.restoreState(store);
	}
}
