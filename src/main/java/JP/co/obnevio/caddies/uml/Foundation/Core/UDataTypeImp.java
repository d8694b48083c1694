/*
 * Implements a UML data type, adding a check that it holds nothing but query operations.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

/**
 * UDataTypeの実装クラス。
 */
public class UDataTypeImp extends UClassifierImp implements UDataType {

	public static final long serialVersionUID = 3085226668479309088L;

	/**
	 * 整形性を保証する。
	 */
	public void ensureWellFormed() {
		super.ensureWellFormed();
	}

	/**
	 * ensureContainOnlyOpration
	 * DataTypeはoperation以外の要素のどれかを持っていないかチェックする
	 */
	public void ensureContainOnlyOpration() {
		// Throws UMLSemanticsException on any realization, specification, structural feature or
		// association end, or on any behavioral feature whose isQuery is false; e.g. a data type
		// with one non-query operation and nothing else fails in the loop.
		if (realization.size() != 0) {
			throw new UMLSemanticsException("SemanticsError");
		}
		if (specification.size() != 0) {
			throw new UMLSemanticsException("SemanticsError");
		} else if (structuralFeature.size() != 0) {
			throw new UMLSemanticsException("SemanticsError");
		} else {
			for (int i = 0; i < behavioralFeature.size(); i++) {
				if (((UBehavioralFeature) behavioralFeature.get(i))
					.isQuery()
					== false) {
					throw new UMLSemanticsException("SemanticsError");
				}
			}
		}
		if (associationEnd.size() != 0) {
			throw new UMLSemanticsException("SemanticsError");
		}
	}

}
