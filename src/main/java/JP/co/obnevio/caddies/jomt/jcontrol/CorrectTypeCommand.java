/*
 * Replaces feature and parameter types that point at classifiers absent from the current project's
 * entity store. correct saves the store in doc, registers it with SimpleUmlUtil, and routes each
 * UStructuralFeature to fixFeatureType and each UParameter to fixParameterType. Both methods skip
 * primitive types and change a type only through the element's simple-UML wrapper. The replacement
 * is INT, except for return parameters, which get VOID.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import javax.swing.undo.StateEditable;

import unnamed.JomtEntityStore;

/**
 * Type 補正コマンド。<br>
 * 型が正しくない場合はプリミティブへ補正。初期値は int。
 *
 */
public class CorrectTypeCommand extends CorrectModelCommand {

	private JomtEntityStore doc = null;

	public void correct() throws IllegalModelTypeException {
	    if (project == null) {
	        return;
	    }

	    doc = project.doc;
	    SimpleUmlUtil.setEntityStore(doc);

	    for (Object element : doc.getAllElements()) {

	        // An element matching UStructuralFeature is never passed to fixParameterType, because
	        // the structural-feature test comes first.
	        if (element instanceof UStructuralFeature) {

	            fixFeatureType((UStructuralFeature) element);

	        } else if (element instanceof UParameter) {

                fixParameterType((UParameter) element);

	        }
	    }
	}

	/**
	 * 型が正しくない UStructuralFeature の型を修正する。
	 *
	 * @param feature UStructuralFeaturer
	 */
	private void fixFeatureType(UStructuralFeature feature) {
		UClassifier type = feature.getType();
		// Primitive types are accepted without consulting the store.
		if (type instanceof UPrimitive) {
			return;
		}
		// Any non-primitive type that the store does not contain is replaced with INT through the
		// feature's simple-UML wrapper.
		if (!doc.contains((StateEditable) type)) {
		    ((SimpleStructuralFeature) SimpleUmlUtil.getSimpleUml(feature)).setType(JUPrimitive.INT);
		}
	}

	/**
	 * 型が正しくない UParameter の型を修正する。
	 *
	 * @param parameter UParameter
	 */
	private void fixParameterType(UParameter parameter) {
		UClassifier type = parameter.getType();
		if (type instanceof UPrimitive) {
			return;
		}
		// A missing parameter type is replaced through the parameter's simple-UML wrapper. Return
		// parameters get VOID, and every other direction gets INT.
		if (!doc.contains((StateEditable) type)) {
			SimpleParameter simpleParameter = (SimpleParameter) SimpleUmlUtil.getSimpleUml(parameter);
			if (parameter.getKind().equals(UParameterDirectionKind.RETURN)) {
			    simpleParameter.setType(JUPrimitive.VOID);
			} else {
			    simpleParameter.setType(JUPrimitive.INT);
			}
		}
	}
}
